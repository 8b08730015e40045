package com.cysania.cola.listener;

import com.umeng.socialize.bean.p;

/**
 * Called when a share starts and again when it ends.
 */
public interface SharePostCallback {
    void onShareStart(p plat);

    void onShareEnd(p plat);
}
