/*
 * Submits a star rating and text as a comment tied to one order and commodity. initData copies the
 * order number, commodity id and commodity type from the intent into fields. The commit handler
 * reads those fields when it calls NetworkHelper.commitComment. Validation, the loading dialog and
 * result handling follow the same path as the anonymous comment screen.
 */
package com.eltevan.aft.ui.activity.mine.order;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.eltevan.aft.BaseActivity;
import com.eltevan.aft.R;
import com.lzy.okgo.model.Response;
import com.willy.ratingbar.ScaleRatingBar;

import lbs.com.network.JtStringCallback;
import lbs.com.network.NetworkHelper;
import lbs.com.network.entities.RequestResult;

public class CommentActivity extends BaseActivity {

    private ScaleRatingBar ratingBar;
    private EditText editText;
    private Button commit;
    private int currentStar = 0;
    String orderNo;
    String commodityId;
    int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
        // The extras may be absent; nothing here checks them before they are submitted.
        orderNo = getIntent().getStringExtra("orderNo");
        commodityId = getIntent().getStringExtra("commodityId");
        // A missing commodityType extra becomes 0, the same value OrderListActivity sends for
        // order types 0 and 1.
        type = getIntent().getIntExtra("commodityType", 0);

    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_comment);

        initTitleBar();
        ratingBar = (ScaleRatingBar) findViewById(R.id.ratingbar);
        editText = (EditText) findViewById(R.id.contentTv);
        commit = (Button) findViewById(R.id.commit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editText.getText().toString() != null && editText.getText().toString().length() > 0) {
                    // Truncation to int means a rating of 3.5 is sent as 3, and anything below 1
                    // is rejected as "no rating".
                    int star = (int) ratingBar.getRating();
                    if (star <= 0) {
                        toast("请给商品评分");
                        return;
                    }
                    showLoadingDialog();
                    // The argument order here puts the type first and the star after the ids,
                    // unlike sendAnonymousComment, so keep it in step with commitComment's
                    // signature.
                    NetworkHelper
                            .getInstance()
                            .commitComment(type, orderNo, commodityId, star, editText.getText().toString(), CommentActivity.this,
                                    new JtStringCallback() {
                                @Override
                                public void onParse(RequestResult result, Response response) {

                                    dismissLoadingDialog(true);
                                    // Success is an empty error list; a null result falls through
                                    // to the generic failure toast.
                                    if (result != null && result.getError().size() <= 0) {
                                        toast("提交成功");
                                        finish();
                                    } else if (result != null && result.getError().size() > 0) {
                                        toast(result.getError().get(0).getMessage());
                                    } else {
                                        toast("提交失败");
                                    }
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                    toast("网络异常，请稍后再试");
                                    dismissLoadingDialog(false);
                                }
                            });
                } else {
                    toast("请输入评论内容");

                }
            }
        });
    }
}
