/*
 * Converts between JSON text and objects, maps and lists, mostly by delegating to com.a.a.a_2.
 * jsonToMapList instead walks org.json types directly. Failure handling differs: jsonToMap,
 * jsonToList and jsonToObject return null, jsonToTypedList returns an empty list, and
 * jsonToMapList throws JSONException.
 */
package com.rensafen.common.util;

import android.text.TextUtils;

import com.b.a.g.d;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * 对象转换成json字符串
     *
     * @param obj 对象
     * @return json字符串
     */
    public static <T> String toJson(T obj) {
        String json = null;
        // A null object returns null without calling the serializer.
        if (obj != null) {
            json = com.a.a.a_2.a(obj);
        }
        return json;
    }

    public static <K, V> String mapToJson(Map<K, V> map) {
        return com.a.a.a_2.a(map);
    }

    public static <T> String listToJson(List<T> list) {
        return com.a.a.a_2.a(list);
    }

    public static <K, V> Map<K, V> jsonToMap(String json) {
        // Null or empty input and any exception during conversion all return null.
        if (!TextUtils.isEmpty(json)) {
            try {
                return com.a.a.a_2.a(json, HashMap.class);
            }
            catch (Exception ex) {
                d.b("json2Map error:" + json);
            }
        }

        return null;
    }

    public static List<Map<String, String>> jsonToMapList(String json) throws JSONException {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        // Malformed JSON or any element that is not an object throws JSONException.
        JSONArray jsonarray = new JSONArray(json);
        for (int i = 0; i < jsonarray.length(); i++) {
            JSONObject jsonObject = jsonarray.getJSONObject(i);
            Map<String, String> map = new HashMap<String, String>();
            @SuppressWarnings("rawtypes")
            Iterator its = jsonObject.keys();
            while (its.hasNext()) {
                String key = (String) its.next();
                // Values are stored with toString, so numbers become strings and nested objects or
                // arrays become JSON text.
                map.put(key, jsonObject.get(key).toString());

            }
            list.add(map);
        }

        return list;
    }

    public static <T> List<T> jsonToList(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                return com.a.a.a_2.a(json, List.class);
            }
            catch (Exception ex) {
                d.b("json2List error:" + json);
            }
        }

        return null;
    }

    /**
     * json字符串转换成对象列表
     *
     * @param json json字符串
     * @param cls  元素类型
     * @return 对象列表
     */
    public static <T> List<T> jsonToTypedList(String json, Class<T> cls) {
        if (!TextUtils.isEmpty(json)) {
            try {
                return com.a.a.a_2.b(json, cls);
            }
            catch (Exception ex) {
                d.b("json2List2 error:" + json);
            }
        }

        // Returns an empty list rather than null, so callers can iterate the result without a null
        // check.
        return new ArrayList<T>();
    }

    /**
     * json字符串转换成对象
     *
     * @param json json字符串
     * @param cls  类型
     * @return 对象
     */
    public static <T> T jsonToObject(String json, Class<T> cls) {
        // A null class returns null just like empty JSON or a failed conversion.
        if (!TextUtils.isEmpty(json) && cls != null) {
            try {
                return com.a.a.a_2.a(json, cls);
            }
            catch (Exception ex) {
                ex.printStackTrace();
                d.b("json2Object error:" + json);
            }
        }

        return null;
    }

}
