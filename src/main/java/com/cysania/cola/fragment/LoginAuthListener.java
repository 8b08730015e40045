/*
 * Receives social-login authorization events for LoginFragment and, on success, hands off to the
 * fragment's user-data fetch. Start shows the loading dialog; error, cancel and a completion with
 * an empty uid dismiss it. All three of these, plus a successful completion, make the three login
 * buttons clickable again. needsReset is set when a SHARE_MEDIA.QQ authorization starts and
 * cleared when it errors, is cancelled or returns no uid.
 */
package com.cysania.cola.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

class LoginAuthListener implements SocializeListeners.UMAuthListener {

    final LoginFragment fragment;

    LoginAuthListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        fragment.showLoadingDialog();
        if (SHARE_MEDIA.QQ.equals(platform)) {
            fragment.needsReset = true;
        }
    }

    @Override
    public void onError(SocializeException e, SHARE_MEDIA platform) {
        if (SHARE_MEDIA.QQ.equals(platform)) {
            fragment.needsReset = false;
        }
        fragment.dismissLoadingDialog();
        fragment.miv_sina.setClickable(true);
        fragment.miv_qq.setClickable(true);
        fragment.miv_wechat.setClickable(true);
    }

    @Override
    public void onComplete(Bundle bundle, SHARE_MEDIA platform) {
        String uid = bundle.getString("uid");
        if (!TextUtils.isEmpty(uid)) {
            // username first takes uid; for SHARE_MEDIA.WEIXIN the loading dialog is shown again
            // and username is replaced by the unionid value.
            fragment.username = uid;
            if (SHARE_MEDIA.WEIXIN.equals(platform)) {
                fragment.showLoadingDialog();
                fragment.username = bundle.getString("unionid");
            }
            // platform takes access_key only when codeSent is false and the platform name is SINA;
            // every other case takes access_token.
            if (!fragment.codeSent && "SINA".equalsIgnoreCase(platform.name())) {
                fragment.platform = bundle.getString("access_key");
            } else {
                fragment.platform = bundle.getString("access_token");
            }
            // The fetch result goes to dataListener, so the loading dialog is left open on this
            // path.
            fragment.authHelper.fetchUserData(fragment.dataListener);
        } else {
            fragment.dismissLoadingDialog();
            if (SHARE_MEDIA.QQ.equals(platform)) {
                fragment.needsReset = false;
            }
            ToastUtil.show(R.string.authorization_failure);
        }
        fragment.miv_sina.setClickable(true);
        fragment.miv_qq.setClickable(true);
        fragment.miv_wechat.setClickable(true);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        if (SHARE_MEDIA.QQ.equals(platform)) {
            fragment.needsReset = false;
        }
        fragment.dismissLoadingDialog();
        fragment.miv_sina.setClickable(true);
        fragment.miv_qq.setClickable(true);
        fragment.miv_wechat.setClickable(true);
    }
}
