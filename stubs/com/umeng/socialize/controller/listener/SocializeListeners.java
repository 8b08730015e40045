package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

/**
 * Stand-in for the Umeng social listeners: sign-in (UMAuthListener), user info (UMDataListener)
 * and share (SnsPostListener), each answered by UMSocialService.
 */
public class SocializeListeners {

    private SocializeListeners() {
    }

    public interface UMAuthListener {

        void onStart(SHARE_MEDIA platform);

        void onError(SocializeException e, SHARE_MEDIA platform);

        void onComplete(Bundle value, SHARE_MEDIA platform);

        void onCancel(SHARE_MEDIA platform);
    }

    public interface UMDataListener {

        /** Start. */
        void a();

        /** Done: status 200 with the user's info, or another status and null. */
        void a(int status, Map<String, Object> info);
    }

    public interface SnsPostListener {

        void onStart();

        /** eCode 200: shared; anything else: not shared. */
        void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
    }
}
