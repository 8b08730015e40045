package com.b.a.a.a;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.b.a.a.c_2;

/**
 * Replaces the bitmap display's default load callback (xUtils-style DefaultBitmapLoadCallBack),
 * called on the main looper: a(view, uri, config, total, current) reports progress, the bitmap
 * variant shows a loaded bitmap, the Drawable variant shows the failure image.
 */
public class d<T extends View> {

    public d() {
    }

    public void a(T container, String uri, c_2 config, long total, long current) {
    }

    public void a(T container, String uri, Bitmap bitmap, c_2 config, b from) {
        if (container instanceof ImageView) {
            ((ImageView) container).setImageBitmap(bitmap);
        } else {
            container.setBackground(new BitmapDrawable(container.getResources(), bitmap));
        }
    }

    public void a(T container, String uri, Drawable failedDrawable) {
        if (container instanceof ImageView) {
            ((ImageView) container).setImageDrawable(failedDrawable);
        } else {
            container.setBackground(failedDrawable);
        }
    }
}
