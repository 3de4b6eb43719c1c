/*
 * Base for paged lists built on a SmartRefreshLayout with a RecyclerView and an empty-state view.
 * onCreate reads the "type" and "type2" arguments, runs the subclass hook
 * setEntityClassAndInitData, then builds easyHandler. onCreateView creates mValues before the
 * subclass builds myAdapter, attaches it, and calls autoRefresh, whose onRefresh requests page 1.
 * Refresh asks for page 1 and load-more for currentPageNo + 1; the handler keeps currentPageNo in
 * step with the page number the server reports.
 */
package com.eltevan.aft.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevan.aft.R;
import com.eltevan.aft.ui.BaseFragment;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import lbs.com.network.JtStringCallback;
import lbs.com.network.entities.PageEntity;
import lbs.com.network.entities.RequestResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for paged lists. Subclasses set aClass, build myAdapter over mValues and issue requestList;
 * responses passed to easyHandler are parsed here from the "data" object.
 */
public abstract class CommonListFragment<T> extends BaseFragment implements OnRefreshListener, OnLoadmoreListener {

    SmartRefreshLayout smartRefreshLayout;
    RecyclerView recyclerView;
    /**
     * Empty-state view: made visible whenever a response leaves mValues empty.
     */
    NestedScrollView nodata;
    protected List<T> mValues;
    /**
     * Page last asked for; some subclasses read it to decide whether to clear the list.
     */
    int requestPage;
    int pageSize = 10;
    /**
     * Last page number reported by the server; 0 until the first successful response, so the first
     * load-more asks for page 1.
     */
    int currentPageNo = 0;
    protected Class aClass;
    protected RecyclerView.Adapter myAdapter;
    /**
     * Shared response handler for subclasses that pass it to their requests; built in onCreate, so
     * it exists before any request.
     */
    protected JtStringCallback easyHandler;

    /**
     * Bundle.getInt gives 0 when a key is absent, so both stay 0 without the arguments.
     */
    protected int type;
    protected int type2;
    /**
     * Example: after page 3 has loaded, currentPageNo is 3, so this asks for page 4 and records it
     * in requestPage.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        requestPage = currentPageNo + 1;
        requestList(currentPageNo + 1);

    }

    /**
     * Always starts over at page 1; the handler clears the old rows when the first page arrives.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        requestPage = 1;
        requestList(1);
    }

    public CommonListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            try {
                type = getArguments().getInt("type");
                type2 = getArguments().getInt("type2");
            } catch (Exception ex) { // 有可能没有type
            }
        }
        // Runs before easyHandler exists and before any view is made, so subclasses can set aClass
        // and read their arguments here.
        setEntityClassAndInitData();
        easyHandler = new JtStringCallback() {
            @Override
            public void onParse(RequestResult requestResult, Response response) {
                dismissLoadingDialog(false);
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
                if (requestResult.getError() != null && requestResult.getError().size() > 0) {
                    toast(requestResult.getError().get(0).getMessage());
                } else {
                    String dataStr = response.body().toString();
                    try {
                        JSONObject jsonObject = new JSONObject(dataStr);
                        JSONObject data = jsonObject.getJSONObject("data");
                        // aClass, set by the subclass, is the row type PageEntity parses the list
                        // into.
                        PageEntity pageEntity = PageEntity.fromJson(data.toString(), aClass);
                        currentPageNo = pageEntity.getPageNo();
                        // Uses the server's first-page flag rather than requestPage to decide
                        // whether to replace the rows.
                        if (pageEntity.isFirstPage()) {
                            mValues.clear();
                        }
                        mValues.addAll(pageEntity.getList());
                        myAdapter.notifyDataSetChanged();
                        if (pageEntity.isLastPage() && currentPageNo > 1) {
                            toast("数据已加载完毕");
                        }
                        // Runs only after a page parsed and was added; errors and JSON failures
                        // skip it.
                        success();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        toast("系统异常");
                    }
                }
                if (mValues != null && mValues.size() > 0) {
                    nodata.setVisibility(View.GONE);
                } else {
                    nodata.setVisibility(View.VISIBLE);
                }
            }

            // On failure the rows already loaded stay; both animations end as failed and "网络异常"
            // (network error) is shown.
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissLoadingDialog(false);
                smartRefreshLayout.finishRefresh(false);
                smartRefreshLayout.finishLoadmore(false);
                if (mValues != null && mValues.size() > 0) {
                    nodata.setVisibility(View.GONE);
                } else {
                    nodata.setVisibility(View.VISIBLE);
                }
                toast("网络异常");
            }
        };
    }

    /**
     * Hook for subclasses after each successfully parsed page; does nothing here.
     */
    protected void success() {
    }

    abstract void setEntityClassAndInitData();

    protected abstract void requestList(int pageNo);

    /**
     * The order matters: mValues must exist before initAdapterWithRecyclerView builds the adapter
     * over it, and autoRefresh comes last so a request starts only once the views are wired.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_collect_demand_and_achievement, container,false);
        Context context = view.getContext();
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadmoreListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        mValues = new ArrayList<>();
        initAdapterWithRecyclerView();
        recyclerView.setAdapter(myAdapter);
        nodata = (NestedScrollView) view.findViewById(R.id.nodata);
        smartRefreshLayout.autoRefresh();
        return view;
    }

    protected abstract void initAdapterWithRecyclerView();
}
