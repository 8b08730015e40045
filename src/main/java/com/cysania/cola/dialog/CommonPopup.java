/*
 * Shows a centered confirmation popup with a title and cancel and sure buttons, and dims the host
 * activity window to half alpha while it is visible. Taps go to CommonPopupClickListener, the back
 * key to CommonPopupKeyListener and touches on the content to CommonPopupTouchListener, and each
 * of these can close the popup. The sure button's label decides its action, so setSureText also
 * chooses between running the confirm listener and opening login. The context must be an Activity,
 * because the alpha and show code cast it.
 */
package com.cysania.cola.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cysania.cola.R;

@SuppressLint({
    "ViewConstructor", "ClickableViewAccessibility", "InflateParams"
})
public class CommonPopup extends PopupWindow {

    private View contentView;

    private TextView titleText;

    private Button cancelButton;

    // Package-private because the click and touch listeners read its label to choose what to do.
    Button sureButton;

    Context context;

    public interface PopupConfirmListener {
        void onConfirm();
    }

    // Called when the sure label is 确定. It must be set before such a popup is tapped, because the
    // click listener calls it with no null check.
    PopupConfirmListener confirmListener;

    private View.OnTouchListener touchListener = new CommonPopupTouchListener(this);

    private View.OnClickListener clickListener = new CommonPopupClickListener(this);

    public CommonPopup(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popupwindow_com_view, null);

        initViews();

        initWindow();

        bindListeners();
    }

    /** 使窗口消失 */
    @Override
    public void dismiss() {
        super.dismiss();

        // Restores the host window to full opacity, undoing the 0.5 dim from showAtCenter.
        setWindowAlpha(1f);
    }

    private void initViews() {
        titleText = (TextView) contentView.findViewById(R.id.tv_com_promt);
        cancelButton = (Button) contentView.findViewById(R.id.bt_com_cancel);
        sureButton = (Button) contentView.findViewById(R.id.bt_com_sure);
    }

    private void initWindow() {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = manager.getDefaultDisplay().getWidth();

        setContentView(contentView);
        // The popup is the screen width minus 80 pixels; for example, a 720-pixel display gives a
        // 640-pixel popup.
        setWidth(width - 80);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);

        // Together with setFocusable, this lets the content view receive key events, so
        // CommonPopupKeyListener can catch the back key.
        contentView.setFocusableInTouchMode(true);
        setBackgroundDrawable(null);
    }

    private void bindListeners() {
        contentView.setOnTouchListener(touchListener);
        cancelButton.setOnClickListener(clickListener);
        sureButton.setOnClickListener(clickListener);
        contentView.setOnKeyListener(new CommonPopupKeyListener(this));
    }

    // Empty or null text keeps the layout's text; the two button setters follow the same rule.
    public void setTitle(String str) {
        if (!TextUtils.isEmpty(str)) {
            titleText.setText(str);
        }
    }

    public void setCancelText(String str) {
        if (!TextUtils.isEmpty(str)) {
            cancelButton.setText(str);
        }
    }

    public void setSureText(String str) {
        if (!TextUtils.isEmpty(str)) {
            sureButton.setText(str);
        }
    }

    /** 设置所在Activity窗口的透明度 */
    public void setWindowAlpha(float alpha) {
        // The window attributes are copied out, changed and set back, because alpha only takes
        // effect through setAttributes.
        WindowManager.LayoutParams params = ((Activity) context).getWindow()
                .getAttributes();
        params.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(params);
    }

    /** 窗口显示，窗口位置，屏幕的中央 */
    public void showAtCenter() {
        // Anchored to the host decor view, so the popup is centered on the whole activity window.
        this.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        setWindowAlpha(0.5f);
    }

    /** 确定回调 */
    public void setConfirmListener(PopupConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

}
