/*
 * Shows the title, release time and HTML body of one policy or news item in a read-only
 * RichEditor. initData either takes a ready item from the "data" intent extra and displays it at
 * once, or, given only an "id", fetches the item through NetworkHelper. It uses the policy
 * endpoint when "type" is 0 and the news endpoint otherwise. Both fetch callbacks parse the same
 * RequestResult shape, turn the millisecond release date into text, store the item in value and
 * call setData, and a failure ends in a toast.
 */
package com.eltevan.aft.ui.activity.discovery;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.eltevan.aft.BaseActivity;
import com.eltevan.aft.R;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;

import jp.wasabeef.richeditor.RichEditor;

import lbs.com.network.NetworkHelper;
import lbs.com.network.entities.RequestResult;
import lbs.com.network.entities.policy_and_news.PolicyAndNews;
import lbs.com.network.util.StringUtils;
import lbs.com.network.util.TextUtil;

public class PolicyNewsDetailActivity extends BaseActivity {
    private RichEditor content;
    private TextView time, title;
    private int type;
    private String id;
    private PolicyAndNews value;
    /**
     * Pattern used to render the server's millisecond release date; 60000 becomes "1970-01-01
     * 00:01:00" when the device time zone is UTC.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_policy_news_detail);
        initTitleBar();
        title = findViewById(R.id.title);
        time = findViewById(R.id.time);
        content = findViewById(R.id.content);
        // Input is disabled so the editor acts only as an HTML viewer.
        content.setInputEnabled(false);
        content.getSettings().setJavaScriptEnabled(true);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screens denser than 240 dpi, such as 320 or 480, get a default font size of 40; a 240
        // dpi screen keeps the WebView default.
        if (dm.densityDpi > 240) {
            content.getSettings().setDefaultFontSize(40);
        }
        content.getSettings().setSupportZoom(true);
        content.getSettings().setUseWideViewPort(true);
        content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        content.getSettings().setAllowFileAccess(true);
        content.getSettings().setLoadWithOverviewMode(true);

    }


    @Override
    protected void initData() {
        super.initData();
        value = (PolicyAndNews) getIntent().getSerializableExtra("data");
        id = getIntent().getStringExtra("id");
        // A missing type defaults to 0, which selects the policy endpoint in getData.
        type = getIntent().getIntExtra("type", 0);
        String titleName = getIntent().getStringExtra("titleName");
        // Falls back to a fixed default title when the caller sends none.
        if (titleName == null) {
            titleName = "详情";
        }
        bgaTitleBar.setTitleText(titleName);
        // A passed item takes priority over the id; with neither, the screen shows a failure toast
        // and closes.
        if (value == null) {
            if (id == null) {
                toast("获取详情失败");
                finish();
            } else {
                getData();
            }
        } else {
            setData();
        }
    }

    /**
     * Each field has a fixed placeholder: a null title, or a blank content or release date, is
     * replaced rather than shown empty.
     */
    private void setData() {
        title.setText(value.getTitle() == null ? "未知标题" : value.getTitle());
        content.setHtml(StringUtils.isBlank(value.getContent()) ? "暂无内容" : TextUtil.wrapContentWithoutImg(value.getContent()));
        time.setText(StringUtils.isBlank(value.getReleaseDate()) ? "未知时间" : value.getReleaseDate());
    }

    private void getData() {
        // The loading dialog is dismissed in both onSuccess and onError of whichever request is
        // sent.
        showLoadingDialog();
        if (type == 0) {
            NetworkHelper.getInstance().getPolicyDetail(this, id, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    // Dismissed before parsing so the dialog closes even when parsing throws.
                    dismissLoadingDialog(false);
                    String responseStr = response.body().toString();
                    try {
                        RequestResult<PolicyAndNews> requestResult = RequestResult.fromJson(responseStr, PolicyAndNews.class);
                        if (requestResult != null && requestResult.getData() != null) {
                            // A non-empty error list takes precedence: only its first message is
                            // shown, and the screen keeps its current content.
                            if (requestResult.getError().size() > 0) {
                                toast(requestResult.getError().get(0).getMessage());
                            } else {
                                PolicyAndNews policyAndNews = requestResult.getData();
                                // Long.valueOf throws on a non-numeric date string, which lands in
                                // the catch below and shows the failure toast instead of the item.
                                policyAndNews.setReleaseDate(simpleDateFormat.format(Long.valueOf(policyAndNews.getReleaseDate())));
                                value = policyAndNews;
                                setData();

                            }
                        } else {
                            toast("获取详情失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        toast("获取详情失败");
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    toast("获取详情失败");
                    dismissLoadingDialog(false);
                }
            });
        } else {
            NetworkHelper.getInstance().getNewsDetail(this, id, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    // Same handling as the policy callback above, applied to the news endpoint's
                    // response.
                    dismissLoadingDialog(false);
                    String responseStr = response.body().toString();
                    try {
                        RequestResult<PolicyAndNews> requestResult = RequestResult.fromJson(responseStr, PolicyAndNews.class);
                        if (requestResult != null && requestResult.getData() != null) {
                            if (requestResult.getError().size() > 0) {
                                toast(requestResult.getError().get(0).getMessage());
                            } else {
                                PolicyAndNews policyAndNews = requestResult.getData();
                                policyAndNews.setReleaseDate(simpleDateFormat.format(Long.valueOf(policyAndNews.getReleaseDate())));
                                value = policyAndNews;
                                setData();

                            }
                        } else {
                            toast("获取详情失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        toast("获取详情失败");
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    toast("获取详情失败");
                    dismissLoadingDialog(false);
                }
            });
        }
    }
}
