/*
 * Shows the user's collected projects as a paged list with pull-to-refresh and load-more.
 * onCreateView makes this fragment both refresh listeners, builds the adapter over the shared
 * mValues list, and calls autoRefresh, which leads to onRefresh and a request for page 1. Each
 * response in requestList either replaces mValues (page 1) or appends to it (later pages). It also
 * stores the server's page number in currentPageNo for the next load-more and shows or hides the
 * nodata view. Tapping an item opens ProjectDetailActivity with that item's id.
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
import com.eltevan.aft.ui.activity.kedao.project.ProjectDetailActivity;
import com.eltevan.aft.ui.adapter.MyCollectProjectAdapter;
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

import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectionProjectFragment extends BaseFragment implements OnRefreshListener, OnLoadmoreListener {
    RecyclerView recyclerView;
    SmartRefreshLayout smartRefreshLayout;
    private List<CollectionListItem> mValues;
    private MyCollectProjectAdapter myCollectProjectAdapter;
    /**
     * Fixed at 2 and passed both to the adapter and to getMyCollect, so the list and the request
     * always use the same value.
     */
    int type = 2;
    int pageSize = 10;
    /**
     * Stays 0 until the first successful response, so a load-more before any page has arrived asks
     * for page 1.
     */
    int currentPageNo = 0;

    LinearLayout nodata;

    public static MyCollectionProjectFragment newInstance() {
        return new MyCollectionProjectFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_collection_project, container, false);

        Context context = view.getContext();
        SmartRefreshLayout rootView = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        smartRefreshLayout = rootView;
        rootView.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadmoreListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // This one list instance is shared with the adapter; requestList changes it in place and
        // then notifies, so assigning a new list here later would leave the adapter showing the
        // old one.
        mValues = new ArrayList<>();
        myCollectProjectAdapter = new MyCollectProjectAdapter(mValues, type, getActivity(), new MyCollectProjectAdapter.OnItemClick() {
            @Override
            public void onClick(CollectionListItem item, int position) {
                Intent intent = new Intent(getActivity(), ProjectDetailActivity.class);
                intent.putExtra("id", item.getId());
                intent.putExtra("showBuy", true);
                intent.putExtra("show",false);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(myCollectProjectAdapter);
        nodata = (LinearLayout) view.findViewById(R.id.nodata);
        // Starts the refresh animation and fires onRefresh, so the first page loads as soon as the
        // view is built.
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
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Asks for the page after the one the server last reported. For example, after page 2 has
        // loaded, currentPageNo is 2, so this requests page 3.
        requestList(currentPageNo + 1);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        requestList(1);
    }

    private void requestList(final int pageNo) {
        NetworkHelper.getInstance().getMyCollect(type, pageNo, pageSize, getActivity(), new JtStringCallback() {
            @Override
            public void onParse(RequestResult result, Response response) {
                // Both are stopped whichever gesture started the request, and before the error
                // check, so the spinner also ends when the server reports an error.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
                // A server error shows its first message and returns before parsing, leaving the
                // list and the nodata view as they were.
                if (result.getError().size() > 0) {
                    toast(result.getError().get(0).getMessage());
                    return;
                }
                String requestData = response.body().toString();
                try {
                    JSONObject job = new JSONObject(requestData);
                    JSONObject data = job.getJSONObject("data");
                    PageEntity<CollectionListItem> pageEntity = PageEntity.fromJson(data.toString(), CollectionListItem.class);
                    // Taken from the response rather than from the requested pageNo, so the next
                    // load-more follows the page the server says it returned.
                    currentPageNo = pageEntity.getPageNo();
                    // Only page 1 clears the list, so refresh replaces the content while load-more
                    // appends to it; repeated items are not filtered out.
                    if (pageNo == 1)
                        mValues.clear();
                    mValues.addAll(pageEntity.getList());
                    myCollectProjectAdapter.notifyDataSetChanged();
                    // Only a message is shown on the last page; load-more stays enabled, so
                    // another pull requests currentPageNo + 1 again.
                    if (pageEntity.isLastPage()) {
                        toast("数据已加载完毕");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    toast("系统异常");
                }
                // Runs after both success and a JSON failure, so a first load that fails to parse
                // still shows the nodata view.
                if (mValues == null || mValues.size() <= 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Passing false marks the refresh or load as failed. Items already loaded stay in
                // the list, and nodata is shown only when the list is empty.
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
