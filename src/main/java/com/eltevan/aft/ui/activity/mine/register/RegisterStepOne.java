/*
 * Shows the first registration step layout and adds no behaviour beyond BaseActivity.
 */
package com.eltevan.aft.ui.activity.mine.register;

import android.os.Bundle;

import com.eltevan.aft.BaseActivity;
import com.eltevan.aft.R;

public class RegisterStepOne extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_register_step_one);
    }
}
