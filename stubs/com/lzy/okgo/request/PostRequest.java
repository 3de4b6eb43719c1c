// Stand-in for OkGo's PostRequest: a form body, or multipart with files; isSpliceUrl puts the params in the query.
package com.lzy.okgo.request;

import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private boolean spliceUrl;
    private boolean multipart;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> isSpliceUrl(boolean spliceUrl) {
        this.spliceUrl = spliceUrl;
        return this;
    }

    public PostRequest<T> isMultipart(boolean multipart) {
        this.multipart = multipart;
        return this;
    }

    public PostRequest<T> params(String key, File file) {
        params.put(key, file);
        return this;
    }

    @Override
    protected void build(okhttp3.Request.Builder builder, HttpParams all) {
        HttpParams bodyParams = all;
        if (spliceUrl) {
            builder.url(withQuery(url, all));
            bodyParams = new HttpParams();
            bodyParams.fileParamsMap.putAll(all.fileParamsMap);
        } else {
            builder.url(url);
        }
        RequestBody body;
        if (multipart || !bodyParams.fileParamsMap.isEmpty()) {
            MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<String>> e : bodyParams.urlParamsMap.entrySet()) {
                for (String value : e.getValue()) mb.addFormDataPart(e.getKey(), value);
            }
            for (Map.Entry<String, List<File>> e : bodyParams.fileParamsMap.entrySet()) {
                for (File file : e.getValue()) {
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    mb.addFormDataPart(e.getKey(), file.getName(),
                            RequestBody.create(MediaType.get(type == null ? "application/octet-stream" : type), file));
                }
            }
            body = mb.build();
        } else {
            FormBody.Builder fb = new FormBody.Builder();
            for (Map.Entry<String, List<String>> e : bodyParams.urlParamsMap.entrySet()) {
                for (String value : e.getValue()) fb.add(e.getKey(), value);
            }
            body = fb.build();
        }
        builder.post(body);
    }
}
