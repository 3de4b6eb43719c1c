/*
 * Lets the user change their password. A click on the commit button checks the old password, the
 * new password and its repeat in that order, and stops at the first check that fails. Only when
 * all checks pass does it show a loading dialog and send the change through NetworkHelper. On
 * success it writes the new password to shared preferences under the PASSWORD key and closes the
 * screen.
 */
package com.eltevan.aft.ui.activity.mine.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.eltevan.aft.BaseActivity;
import com.eltevan.aft.R;
import com.lzy.okgo.model.Response;

import lbs.com.network.JtStringCallback;
import lbs.com.network.NetworkHelper;
import lbs.com.network.entities.RequestResult;
import lbs.com.network.util.SharedPreferencesUtils;
import lbs.com.network.util.StringUtils;

public class ChangePasswordActivity extends BaseActivity {

    EditText newPassword, newPasswordAgain, oldPassword;

    Button commit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
        // The layout must be set before the findViewById calls below, which look views up in it.
        setContentView(R.layout.activity_change_password);
        initTitleBar();

        oldPassword = findViewById(R.id.oldPassword);
        newPassword = findViewById(R.id.newPassword);
        newPasswordAgain = findViewById(R.id.newPasswordAgain);
        commit = findViewById(R.id.commit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String oldPwd = oldPassword.getText().toString();
                String newPwd = newPassword.getText().toString();
                String newPwdAgain = newPasswordAgain.getText().toString();
                // Each field must not be blank by StringUtils.isBlank and must have at least six
                // characters: "12345" gets the same message as an empty field, while "123456"
                // passes.
                if (StringUtils.isBlank(oldPwd) || oldPwd.length() < 6) {
                    toast("请输入正确的密码");
                } else {
                    if (StringUtils.isBlank(newPwd) || newPwd.length() < 6) {
                        toast("请输入正确的密码");
                    } else if (StringUtils.isBlank(newPwdAgain) || newPwdAgain.length() < 6) {
                        toast("请输入正确的密码");
                    } else if (!newPwd.equals(newPwdAgain)) {
                        toast("两次密码输入不一致");
                    } else {
                        // The loading dialog shown here is dismissed in both onParse and onError.
                        showLoadingDialog();
                        NetworkHelper.getInstance().changePassword(oldPwd, newPwd, ChangePasswordActivity.this, new JtStringCallback() {
                            @Override
                            public void onParse(RequestResult result, Response response) {
                                dismissLoadingDialog(false);
                                if (result != null) {
                                    // A non-empty error list means the server refused the change.
                                    // Only the first error message is shown, and the stored
                                    // password is left unchanged.
                                    if (result.getError().size() > 0) {
                                        toast(result.getError().get(0).getMessage());
                                    } else {
                                        toast("修改成功");
                                        // Later reads of PASSWORD get the new value only after the
                                        // server has accepted it.
                                        SharedPreferencesUtils.setParam(ChangePasswordActivity.this, SharedPreferencesUtils.PASSWORD, newPwd);
                                        finish();
                                    }
                                } else {
                                    // A null parse result is reported as a failure and the screen
                                    // stays open, so the user can try again.
                                    toast("修改失败");
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                toast("网络异常，请稍后再试");
                                dismissLoadingDialog(false);
                            }
                        });

                    }
                }
            }
        });

    }
}
