package com.eltevan.aft.ui.activity.mine;

import android.view.View;

import com.eltevan.aft.BaseActivity;

/** 
 * @desription 邀请好友
 */
public class InviteActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public void onClick(View view) {
    }
}
