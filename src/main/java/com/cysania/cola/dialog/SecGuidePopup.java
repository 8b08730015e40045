/*
 * Full-screen popup that shows prize progress and a two-step guide made of two prompt images. The
 * constructor inflates popupwindow_sec_guide and wires GuideClickListener onto the sure button.
 * showPrizeDetails fills the text and progress views, and showGuide starts loading the guide
 * images. The popup itself is shown only from GuideImageLoadListener, once the first image
 * arrives. The package-private views and context are shared with those two listeners.
 */
package com.cysania.cola.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cysania.cola.R;
import com.cysania.cola.bean.PrizeDetailsBean;
import com.rensafen.common.util.AppUtils;
import com.rensafen.common.util.ImageLoader;

@SuppressLint({"InlinedApi", "InflateParams"})
public class SecGuidePopup extends PopupWindow {

    private TextView titleView;
    private ProgressBar progressBar;
    private TextView totalView;
    private TextView leaveNumView;
    // Package-private so that GuideClickListener can toggle the prompts and relabel the button.
    ImageView promptOneView;
    ImageView promptTwoView;

    Button sureButton;

    private ImageLoader imageLoader;

    // Read by GuideImageLoadListener, which casts it to Activity to find the decor view to show
    // over.
    Context context;
    // Field initializers run before the constructor body, so this listener already exists when
    // bindListeners attaches it.
    private View.OnClickListener clickListener = new GuideClickListener(this);

    private com.b.a.a.a.d<ImageView> imageLoadListener = new GuideImageLoadListener(this);

    public SecGuidePopup(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popupwindow_sec_guide, null);
        initViews(view);
        bindListeners();
        imageLoader = new ImageLoader(this.context, 0);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // The content view must be focusable in touch mode to receive key events for the attached
        // DismissOnKeyListener.
        view.setFocusableInTouchMode(true);
        setBackgroundDrawable(null);
        view.setOnKeyListener(new DismissOnKeyListener(this));
    }

    private void initViews(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_sec_guide_title);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_sec_guide_bar);
        totalView = (TextView) view.findViewById(R.id.tv_sec_guide_total);
        leaveNumView = (TextView) view.findViewById(R.id.tv_sec_guide_leave_num);
        promptOneView = (ImageView) view.findViewById(R.id.tv_sec_guide_promt1);
        promptTwoView = (ImageView) view.findViewById(R.id.tv_sec_guide_promt2);
        sureButton = (Button) view.findViewById(R.id.bt_sec_guide_sure);
    }

    private void bindListeners() {
        sureButton.setOnClickListener(clickListener);
    }

    public void showPrizeDetails(PrizeDetailsBean prizeDetailsBean) {
        titleView.setText(prizeDetailsBean.getName());
        // Example: with getAllcount 100 and getUsedcount 40, the label reads 总需100人次 and the
        // progress bar gets AppUtils.percent(40, 100).
        totalView.setText("总需"
                + String.valueOf(prizeDetailsBean.getAllcount()) + "人次");
        leaveNumView.setText(String.valueOf(prizeDetailsBean.getResiduecount()));
        progressBar.setProgress(AppUtils.percent(prizeDetailsBean.getUsedcount(), prizeDetailsBean.getAllcount()));
    }

    public void showGuide() {

        SharedPreferences preferences = context.getSharedPreferences("Users", Context.MODE_PRIVATE);
        String sec_guide_url1 = preferences.getString("guide_img1", "");
        String sec_guide_url2 = preferences.getString("guide_img2", "");

        SharedPreferences.Editor editor = preferences.edit();
        // Clears is_sec_show with a synchronous commit before loading, so the flag is stored even
        // if the images never arrive.
        editor.putBoolean("is_sec_show", false);
        editor.commit();

        // Only the first image carries the callback that shows the popup. With an empty guide_img1
        // the popup is never shown from here, and the second image loads without any callback.
        if (!TextUtils.isEmpty(sec_guide_url1)) {
            imageLoader.displayWithCallback(promptOneView, sec_guide_url1, imageLoadListener);
        }
        if (!TextUtils.isEmpty(sec_guide_url2)) {
            imageLoader.display(promptTwoView, sec_guide_url2);
        }
    }

}
