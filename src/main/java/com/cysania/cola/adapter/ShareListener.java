/*
 * Receives share results for FindAdapter's share service and turns a completed share started from
 * a discovery entry into a red-packet request.
 */
package com.cysania.cola.adapter;

import com.cysania.cola.MyApplication;
import com.cysania.cola.activity.MainActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareListener implements SocializeListeners.SnsPostListener {
    final FindAdapter adapter;

    ShareListener(FindAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(SHARE_MEDIA plat, int eCode,
                           SocializeEntity entity) {
        // The flag is cleared on any completion while it is set, so each started share triggers at
        // most one request, and only eCode 200 triggers it.
        if (MyApplication.is_new_red_share) {
            if (eCode == 200) {
                ((MainActivity) adapter.context).createDlg();
                adapter.requestRedPacket();
            }
            MyApplication.is_new_red_share = false;
        }
    }


}
