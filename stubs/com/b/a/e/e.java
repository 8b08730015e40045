package com.b.a.e;

/**
 * Replaces the HTTP library's response info (xUtils-style ResponseInfo): field a is the result,
 * the body as a String for a request, the saved File for a download.
 */
public class e<T> {

    public final T a;

    public e(T result) {
        this.a = result;
    }
}
