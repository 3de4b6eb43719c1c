// Stand-in for OkGo's Request: params, headers; execute sends it with the client given to OkGo.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected final HttpHeaders headers = new HttpHeaders();

    protected Request(String url) {
        this.url = url;
    }

    /**
     * Ignored here, so the tag cannot cancel calls the way it can in OkGo.
     */
    public R tag(Object tag) {
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    /**
     * Ignored here; OkGo reads and writes its cache by this mode.
     */
    public R cacheMode(CacheMode cacheMode) {
        return (R) this;
    }

    /** Sets method, url and body from the common and own params. */
    protected abstract void build(okhttp3.Request.Builder builder, HttpParams all);

    protected static HttpUrl withQuery(String url, HttpParams all) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, List<String>> e : all.urlParamsMap.entrySet()) {
            for (String value : e.getValue()) builder.addQueryParameter(e.getKey(), value);
        }
        return builder.build();
    }

    public void execute(final StringCallback callback) {
        final OkGo go = OkGo.getInstance();
        HttpParams all = new HttpParams();
        all.put(go.commonParams);
        all.put(params);
        HttpHeaders allHeaders = new HttpHeaders();
        allHeaders.put(go.commonHeaders);
        allHeaders.put(headers);
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        for (Map.Entry<String, String> e : allHeaders.headersMap.entrySet()) builder.header(e.getKey(), e.getValue());
        build(builder, all);
        Call call = go.getOkHttpClient().newCall(builder.build());
        synchronized (go.calls) {
            go.calls.add(call);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, null, false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try (okhttp3.Response r = response) {
                    deliver(call, r.body().string(), r.isSuccessful());
                } catch (IOException e) {
                    deliver(call, null, false);
                }
            }

            private void deliver(final Call call, final String body, final boolean success) {
                go.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (go.calls) {
                            go.calls.remove(call);
                        }
                        if (call.isCanceled()) return;
                        if (success) callback.onSuccess(new Response<>(body));
                        else callback.onError(new Response<>(body));
                    }
                });
            }
        });
    }
}
