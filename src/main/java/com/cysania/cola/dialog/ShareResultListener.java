package com.cysania.cola.dialog;

import com.cysania.cola.MyApplication;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareResultListener implements SocializeListeners.SnsPostListener {

    final NewRedDialog dialog;

    ShareResultListener(NewRedDialog dialog){
        this.dialog = dialog;
    }


    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(com.umeng.socialize.bean.p platform, int code,
                           com.umeng.socialize.bean.ay err) {
        // Reacts only while the flag is set, then clears it, so each flagged share reports once.
        if (MyApplication.is_new_red_share) {
            // Any code but 200 counts as a failure.
            if (code == 200) {
                dialog.listener.showNewPackage();
            } else {
                dialog.listener.shareFail();
            }
            MyApplication.is_new_red_share = false;
        }
    }
}
