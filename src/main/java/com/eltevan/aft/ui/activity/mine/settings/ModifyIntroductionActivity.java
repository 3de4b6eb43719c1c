/*
 * Edits the current user's introduction. The field is filled in from the cached user in TempData,
 * and Save sends only the introduction to modifyInfo as its third value, with the other three set
 * to null. On success it writes the same text to the cached user, sends an INFO_MODIFIED broadcast
 * and closes the screen.
 */
package com.eltevan.aft.ui.activity.mine.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eltevan.aft.BaseActivity;
import com.eltevan.aft.R;
import com.eltevan.aft.data.JtActions;
import com.lzy.okgo.model.Response;

import lbs.com.network.JtStringCallback;
import lbs.com.network.NetworkHelper;
import lbs.com.network.TempData;
import lbs.com.network.entities.RequestResult;

/**
 * 修改简介
 */
public class ModifyIntroductionActivity extends BaseActivity {

    private TextView save;

    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_modify_introduction);
        initTitleBar();
        save = findViewById(R.id.save);
        editText = findViewById(R.id.editText);
        editText.setText(TempData.getInstance().getUser().getIntroduction());
        // Places the cursor at the end of the filled-in text, so typing adds to it.
        editText.setSelection(editText.getText().length());
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field gets a prompt and nothing is sent. Text made only of spaces still
                // counts as non-empty and is sent.
                if (editText.getText().toString().length() > 0) {
                    showLoadingDialog();
                    NetworkHelper.getInstance().modifyInfo(ModifyIntroductionActivity.this, null, null, editText.getText().toString(), null, new JtStringCallback() {
                        @Override
                        public void onParse(RequestResult result, Response response) {
                            dismissLoadingDialog(false);
                            // The try also covers a null result, whose getError call would throw.
                            // That case and any other exception are reported as a network error,
                            // and the screen stays open.
                            try {
                                if (result.getError().size() > 0) {
                                    toast(result.getError().get(0).getMessage());
                                } else {
                                    toast("保存成功");
                                    // The text is read from the field again after the response
                                    // arrives, so the cache stores whatever the field holds at
                                    // that moment.
                                    TempData.getInstance().getUser().setIntroduction(editText.getText().toString());
                                    Intent intent = new Intent();
                                    intent.setAction(JtActions.INFO_MODIFIED);
                                    sendBroadcast(intent);
                                    finish();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                toast("网络异常");
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            dismissLoadingDialog(false);
                            toast("网络异常");
                        }
                    });
                } else {
                    toast("请输入简介");
                }
            }
        });
    }
}
