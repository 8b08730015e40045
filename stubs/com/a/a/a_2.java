package com.a.a;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * Replaces the obfuscated JSON facade the app reaches through JsonUtils: each call is handed on
 * to fastjson's JSON.
 */
public class a_2 {

    private a_2() {
    }

    /** Object to JSON text. */
    public static String a(Object obj) {
        return JSON.toJSONString(obj);
    }

    /** JSON text to an object of the given class. */
    public static <T> T a(String json, Class<T> cls) {
        return JSON.parseObject(json, cls);
    }

    /** A JSON array to a list of the given element class. */
    public static <T> List<T> b(String json, Class<T> cls) {
        return JSON.parseArray(json, cls);
    }
}
