/*
 * Keeps link navigation inside the WebView and takes the page host from each main-frame request. A
 * request below the page gets an empty body when its host differs from that page host and its URL
 * lacks the keyword.
 */
package com.eltevan.aft.web.view.helper;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;

/**
 * Keeps navigation in the WebView; drops other hosts' sub-resources unless they contain the keyword.
 */
public class NoAdWebViewClient extends WebViewClient {
    private String keyword;
    /**
     * Volatile because WebView calls shouldInterceptRequest on a background thread. It stays null
     * until a main-frame request arrives, so nothing is blocked before then.
     */
    private volatile String pageHost;

    public NoAdWebViewClient(Context context, String keyword) {
        this.keyword = keyword;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        Uri url = request.getUrl();
        if (request.isForMainFrame()) {
            pageHost = url.getHost();
        } else if (pageHost != null && url.getHost() != null && !url.getHost().equals(pageHost)
                && !url.toString().contains(keyword)) {
            // Returns an empty text/plain body. With page host h1, a script from host h2 whose URL
            // lacks the keyword receives nothing.
            return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
        }
        // The default result lets the WebView load the request normally.
        return super.shouldInterceptRequest(view, request);
    }
}
