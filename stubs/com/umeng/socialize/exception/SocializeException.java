package com.umeng.socialize.exception;

/**
 * Stand-in for the Umeng social error (also named socialize.a.a_2 by the code), a parameter of
 * UMAuthListener.onError.
 */
public class SocializeException extends Exception {

    public SocializeException(String message) {
        super(message);
    }
}
