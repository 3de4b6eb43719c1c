/*
 * Shows a paged list of policy and news entries chosen by entityType and type, with
 * pull-to-refresh and load-more. Both values come from the arguments set in newInstance and read
 * in onCreate. onCreateView binds the adapter to the shared mValues list and calls autoRefresh to
 * load page 1. Each response to requestList replaces the list on page 1 or appends to it
 * otherwise, records the server's page number in currentPageNo, and shows the nodata view when the
 * list is empty.
 */
package com.eltevan.aft.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevan.aft.R;
import com.eltevan.aft.ui.BaseFragment;
import com.eltevan.aft.ui.adapter.PolicyAndNewsAdapter;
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
import lbs.com.network.entities.PageEntity;
import lbs.com.network.entities.RequestResult;
import lbs.com.network.entities.policy_and_news.PolicyAndNews;

import org.json.JSONException;
import org.json.JSONObject;

public class PolicyAndNewsFragment extends BaseFragment implements OnRefreshListener, OnLoadmoreListener {
    RecyclerView recyclerView;
    SmartRefreshLayout smartRefreshLayout;
    private List<PolicyAndNews> mValues;
    private PolicyAndNewsAdapter myAdapter;
    /**
     * Sent only with the request, while entityType goes to both the adapter and the request.
     */
    int type;
    int pageSize = 10;
    /**
     * Stays 0 until a page arrives, so an early load-more requests page 1.
     */
    int currentPageNo = 0;
    LinearLayout nodata;
    private int entityType;

    public static PolicyAndNewsFragment newInstance(int entityType, int type) {
        PolicyAndNewsFragment fragment = new PolicyAndNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("entityType", entityType);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, entityType and type both stay 0.
        if (getArguments() != null) {
            entityType = getArguments().getInt("entityType");
            type = getArguments().getInt("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_policy_and_news, container, false);

        Context context = view.getContext();
        SmartRefreshLayout rootView = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        smartRefreshLayout = rootView;
        rootView.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadmoreListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Shared with the adapter by reference; requestList changes this instance in place and
        // then calls notifyDataSetChanged.
        mValues = new ArrayList<>();
        myAdapter = new PolicyAndNewsAdapter(mValues, entityType, getActivity(), new PolicyAndNewsAdapter.OnItemClick() {
            @Override
            public void onClick(CollectionListItem item, int position) {
            }
        });
        recyclerView.setAdapter(myAdapter);
        nodata = (LinearLayout) view.findViewById(R.id.nodata);
        smartRefreshLayout.autoRefresh();
        return view;
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // For example, once the server has reported page 1, this requests page 2.
        requestList(currentPageNo + 1);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        requestList(1);
    }

    private void requestList(final int pageNo) {
        NetworkHelper.getInstance().getPolicyAndNewsList(getActivity(), entityType, type,  pageNo, pageSize, new JtStringCallback() {
            @Override
            public void onParse(RequestResult result, Response response) {
                // Both are stopped before the error check, so the spinner ends whichever gesture
                // started the request.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
                // On a server error only the first message is shown, and the method returns before
                // touching the list.
                if (result.getError().size() > 0) {
                    toast(result.getError().get(0).getMessage());
                    return;
                }
                String requestData = response.body().toString();
                try {
                    JSONObject job = new JSONObject(requestData);
                    JSONObject data = job.getJSONObject("data");
                    PageEntity<PolicyAndNews> pageEntity = PageEntity.fromJson(data.toString(), PolicyAndNews.class);
                    // The page number comes from the response, so the next load-more continues
                    // from what the server returned.
                    currentPageNo = pageEntity.getPageNo();
                    // Page 1 clears old entries, so a refresh replaces the list while later pages
                    // append.
                    if (pageNo == 1)
                        mValues.clear();
                    mValues.addAll(pageEntity.getList());
                    myAdapter.notifyDataSetChanged();
                    if (pageEntity.isLastPage()) {
                        // Only a message is shown here; another load-more will still request the
                        // next page.
                        toast("数据已加载完毕");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    toast("系统异常");
                }
                // Also runs after a JSON failure, so an empty list at that point shows nodata.
                if (mValues == null || mValues.size() <= 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Marks the request as failed; entries already shown are kept.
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
