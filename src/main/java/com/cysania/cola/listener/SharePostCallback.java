/*
 * Callback marking the start and end of a share to a platform.
 */
package com.cysania.cola.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface SharePostCallback {
    void onShareStart(SHARE_MEDIA plat);

    void onShareEnd(SHARE_MEDIA plat);
}
