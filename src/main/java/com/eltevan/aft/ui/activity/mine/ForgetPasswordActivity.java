/*
 * Resets a forgotten password with an SMS code. Tapping the code button sends an 11-character
 * mobile number to getResetCode and starts the countdown on that button. The reset button checks
 * mobile, code, password and confirmation locally before sending them to forgetPassword. Every tap
 * goes through the one onClick, which compares view ids, and the replies to both requests are
 * reported as toasts.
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
import com.eltevan.aft.ui.adapter.SpinnerAdapter;
import com.eltevan.aft.ui.components.CountDownTimerUtils;
import com.lzy.okgo.model.Response;

import java.util.Arrays;

import lbs.com.network.JtStringCallback;
import lbs.com.network.NetworkHelper;
import lbs.com.network.entities.RequestResult;

/** 
 * @desription 忘记密码
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private Spinner userSpinner;
    private SpinnerAdapter spinnerAdapter;

    private TextView getCode;
    private EditText mobileTv,pwdTv,codeTv,confirmPassword;
    private CountDownTimerUtils countDownTimerUtils;
    private Button apply;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_forget_password);
        getCode=(TextView)findViewById(R.id.getCode);
        getCode.setOnClickListener(this);
        mobileTv=(EditText)findViewById(R.id.mobileTv);
        pwdTv=(EditText)findViewById(R.id.pwdTv);
        codeTv=(EditText)findViewById(R.id.codeTv);
        confirmPassword=(EditText)findViewById(R.id.confirmPassword);
        apply=(Button)findViewById(R.id.apply);
        apply.setOnClickListener(this);
        back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(this);
        userSpinner=(Spinner)findViewById(R.id.userTypeSpinner);
        spinnerAdapter =new SpinnerAdapter(Arrays.asList(getResources()
                .getStringArray(R.array.user_type)));
        userSpinner.setAdapter(spinnerAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // The countdown is built once and bound to the getCode view, which must already have been
        // found; each valid code request restarts this same timer.
        countDownTimerUtils =new CountDownTimerUtils(getCode,60000,1000);

    }

    @Override
    public void onClick(View view) {
       if (view.getId()==back.getId()) {
           finish();
            }
            if (view.getId()==R.id.getCode) {
                // Only the length is checked: any 11 characters pass and are sent as they are, and
                // anything shorter or longer shows the invalid-number toast.
                if (mobileTv.getText() != null && mobileTv.getText().length() == 11) {
                    NetworkHelper.getInstance().getResetCode(mobileTv.getText().toString(), 0, this, new JtStringCallback() {
                        @Override
                        public void onParse(RequestResult result, Response response) {
                            try {
                                // A non-empty error list means the server refused, and its first
                                // entry is shown; an empty list is taken as the code having been
                                // sent. A null result or null error list throws here and is caught
                                // below as a system-error toast.
                                if (result.getError().size() > 0) {
                                    toast(result.getError().get(0).toString());
                                } else {
                                    toast("已发送验证码");
                                }
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                toast("系统异常");
                            }
                        }
                    });
                    // The countdown starts right after getResetCode returns, without waiting for
                    // the callback, so it runs even if the server later reports an error.
                    countDownTimerUtils.start();
                } else {
                    toast("请输入正确的手机号");
                }
            }
          if (view.getId()==R.id.agreement) {
              Intent intent =new Intent(ForgetPasswordActivity.this, AgreementActivity.class);
              startActivity(intent);
            }

           // The checks run in order and stop at the first failure, each with its own toast:
           // mobile exactly 11 characters, code exactly 6, password at least 6, confirmation equal
           // to the password. For example, a valid mobile with code "12345" stops at the code
           // check.
           if (view.getId()==apply.getId()) {
        final String mobileStr = mobileTv.getText().toString();
        if (mobileStr == null || mobileStr.length() != 11) {
            toast("请输入正确的手机号");
            return;
        }
        final String code = codeTv.getText().toString();
        if (code == null || code.length() != 6) {
            toast("请输入收到的验证码");
            return;
        }
        final String passwordString = pwdTv.getText().toString();
        if (passwordString == null || passwordString.length() < 6) {
            toast("请输入正确的密码");
            return;
        }
        if (!passwordString.equals(confirmPassword.getText().toString())) {
            toast("两次密码输入不一致");
            return;
        }

        // The loading dialog is dismissed first in both onParse and onError, so every reply closes
        // it.
        showLoadingDialog();
        NetworkHelper.getInstance().forgetPassword(-1, passwordString, mobileStr, code, this, new JtStringCallback() {
            @Override
            public void onParse(RequestResult result, Response response) {
                dismissLoadingDialog(false);
                    // Server errors take priority; only a non-null result with a null or empty
                    // error list counts as success and leads to the login screen.
                    if (result!=null&&result.getError()!=null&&result.getError().size()>0) {
                        toast(result.getError().get(0).getMessage());
                            return;
                    }
                if (result!=null) {
                    toast("  修改成功");
                    Intent intent2 = new Intent(ForgetPasswordActivity.this, LoginActivity.class);
                    startActivity(intent2);
                    finish();
                } else {
                    toast("修改失败");
                }
            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissLoadingDialog(false);
                toast("网络异常");
                    }});

              }
    }
}
