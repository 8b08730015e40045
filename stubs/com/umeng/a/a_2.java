package com.umeng.a;

/**
 * Stand-in for the Umeng analytics config: the channel name is not sent anywhere.
 */
public class a_2 {

    private a_2() {
    }

    /** Sets the channel. */
    public static void b(String channel) {
    }
}
