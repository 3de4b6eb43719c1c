// Stand-in for OkGo's SPCookieStore: cookies kept in SharedPreferences, one entry per domain|path|name.
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SPCookieStore {
    private final SharedPreferences sp;

    public SPCookieStore(Context context) {
        sp = context.getSharedPreferences("okgo_cookie", Context.MODE_PRIVATE);
    }

    public void saveCookie(List<Cookie> cookies) {
        SharedPreferences.Editor editor = sp.edit();
        for (Cookie cookie : cookies) {
            String key = cookie.domain() + "|" + cookie.path() + "|" + cookie.name();
            if (cookie.expiresAt() < System.currentTimeMillis()) editor.remove(key);
            else editor.putString(key, cookie.toString());
        }
        editor.commit();
    }

    public List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        // Each load reparses every stored cookie of every domain from SharedPreferences in this
        // stub; the library also keeps the cookies in memory, grouped by host.
        for (Map.Entry<String, ?> e : sp.getAll().entrySet()) {
            String[] key = e.getKey().split("\\|", 3);
            Cookie cookie = Cookie.parse(HttpUrl.get("http://" + key[0] + key[1]), (String) e.getValue());
            if (cookie != null && cookie.expiresAt() >= System.currentTimeMillis() && cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    public void removeAllCookie() {
        sp.edit().clear().commit();
    }
}
