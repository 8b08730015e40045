package com.umeng.message;

/**
 * Stand-in for the Umeng push register callback (PushAgent.enable). No device token ever arrives
 * here, so it is not called.
 */
public interface IUmengRegisterCallback {

    void onRegistered(String registrationId);
}
