/*
 * Asynchronous image loader. display tags an ImageView with its path, serves a hit from an
 * in-memory LruCache, and otherwise queues a LoadRunnable. Each queued task sends one message to
 * taskHandler, which lives on a LooperThread. Its LooperHandler takes one task (newest or oldest
 * by QueueMode) and hands it to a fixed thread pool. concurrencyPermits throttles that dispatch
 * until a LoadRunnable returns a permit. Results go back through uiHandler, which sets the bitmap
 * only if the view's tag still equals the path.
 */
package com.cysania.cola.image;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cysania.cola.MyApplication;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

public class ImageLoader {

    Handler taskHandler; // 线程任务的Handler,在线程当中
    Handler uiHandler; // 使用UIHandler去更新UI，在主线程中
    ExecutorService executor;

    volatile Semaphore concurrencyPermits; // 信号量,用于控制有多少个线程正是执行
    /** {@link #taskHandler}被创建的标识信号量 **/
    volatile Semaphore handlerReady = new Semaphore(0);

    private QueueMode queueMode = QueueMode.LIFO;
    /**
     * Pending loads; touched only inside the synchronized enqueueTask and takeTask, which both
     * lock this loader.
     */
    private LinkedList<Runnable> taskQueue;

    private Thread loopThread;
    private static ImageLoader instance;

    private LruCache<String, Bitmap> memoryCache;

    public static enum QueueMode {
        FIFO, LIFO
    }

    private ImageLoader(int concurrencyNum, QueueMode mode) {
        init(concurrencyNum, mode);

    }

