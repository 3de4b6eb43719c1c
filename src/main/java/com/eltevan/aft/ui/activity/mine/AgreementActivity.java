/*
 * Shows the platform user agreement. initView inflates the layout, finds the WebView and sets up
 * the title bar, and initData configures that WebView and loads a fixed remote agreement page into
 * it.
 */
package com.eltevan.aft.ui.activity.mine;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.eltevan.aft.BaseActivity;
import com.eltevan.aft.R;

/** 
 * @desription 平台用户协议
 */
public class AgreementActivity extends BaseActivity {
    WebView wvShow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_agreement);
        wvShow= (WebView) findViewById(R.id.wv_show);
        initTitleBar();
        initMyTitleBar("用户协议");
    }

    @Override
    protected void initData() {
        super.initData();
        WebSettings web=wvShow.getSettings();        //获得WebSettings对象。
        // Pinch zoom stays available through the built-in controls enabled below, while this hides
        // their on-screen zoom buttons.
        web.setDisplayZoomControls(false);
        web.setJavaScriptEnabled(true);   //设置是否支持js语言
        web.setAllowFileAccess(false);   //设置是否允许访问文件
        web.setBuiltInZoomControls(true); //支持页面缩放
        wvShow.loadUrl("http://m.agreement-host.example/1.0/template/app/agreement.html");
    }
}
