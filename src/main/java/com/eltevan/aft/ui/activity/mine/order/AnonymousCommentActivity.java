/*
 * Collects a star rating and text for one commodity and submits them as an anonymous comment.
 * initView reads the commodity id and type from the launching intent, and closes the screen if the
 * id is blank. It then wires the commit button, whose handler checks the text first and the rating
 * second. Only then does it show a loading dialog and call NetworkHelper.sendAnonymousComment. The
 * callback dismisses the dialog and either finishes on success or toasts a message.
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
import lbs.com.network.util.StringUtils;

public class AnonymousCommentActivity extends BaseActivity {

    private ScaleRatingBar ratingBar;
    private EditText editText;
    private Button commit;
    String commodityId;
    int commodityType;
    int star;
    String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_anonymous_comment);

        initTitleBar();

        commodityId = getIntent().getStringExtra("commodityId");
        if (StringUtils.isBlank(commodityId)) {
            toast("商品未指定");
            finish();
            // finish() does not stop this method, so the return keeps it from looking up views and
            // attaching the listener on a screen that is closing.
            return;
        }

        // The default is the field's own value, which is still 0 here because nothing has assigned
        // it yet.
        commodityType = getIntent().getIntExtra("commodityType", commodityType);
        ratingBar = (ScaleRatingBar) findViewById(R.id.ratingbar);
        editText = (EditText) findViewById(R.id.contentTv);
        commit = (Button) findViewById(R.id.commit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length test is what rejects empty input; text made only of spaces still
                // passes and is sent as it stands.
                if (editText.getText().toString() != null && editText.getText().toString().length() > 0) {
                    // The cast truncates a fractional rating, so 2.5 stars is sent as 2 and 0.5
                    // stars becomes 0, which the next check rejects.
                    int star = (int) ratingBar.getRating();
                    if (star <= 0) {
                        toast("请给商品评分");
                        return;
                    }
                    showLoadingDialog();
                    NetworkHelper
                            .getInstance()
                            .sendAnonymousComment(star, commodityType, commodityId
                                    , editText.getText().toString(), AnonymousCommentActivity.this,
                                    new JtStringCallback() {
                                        @Override
                                        public void onParse(RequestResult result, Response response) {

                                            dismissLoadingDialog(true);
                                            // An empty error list counts as success; only then
                                            // does the screen close.
                                            if (result != null && result.getError().size() <= 0) {
                                                toast("提交成功");
                                                finish();
                                            } else if (result != null && result.getError().size() > 0) {
                                                // Only the first server error message is shown, even
                                                // when several are returned.
                                                toast(result.getError().get(0).getMessage());
                                            } else {
                                                toast("提交失败");
                                            }
                                        }

                                        @Override
                                        public void onError(Response<String> response) {
                                            super.onError(response);
                                            toast("网络异常，请稍后再试");
                                            // On a network failure the screen stays open, so the
                                            // user can submit again.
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