    /**
     * 单例模式,默认是任务队列是先进后出
     *
     * @see #getInstance(int, QueueMode)
     */
    public static ImageLoader getInstance() {

        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader(1, QueueMode.LIFO);
                }
            }
        }

        return instance;
    }

    /**
     * The arguments only take effect on the call that creates the instance; later calls return the
     * existing loader unchanged.
     */
    public static ImageLoader getInstance(int threadCount2, QueueMode queueMode2) {

        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader(threadCount2, queueMode2);
                }
            }
        }

        return instance;
    }

    private void init(int threadCount2, QueueMode queueMode2) {

        loopThread = new LooperThread(this); // 接收子线程,进行图片的加载
        loopThread.start(); // 开启线程

        // One eighth of the VM heap limit in bytes, matching BitmapLruCache's byte-based sizing.
        // For example, a 256 MB limit gives 32 MB.
        int cacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
        memoryCache = new BitmapLruCache(this, cacheSize);

        executor = Executors.newFixedThreadPool(threadCount2);

        concurrencyPermits = new Semaphore(threadCount2);

        taskQueue = new LinkedList<Runnable>(); // 任务队列

        queueMode = (queueMode2 == null ? QueueMode.LIFO : queueMode2);

    }

    private synchronized void enqueueTask(Runnable runnable) {
        try {
            // Blocks the first caller until LooperThread has created taskHandler. The permit is
            // not returned, but later calls find taskHandler set and skip the wait.
            if (taskHandler == null) {
                handlerReady.acquire();
            }
        } catch (InterruptedException e) {
        }
        taskQueue.add(runnable);
        // Sends one message per added task, so each message handled by LooperHandler consumes one
        // queued runnable; the what value is not inspected.
        taskHandler.sendEmptyMessage(0x110);
    }

    final synchronized Runnable takeTask() {
        if (queueMode == QueueMode.FIFO) {
            return taskQueue.removeFirst();
        } else if (queueMode == QueueMode.LIFO) {
            // LIFO serves the latest request first, so views requested most recently load before
            // older ones.
            return taskQueue.removeLast();
        }
        return null;
    }

    @SuppressLint("HandlerLeak")
    public void display(String imageUrl, ImageView imageView) {

        // The tag is set before any early return so MainHandler can drop results for a view later
        // rebound to another path.
        imageView.setTag(imageUrl);

        // The handler is bound to the Looper of the thread that first calls display, so that call
        // must come from the main thread for results to update views.
        if (uiHandler == null) {
            uiHandler = new MainHandler(this);
        }

        if ("add".equalsIgnoreCase(imageUrl)) {

            return;
        }

        Bitmap bitmap = getFromCache(imageUrl);

        // A cache hit still goes through uiHandler rather than setting the bitmap directly.
        if (bitmap != null) {
            LoadResult result = new LoadResult();
            result.bitmap = bitmap;
            result.imageView = imageView;
            result.url = imageUrl;

            Message message = Message.obtain();
            message.obj = result;

            uiHandler.sendMessage(message);
        } else {
            enqueueTask(new LoadRunnable(this, imageView, imageUrl));
        }
    }

    /**
     * 计算出将图片调整到那个尺寸
     *
     * @param imageView 被设置图片的imageview
     * @return imageView的理想尺寸
     */
    ImageSize computeSize(ImageView imageView) {

        // Each dimension falls back in order: the measured size unless the layout asks for
        // WRAP_CONTENT, then the layout value (negative constants are skipped), then the view's
        // max size read by reflection, then the display size. For example, WRAP_CONTENT with no
        // max set ends at the display width.
        ImageSize imageSize = new ImageSize();

        // 1 获得imageview的layoutparams
        ViewGroup.LayoutParams params = imageView.getLayoutParams();

        // 2 计算出imageview的实际宽度
        int width = params.width == ViewGroup.LayoutParams.WRAP_CONTENT ? 0 : imageView.getWidth();
        if (width <= 0) {
            width = params.width;
        }

        if (width <= 0) {
            width = readIntField(imageView, "mMaxWidth");
        }

        if (width <= 0) {
            width = MyApplication.getDisplayWidth();
        }

        // 3 计算出iamgeview的实际高度
        int height = params.height == ViewGroup.LayoutParams.WRAP_CONTENT ? 0 : imageView.getHeight();
        if (height <= 0) {
            height = params.height;
        }

        if (height <= 0) {
            height = readIntField(imageView, "mMaxHeight");
        }

        if (height <= 0) {
            height = MyApplication.getDisplayHeight();
        }

        imageSize.width = width;
        imageSize.height = height;

        return imageSize;
    }

    public Bitmap getFromCache(String key) {
        return memoryCache.get(key);
    }

    public void putToCache(String key, Bitmap value) {
        // Keeps the first bitmap stored under a key and ignores nulls, so a later decode does not
        // replace an entry that is still cached.
        if (getFromCache(key) == null) {
            if (value != null) {
                memoryCache.put(key, value);
            }
        }
    }

    /**
     * 利用{@link BitmapFactory.Options#inSampleSize}来加载压缩后的图片
     *
     * @return 应该对图片采样的值
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
            int reqHeight) {
        // Samples only when both sides exceed the request, using the larger rounded ratio. For
        // example, 2000x1500 into 500x500 gives ratios 4 and 3, so 4; 2000x400 gives 1.
        int width = options.outWidth;
        int height = options.outHeight;

        int inSampleSize = 1; // 缩放的尺寸

        if (width > reqWidth && height > reqHeight) {
            int widthRatio = Math.round((float) width / reqWidth);
            int heightRatio = Math.round((float) height / reqHeight);

            inSampleSize = Math.max(widthRatio, heightRatio);
        }

        return inSampleSize;
    }

    /**
     * 计算填充ImageView之后的bitmap
     */
    Bitmap decodeSampledBitmap(String path, int width, int height) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 解析bitmap的基本信息,高和宽等(不占内存空间)
        BitmapFactory.decodeFile(path, options);

        options.inSampleSize = calculateInSampleSize(options, width, height);

        options.inJustDecodeBounds = false; // 正式读取bitmap

        Bitmap bitmap = BitmapFactory.decodeFile(path, options);

        return bitmap;
    }

    // 利用反射获取imageview的某一个属性
    private static int readIntField(Object imageView, String fileName) {

        int value = 0;

        try {
            Field field = ImageView.class.getDeclaredField(fileName);
            field.setAccessible(true);
            value = (Integer) field.get(imageView);

            // A missing field or any reflection failure gives 0. Integer.MAX_VALUE, ImageView's
            // value when no max is set, also maps to 0 so computeSize moves on to the display
            // size.
            if (value <= 0 || value >= Integer.MAX_VALUE) {
                value = 0;
            }
        } catch (Exception e) {
        }

        return value;
    }

    /**
     * Non-static inner class, so code outside this class creates it with imageLoader.new
     * LoadResult().
     */
    class LoadResult {
        String url;
        ImageView imageView;
        Bitmap bitmap;
    }

    class ImageSize {
        int width;
        int height;
    }
}
