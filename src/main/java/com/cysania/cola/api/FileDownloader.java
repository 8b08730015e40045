/*
 * Turns an endpoint name into a full URL and sends requests through one lazily built, shared HTTP
 * client, storing each returned handle on the callback so RequestCallback can cancel it. get and
 * post run buildUrl and then request, while upload runs buildUrl and then postFile, which adds a
 * file part. currentUrl is shared static state, so setCurrentUrl changes the target of every later
 * call. download builds a fresh client on each call instead of using the shared one.
 */
package com.cysania.cola.api;

import android.text.TextUtils;

import com.b.a.c_2;
import com.b.a.g.h;
import com.cysania.cola.MyApplication;
import com.cysania.cola.constants.ApiUrls;

import java.io.File;

import org.apache.http.message.BasicNameValuePair;

public class FileDownloader {

    /**
     * Template for endpoint URLs; buildUrl swaps its placeholder host for ApiUrls.baseUrl.
     */
    private static String currentUrl = "http://api.example/home/m?";

    private FileDownloader() {
    }

    private static c_2 httpUtils;

    public static String getCurrentUrl() {
        return currentUrl;
    }

    public static void setCurrentUrl(String url) {
        currentUrl = url;
    }

    // A full url only gets its host swapped; anything else is used as the act of the current url.
    public static String buildUrl(String url) {
        // With the default currentUrl this yields baseUrl + "home/m?&v=" + the v_code string +
        // "&target=android&act=%s", and the format call below puts url in place of %s.
        String parmas = UrlBuilder.appendCommonParams(currentUrl.replace("http://api.example/", ApiUrls.baseUrl));
        if (url.startsWith("http:") || url.startsWith("https:")) {
            return url.replace("http://api.example/", ApiUrls.baseUrl);
        }
        return String.format(parmas, url);
    }

    /**
     * Called from request and postFile only while httpUtils is null; after that the same client
     * and context serve all calls.
     */
    private static void initHttpUtils() {
        httpUtils = new c_2();
        httpUtils.c(6000);
        httpUtils.b(5000);
        httpUtils.e(10);
        httpUtils.a("utf-8");
        httpUtils.b(1000L);
        httpUtils.d(0);
        h httpContext = new h(MyApplication.sContext);
        httpUtils.a(httpContext);
    }

    public static <T> void get(String url, String reqStr, RequestCallback<T> param) {
        url = buildUrl(url);
        request(com.b.a.e.b.c_2.a_2.GET, url, reqStr, param);
    }

    public static <T> void post(String url, String reqStr, RequestCallback<T> param) {
        url = buildUrl(url);
        request(com.b.a.e.b.c_2.a_2.POST, url, reqStr, param);
    }

    public static <T> void upload(String url, String reqStr, String file, RequestCallback<T> param) {
        url = buildUrl(url);
        postFile(url, reqStr, file, param);
    }

    public static <T> void postFile(String url, String reqStr, String file, RequestCallback<T> param) {
        if (httpUtils == null) {
            initHttpUtils();
        }

        // A null reqStr leaves the json part as the empty string, whereas request sends null in
        // that case.
        String str = "";
        com.b.a.e.d params = new com.b.a.e.d();
        if (reqStr != null) {
            reqStr = reqStr.trim();
            str = reqStr;
            com.b.a.g.d.b(url);
        }
        params.a(new BasicNameValuePair("json", str));

        params.a("img", new File(file));

        // Keeping the handle lets RequestCallback stop this transfer in onCancelled and onFailure.
        param.mHttpHandler = httpUtils.a(com.b.a.e.b.c_2.a_2.POST, url, params, param);
    }


    public static <T> void request(com.b.a.e.b.c_2.a_2 method, String url, String reqStr, RequestCallback<T> param) {
        if (httpUtils == null) {
            initHttpUtils();
        }

        String str = null;
        com.b.a.e.d params = new com.b.a.e.d();
        if (!TextUtils.isEmpty(reqStr)) {
            reqStr = reqStr.trim();
            // Unwraps arrays stored as strings: {"ids":"[1,2]"} becomes {"ids":[1,2]}. Any string
            // value starting with "[" or ending in "]" also loses its quotes. Escaped quotes in
            // values stay escaped.
            str = reqStr.replaceAll("(?<!\\\\)\"\\[", "[").replace("]\"", "]");
            com.b.a.g.d.b(url);
        }

        // Every GET or POST also carries the screen size as "width,height", for example
        // "1080,1920".
        params.a("User-Screen", MyApplication.getDisplayWidth() + "," + MyApplication.getDisplayHeight());
        params.a(new BasicNameValuePair("json", str));

        param.mHttpHandler = httpUtils.a(method, url, params, param);
    }

    public static com.b.a.e.c<File> download(String url, String filepath, com.b.a.e.a.d<File> callback) {
        c_2 utils = new c_2();
        return utils.a(url, filepath, true, true, callback);
    }

}
