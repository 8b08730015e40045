package com.b.a;

import android.os.Handler;
import android.os.Looper;

import com.b.a.e.a.d;
import com.b.a.g.h;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Replaces the HTTP library's client (xUtils-style HttpUtils): keeps the settings, sends each
 * request or download on a pool thread (com.b.a.e.c does the work with HttpURLConnection) and
 * returns its handle. Responses are not cached: b(long) keeps the expiry, every request goes out.
 */
public class c_2 {

    private static final ThreadPoolExecutor POOL = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "http");
                    thread.setDaemon(true);
                    return thread;
                }
            });

    static {
        POOL.allowCoreThreadTimeOut(true);
    }

    private int mTimeout = 15000;
    private int mSoTimeout = 15000;
    private String mCharset = "UTF-8";
    private long mCacheExpiry;
    private int mRetryCount;
    private h mCookieStore;

    public c_2() {
    }

    /** Connect timeout, ms. */
    public void c(int timeout) {
        mTimeout = timeout;
    }

    /** Read timeout, ms. */
    public void b(int soTimeout) {
        mSoTimeout = soTimeout;
    }

    /** Size of the request thread pool (shared by all clients). */
    public void e(int size) {
        synchronized (POOL) {
            if (size > POOL.getMaximumPoolSize()) {
                POOL.setMaximumPoolSize(size);
                POOL.setCorePoolSize(size);
            } else {
                POOL.setCorePoolSize(size);
                POOL.setMaximumPoolSize(size);
            }
        }
    }

    /** Charset of the request body and of String results. */
    public void a(String charset) {
        mCharset = charset;
    }

    /** Cache expiry, ms (kept only: nothing is cached). */
    public void b(long expiry) {
        mCacheExpiry = expiry;
    }

    /** How often a request that failed on I/O is sent again. */
    public void d(int count) {
        mRetryCount = count;
    }

    public void a(h cookieStore) {
        mCookieStore = cookieStore;
    }

    public int getTimeout() {
        return mTimeout;
    }

    public int getSoTimeout() {
        return mSoTimeout;
    }

    public String getCharset() {
        return mCharset;
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    public h getCookieStore() {
        return mCookieStore;
    }

    /** Sends a request; the callback gets the body as a String. */
    public <T> com.b.a.e.c<T> a(com.b.a.e.b.c_2.a_2 method, String url, com.b.a.e.d params, d<T> callback) {
        return start(new com.b.a.e.c<T>(this, method, url, params, null, false, false, callback), callback);
    }

    /**
     * Downloads url to target. autoResume continues a partly saved file; autoRename renames the
     * file to the name the server gives (Content-Disposition). The callback gets the File.
     */
    public com.b.a.e.c<File> a(String url, String target, boolean autoResume, boolean autoRename, d<File> callback) {
        return start(new com.b.a.e.c<File>(this, com.b.a.e.b.c_2.a_2.GET, url, new com.b.a.e.d(),
                new File(target), autoResume, autoRename, callback), callback);
    }

    private <T> com.b.a.e.c<T> start(final com.b.a.e.c<T> handler, final d<T> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!handler.isCancelled()) {
                    callback.onStart();
                }
            }
        });
        POOL.execute(handler);
        return handler;
    }
}
