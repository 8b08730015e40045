/*
 * Share-result callback for NewRedDialog that reports the outcome to the dialog's listener, but
 * only while MyApplication.is_new_red_share is set.
 */
package com.cysania.cola.dialog;

import com.cysania.cola.MyApplication;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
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
    public void onComplete(SHARE_MEDIA platform, int code,
                           SocializeEntity err) {
        if (MyApplication.is_new_red_share) {
            // Code 200 calls showNewPackage and any other code calls shareFail. Clearing the flag
            // afterwards keeps later shares from reaching the listener again.
            if (code == 200) {
                dialog.listener.showNewPackage();
            } else {
                dialog.listener.shareFail();
            }
            MyApplication.is_new_red_share = false;
        }
    }
}
