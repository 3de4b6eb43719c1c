// Stand-in for OkGo's GetRequest: params go into the query.
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.base.Request;

public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected void build(okhttp3.Request.Builder builder, HttpParams all) {
        builder.url(withQuery(url, all)).get();
    }
}
