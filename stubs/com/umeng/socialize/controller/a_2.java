package com.umeng.socialize.controller;

/**
 * Stand-in for the Umeng social service factory under its obfuscated name: a(descriptor) is
 * UMServiceFactory.getUMSocialService.
 */
public class a_2 {

    private a_2() {
    }

    public static UMSocialService a(String descriptor) {
        return UMServiceFactory.getUMSocialService(descriptor);
    }
}
