// Stand-in for OkGo 3.0.x (com.lzy.net:okgo): the members the app calls, on okhttp3.
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkGo instance = new OkGo();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final HttpHeaders commonHeaders = new HttpHeaders();
    public final HttpParams commonParams = new HttpParams();
    /** Calls whose callback has not been delivered yet, for cancelAll. */
    public final List<Call> calls = new ArrayList<>();
    private OkHttpClient client = new OkHttpClient();

    public static OkGo getInstance() {
        return instance;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /**
     * Does nothing in this stub, unlike OkGo, where init keeps the application that later calls
     * rely on.
     */
    public OkGo init(Application app) {
        return this;
    }

    public OkGo setOkHttpClient(OkHttpClient client) {
        this.client = client;
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    /**
     * The mode is dropped here, unlike OkGo, which keeps it as the default cache mode for new
     * requests.
     */
    public OkGo setCacheMode(CacheMode cacheMode) {
        return this;
    }

    /**
     * The time is dropped here, unlike OkGo, which keeps it as the default cache time.
     */
    public OkGo setCacheTime(long cacheTime) {
        return this;
    }

    public OkGo addCommonHeaders(HttpHeaders headers) {
        commonHeaders.put(headers);
        return this;
    }

    public OkGo addCommonParams(HttpParams params) {
        commonParams.put(params);
        return this;
    }

    public CookieJarImpl getCookieJar() {
        return client.cookieJar() instanceof CookieJarImpl ? (CookieJarImpl) client.cookieJar() : null;
    }

    public void cancelAll() {
        synchronized (calls) {
            for (Call call : calls) call.cancel();
        }
    }
}
