package com.umeng.message;

/**
 * Stand-in for the Umeng push unregister callback (PushAgent.disable). No device token is ever
 * registered here, so it is not called.
 */
public interface IUmengUnregisterCallback {

    void onUnregistered(String registrationId);
}
