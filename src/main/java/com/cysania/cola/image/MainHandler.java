/*
 * Handler on the thread that created it, applying finished loads. It sets the bitmap only when the
 * ImageView's tag still equals the loaded path, so results for views since rebound to another path
 * are dropped.
 */
package com.cysania.cola.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class MainHandler extends Handler {

    final ImageLoader imageLoader;

    MainHandler(ImageLoader imageLoader) {
        super();
        this.imageLoader = imageLoader;
    }

    @Override
    public void handleMessage(Message msg) {

        ImageLoader.LoadResult result = (ImageLoader.LoadResult) msg.obj;

        ImageView iv = result.imageView;
        Bitmap bitmap = result.bitmap;
        String path = result.url;

        String tag = iv.getTag().toString();

        if (tag.equals(path)) {
            iv.setImageBitmap(bitmap);
        }

    }
}
