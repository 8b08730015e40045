/*
 * Helpers that shrink bitmaps for memory and storage. The scaling methods read the bounds first
 * with inJustDecodeBounds, pick an integer sample factor from the longer side, and decode again.
 * They then pass the result to compressToLimit, which lowers JPEG quality until the data fits
 * under a size cap. One variant also writes the result into the app's image directory. Separately,
 * it resolves a media URI to a file path and decodes raw resources at reduced color depth.
 */
package com.cysania.cola.image;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.cysania.cola.MyApplication;
import com.cysania.cola.constants.AppConstants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class BitmapUtils {
    private static BitmapUtils instance;

    private BitmapUtils() {
    }

    /**
     * Lazily creates the single instance; synchronized so two threads cannot both create it.
     */
    public static synchronized BitmapUtils getInstance() {
        if (instance == null) {
            instance = new BitmapUtils();
        }
        return instance;
    }

    /**
     * Re-encodes the bitmap as JPEG, lowering quality by 10 from 90 until the data is at most 800
     * KB or quality drops below 0. It then decodes those bytes into a new bitmap; null input
     * returns null. For example, 1200 KB at quality 100 followed by 700 KB at 90 stops after one
     * step.
     */
    public Bitmap compressToLimit(Bitmap bitmap) {
        if (bitmap != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos); // 质量压缩方法，把压缩后的数据存放到baos中(100表示不压缩，0表示压缩到最小)
            int quality = 90;
            // The KB value uses integer division, so up to 800*1024+1023 bytes still counts as
            // 800.
            while (bos.toByteArray().length / 1024 > 800 && quality >= 0) { // 循环判断如果在指定大小范围内就结束不然压缩后的大小还是大于所限制的大小再次进行压缩，直到满足条件为止
                bos.reset(); // 置为空
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos); // 质量在前一次的基础上压缩10
                quality -= 10;
            }
            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray()); // 把图片用流表示
            bitmap = BitmapFactory.decodeStream(bis, null, null); // 把ByteArrayInputStream数据生成图片(也可以用createBitmap方法进行缩放，但连续多次缩放图片质量会模糊)
            return bitmap;
        }
        return null;
    }

    /**
     * First, if the bitmap is over 1024 KB as JPEG at quality 100, it is re-encoded at 50. Those
     * JPEG bytes are then decoded with a sample factor aimed at 480 px wide (landscape or square)
     * or 800 px tall (portrait), and the result goes through compressToLimit.
     */
    public Bitmap scaleBitmap(Bitmap bitmap) {
        final float NORMAL_WIDTH = 480f;
        final float NORMAL_HEIGHT = 800f;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int size = baos.toByteArray().length / 1024;
        if (size > 1024) {
            baos.reset(); // 置为空
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos); // 质量50
        }
        ByteArrayInputStream bis = new ByteArrayInputStream(baos.toByteArray());

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        bitmap = BitmapFactory.decodeStream(bis, null, opts);
        opts.inJustDecodeBounds = false;
        int bitmapWidth = opts.outWidth;
        int bitmapHeight = opts.outHeight;
        int scale = 1;
        // 压缩图片
        if (bitmapWidth >= bitmapHeight && bitmapWidth > NORMAL_WIDTH) {
            // For example, 1920x1080 gives 1920 / 480 = 4, producing 480x270. Portrait 1080x1920
            // gives 1920 / 800 = 2.4, truncated to 2.
            scale = (int) (opts.outWidth / NORMAL_WIDTH);
        } else if (bitmapWidth < bitmapHeight && bitmapHeight > NORMAL_HEIGHT) {
            scale = (int) (opts.outHeight / NORMAL_HEIGHT);
        }
        opts.inSampleSize = (scale > 0 ? scale : 1);
        // A fresh stream is needed because the bounds pass already consumed the first one.
        bitmap = BitmapFactory.decodeStream(
                new ByteArrayInputStream(baos.toByteArray()), null, opts);
        bitmap = compressToLimit(bitmap);
        return bitmap;
    }

    /**
     * Decodes a file sampled so its longer side lands near 800 px, then caps the size with
     * compressToLimit. For example, 3000x2000 gives 3000 / 800 = 3.75, truncated to 3.
     */
    public Bitmap decodeScaledFile(String path) {
        final float NORMAL_WIDTH = 800f;
        final float NORMAL_HEIGHT = 800f;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        opts.inJustDecodeBounds = false;
        int bitmapWidth = opts.outWidth;
        int bitmapHeight = opts.outHeight;
        int scale = 1;
        // 压缩图片
        if (bitmapWidth >= bitmapHeight && bitmapWidth > NORMAL_WIDTH) {
            scale = (int) (opts.outWidth / NORMAL_WIDTH);
        } else if (bitmapWidth < bitmapHeight && bitmapHeight > NORMAL_HEIGHT) {
            scale = (int) (opts.outHeight / NORMAL_HEIGHT);
        }
        opts.inSampleSize = (scale > 0 ? scale : 1);
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        bitmap = compressToLimit(bitmap);

        return bitmap;
    }

    /**
     * Uses the same sampling and size cap as decodeScaledFile, then writes the bitmap as JPEG at
     * quality 100 into AppConstants.IMAGES_DIR under the source file's last path segment. It
     * returns the directory string joined directly to that name. The bitmap is recycled after
     * writing, so only the returned path is usable.
     */
    public String cacheScaledFile(String path) {
        final float NORMAL_WIDTH = 800f;
        final float NORMAL_HEIGHT = 800f;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        opts.inJustDecodeBounds = false;
        int bitmapWidth = opts.outWidth;
        int bitmapHeight = opts.outHeight;
        int scale = 1;
        // 压缩图片
        if (bitmapWidth >= bitmapHeight && bitmapWidth > NORMAL_WIDTH) {
            scale = (int) (opts.outWidth / NORMAL_WIDTH);
        } else if (bitmapWidth < bitmapHeight && bitmapHeight > NORMAL_HEIGHT) {
            scale = (int) (opts.outHeight / NORMAL_HEIGHT);
        }
        opts.inSampleSize = (scale > 0 ? scale : 1);
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        bitmap = compressToLimit(bitmap);

        String strDir = AppConstants.IMAGES_DIR;
        File file = new File(strDir);
        if (!file.exists()) {
            file.mkdir();
        }
        String strName = path;
        if (strName.indexOf("/") >= 0) {
            // Keeps only the text after the last slash, so /sdcard/DCIM/a.jpg becomes a.jpg.
            strName = strName.substring(strName.lastIndexOf("/") + 1,
                    strName.length());
        }
        strName = strName + "";
        file = new File(strDir, strName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                out.flush();
                out.close();
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
            bitmap.recycle();
        }

        return strDir + strName;
    }

    // 通过URI拿到图片路径
    public String getPathFromUri(Uri uri, Context context) {
        String path = null;
        // The context is cast to Activity, so any other Context type throws here. The path is the
        // DATA column of the query's first row; a null uri or context returns null.
        if (uri != null && context != null) {
            Activity activity = (Activity) context;
            String[] pro = {MediaStore.Images.Media.DATA};
            Cursor cursor = activity.managedQuery(uri, pro, null, null, null);
            int columnIndex = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            path = cursor.getString(columnIndex);
        }

        return path;
    }

    /**
     * 加载资源图片
     */
    public static Bitmap decodeRawResource(int id) {
        // Decodes through MyApplication.sResource with RGB_565, which uses 2 bytes per pixel
        // instead of ARGB_8888's 4.
        BitmapFactory.Options options = new BitmapFactory.Options();

        // 使用RGB_565减少内存占用
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        options.inPurgeable = true;

        // 当inPurgeable为true的时候使用
        options.inInputShareable = true;

        // Opens an InputStream for reading from the resource data.
        InputStream is = MyApplication.sResource.openRawResource(id);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
        return bitmap;
    }

}
