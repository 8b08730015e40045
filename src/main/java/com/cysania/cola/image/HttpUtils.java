/*
 * Static entry point for the app's HTTP calls. Each request method builds a fresh client object,
 * configures it and stores it on the given BaseRequest. It then serialises the parameter map to
 * JSON and sends it as one pair named json, together with a User-Screen pair of display width and
 * height. The returned handle goes into baseRequest.mHttpHandler, which BaseRequest uses on cancel
 * and failure. GET and map-based POST share request, while the string-based post sends JSON that
 * is already formed.
 */
package com.cysania.cola.image;

import android.text.TextUtils;

import com.b.a.e.b.c_2;
import com.cysania.cola.MyApplication;
import com.cysania.cola.bean.Person;
import com.cysania.cola.constants.ApiUrls;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {

    private HttpUtils() {
    }

    /**
     * Only values whose exact runtime class is java.util.HashMap become nested objects. Every
     * other non-null value, including other Map types and lists, is stored as its toString text,
     * and entries with a null key or value are dropped.
     */
    public static JSONObject toJson(Map<String, Object> paramsMap) throws
            JSONException {
        JSONObject param = new JSONObject();
        for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (key != null && value != null) {
                if ("java.util.HashMap".equals(value.getClass().getName())) {
                    param.put(key, toJson((Map<String, Object>) value));
                } else {
                    param.put(key, value.toString());
                }

            }
        }
        return param;
    }

    /**
     * Defaults to a cacheTime of 3.
     */
    public static <T> void get(String url, Map<String, Object> paramsMap, final BaseRequest<T> baseRequest) {
        get(url, paramsMap, 3, baseRequest);
    }

    public static <T> void get(String url, Map<String, Object> paramsMap, int cacheTime,
                               final BaseRequest<T> baseRequest) {
        request(c_2.a_2.GET, url, paramsMap, cacheTime, baseRequest);
    }

    /**
     * A GET that is never served from the cache (lists polled for fresh data).
     */
    public static <T> void request(String url, Map<String, Object> paramsMap, final BaseRequest<T> baseRequest) {
        get(url, paramsMap, 0, baseRequest);
    }

    public static <T> void request(c_2.a_2 requestType, String url, Map<String, Object> paramsMap, int cacheTime,
                                   final BaseRequest<T> baseRequest) {
        com.b.a.c_2 http = new com.b.a.c_2();
        http.c(6000);
        http.b(5000);
        http.e(10);
        http.a("utf-8");
        // cacheTime is scaled by 1000 here, so 3 becomes 3000.
        http.b((long) (cacheTime * 1000));
        http.d(0);
        http.a(new com.b.a.g.h(MyApplication.getInstance()));

        if (baseRequest != null) {
            baseRequest.setHttp(http);
        }
        String json = "";
        // A fixed host prefix in the url is replaced by ApiUrls.baseUrl, so callers can pass
        // either form.
        url = url.replace("http://a.shop.example/", ApiUrls.baseUrl);
        if (paramsMap != null) {
            try {
                json = toJson(paramsMap).toString();
                // For bodies containing buycar_info or miaosha, escaped quotes are unescaped, so
                // JSON that was held as string values is embedded as real JSON.
                if (json.contains("buycar_info") || json.contains("miaosha")) {
                    json = json.replace("\\\"", "\"");
                }
                // Unquotes stringified arrays: a List value [1, 2] was stored as the string "[1,
                // 2]", so "ids":"[1, 2]" becomes "ids":[1, 2]. Any string value that starts with [
                // or ends with ] is changed as well.
                json = json.replace("\"[", "[");
                json = json.replace("]\"", "]");
                com.b.a.g.d.b("url:" + url);
            } catch (JSONException e) {
                com.b.a.g.d.b(e.getLocalizedMessage());
            }
        }
        com.b.a.e.d params = new com.b.a.e.d();
        // The screen size is sent as "width,height", for example "1080,1920".
        params.a("User-Screen", String.valueOf(MyApplication.getDisplayWidth()) + "," + MyApplication.getDisplayHeight());

        params.a(new BasicNameValuePair("json", json));
        baseRequest.mHttpHandler = http.a(requestType, url, params, baseRequest);
    }

    public static <T> void post(String url, String json, final BaseRequest<T> baseRequest) {
        com.b.a.c_2 http = new com.b.a.c_2();
        http.c(6000);
        http.b(5000);
        http.e(10);
        http.a("utf-8");
        // The string-based post uses a fixed 3 seconds scaled to 3000 in place of cacheTime and
        // does not rewrite the url.
        http.b(3 * 1000L);
        http.d(0);

        http.a(new com.b.a.g.h(MyApplication.getInstance()));

        if (baseRequest != null) {
            baseRequest.setHttp(http);
        }
        // A null json is normalised to an empty json field.
        if (TextUtils.isEmpty(json)) {
            json = "";
        }

        com.b.a.e.d params = new com.b.a.e.d();
        params.a("User-Screen", String.valueOf(MyApplication.getDisplayWidth()) + "," + MyApplication.getDisplayHeight());

        params.a(new BasicNameValuePair("json", json));
        baseRequest.mHttpHandler = http.a(c_2.a_2.POST, url, params, baseRequest);
    }

    /**
     * The 10 passed as timeout goes into the same slot as cacheTime in request and becomes 10000.
     */
    public static <T> void post(String url, Map<String, Object> paramsMap, final BaseRequest<T> baseRequest) {
        post(url, paramsMap, 10, baseRequest);
    }

    public static <T> void post(String url, Map<String, Object> paramsMap, int timeout,
                                final BaseRequest<T> baseRequest) {
        request(c_2.a_2.POST, url, paramsMap, timeout, baseRequest);
    }

    /**
     * Sends {"like_info":{"pid":…,"type":…},"session":{"uid":…,"sid":…}} as a GET with cacheTime
     * 0.
     */
    public static <T> void likeProduct(int pid, int type, Person person, final BaseRequest<T> baseRequest) {
        Map<String, Object> params = new HashMap<String, Object>();
        Map<String, Object> likeInfoMap = new HashMap<String, Object>();
        Map<String, Object> userMap = new HashMap<String, Object>();
        likeInfoMap.put("pid", pid);
        likeInfoMap.put("type", type);
        userMap.put("uid", person.getUid());
        userMap.put("sid", person.getSid());
        params.put("like_info", likeInfoMap);
        params.put("session", userMap);
        HttpUtils.get(ApiUrls.doLikeUrl, params, 0, baseRequest);
    }

    /**
     * Posts the uid and sid pair to ApiUrls.sloginUrl; SessionRequest turns the response into a
     * Person or an error text for the callback.
     */
    public static void checkSession(String uid, String sid, SessionCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        Map<String, Object> userMap = new HashMap<String, Object>();
        userMap.put("uid", uid);
        userMap.put("sid", sid);
        params.put("session", userMap);
        SessionRequest req = new SessionRequest(callback);
        HttpUtils.post(ApiUrls.sloginUrl, params, req);
    }

    public interface SessionCallback {

        void onSession(Person person, String errorDesc);
    }
}
