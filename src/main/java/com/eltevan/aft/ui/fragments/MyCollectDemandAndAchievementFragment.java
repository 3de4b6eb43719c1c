/*
 * Shows one collection list, chosen by the type argument, as pages fetched from NetworkHelper into
 * a pull-to-refresh RecyclerView. Refresh asks for page 1 and replaces the list, while load-more
 * asks for the page after the last one the server returned and appends it. Both paths share
 * mValues, which the adapter reads, and currentPageNo, which each parsed response overwrites. An
 * empty-state view appears when a parsed or failed request leaves the list empty.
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
import com.eltevan.aft.ui.adapter.MyCollectionDemandAndAchievementAdapter;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import lbs.com.network.JtStringCallback;
import lbs.com.network.NetworkHelper;
import lbs.com.network.entities.CollectionListItem;
import lbs.com.network.entities.ErrorBean;
import lbs.com.network.entities.PageEntity;
import lbs.com.network.entities.RequestResult;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectDemandAndAchievementFragment extends BaseFragment implements OnLoadmoreListener, OnRefreshListener {
    /**
     * Read from the arguments in onCreate and passed both to the request and to the adapter. It
     * stays 0 when no arguments were set.
     */
    int type;
    int pageSize = 10;
    RecyclerView recyclerView;
    /**
     * The page number the server last reported, not a count of requests. It is 0 before any
     * response.
     */
    int currentPageNo = 0;
    SmartRefreshLayout smartRefreshLayout;
    private List<CollectionListItem> mValues;
    private MyCollectionDemandAndAchievementAdapter myCollectionDemandAndAchievementAdapter;
    NestedScrollView nodata;

    /**
     * The framework re-creates fragments through this constructor, so type travels in the
     * arguments set by newInstance rather than as a constructor parameter.
     */
    public MyCollectDemandAndAchievementFragment() {
    }

    public static MyCollectDemandAndAchievementFragment newInstance(int type) {
        MyCollectDemandAndAchievementFragment fragment = new MyCollectDemandAndAchievementFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_collect_demand_and_achievement, container, false);
        // Set the adapter
        Context context = view.getContext();
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadmoreListener(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        mValues = new ArrayList<>();

        myCollectionDemandAndAchievementAdapter = new MyCollectionDemandAndAchievementAdapter(mValues,type,getActivity(),new MyCollectionDemandAndAchievementAdapter.OnItemClick() {
            @Override
            public void onClick(CollectionListItem demand, int position) {

            }
        });

        recyclerView.setAdapter(myCollectionDemandAndAchievementAdapter);
        nodata = view.findViewById(R.id.nodata);
        // autoRefresh triggers onRefresh, which loads page 1. The adapter and list already exist
        // here, so the callback can fill them.
        smartRefreshLayout.autoRefresh();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Example: after page 2 has arrived, currentPageNo is 2, so this asks for page 3.
        requestList(currentPageNo+1);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        requestList(1);
    }
    private void requestList(final int pageno) {
        NetworkHelper.getInstance().getMyCollect(type, pageno, pageSize, getActivity(), new JtStringCallback() {
            @Override
            public void onParse(RequestResult result, Response response) {
                // Both indicators are finished on every response because the same callback serves
                // refresh and load-more.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();

                // A server-side error shows its first message as a toast and returns early,
                // leaving the list and the empty view as they were.
                if (result.getError() != null && result.getError().size() > 0) {
                    ErrorBean errorBean = result.getError().get(0);
                    toast(errorBean.getMessage());
                    return;
                }
                // The raw body is parsed again to pull the data object into a PageEntity of
                // CollectionListItem. RequestResult is read only for its error list.
                String data = response.body().toString();
                try {
                    JSONObject object = new JSONObject(data);
                    PageEntity page = PageEntity.fromJson(object.getJSONObject("data").toString(), CollectionListItem.class);
                    currentPageNo = page.getPageNo();
                    // Page 1 replaces the list so a refresh does not duplicate rows; any other
                    // page appends.
                    if(pageno == 1){
                        mValues.clear();
                    }
                    mValues.addAll(page.getList());
                    myCollectionDemandAndAchievementAdapter.notifyDataSetChanged();
                    // Only a toast marks the last page; load-more stays enabled in this code.
                    if (page.isLastPage()){
                        toast("数据已加载完毕");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    toast("系统异常");
                }
                if(mValues!=null && mValues.size()>0){
                    nodata.setVisibility(View.GONE);
                }else {
                    nodata.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Passing false marks the refresh or load-more as failed. Existing rows stay and
                // currentPageNo is unchanged, so a retry asks for the same page.
                smartRefreshLayout.finishRefresh(false);
                smartRefreshLayout.finishLoadmore(false);

                if(mValues!=null && mValues.size()>0){
                    nodata.setVisibility(View.GONE);
                }else {
                    nodata.setVisibility(View.VISIBLE);
                }
                toast("网络异常");
            }
        });
    }
}
