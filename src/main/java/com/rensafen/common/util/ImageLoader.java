/*
 * Displays images for URIs in ImageViews through a configured loader object and can stamp a small
 * badge onto the top-left corner. Each constructor configures the loader, then decodes both badge
 * bitmaps into static fields shared by all instances. The overlay display methods hand the loader
 * an OverlayLoadCallback that composes the chosen badge and uses the view's tag to decide whether
 * to fade the result in.
 */
package com.rensafen.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.b.a.a.b_2;
import com.b.a.a.c_2;
import com.rensafen.common.R;
import com.rensafen.common.config.StoragePaths;

/**
 * 图片加载器
 */
public class ImageLoader {

    private float overlayAlpha = 0.3f;

    /**
     * Shared by all instances. Both constructors load them, so overlay types 1 and 2 can use
     * them from any instance.
     */
    private static Bitmap taoBitmap,tianBitmap;

    private Context context;
    private com.b.a.a_2 imageLoader;

    /**
     * Bottom layer of every fade; one static instance serves all views and instances.
     */
    private static final ColorDrawable transparentDrawable = new ColorDrawable(Color.TRANSPARENT);

    public ImageLoader(Context context) {
        this.context = context;
        configureLoader(R.drawable.img_bg);
        loadOverlayBitmaps();
    }

    /**
     * An onLoading of 0 skips the two resource calls in configureLoader.
     */
    public ImageLoader(Context context,int onLoading) {
        this.context = context;
        configureLoader(onLoading);
        loadOverlayBitmaps();
    }

    /**
     * 加载角标图片
     */
    private void loadOverlayBitmaps() {
        // Each construction decodes both resources again and replaces the static bitmaps; copy
        // with true makes them mutable ARGB_8888 copies.
        taoBitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.tao).copy(Bitmap.Config.ARGB_8888,true);
        tianBitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.tian).copy(Bitmap.Config.ARGB_8888,true);
    }

    /**
     * 配置参数
     * @param onLoading 加载背景
     */
    private void configureLoader(int onLoading) {

        imageLoader = new com.b.a.a_2(context,StoragePaths.IMAGE_CACHE_DIR,overlayAlpha);

        if (0!=onLoading) {
            imageLoader.a(onLoading);
            imageLoader.b(onLoading);
        }

        imageLoader.a(Bitmap.Config.ARGB_8888);//色彩模式
        imageLoader.a(432000l);
        imageLoader.c(5 * 1000);
        imageLoader.d(5 * 1000);
        imageLoader.a(b_2.a(context).a()/2,b_2.a(context).a()/2);
        imageLoader.e(5);
        imageLoader.c(true);
        imageLoader.d(true);
    }

    public void pauseLoading(){
        imageLoader.j();
    }

    public void resumeLoading(){
        imageLoader.i();
    }

    public void display(ImageView producImg, String uri){
        imageLoader.a(producImg, uri);
    }

    public void displayWithCallback(ImageView producImg, String uri,com.b.a.a.a.d<ImageView>callback){
        imageLoader.a(producImg, uri,callback);
    }

    public void displayWithoutOverlay (ImageView producImg, String uri){
        // Overlay type 0 matches neither badge, so the bitmap is shown as delivered but still goes
        // through the tag check and fade.
        imageLoader.a(producImg, uri,new OverlayLoadCallback(0));
    }

    /**
     * onLoading here is the overlay type, not a resource id: 1 stamps taoBitmap, 2 stamps
     * tianBitmap, and any other value leaves the image unmarked.
     */
    public void displayWithOverlay(ImageView producImg, String uri,ImageView view,int onLoading){
        imageLoader.a(producImg, uri,new OverlayLoadCallback(onLoading));
    }

    //加载完成回调
    private class OverlayLoadCallback extends com.b.a.a.a.d<ImageView> {

        private final int overlayType;

        public OverlayLoadCallback(int overlayType) {
            this.overlayType = overlayType;
        }

        @Override
        public void a(ImageView target, String imageUri, c_2 view, long current, long total) {
        }

        /**
         * Stamps the badge chosen by overlayType, then compares the view's tag with the URI: on a
         * match the superclass handles the bitmap with no fade; otherwise the tag is set to the
         * URI and the bitmap fades in.
         */
        @Override
        public void a(ImageView target, String imageUri, Bitmap bitmap, c_2 listener, com.b.a.a.a.b mode) {
            Bitmap overlaidBitmap = bitmap;
            if (1 == overlayType) {
                overlaidBitmap = applyOverlay(bitmap, taoBitmap);
            } else if (2 == overlayType) {
                overlaidBitmap = applyOverlay(bitmap, tianBitmap);
            }
            if (imageUri.equals(target.getTag())) {//同一地址已显示过时走默认处理，不做渐变
                super.a(target, imageUri, overlaidBitmap, listener, mode);
            } else {
                target.setTag(imageUri);
                showWithFade(target, overlaidBitmap);
            }

        }

        /**
         * Clearing the tag makes the next bitmap delivered for this view fade in, even for the
         * same URI.
         */
        @Override
        public void a(ImageView target, String imageUri, Drawable listener) {
            target.setTag(null);
        }

    }

    /**
     * Draws imgBit at full size onto a new ARGB_8888 bitmap, then scales the whole overlay into a
     * top-left box one fourteenth of the image's width and height; a 700x280 image gets a 50x20
     * badge. Returns null when imgBit is null or allocation runs out of memory.
     */
    private Bitmap applyOverlay(Bitmap imgBit, Bitmap overlay) {
        int aimWidth = 0,aimHeight = 0,aimOverWidth = 0,aimOverHeight = 0;
        Bitmap bitmap = null;
        if (null != imgBit) {//原生图片
            aimWidth = imgBit.getWidth();
            aimHeight = imgBit.getHeight();
            aimOverWidth = overlay.getWidth();
            aimOverHeight = overlay.getHeight();
            try {//OutOfMemoryError：超出应用程序可用VM内存
                Bitmap composed = Bitmap.createBitmap(aimWidth, aimHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(composed);//创建画布

                canvas.drawBitmap(imgBit, new Rect(0, 0, aimWidth, aimHeight),
                        new Rect(0, 0, aimWidth, aimHeight), null);

                Rect src = new Rect(0, 0, aimOverWidth, aimOverHeight);
                Rect dst = new Rect(0, 0, aimWidth / 14, aimHeight / 14);//小图标
                canvas.drawBitmap(overlay, src, dst, null);
                canvas.save(Canvas.ALL_SAVE_FLAG);
                canvas.restore();
                bitmap = composed;

            } catch (OutOfMemoryError e) {
                com.b.a.g.d.b("============商品图片内存溢出============");
            }

        }
        return bitmap;
    }


    /**
     * Crossfades from transparent to the bitmap over 800 ms; if building the drawables runs out of
     * memory the error is logged and the view keeps its previous content.
     */
    private void showWithFade(ImageView imgView, Bitmap bitmap){
        try {
            //过渡
            TransitionDrawable transitionDrawable =
                    new TransitionDrawable(new Drawable[]{transparentDrawable,
                            new BitmapDrawable(imgView.getResources(), bitmap)});
            imgView.setImageDrawable(transitionDrawable);
            transitionDrawable.startTransition(800);

        } catch (OutOfMemoryError e) {
            com.b.a.g.d.b("==============内存溢出==============");
        }
    }

}
