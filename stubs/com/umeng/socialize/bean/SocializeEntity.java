package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng social share entity (also named bean.ay by the code), a parameter of
 * SnsPostListener.onComplete; this stand-in passes null.
 */
public class SocializeEntity {

    private SocializeEntity() {
    }
}
