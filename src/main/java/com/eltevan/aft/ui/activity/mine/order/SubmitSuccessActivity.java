/*
 * Shows the result of a submitted order: the first order number from the list result passed as the
 * "requestResult" extra, and the total text passed as "totalPrice".
 */
package com.eltevan.aft.ui.activity.mine.order;

import android.os.Bundle;
import android.widget.TextView;

import com.eltevan.aft.BaseActivity;
import com.eltevan.aft.R;

import lbs.com.network.entities.RequestResultList;
import lbs.com.network.entities.order.JtOrderInput;
import lbs.com.network.util.StringUtils;

/**
 * 提交成功的界面
 */

public class SubmitSuccessActivity extends BaseActivity {

    //订单列表
    RequestResultList<JtOrderInput.JtSingleOrder> orderList;
    //订单号
    private TextView orderNo;
    //订单金额
    private TextView orderPrice;
    private String totalPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_submit_success);
        initTitleBar();
        orderNo = (TextView) findViewById(R.id.orderNo);
        orderPrice = (TextView) findViewById(R.id.orderPrice);
    }

    @Override
    protected void initData() {
        super.initData();
        // Reads the list result that SubmitOrderActivity attached under this key.
        orderList = (RequestResultList<JtOrderInput.JtSingleOrder>) getIntent().getSerializableExtra("requestResult");
        totalPrice = getIntent().getStringExtra("totalPrice");
        // This placeholder is kept when the first order is null or its number is blank.
        String no = "暂无咨询单号";
        // Both rows are set only when a result was passed; without one they keep the layout's
        // text.
        if (orderList != null) {
            JtOrderInput.JtSingleOrder order = orderList.getData().get(0);
            if(order!=null&&!StringUtils.isBlank(order.getOrderNo())){
                no = order.getOrderNo();
            }

            orderNo.setText(no);
            orderPrice.setText(totalPrice);
        }

    }
}
