/*
 * Displays the body of one message, passed in the intent extra "message" as a serialized
 * MyMessage.
 */
package com.eltevan.aft.ui.activity.mine.message;

import android.os.Bundle;
import android.widget.TextView;

import com.eltevan.aft.BaseActivity;
import com.eltevan.aft.R;

import lbs.com.network.entities.user.MyMessage;
import lbs.com.network.util.StringUtils;

public class MessageDetailActivity extends BaseActivity {
    TextView content;
    MyMessage myMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_message_detail);
        initTitleBar();

        content = (TextView) findViewById(R.id.content);

        // A missing extra yields null and a wrong type fails the cast. Either exception lands in
        // the catch, which shows the same placeholder as a blank body.
        try {
            myMessage = (MyMessage) getIntent().getSerializableExtra("message");
            content.setText(StringUtils.isBlank(myMessage.getBody()) ? "暂无内容" : myMessage.getBody());
        } catch (Exception e) {
            e.printStackTrace();
            content.setText("暂无内容");
        }


    }
}
