/*
 * Shows a centered popup with an amount, a unit, a title, content text and a sure button, and dims
 * the host activity window while it is visible. The constructor inflates the layout and wires the
 * listeners: NewPackageClickListener opens the balance screen, NewPackageKeyListener closes on
 * back and NewPackageTouchListener closes when the content is touched. The text setters ignore
 * empty values, so the layout defaults remain. showLoading and hideLoading manage a LoadingDialog
 * on the same activity, created on first use and not cancellable.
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
import com.rensafen.common.widget.LoadingDialog;

@SuppressLint({
    "ViewConstructor", "InflateParams", "ClickableViewAccessibility"
})
public class NewPackagePopup extends PopupWindow {

    private View contentView;

    private TextView titleText;

    private Button sureButton;

    private TextView moneyText;

    private TextView yuanText;

    private TextView contentText;

    // Package-private because NewPackageClickListener starts MyBalanceAct from it.
    Activity activity;

    // Created on the first showLoading call and reused afterwards; null before that call.
    private LoadingDialog loadingDialog;

    private View.OnTouchListener touchListener = new NewPackageTouchListener(this);

    private View.OnClickListener clickListener = new NewPackageClickListener(this);

    public NewPackagePopup(Activity context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        activity = context;
        contentView = inflater.inflate(R.layout.popupwindow_new_package, null, false);
        initViews();
    }

    private void initViews() {
        moneyText = (TextView) contentView.findViewById(R.id.tv_new_package_money);
        yuanText = (TextView) contentView.findViewById(R.id.tv_new_package_yuan);
        titleText = (TextView) contentView.findViewById(R.id.tv_new_package_title);
        contentText = (TextView) contentView.findViewById(R.id.tv_new_package_content);
        sureButton = (Button) contentView.findViewById(R.id.bt_new_package_sure);
        WindowManager manager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int width = manager.getDefaultDisplay().getWidth();

        setContentView(contentView);
        // The popup is the screen width minus 40 pixels; for example, a 720-pixel display gives
        // 680.
        setWidth(width - 40);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);

        // Together with setFocusable, this lets the content view receive the back key for
        // NewPackageKeyListener.
        contentView.setFocusableInTouchMode(true);
        setBackgroundDrawable(null);

        contentView.setOnTouchListener(touchListener);
        sureButton.setOnClickListener(clickListener);
        contentView.setOnKeyListener(new NewPackageKeyListener(this));
    }

    /** 使窗口消失 */
    @Override
    public void dismiss() {
        super.dismiss();

        setWindowAlpha(1f);
    }

    public void showLoading() {
        // Closes any visible loader first. Calling showLoading while the loader is up therefore
        // closes it and then shows it again.
        hideLoading();
        // Skipped when there is no activity or it is finishing, so no dialog is attached to an
        // activity that is closing.
        if (activity != null && !activity.isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(activity);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            }
        }
    }

    public void hideLoading() {
        // While the activity is finishing, the loader is left as it is.
        if (loadingDialog != null && !activity.isFinishing()) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    public void setMoney(String str) {
        if (!TextUtils.isEmpty(str)) {
            moneyText.setText(str);
        }
    }

    public void setYuan(String str) {
        if (!TextUtils.isEmpty(str)) {
            yuanText.setText(str);
        }
    }

    public void setTitle(String str) {
        if (!TextUtils.isEmpty(str)) {
            titleText.setText(str);
        }
    }

    public void setContent(String str) {
        if (!TextUtils.isEmpty(str)) {
            contentText.setText(str);
        }
    }

    /** 设置所在Activity窗口的透明度 */
    public void setWindowAlpha(float alpha) {
        // Alpha applies to the whole host window; 1 restores it and 0.5 is the dim used while
        // showing.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    /** 窗口显示，窗口位置，屏幕的中央 */
    public void showAtCenter() {
        // Anchored to the activity's decor view, so the popup is centered on its window.
        this.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        setWindowAlpha(0.5f);
    }

}
