/*
 * Settings screen where a single onClick sends each row to its action. The actions are clearing
 * cached lists in TempData, opening the feedback, password, agreement and privacy pages,
 * confirming logout, and toggling the personalised recommendation flag. Logout and the
 * recommendation toggle use AlertDialogs that are built once in initView and reused on every
 * click. Logout clears cookies, the cached user and the login state, broadcasts EXIT, and resets
 * the stored password and account type before closing.
 */
package com.eltevan.aft.ui.activity.mine.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltevan.aft.BaseActivity;
import com.eltevan.aft.R;
import com.eltevan.aft.data.JtActions;
import com.eltevan.aft.ui.activity.CommonWebActivity;
import com.eltevan.aft.ui.activity.mine.AgreementActivity;
import com.eltevan.aft.ui.activity.mine.ContactUsActivity;
import com.eltevan.aft.ui.activity.mine.LoginActivity;
import com.lzy.okgo.OkGo;

import lbs.com.network.TempData;
import lbs.com.network.util.SharedPreferencesUtils;

/**
 * 设置页面
 */
public class Settings extends BaseActivity implements View.OnClickListener {
    /**
     * Rows and labels whose ids onClick compares with the id of the clicked view.
     */
    LinearLayout clear, logout, opinion, privacy, modifyPassword;
    AlertDialog dialog, dialogPush;
    TextView tv_agreement, tv_privacy_policy;
    LinearLayout llPush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_settings);
        initTitleBar();
        clear = findViewById(R.id.clear);
        clear.setOnClickListener(this);

        modifyPassword = findViewById(R.id.modifyPassword);
        modifyPassword.setOnClickListener(this);

        opinion = findViewById(R.id.opinion);
        opinion.setOnClickListener(this);

        tv_agreement = findViewById(R.id.tv_agreement);
        llPush = findViewById(R.id.ll_push);
        tv_agreement.setOnClickListener(this);
        llPush.setOnClickListener(this);
        tv_privacy_policy = findViewById(R.id.tv_privacy_policy);
        tv_privacy_policy.setOnClickListener(this);
        // Built once here; onClick only shows it, and the confirm handler runs logout before
        // dismissing the dialog.
        dialog = new AlertDialog.Builder(this)
                .setTitle("确定要退出登录吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout();
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();


        // Built without a title; onClick sets the title to match the current flag before each
        // show.
        dialogPush = new AlertDialog.Builder(this)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        //保存状态
                        boolean b = (boolean) SharedPreferencesUtils.getParam(getApplicationContext(), SharedPreferencesUtils.IS_PUSH, false);
                        SharedPreferencesUtils.setParam(getApplicationContext(), SharedPreferencesUtils.IS_PUSH, !b);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();


        logout = findViewById(R.id.logout);
        logout.setOnClickListener(this);
        privacy = findViewById(R.id.privacy);
        privacy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by id in a fixed order. The first matching branch runs, and a click on
        // any other view does nothing.
        if (v.getId() == clear.getId()) {
            // Only these three in-memory lists are cleared; the user, the login state and the
            // stored preferences are kept.
            TempData.getInstance().setMyDemands(null);
            TempData.getInstance().setMyAchievements(null);
            TempData.getInstance().setMyMessageList(null);
            toast("已清除缓存");
        } else if (v.getId() == opinion.getId()) {
            // 意见反馈
            startActivity(new Intent(Settings.this, ContactUsActivity.class));
        } else if (v.getId() == modifyPassword.getId()) {
            // A user who is not logged in is sent to the login screen instead of the password
            // form.
            if (TempData.getInstance().getLoginState()) {
                startActivity(new Intent(Settings.this, ChangePasswordActivity.class));
            } else {
                startActivity(new Intent(Settings.this, LoginActivity.class));
            }
        } else if (v.getId() == logout.getId()) {
            dialog.show();
        } else if (v.getId() == privacy.getId()) {
            // The privacy row and the privacy policy label both open the same statement page in
            // the web activity, with an empty title and showBuy set to 1.
            Intent intent = new Intent(this, CommonWebActivity.class);
            intent.putExtra("titleName", "");
            intent.putExtra("showBuy", 1);
            intent.putExtra("url", "http://m.app.example/1.0/template/portal/privacyStatement/index.html");
            startActivity(intent);
        } else if (v.getId() == tv_agreement.getId()) {
            startActivity(new Intent(Settings.this, AgreementActivity.class));
        } else if (v.getId() == tv_privacy_policy.getId()) {
            Intent intent = new Intent(this, CommonWebActivity.class);
            intent.putExtra("titleName", "");
            intent.putExtra("showBuy", 1);
            intent.putExtra("url", "http://m.app.example/1.0/template/portal/privacyStatement/index.html");
            startActivity(intent);
        } else if (v.getId() == llPush.getId()) {
            // The title follows the current state: when the flag is true the dialog asks about
            // turning recommendations off, otherwise about turning them on.
            boolean b = (boolean) SharedPreferencesUtils.getParam(getApplicationContext(), SharedPreferencesUtils.IS_PUSH, false);
            if (dialogPush != null) {
                if (b) {
                    dialogPush.setTitle("是否关闭个性化推荐内容...");
                } else {
                    dialogPush.setTitle("是否开启个性化推荐内容...");
                }
                dialogPush.show();
            }
        }
    }

    //退出登录
    private void logout() {
        // Removes every cookie that OkGo holds, then clears the cached user and the login flag, so
        // later requests and screens run as logged out.
        OkGo.getInstance().getCookieJar().getCookieStore().removeAllCookie();
        TempData.getInstance().setUser(null);
        TempData.getInstance().setLoginState(false);
        Intent intent = new Intent();
        intent.setAction(JtActions.EXIT);
        sendBroadcast(intent);
        // The saved password becomes an empty string and the account type becomes -1, so neither
        // stored value keeps the previous account's data.
        SharedPreferencesUtils.setParam(getApplicationContext(), SharedPreferencesUtils.PASSWORD, "");
        SharedPreferencesUtils.setParam(getApplicationContext(), SharedPreferencesUtils.TYPE, -1);
        toast("已退出登录");
        finish();
    }
}
