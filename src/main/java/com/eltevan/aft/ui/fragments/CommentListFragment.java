/*
 * Shows the comments for the item whose id is passed as the "id" argument, fetched page by page
 * through NetworkHelper.getCommentList. It does not use the base class's easyHandler: its own
 * callback reads the page from "data.comments" and uses requestPage to decide whether to replace
 * or append. Pull-to-refresh is off and onRefresh is empty, so the first page is loaded by
 * request(1) from initAdapterWithRecyclerView, and later pages come through the inherited
 * onLoadmore.
 */
package com.eltevan.aft.ui.fragments;

import android.os.Bundle;
import android.view.View;

import com.eltevan.aft.ui.adapter.CommentAdapter;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import lbs.com.network.JtStringCallback;
import lbs.com.network.NetworkHelper;
import lbs.com.network.entities.PageEntity;
import lbs.com.network.entities.RequestResult;
import lbs.com.network.entities.order.CommentResult;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentListFragment extends CommonListFragment<CommentResult> {
    private String id;
    private int type;

    public static CommentListFragment newInstance(String id, int type) {
        CommentListFragment fragment = new CommentListFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    public CommentListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Called from CommonListFragment.onCreate, so aClass and id are set before the list view and
     * its first request exist.
     */
    @Override
    void setEntityClassAndInitData() {
        aClass = CommentResult.class;
        if (getArguments() != null) {
            try {
                id = getArguments().getString("id");
                type = getArguments().getInt("type");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Builds the adapter over mValues, then loads page one itself, because the empty onRefresh
     * means the base class's autoRefresh fetches nothing here.
     */
    @Override
    protected void initAdapterWithRecyclerView() {
        myAdapter = new CommentAdapter(mValues, getActivity(), new CommentAdapter.OnItemClick() {
            @Override
            public void onClick(CommentResult entity, int position) {

            }
        });
        smartRefreshLayout.setEnableRefresh(false);
        request(1);
    }
    /**
     * Stops both refresh and load-more animations first, so the UI settles whether the response
     * holds an error, data or unparseable JSON.
     */
    private void myOnParse(RequestResult requestResult, Response response) {
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
        if (requestResult.getError().size() > 0) {
            toast(requestResult.getError().get(0).getMessage());
        } else {
            String dataStr = response.body().toString();
            try {
                JSONObject jsonObject = new JSONObject(dataStr);
                // Comments sit one level deeper than in the base handler, under data.comments,
                // hence this parser.
                JSONObject data = jsonObject.getJSONObject("data");
                JSONObject comments = data.getJSONObject("comments");

                PageEntity pageEntity = PageEntity.fromJson(comments.toString(),aClass);

                currentPageNo = pageEntity.getPageNo();
                // request(1) sets requestPage to 1, so the list is replaced; onLoadmore sets it to
                // currentPageNo + 1, for example 2, so the new rows are appended.
                if (requestPage == 1) {
                    mValues.clear();
                }
                mValues.addAll(pageEntity.getList());
                myAdapter.notifyDataSetChanged();
                // A one-page result never shows "数据已加载完毕" (all loaded); the toast appears only
                // when a later page is the last.
                if (pageEntity.isLastPage() && currentPageNo > 1) {
                    toast("数据已加载完毕");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                toast("系统异常");
            }
        }
        // The empty-state view shows whenever no rows are held, including after an error on the
        // first page.
        if (mValues != null && mValues.size() > 0) {
            nodata.setVisibility(View.GONE);
        } else {
            nodata.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Passing false marks the refresh and load-more as failed; rows already shown stay, and the
     * empty view appears only if there are none.
     */
    private void myOnError(Response<String> response) {
        smartRefreshLayout.finishRefresh(false);
        smartRefreshLayout.finishLoadmore(false);
        if (mValues != null && mValues.size() > 0) {
            nodata.setVisibility(View.GONE);
        } else {
            nodata.setVisibility(View.VISIBLE);
        }
        toast("网络异常");
    }
    /**
     * Left empty so pull-to-refresh and autoRefresh send no request.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
    }

    /**
     * Sends the stored id, the page number and the base pageSize (10); both outcomes go through
     * this file's own handlers.
     */
    @Override
    protected void requestList(int pageNo) {
        NetworkHelper.getInstance().getCommentList(getActivity(), id, pageNo, pageSize, new JtStringCallback() {
            @Override
            public void onParse(RequestResult requestResult, Response response) {
                myOnParse(requestResult, response);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                myOnError(response);
            }
        });
    }

    /**
     * Records the page first so myOnParse knows whether to clear the list.
     */
    public void request(int requestPage) {
        this.requestPage = requestPage;
        requestList(requestPage);
    }
}
