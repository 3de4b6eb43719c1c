/*
 * Lists the user's messages in pages, with pull-to-refresh and load-more from a
 * SmartRefreshLayout, and opens a message's detail when it is tapped. The list starts from the
 * copy cached in TempData, then initData triggers a refresh that loads page 1. Each page response
 * replaces or extends messageList, writes it back to the cache, and updates the adapter and the
 * empty view. Tapping an item first fetches its detail from the server and copies the read flag
 * and body onto that item; only then does it start MessageDetailActivity with it.
 */
package com.eltevan.aft.ui.activity.mine.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevan.aft.BaseActivity;
import com.eltevan.aft.R;
import com.eltevan.aft.ui.adapter.MessageItemAdapter;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import lbs.com.network.JtStringCallback;
import lbs.com.network.NetworkHelper;
import lbs.com.network.TempData;
import lbs.com.network.entities.PageEntity;
import lbs.com.network.entities.RequestResult;
import lbs.com.network.entities.user.MyMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageListActivity extends BaseActivity implements OnLoadmoreListener, OnRefreshListener {
    RecyclerView recyclerView;
    MessageItemAdapter messageItemAdapter;
    List<MyMessage> messageList;
    LinearLayout nodata;
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Page number last reported by the server. Load-more asks for the page after it; for example,
     * once page 1 arrives it requests page 2.
     */
    int currentPage = 0;
    int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initData() {
        super.initData();
        // autoRefresh fires onRefresh, so the first network load goes through requestList(1).
        // smartRefreshLayout must already be assigned by initView.
        smartRefreshLayout.autoRefresh();
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_message_list);
        // nodata is looked up before initRecyclerView because that method calls refreshNodata,
        // which uses it.
        nodata = findViewById(R.id.nodata);
        initTitleBar();
        initRecyclerView();
        initSmartRefreshLayout();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        messageList = new ArrayList<>();
        // When a cached list exists it replaces the empty one, so messages from an earlier load
        // show before the refresh completes.
        if (TempData.getInstance().getMyMessageList() != null) {
            messageList = TempData.getInstance().getMyMessageList();
        }
        messageItemAdapter = new MessageItemAdapter(messageList, this, new MessageItemAdapter.OnItemClickListener() {
            @Override
            public void onClick(MyMessage myMessage, int position) {
                showLoadingDialog();
                NetworkHelper.getInstance().getMessageDetail(MessageListActivity.this, myMessage.getId(), new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The dialog is dismissed before parsing, so it closes even when the error
                        // branch or the catch is taken.
                        dismissLoadingDialog(false);
                        String result = response.body().toString();
                        try {
                            RequestResult pageEntity = RequestResult.fromJson(result, MyMessage.class);
                            if (pageEntity.getError().size() > 0) {
                                toast(pageEntity.getError().get(0).getMessage());
                            } else {
                                // The tapped item is updated in place and the adapter notified, so
                                // the row reflects the read flag and the detail screen receives
                                // the fetched body.
                                myMessage.setIsRead(((MyMessage) pageEntity.getData()).isIsRead());
                                myMessage.setBody(((MyMessage) pageEntity.getData()).getBody());
                                messageItemAdapter.notifyDataSetChanged();
                                Intent intent = new Intent(MessageListActivity.this, MessageDetailActivity.class);
                                intent.putExtra("message", myMessage);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        toast("网络异常");
                        dismissLoadingDialog(false);
                    }
                });
            }
        });

        recyclerView.setAdapter(messageItemAdapter);
        refreshNodata();
    }

    /**
     * Shows the empty-state view whenever messageList has no items. It is called after the first
     * fill and after each successful page.
     */
    private void refreshNodata() {
        if (messageList.size() > 0) {
            nodata.setVisibility(View.GONE);
        } else {
            nodata.setVisibility(View.VISIBLE);
        }
    }

    private void initSmartRefreshLayout() {
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        smartRefreshLayout.setOnLoadmoreListener(this);
        smartRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        requestList(currentPage + 1);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        requestList(1);
    }

    private void requestList(int page) {
        NetworkHelper.getInstance().getMessageList(this, page, pageSize, new JtStringCallback() {
            @Override
            public void onParse(RequestResult requestResult, Response response) {
                // Both are finished because the request may have come from either a refresh or a
                // load-more.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
                if (requestResult.getError().size() > 0) {
                    toast(requestResult.getError().get(0).getMessage());
                } else {
                    // The page data is parsed again from the raw body's "data" object into a
                    // PageEntity of MyMessage, which carries the list, the page number and the
                    // last-page flag.
                    String result = response.body().toString();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        PageEntity pageEntity = PageEntity.fromJson(jsonObject.getJSONObject("data").toString(), MyMessage.class);
                        currentPage = pageEntity.getPageNo();
                        // Page 1 replaces the list; later pages are appended to it.
                        if (page == 1) {
                            messageList.clear();
                        }
                        messageList.addAll(pageEntity.getList());
                        // The merged list is stored in TempData, so the next opening of this
                        // screen starts from it.
                        TempData.getInstance().setMyMessageList(messageList);
                        messageItemAdapter.notifyDataSetChanged();
                        if (pageEntity.isLastPage()) {
                            toast("数据已加载完毕");
                        }
                        refreshNodata();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        toast("系统异常");
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Passing false marks the refresh as failed. currentPage is left unchanged, so a
                // retry asks for the same page.
                smartRefreshLayout.finishRefresh(false);
                smartRefreshLayout.finishLoadmore();
                toast("网络异常");
            }
        });
    }
}
