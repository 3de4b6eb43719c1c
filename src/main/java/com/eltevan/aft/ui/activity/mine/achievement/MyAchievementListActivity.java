/*
 * Paged list of the user's own achievements with pull-to-refresh and load-more. The list starts
 * from the achievements cached in TempData, so rows can show before the first request, then
 * autoRefresh loads page 1. Each successful page is merged into mValues, written back to the cache
 * and shown through AchievementItemAdapter. Tapping a row opens AchievementDetailActivity for that
 * id.
 */
package com.eltevan.aft.ui.activity.mine.achievement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevan.aft.BaseActivity;
import com.eltevan.aft.R;
import com.eltevan.aft.ui.adapter.AchievementItemAdapter;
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
import lbs.com.network.entities.achievement.AchievementEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的成果列表
 */
public class MyAchievementListActivity extends BaseActivity implements OnLoadmoreListener, OnRefreshListener{
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private List<AchievementEntity> mValues;
    private AchievementItemAdapter myAdapter;
    /**
     * Last page number reported by the server; load-more asks for the one after it.
     */
    private int currentPage = 0;
    private int pageSize = 10;
    /**
     * Empty-state view, shown whenever mValues has no entries.
     */
    private LinearLayout nodata;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // The layout must be set before the lookups below.
        setContentView(R.layout.activity_achievement_list);
        nodata = findViewById(R.id.nodata);
        initTitleBar();
        initRecyclerView();
        initSmartRefreshLayout();

    }

    /**
     * 初始化展示列表
     */
    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        mValues = new ArrayList<>();
        // Cached entries are used when present, so rows appear before the network answers.
        if(TempData.getInstance().getMyAchievements() != null){
            mValues = TempData.getInstance().getMyAchievements();
        }
        myAdapter = new AchievementItemAdapter(mValues, this, new AchievementItemAdapter.OnItemClickListener() {
            @Override
            public void onClick(AchievementEntity achievementEntity, int position) {
                Intent intent = new Intent(MyAchievementListActivity.this,AchievementDetailActivity.class);
                // The detail screen is opened with show set and showBuy cleared, and receives only
                // the id, not the entity.
                intent.putExtra("show",true);
                intent.putExtra("showBuy",false);
                intent.putExtra("id",achievementEntity.getId());
                startActivity(intent);

            }
        });
        recyclerView.setAdapter(myAdapter);
        if(mValues.size() > 0){
            nodata.setVisibility(View.GONE);
        }else{
            nodata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化下拉控件
     */
    private void initSmartRefreshLayout() {
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        smartRefreshLayout.setOnLoadmoreListener(this);
        smartRefreshLayout.setOnRefreshListener(this);
        // autoRefresh fires onRefresh, which issues the first request for page 1.
        smartRefreshLayout.autoRefresh();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // For example, after page 2 has loaded currentPage is 2, so the next request is for page
        // 3.
        requestList(currentPage+1);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        requestList(1);
    }

    /**
     * 列表请求
     */
    private void requestList(int pageNo) {
        NetworkHelper.getInstance().getMyAchievementList(this, pageNo, pageSize, new JtStringCallback() {

            @Override
            public void onParse(RequestResult result, Response response) {
                // Both the refresh and the load-more indicators are stopped, whichever one started
                // the request.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
                if (result == null) {
                    toast("系统异常,请稍后再试");
                } else if (result.getError().size() > 0) {
                    toast(result.getError().get(0).getMessage());
                } else {
                    String res = response.body().toString();
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        // The page is parsed from the data object of the raw body, and currentPage
                        // follows the server's page number.
                        PageEntity pageEntity = PageEntity.fromJson(jsonObject.getJSONObject("data").toString(), AchievementEntity.class);
                        currentPage = pageEntity.getPageNo();
                        // Page 1 replaces the list; later pages are appended.
                        if(pageNo == 1){
                            mValues.clear();
                        }
                        mValues.addAll(pageEntity.getList());
                        TempData.getInstance().setMyAchievements(mValues);
                        myAdapter.notifyDataSetChanged();
                        // Reaching the last page only shows a toast here.
                        if (pageEntity.isLastPage()) {
                            toast("数据已加载完毕");
                        }
                        if(mValues.size() > 0){
                            nodata.setVisibility(View.GONE);
                        }else{
                            nodata.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        toast("系统异常,请稍后再试");
                    }

                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // finishRefresh(false) marks the refresh as failed; the list keeps its current
                // entries.
                smartRefreshLayout.finishRefresh(false);
                smartRefreshLayout.finishLoadmore();
                toast("网络异常");
            }
        });
    }
}
