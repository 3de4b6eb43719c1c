/*
 * Shows a paged list of demands fetched with getMyDemandList, with pull-to-refresh and load-more.
 * Any list cached in TempData is shown at once, then autoRefresh triggers onRefresh, which
 * requests page 1; load-more asks for the page after currentPage. Each reply replaces the list
 * when page 1 was requested and otherwise appends to it, then stores the list back in TempData and
 * switches the empty-state layout. Tapping an item opens DemandDetailActivity with that demand's
 * id.
 */
package com.eltevan.aft.ui.activity.mine.demand;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevan.aft.BaseActivity;
import com.eltevan.aft.R;
import com.eltevan.aft.ui.adapter.DemandItemAdapter;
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
import lbs.com.network.entities.demand.DemandEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class MyDemandListActivity extends BaseActivity implements OnRefreshListener, OnLoadmoreListener {

    private SmartRefreshLayout smartRefreshLayout;//刷新控件
    private LinearLayout nodata;//无数据布局
    /**
     * Set from the page number in the server's reply, not from the request, so load-more continues
     * from the last page actually received.
     */
    private int currentPage = 0;//当前页码
    private int pageSize = 10;//每页显示数量
    private RecyclerView recyclerView;
    /**
     * Starts as the TempData cache when there is one, and is handed back to TempData after every
     * page that loads.
     */
    private List<DemandEntity> mValues;
    private DemandItemAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_my_demand_list);
        nodata = (LinearLayout) findViewById(R.id.nodata);
        initTitleBar();
        initRecyclerView();
        initSmartRefreshLayout();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        mValues = new ArrayList<>();
        if (TempData.getInstance().getMyDemands() != null) {
            mValues = TempData.getInstance().getMyDemands();
        }
        myAdapter = new DemandItemAdapter(mValues, this, new DemandItemAdapter.OnItemClickListener() {
            @Override
            public void onClick(DemandEntity item, int position) {
                Intent intent = new Intent(MyDemandListActivity.this, DemandDetailActivity.class);
                intent.putExtra("id", item.getId());
                intent.putExtra("show", true);
                intent.putExtra("showBuy", false);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(myAdapter);
        // Empty-state check for the cached data that is shown before the first request returns.
        if (mValues.size() > 0) {
            nodata.setVisibility(View.GONE);
        } else {
            nodata.setVisibility(View.VISIBLE);
        }
    }

    private void initSmartRefreshLayout() {
        //刷新列表
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        smartRefreshLayout.setOnLoadmoreListener(this);
        smartRefreshLayout.setOnRefreshListener(this);
        // Starts the first load through onRefresh, so page 1 is requested as soon as the screen
        // opens.
        smartRefreshLayout.autoRefresh();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Example: after page 2 has loaded, currentPage is 2 and this requests page 3. currentPage
        // changes only when a reply arrives.
        int tempPage = currentPage + 1;
        requestList(tempPage);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        requestList(1);
    }


    /**
     * The parameter hides the field of the same name. The page check below uses the requested
     * page, while the field is set from the reply.
     */
    private void requestList(final int currentPage) {
        NetworkHelper.getInstance().getMyDemandList(this, currentPage, pageSize, new JtStringCallback() {

            @Override
            public void onParse(RequestResult result, Response response) {
                // Both indicators are stopped because the same callback serves refresh and
                // load-more.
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
                        // The page is parsed again from the "data" object of the raw body, not
                        // from result.
                        PageEntity<DemandEntity> pageEntity = PageEntity.fromJson(jsonObject.getJSONObject("data").toString(), DemandEntity.class);
                        MyDemandListActivity.this.currentPage = pageEntity.getPageNo();
                        // Page 1 replaces the list, and later pages append to it.
                        if (currentPage == 1) {
                            mValues.clear();
                        }
                        mValues.addAll(pageEntity.getList());
                        TempData.getInstance().setMyDemands(mValues);
                        myAdapter.notifyDataSetChanged();
                        if (pageEntity.isLastPage()) {
                            toast("数据已加载完毕");
                        }
                        if (mValues.size() > 0) {
                            nodata.setVisibility(View.GONE);
                        } else {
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
                // Marks the refresh as failed and leaves the current list unchanged.
                smartRefreshLayout.finishRefresh(false);
                smartRefreshLayout.finishLoadmore();
                toast("网络异常");
            }
        });
    }

}
