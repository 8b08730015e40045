/*
 * Background thread whose Looper drives task dispatch. It creates taskHandler after Looper.prepare
 * and releases handlerReady before Looper.loop, which blocks for the thread's lifetime; without
 * that release, enqueueTask would wait forever.
 */
package com.cysania.cola.image;

import android.annotation.SuppressLint;
import android.os.Looper;

/**
 * 接收ui主线程发的消息(添加任务消息),扔到任务队列进行加载图片。
 */
class LooperThread extends Thread {

    final ImageLoader imageLoader;

    LooperThread(ImageLoader imageLoader) {
        super();
        this.imageLoader = imageLoader;
    }

    @Override
    @SuppressLint("HandlerLeak")
    public void run() {
        Looper.prepare();

        imageLoader.taskHandler = new LooperHandler(this);

        //Handler创建成功,则释放信标量中handlerReady的锁
        imageLoader.handlerReady.release();

        Looper.loop();

    }
}
