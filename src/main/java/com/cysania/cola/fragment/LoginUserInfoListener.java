/*
 * Receives the user-data response after authorization and passes the profile fields to
 * ApiRequester.syncLogin, with codeCallback as its callback. Only a code of 200 with a non-null
 * map goes on; anything else just dismisses the loading dialog. The no-argument a() does nothing.
 */
package com.cysania.cola.fragment;

import android.text.TextUtils;

import com.cysania.cola.api.ApiRequester;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

class LoginUserInfoListener implements SocializeListeners.UMDataListener {
    final LoginFragment fragment;

    LoginUserInfoListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {

    }

    @Override
    public void a(int i, Map<String, Object> response) {
        if (i == 200 && response != null) {
            // nickname is tried first. If it is missing or blank after trimming, screen_name and
            // profile_image_url are used instead of nickname and headimgurl. Any missing key
            // becomes an empty string.
            fragment.unionId = response.get("nickname") == null ? "" : response.get(
                    "nickname").toString().trim();
            if (!TextUtils.isEmpty(fragment.unionId)) {
                fragment.openId = response.get("headimgurl") == null ? "" : response.get(
                        "headimgurl").toString().trim();
            } else {
                fragment.unionId = response.get(
                        "screen_name") == null ? "" : response.get(
                        "screen_name").toString().trim();
                fragment.openId = response.get(
                        "profile_image_url") == null ? "" : response
                        .get("profile_image_url").toString().trim();
            }
            ApiRequester.syncLogin(fragment.username, fragment.loginType,
                    fragment.platform, fragment.unionId, fragment.openId,
                    fragment.codeCallback);
        } else {
            fragment.dismissLoadingDialog();
        }
    }
}
