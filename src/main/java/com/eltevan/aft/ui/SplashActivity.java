/*
 * Shows the full-screen launch page and decides where the app goes next, using a boolean saved
 * under SharedPreferencesUtils.IS_LOGIN. When the flag is false (the first launch, or after the
 * user declined), a consent dialog that cannot be cancelled explains the terms and links to the
 * privacy statement and user agreement. Accepting saves the flag and continues, while declining
 * closes the page. Both accepting and any later launch go through requestPermissions into
 * jumpToMain, which opens MainActivity after a short delay.
 */
package com.eltevan.aft.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.eltevan.aft.BaseActivity;
import com.eltevan.aft.BaseDialog;
import com.eltevan.aft.R;
import com.eltevan.aft.ui.activity.CommonWebActivity;
import com.eltevan.aft.ui.activity.mine.AgreementActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import lbs.com.network.util.SharedPreferencesUtils;

/**
 * 功能：启动开屏页面
 */

public class SplashActivity extends BaseActivity {

    private RxPermissions mRxPermissions;

    /**
     * 获取悬浮框的权限的request
     */
    private static final int REQUEST_OVERLAY = 5004;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If this activity is not the root of its task (for example, it was launched again over a
        // task that is already running), it closes itself so the existing task stays in front and
        // no second splash or main screen is stacked.
        if (!isTaskRoot()) {
            System.out.println("Splash_Activity Not isTaskRoot");
            finish();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void initData() {
        super.initData();
        loadData();
    }

    @Override
    protected void initHandler() {
        super.initHandler();
        setFullScreen(true);
        // The saved flag defaults to false, so a fresh install or cleared storage always shows the
        // consent dialog.
        boolean isLogin = (boolean) SharedPreferencesUtils.getParam(getApplicationContext(), SharedPreferencesUtils.IS_LOGIN, false);
        if (!isLogin) {
            showFirstLoginDialog(this);
        } else {

            requestPermissions();
        }
    }

    private void jumpToMain() {
        // The handler is created on the UI thread during setup, so the runnable runs there after
        // 500 ms.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                // Finishing after the start removes the splash from the back stack, so Back from
                // MainActivity does not return here.
                finish();
            }
        }, 500);
    }

    protected void loadData() {

        //1024全屏  2048全屏显示状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void setFullScreen(boolean enabled) {
        if (enabled) {
            //全屏 添加下面属性.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Clearing FORCE_NOT_FULLSCREEN is needed because that flag would otherwise override
            // FLAG_FULLSCREEN.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    private void requestPermissions() {
        // Only schedules the delayed jump to MainActivity. Both the returning-user branch and the
        // dialog's accept button end here.
        jumpToMain();
    }

    private void RequestOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_OVERLAY);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    requestPermissions();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_OVERLAY) {
            if (resultCode == RESULT_OK) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    requestPermissions();
                }
            } else {
                RequestOverlayPermission();
            }
        }
    }

    public void showFirstLoginDialog(Context mContext) {
        final BaseDialog dialog = new BaseDialog(mContext, R.layout.base_start_dialog);
        // With cancelling disabled, Back and outside taps do nothing, so the dialog closes only
        // through the two buttons below.
        dialog.setCancelable(false);
        dialog.show();
        TextView cancel = dialog.findViewById(R.id.cancel);
        TextView ok = dialog.findViewById(R.id.ok);
        TextView tv_msg = dialog.findViewById(R.id.tv_msg);
        String s = "感谢您选择示例App!我们非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《隐私声明》和《用户协议》内的所有条款，尤其是:1.我们对您的个人信息的收集/保存/使用/对外提供/保护等规则条款，以及您的用户权利等条款; 2. 约定我们的限制责任、免责条款; 3.其他以颜色或加粗进行标识的重要条款。如您对以上协议有任何疑问，可通过人工客服或致电与我们联系。您点击\"同意并继续”的行为即表示您已阅读完毕并同意以上协议的全部内容。如您同意以上协议内容，请点击\"同意并继续”，开始使用我们的产品和服务!";
        tv_msg.setText(s);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(s);
        // 《隐私声明》
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SplashActivity.this, CommonWebActivity.class);
                intent.putExtra("titleName", "");
                intent.putExtra("showBuy", 1);
                intent.putExtra("url", "http://m.sampleco.example/1.0/template/portal/privacyStatement/index.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#D7627C"));
                ds.setUnderlineText(false);
            }
        }, 61, 67, 0);
        // 《用户协议》
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(SplashActivity.this, AgreementActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#D7627C"));
                ds.setUnderlineText(false);
            }
        }, 68, 74, 0);
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpans, and
        // neither link would open.
        tv_msg.setMovementMethod(LinkMovementMethod.getInstance());
        // This replaces the plain text set earlier with the spannable copy, which carries both
        // links.
        tv_msg.setText(builder, TextView.BufferType.SPANNABLE);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving true before moving on means later launches skip this dialog and go
                // straight to the main screen.
                SharedPreferencesUtils.setParam(getApplicationContext(), SharedPreferencesUtils.IS_LOGIN, true);
                requestPermissions();
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The flag is not saved here, so the dialog appears again on the next launch.
                finish();
            }
        });
    }

}
