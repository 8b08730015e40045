/*
 * Image-load callback used by NewsPagerAdapter: after the superclass call has handled the loaded
 * bitmap, it moves childView to the end of parentGroup's child list.
 */
package com.cysania.cola.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.b.a.a.c_2;

class ImageLoadCallback extends com.b.a.a.a.d<ImageView> {

    final NewsPagerAdapter adapter;
    private final ViewGroup parentGroup;
    private final View childView;

    ImageLoadCallback(NewsPagerAdapter adapter, ViewGroup parentGroup, View childView) {
        this.adapter = adapter;
        this.parentGroup = parentGroup;
        this.childView = childView;
    }

    @Override
    public void a(ImageView image, String url, Bitmap bitmap, c_2 parent, com.b.a.a.a.b option) {
        super.a(image, url, bitmap, parent, option);
        // re-add the view so it is drawn on top of the loaded image
        parentGroup.removeView(childView);
        // addView with no index appends, so childView becomes the last child of parentGroup.
        parentGroup.addView(childView);
    }
}
