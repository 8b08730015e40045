package com.b.a.d;

/**
 * Replaces the HTTP library's request failure (xUtils-style HttpException): handed to
 * onFailure with the reason in its message.
 */
public class c extends Exception {

    public c(String message) {
        super(message);
    }

    public c(String message, Throwable cause) {
        super(message, cause);
    }
}
