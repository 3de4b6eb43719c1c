/*
 * Logs a user in with mobile number and password. On creation the two fields are refilled from
 * shared preferences, and initView restores the user-type spinner from the saved type. The login
 * tap checks the input, calls NetworkHelper.login and parses the reply into a RequestResult
 * holding a User. A user with no type triggers a broadcast asking for a type to be chosen, while a
 * typed user is stored in TempData, marked as logged in and saved to preferences before the screen
 * leaves. Back navigation returns to an existing MainActivity or starts one.
 */
package com.eltevan.aft.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.eltevan.aft.BaseActivity;
import com.eltevan.aft.R;
import com.eltevan.aft.data.JtActions;
import com.eltevan.aft.ui.MainActivity;
import com.eltevan.aft.ui.activity.mine.register.RegisterActivity;
import com.eltevan.aft.ui.adapter.SpinnerAdapter;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.Serializable;
import java.util.Arrays;

import lbs.com.network.NetworkHelper;
import lbs.com.network.TempData;
import lbs.com.network.entities.RequestResult;
import lbs.com.network.entities.user.User;
import lbs.com.network.util.SharedPreferencesUtils;
import lbs.com.network.util.StringUtils;

/** 
 * @desription 用户登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    EditText userName, password;
    TextView forget, register;
    Button login;
    private ImageView back;
    private SpinnerAdapter spinnerAdapter;
    Spinner spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 读取之前的用户登录信息
        if (!StringUtils.isBlank((String) SharedPreferencesUtils.getParam(this, SharedPreferencesUtils.MOBILE, ""))) {
            userName.setText((String) SharedPreferencesUtils.getParam(this, SharedPreferencesUtils.MOBILE, ""));
        }
        if (!StringUtils.isBlank((String) SharedPreferencesUtils.getParam(this, SharedPreferencesUtils.PASSWORD, ""))) {
            password.setText((String) SharedPreferencesUtils.getParam(this, SharedPreferencesUtils.PASSWORD, ""));
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_login);
        register = (TextView) findViewById(R.id.register);
        userName = (EditText) findViewById(R.id.userName);
        password = (EditText) findViewById(R.id.password);
        login = (Button) findViewById(R.id.login);
        login.setOnClickListener(this);
        register.setOnClickListener(this);
        forget = (TextView) findViewById(R.id.forget);
        forget.setOnClickListener(this);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        spinner = (Spinner) findViewById(R.id.userTypeSpinner);
        // TYPE falls back to -1 when nothing has been saved.
        int type = (int) SharedPreferencesUtils.getParam(getApplicationContext(), SharedPreferencesUtils.TYPE, -1);
        spinnerAdapter = new SpinnerAdapter(Arrays.asList(getResources()
                .getStringArray(R.array.user_type)));
        spinner.setAdapter(spinnerAdapter);
        // Spinner positions sit one above the saved type: an unsaved -1 selects position 0 and a
        // saved 1 selects position 2, and the login tap subtracts one again.
        spinner.setSelection(type + 1);
    }

    @Override
    public void onClick(View v) {
        // Register and forget both finish this screen after opening the next one, so going back
        // from them does not land here.
        if (v.getId() == register.getId()) {
            Intent intent = new Intent(this, RegisterActivity.class);
            startActivity(intent);
            finish();
        }
        if (v.getId() == back.getId()) {
            onBackPressed();
        }
        if (v.getId() == forget.getId()) {
            Intent intent = new Intent(this, ForgetPasswordActivity.class);
            startActivity(intent);
            finish();

        }
        if (v.getId() == login.getId()) {
            // The dialog is shown before validation, so the failed-validation branch must dismiss
            // it before returning.
            showLoadingDialog();
            final String mobileStr = userName.getText().toString();
            final String passwordString = password.getText().toString();
            //注意里边需要减一对应表格类型
            final int type = spinner.getSelectedItemPosition() - 1;
            // Only lengths are checked: any non-empty mobile and a password of six or more
            // characters are sent, while a password such as "abc" stops here.
            if (mobileStr == null || (passwordString == null)
                    || mobileStr.length() < 1 || (passwordString.length() < 6)) {
                dismissLoadingDialog(false);
                toast("请检查用户名和密码");
                return;
            }
            NetworkHelper.getInstance().login(mobileStr, passwordString, 0, this, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {

                    dismissLoadingDialog(false);
                    try {
                        // The body is parsed as a RequestResult whose data is a User; a parse
                        // failure or any later exception falls into the catch, which only logs and
                        // closes the dialog.
                        RequestResult result = RequestResult.fromJson(response.body().toString(), User.class);
                        if (result == null) {
                            toast("解析失败");
                            return;
                        }
                        if (result.getError() != null && result.getError().size() > 0) {
                            //表明错误了，这个时候应该进行提示
                            toast(result.getError().get(0).getMessage());
                            return;
                        }
                        // With no errors and no data, nothing happens beyond closing the dialog,
                        // and the screen stays open.
                        if (result.getData() != null) {
                            if (((User) result.getData()).getType() == null) {
                                //表明此用户第一次登录，需要选择自己的身份
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // The broadcast is sent from a new thread after a 100
                                            // ms pause; it is limited to this app's package and
                                            // carries the typed mobile, the password and the
                                            // parsed User.
                                            Thread.sleep(100);
                                            Intent intent = new Intent();
                                            intent.setAction(JtActions.CHOOSE_TYPE);
                                            intent.setPackage(getPackageName());
                                            intent.putExtra("mobile", mobileStr);
                                            intent.putExtra("password", passwordString);
                                            intent.putExtra("user", (Serializable) result.getData());
                                            sendBroadcast(intent);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                            } else {
                                //登录成功
                                TempData.getInstance().setUser((User) result.getData());
                                // Session state is set in TempData first, then the credentials and
                                // the spinner-derived type are written to the preferences that
                                // onCreate and initView read on the next visit.
                                TempData.getInstance().setLoginState(true);
                                toast("登录成功");
                                SharedPreferencesUtils.setParam(getApplicationContext(),
                                        SharedPreferencesUtils.MOBILE, mobileStr);
                                SharedPreferencesUtils.setParam(getApplicationContext(),
                                        SharedPreferencesUtils.PASSWORD, passwordString);
                                SharedPreferencesUtils.setParam(getApplicationContext(),
                                        SharedPreferencesUtils.TYPE, type);
                                // Leaving goes through onBackPressed below, so a login opened
                                // without a MainActivity underneath starts one instead of just
                                // closing.
                                onBackPressed();
                            }
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissLoadingDialog(false);
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    toast("网络异常");
                    dismissLoadingDialog(false);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {

        // isExistMainActivity comes from the base class; when it reports false, MainActivity is
        // started and this screen finished instead of a plain back.
        if (isExistMainActivity(MainActivity.class)) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
