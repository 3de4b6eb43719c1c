/*
 * Registration screen, marked deprecated, where the user enters a mobile, a password twice, a
 * display name, a user type, an SMS code and an invite code. The get-code button requests an SMS
 * code for an 11-character mobile and starts a 60-second countdown on that button. The apply
 * button validates the form locally, then posts it through NetworkHelper and closes the screen on
 * success. Back goes to MainActivity, starting it when isExistMainActivity reports it absent.
 */
package com.eltevan.aft.ui.activity.mine.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.eltevan.aft.BaseActivity;
import com.eltevan.aft.R;
import com.eltevan.aft.ui.MainActivity;
import com.eltevan.aft.ui.activity.mine.AgreementActivity;
import com.eltevan.aft.ui.adapter.SpinnerAdapter;
import com.eltevan.aft.ui.components.CountDownTimerUtils;
import com.lzy.okgo.model.Response;

import java.util.Arrays;

import lbs.com.network.JtStringCallback;
import lbs.com.network.NetworkHelper;
import lbs.com.network.entities.RequestResult;

@Deprecated
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    TextView getCode,agreement;//获取证码
    Button apply;//申请
    EditText mobileTv,pwdTv,confirmPassword,customName,inviteCode,codeTv;

    private ImageView back;
    CheckBox checkBox;

    CountDownTimerUtils countDownTimerUtils;

    private Spinner userSpinner;//普通用户，专家
    private SpinnerAdapter spinnerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
        // Counts down 60000 ms in 1000 ms ticks, bound to the get-code view, so initView must
        // already have assigned getCode.
        countDownTimerUtils = new CountDownTimerUtils(getCode,60000,1000);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_register);
        getCode = (TextView) findViewById(R.id.getCode);
        getCode.setOnClickListener(this);
        agreement = (TextView) findViewById(R.id.agreement);
        agreement.setOnClickListener(this);
        mobileTv = (EditText) findViewById(R.id.mobileTv);
        pwdTv = (EditText) findViewById(R.id.pwdTv);
        confirmPassword =  (EditText) findViewById(R.id.confirmPassword);
        apply = (Button) findViewById(R.id.apply);
        apply.setOnClickListener(this);
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        customName = (EditText) findViewById(R.id.customName);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        userSpinner = (Spinner) findViewById(R.id.userTypeSpinner);
        // Spinner entries come from the user_type string array; the selected position is shifted
        // down by one when it is sent to register.
        spinnerAdapter = new SpinnerAdapter(Arrays.asList(getResources().getStringArray(R.array.user_type)));
        userSpinner.setAdapter(spinnerAdapter);
        inviteCode = (EditText) findViewById(R.id.inviteCode);
        codeTv = (EditText) findViewById(R.id.codeTv);
    }

    @Override
    protected void initHandler() {
        super.initHandler();
    }

    @Override
    public void onClick(View v) {

        // The back button goes through onBackPressed, so it gets the MainActivity handling defined
        // below.
        if(v.getId() == back.getId()){
            this.onBackPressed();
        }

        if(v.getId() == R.id.getCode){
            // Only the length of 11 characters is checked, not whether the characters are digits.
            if(mobileTv.getText() == null || mobileTv.getText().length() != 11){
                toast("请输入正确的手机号");
                return;
            }

            //获取验证码接口
            NetworkHelper.getInstance().getAuthCode(mobileTv.getText().toString(), this, new JtStringCallback() {
                @Override
                public void onParse(RequestResult requestResult, Response response) {
                    // Any exception while reading the result, such as a null result, is reported
                    // as 系统异常.
                    try {
                        if(requestResult.getError().size()>0){
                            toast(requestResult.getError().get(0).getMessage());
                            return;
                        }
                        toast("已发送验证码");
                    }catch (Exception e){
                        e.printStackTrace();
                        toast("系统异常");
                    }
                }
            });
            // The countdown starts as soon as the request is sent, without waiting for the reply.
            countDownTimerUtils.start();
        }

        else if(v.getId() == R.id.agreement){
            startActivity(new Intent(this,AgreementActivity.class));
        }

        else if(v.getId() == apply.getId()){

            String temp = mobileTv.getText().toString();
            if(temp == null || temp.length() != 11){
                toast("请输入正确的手机号");
                return;
            }
            temp = pwdTv.getText().toString();
            // Only the lower bound of 6 characters is checked here.
            if(temp == null || temp.length() < 6){
                toast("请输入6-20位密码");
                return;
            }
            // temp now holds the password, so this compares it with the confirmation field, and
            // the same value is later sent to register.
            if(!temp.equals(confirmPassword.getText().toString())){
                toast("两次密码输入不一致");
                return;
            }

            // The agreement box must be checked before sending; the agreement link opens
            // AgreementActivity.
            if(!checkBox.isChecked()){
                toast("请阅读并接收用户协议");
                return;
            }

            showLoadingDialog();
            NetworkHelper.getInstance().register(customName.getText().toString(), mobileTv.getText().toString(), temp,
                    userSpinner.getSelectedItemPosition() - 1, codeTv.getText().toString(), inviteCode.getText().toString(), this, new JtStringCallback() {
                @Override
                public void onParse(RequestResult requestResult, Response response) {
                    dismissLoadingDialog(false);
                    try {
                        // An empty error list means success: the user is told an administrator
                        // must activate the account, and the screen closes.
                        if (requestResult.getError().size() > 0) {
                            toast(requestResult.getError().get(0).getMessage());
                            return;
                        }
                        Toast.makeText(RegisterActivity.this, "恭喜您，注册成功！入驻发布信息，请联系平台管理员激活账户", Toast.LENGTH_SHORT).show();
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        toast("系统异常");
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    // On a network failure the loading dialog is dismissed and a generic message
                    // is shown.
                    dismissLoadingDialog(false);
                    toast("网络异常");
                }
            });
        }
    }
    @Override
    public void onBackPressed() {
        // When MainActivity is already open, normal back navigation applies; otherwise a new
        // MainActivity is started and this screen is finished.
        if(isExistMainActivity(MainActivity.class)){
            super.onBackPressed();
        }else{
            startActivity(new Intent(this,MainActivity.class));
            finish();
        }

    }


}
