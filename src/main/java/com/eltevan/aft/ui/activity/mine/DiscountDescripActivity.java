/*
 * Shows the discount description screen by inflating a fixed layout and setting up the shared
 * title bar, with no data loading.
 */
package com.eltevan.aft.ui.activity.mine;

import android.os.Bundle;

import com.eltevan.aft.BaseActivity;
import com.eltevan.aft.R;

/** 
 * @desription 优惠说明
 */
public class DiscountDescripActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_discount_descrip);
        initTitleBar();
    }
}
