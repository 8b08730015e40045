/*
 * Background load task run on the executor. It sizes the target from the view, decodes a sampled
 * bitmap from the path, caches it, and posts a LoadResult to uiHandler. Last, it returns a
 * concurrency permit so LooperHandler can dispatch more work.
 */
package com.cysania.cola.image;

import android.graphics.Bitmap;
import android.os.Message;
import android.widget.ImageView;

/**
 * 图片加载任务
 */
class LoadRunnable implements Runnable {

    final ImageLoader imageLoader;

    private final ImageView imageView;
    private final String url;

    LoadRunnable(ImageLoader imageLoader, ImageView imageView, String url) {
        this.imageLoader = imageLoader;
        this.imageView = imageView;
        this.url = url;
    }

    @Override
    public void run() {

        // 1 获得imageview的理想尺寸
        ImageLoader.ImageSize imageSize = imageLoader
                .computeSize(imageView);
        int reqWidth = imageSize.width;
        int reqHeight = imageSize.height;

        // 2 压缩图片得到bitmap
        Bitmap bitmap = imageLoader
                .decodeSampledBitmap(url, reqWidth, reqHeight);

        // 3 将图片存入缓存
        imageLoader.putToCache(url, bitmap);


        // 4 组合图片,imageview与bitmap的对象  通过handler发送给主线程进行图片的加载
        ImageLoader.LoadResult result = imageLoader.new LoadResult();
        // The bitmap is read back from the cache, so an entry stored earlier for this path wins
        // over this decode. The value is null if decoding failed and nothing was cached.
        result.bitmap = imageLoader.getFromCache(url);
        result.imageView = imageView;
        result.url = url;
        Message message = Message.obtain();
        message.obj = result;
        imageLoader.uiHandler.sendMessage(message);

        // 5 强迫信号量+1
        imageLoader.concurrencyPermits.release();
    }
}
