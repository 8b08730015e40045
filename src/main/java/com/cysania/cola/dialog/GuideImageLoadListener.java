/*
 * Image-load callback for SecGuidePopup. SecGuidePopup passes it to displayWithCallback, and its a
 * override shows the popup full-screen over the hosting activity, so the popup appears only after
 * the first guide image has loaded.
 */
package com.cysania.cola.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.ImageView;

import com.b.a.a.c_2;

class GuideImageLoadListener extends com.b.a.a.a.d<ImageView> {

    final SecGuidePopup popup;

    GuideImageLoadListener(SecGuidePopup popup){
        this.popup = popup;
    }

    @Override
    public void a(ImageView image, String url, Bitmap bitmap, c_2 config, com.b.a.a.a.b source) {
        super.a(image, url, bitmap, config, source);
        try {
            // If the context is not an Activity, the cast throws ClassCastException; that and any
            // other failure to show are printed and swallowed, so the popup simply stays hidden.
            Activity activity = (Activity) popup.context;
            popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.START, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
