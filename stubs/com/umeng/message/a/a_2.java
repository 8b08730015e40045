package com.umeng.message.a;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Umeng push message (UMessage): B holds the extras the app reads.
 */
public class a_2 {

    public Map<String, String> B = new HashMap<String, String>();

    public a_2() {
    }
}
