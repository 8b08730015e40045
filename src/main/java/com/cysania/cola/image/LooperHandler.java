/*
 * Handler on the loader's background looper. For each message it dispatches one queued task to the
 * executor, then takes a concurrency permit, blocking the looper thread when none are left.
 */
package com.cysania.cola.image;

import android.os.Handler;
import android.os.Message;

class LooperHandler extends Handler {

    final LooperThread looper;

    LooperHandler(LooperThread looper) {
        super();
        this.looper = looper;
    }

    @Override
    public void handleMessage(Message msg) {
        looper.imageLoader.executor
                .execute(looper.imageLoader.takeTask());

        try {
            //信号量减1,当信号量为0的时候拿不到信号量,程序会进入阻塞状态
            looper.imageLoader.concurrencyPermits.acquire();
        } catch (InterruptedException e) {
        }
    }
}
