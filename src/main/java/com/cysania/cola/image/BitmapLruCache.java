/*
 * Memory cache of decoded bitmaps keyed by string. Its capacity is counted in bytes, because each
 * entry is weighed by the size of its pixel data.
 */
package com.cysania.cola.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap> {

    final ImageLoader imageLoader;

    /**
     * @param maxSize 最大可用内存空间
     */
    BitmapLruCache(ImageLoader imageLoader, int maxSize) {
        super(maxSize);
        this.imageLoader = imageLoader;
    }

    /**
     * 测量每个缓存对象的大小
     */
    @Override
    protected int sizeOf(String key, Bitmap value) {
        return computeBitmapSize(key, value);
    }

    protected int computeBitmapSize(String key, Bitmap value) {
        // Bytes per row times the row count. For example, a 100x200 ARGB_8888 bitmap weighs 400 *
        // 200 = 80,000.
        return value.getRowBytes() * value.getHeight();
    }
}
