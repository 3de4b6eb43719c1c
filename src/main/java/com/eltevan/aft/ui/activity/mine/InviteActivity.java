/*
 * Shows the user's invitation code. initView inflates the layout and finds the code TextView, and
 * initData asks getMyInviteCode for the code and writes it into that view, while server and
 * network errors appear as toasts.
 */
package com.eltevan.aft.ui.activity.mine;

import android.view.View;
import android.widget.TextView;

import com.eltevan.aft.BaseActivity;
import com.eltevan.aft.R;
import com.lzy.okgo.model.Response;

import lbs.com.network.JtStringCallback;
import lbs.com.network.NetworkHelper;
import lbs.com.network.entities.RequestResult;

/** 
 * @desription 邀请好友
 */
public class InviteActivity extends BaseActivity implements View.OnClickListener {
    TextView code;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_invite);
        initTitleBar();
        code = findViewById(R.id.code);
    }

    @Override
    protected void initData() {
        super.initData();
        NetworkHelper.getInstance().getMyInviteCode(this, new JtStringCallback() {
            @Override
            public void onParse(RequestResult result, Response response) {
                try {
                    // The payload is cast straight to String; a null result, a null error list or
                    // non-string data throws and is caught below as a system-error toast.
                    if (result.getError().size() > 0) {
                        toast(result.getError().get(0).getMessage());
                    } else {
                        code.setText((String) result.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    toast("系统异常");
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                toast("网络异常");
            }
        });
    }

    @Override
    public void onClick(View view) {
    }
}
