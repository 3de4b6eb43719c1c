/*
 * Shows a pull-to-refresh, paged list of the user's followed experts of one type, fetched with
 * NetworkHelper.getMyFollow. onCreateView builds the adapter over mValues and calls autoRefresh,
 * whose refresh callback loads page 1. Loading more asks for currentPageNo + 1. The response
 * callback replaces or appends mValues, records the page number the server reports and toggles the
 * nodata view. Tapping an item opens a detail screen chosen by the expert's consultant type.
 */
package com.eltevan.aft.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevan.aft.R;
import com.eltevan.aft.ui.BaseFragment;
import com.eltevan.aft.ui.activity.kedao.expert.ExpertDetailActivity;
import com.eltevan.aft.ui.activity.kedao.rights.SafeguardingRightsDetail;
import com.eltevan.aft.ui.adapter.ExpertViewAdapter;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import lbs.com.network.JtStringCallback;
import lbs.com.network.NetworkHelper;
import lbs.com.network.entities.PageEntity;
import lbs.com.network.entities.RequestResult;
import lbs.com.network.entities.user.Expert;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注的专家
 */
public class ExpertFragment extends BaseFragment implements OnRefreshListener, OnLoadmoreListener {
    RecyclerView recyclerView;
    LinearLayout nodata;
    /**
     * Page size sent with every request.
     */
    int pageSize = 10;
    /**
     * Last page number reported by the server; it is 0 until the first successful load, so a
     * load-more before then asks for page 1.
     */
    int currentPageNo = 0;
    SmartRefreshLayout smartRefreshLayout;
    private ExpertViewAdapter expertViewAdapter;
    private List<Expert> mValues;
    /**
     * Follow category from the arguments, sent to getMyFollow, the adapter and each detail screen;
     * it stays 0 when no arguments are set.
     */
    int type;

    public static ExpertFragment newInstance(int type) {
        ExpertFragment fragment = new ExpertFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_expert, container, false);
        Context context = view.getContext();

        smartRefreshLayout = view.findViewById(R.id.refreshLayout);
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadmoreListener(this);

        recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        mValues = new ArrayList<>();
        expertViewAdapter = new ExpertViewAdapter(mValues, type, getActivity(), new ExpertViewAdapter.OnItemClick() {
            @Override
            public void onClick(Expert expert, int position) {
                Intent intent = null;
                // Consultant type 4 opens SafeguardingRightsDetail and any other type opens
                // ExpertDetailActivity; both get the expert id and this fragment's type, not the
                // expert's.
                if (expert.getConsultantType() == 4) {
                    intent = new Intent(getActivity(), SafeguardingRightsDetail.class);
                } else {
                    intent = new Intent(getActivity(), ExpertDetailActivity.class);
                }
                intent.putExtra("id", expert.getId());
                intent.putExtra("type", ExpertFragment.this.type);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(expertViewAdapter);
        nodata = view.findViewById(R.id.nodata);
        // Starts the first load through onRefresh, so the list fills without a manual pull.
        smartRefreshLayout.autoRefresh();
        return view;
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Example: after page 2 has loaded, currentPageNo is 2 and this asks for page 3.
        requestList(currentPageNo + 1);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        requestList(1);
    }

    private void requestList(int pageNo) {
        NetworkHelper.getInstance().getMyFollow(type, pageNo, pageSize, getActivity(), new JtStringCallback() {
            @Override
            public void onParse(RequestResult result, Response response) {

                // Both finish calls run first, so the header or footer stops spinning on every
                // parsed reply, whichever gesture started it.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
                // On a server error only the first message is shown, and the list and nodata view
                // stay as they were.
                if (result.getError().size() > 0) {
                    toast(result.getError().get(0).getMessage());
                    return;
                }
                String json = response.body().toString();
                try {
                    JSONObject rootObject = new JSONObject(json);
                    JSONObject dataObject = rootObject.getJSONObject("data");
                    PageEntity<Expert> pageEntity = PageEntity.fromJson(dataObject.toString(), Expert.class);
                    // Takes the page number from the reply rather than from the request, so later
                    // load-mores continue from what the server returned.
                    currentPageNo = pageEntity.getPageNo();
                    // Only page 1 clears the old items, so a refresh replaces the list while later
                    // pages append to it.
                    if (pageNo == 1) {
                        mValues.clear();
                    }

                    mValues.addAll(pageEntity.getList());
                    expertViewAdapter.notifyDataSetChanged();
                    // The last-page toast comes after the items are added, so the final page is
                    // still displayed.
                    if (pageEntity.isLastPage()) {
                        toast("数据已加载完毕");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    toast("系统异常");
                }
                // Runs after both a success and a JSON failure, and shows nodata only when no
                // items are held.
                if (mValues == null || mValues.size() <= 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Passing false marks the refresh or load as failed; existing items are kept, and
                // nodata shows only if nothing was loaded before.
                smartRefreshLayout.finishRefresh(false);
                smartRefreshLayout.finishLoadmore(false);
                if (mValues == null || mValues.size() <= 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }
                toast("网络异常");
            }
        });
    }

}
