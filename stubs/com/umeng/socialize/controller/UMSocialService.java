package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.Map;

/**
 * Stand-in for the Umeng social service (sign-in and share). No QQ, Weibo or WeChat client is
 * here: sign-in answers not authorised (completes without a uid), user info answers without
 * info, and a share answers not shared, each through the listener on the main looper. Only a
 * test's own call of setSignInAnswer / setShareAnswer sets another answer.
 */
public class UMSocialService {

    /** The status a user-info fetch or share answers with when it did not happen. */
    public static final int FAILED = -1;

    private static Bundle sAuthAnswer;
    private static Map<String, Object> sUserInfoAnswer;
    private static int sShareAnswer = FAILED;
    private static WeiXinShareContent sLastShared;

    private final SocializeConfig mConfig = new SocializeConfig();
    private WeiXinShareContent mShareContent;

    UMSocialService() {
    }

    /** For tests: sign-in completes with auth (null: not authorised), user info gives info (null: none). */
    public static void setSignInAnswer(Bundle auth, Map<String, Object> info) {
        sAuthAnswer = auth;
        sUserInfoAnswer = info;
    }

    /** For tests: the code a share answers with (200: shared). */
    public static void setShareAnswer(int code) {
        sShareAnswer = code;
    }

    /** For tests: the content the last share was asked with (null: none set). */
    public static WeiXinShareContent lastShared() {
        return sLastShared;
    }

    public SocializeConfig getConfig() {
        return mConfig;
    }

    public SocializeConfig c() {
        return mConfig;
    }

    /** The content of the next share. */
    public void a(WeiXinShareContent content) {
        mShareContent = content;
    }

    /** Signs in with the platform (authorises the app). */
    public void doOauthVerify(Context context, final SHARE_MEDIA platform,
                              final SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        // Read at call time, so a later setSignInAnswer leaves an already posted answer unchanged.
        final Bundle auth = sAuthAnswer;
        post(new Runnable() {
            @Override
            public void run() {
                // Always onComplete, never onError or onCancel as Umeng's sign-in can call on
                // failure or a user's cancel; with no answer set the bundle is empty.
                listener.onComplete(auth != null ? auth : new Bundle(), platform);
            }
        });
    }

    public void a(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        doOauthVerify(context, platform, listener);
    }

    /** Fetches the signed-in user's info. */
    public void a(Context context, SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
        listener.a();
        final Map<String, Object> info = sUserInfoAnswer;
        post(new Runnable() {
            @Override
            public void run() {
                if (info != null) {
                    listener.a(200, info);
                } else {
                    listener.a(FAILED, null);
                }
            }
        });
    }

    /** Shares the content to the platform. */
    public void a(Context context, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        sLastShared = mShareContent;
        // Likewise read at call time; these static answers hold for every service of every
        // descriptor.
        final int code = sShareAnswer;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, code, null);
            }
        });
    }

    /** Listeners are answered per call and not kept: nothing to remove. */
    public void b(SocializeListeners.UMAuthListener listener) {
    }

    public void b(SocializeListeners.SnsPostListener listener) {
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
