package com.umeng.message;

import android.content.Context;

import com.umeng.message.a.a_2;

/**
 * Stand-in for the Umeng push notification-click handler: the app's subclass gets the message of
 * each notification click that PushAgent.click hands on.
 */
public class UmengNotificationClickHandler {

    public UmengNotificationClickHandler() {
    }

    public void handleMessage(Context context, a_2 msg) {
    }
}
