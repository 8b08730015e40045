package com.b.a.e.b;

/**
 * Replaces the HTTP library's request class; the app uses only its method enum a_2.
 */
public class c_2 {

    private c_2() {
    }

    /** The request method (xUtils-style HttpMethod). */
    public enum a_2 {
        GET, POST
    }
}
