/*
 * Measures NewRedDialog's miv_img once after layout and hands its pixel width and height to a log
 * call.
 */
package com.cysania.cola.dialog;

import android.view.ViewTreeObserver;

class ImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final NewRedDialog dialog;

    ImageLayoutListener(NewRedDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself first stops this from firing again on every later layout pass.
        dialog.miv_img.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // 获取宽、高(像素)
        int w = dialog.miv_img.getWidth();
        int h = dialog.miv_img.getHeight();
        com.b.a.g.d.b("w2:" + w + "  h2:" + h);
    }
}
