/*
 * Stand-in for OkGo's com.lzy.okgo.cookie.store.SPCookieStore: cookies kept in the app's
 * SharedPreferences, so the server's session outlives the process; a new cookie replaces one of
 * the same name, domain and path; expired ones are dropped.
 */
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SPCookieStore {

    private final SharedPreferences prefs;

    public SPCookieStore(Context context) {
        prefs = context.getSharedPreferences("okgo_cookie", Context.MODE_PRIVATE);
    }

    /** Each cookie is stored as its Set-Cookie text under "domain/path;name". */
    public synchronized void saveCookie(HttpUrl url, List<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : cookies) {
            String key = cookie.domain() + cookie.path() + ";" + cookie.name();
            if (cookie.expiresAt() > System.currentTimeMillis()) {
                editor.putString(key, cookie.toString());
            } else {
                editor.remove(key);
            }
        }
        editor.commit();
    }

    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        List<String> expired = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String key = entry.getKey();
            HttpUrl origin = HttpUrl.parse("http://" + key.substring(0, key.indexOf(';')));
            Cookie cookie = Cookie.parse(origin, (String) entry.getValue());
            if (cookie == null || cookie.expiresAt() <= System.currentTimeMillis()) {
                expired.add(key);
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        // writes only when a cookie was dropped, not on every request
        if (!expired.isEmpty()) {
            SharedPreferences.Editor editor = prefs.edit();
            for (String key : expired) {
                editor.remove(key);
            }
            editor.commit();
        }
        return result;
    }
}
