/*
 * Shows a web page in a WebView, with the URL and title taken from the launching Intent. A button
 * that opens ContactUsActivity is shown only when the int extra "showBuy" is 0. initData uses the
 * WebView and URL that initView has already read.
 */
package com.eltevan.aft.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.eltevan.aft.BaseActivity;
import com.eltevan.aft.R;
import com.eltevan.aft.ui.activity.mine.ContactUsActivity;
import com.eltevan.aft.web.view.helper.NoAdWebViewClient;

/**
 * 功能：web显示
 */

public class CommonWebActivity extends BaseActivity {

    WebView wvShow;
    private String url;
    private int showBuy = 0;
    private Button buy;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_agreement);
        // Prefers the "title" extra when it is present and otherwise falls back to "titleName".
        // The splash screen sends an empty "titleName".
        String title = getIntent().getStringExtra(getIntent().hasExtra("title") ? "title" : "titleName");
        url = getIntent().getStringExtra("url");
        // The default of 0 means callers that omit the extra get a visible button.
        showBuy = getIntent().getIntExtra("showBuy",0);
        initMyTitleBar(title);
        wvShow = findViewById(R.id.wv_show);

    }

    @Override
    protected void initData() {
        super.initData();
        //设置可支持缩放
        WebSettings webSettings = wvShow.getSettings();
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(true);

        String htmlPath =url;

        Log.e("url", htmlPath);
        wvShow.setWebViewClient(new NoAdWebViewClient(CommonWebActivity.this, "sampleco"));
        wvShow.loadUrl(htmlPath);
        buy = findViewById(R.id.buy);
        // Example: the splash screen's privacy link passes showBuy 1, so the button is GONE; a
        // caller that passes nothing gets 0 and a VISIBLE button.
        buy.setVisibility(showBuy == 0?View.VISIBLE:View.GONE);
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CommonWebActivity.this, ContactUsActivity.class));

            }
        });
    }
}
