package com.b.a.g;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.HttpCookie;
import java.util.List;
import java.util.Map;

/**
 * Replaces the HTTP library's cookie store kept in preferences (xUtils-style
 * PreferencesCookieStore): cookies the server sets are kept per host and sent back to it.
 */
public class h {

    private final SharedPreferences mPrefs;

    public h(Context context) {
        mPrefs = context.getSharedPreferences("CookiePrefsFile", Context.MODE_PRIVATE);
    }

    /** The Cookie header for this host, or null when none is kept. */
    public String getCookieHeader(String host) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> entry : mPrefs.getAll().entrySet()) {
            if (entry.getKey().startsWith(host + "|")) {
                if (sb.length() > 0) {
                    sb.append("; ");
                }
                sb.append(entry.getKey().substring(host.length() + 1)).append('=').append(entry.getValue());
            }
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    /** Keeps the cookies of a response's Set-Cookie headers; an expired one is dropped. */
    public void addCookies(String host, List<String> setCookies) {
        if (setCookies == null) {
            return;
        }
        SharedPreferences.Editor editor = mPrefs.edit();
        for (String header : setCookies) {
            try {
                for (HttpCookie cookie : HttpCookie.parse(header)) {
                    String key = host + "|" + cookie.getName();
                    if (cookie.getMaxAge() == 0) {
                        editor.remove(key);
                    } else {
                        editor.putString(key, cookie.getValue());
                    }
                }
            } catch (IllegalArgumentException e) {
                // not a cookie: skipped
            }
        }
        editor.commit();
    }
}
