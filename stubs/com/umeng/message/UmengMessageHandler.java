package com.umeng.message;

import android.content.Context;

import com.umeng.message.a.a_2;

/**
 * Stand-in for the Umeng push message handler: the app's subclass gets each message that
 * PushAgent.deliver hands on. This stand-in shows no notification of its own.
 */
public class UmengMessageHandler {

    public UmengMessageHandler() {
    }

    public void handleMessage(Context context, a_2 msg) {
    }
}
