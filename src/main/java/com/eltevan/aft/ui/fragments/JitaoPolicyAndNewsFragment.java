/*
 * Shows a paged list of policy, news or encyclopedia entries, configured by two integers passed in
 * its arguments. newInstance stores entityType and type in the arguments.
 * setEntityClassAndInitData reads them back and sets the entity class, initAdapterWithRecyclerView
 * picks the row adapter and detail title from them, and requestList sends them with each page
 * request.
 */
package com.eltevan.aft.ui.fragments;

import android.content.Intent;
import android.os.Bundle;

import com.eltevan.aft.ui.activity.discovery.PolicyNewsDetailActivity;
import com.eltevan.aft.ui.adapter.JitaoBaikeAdapter;
import com.eltevan.aft.ui.adapter.NewsPolicyAdapter;

import lbs.com.network.NetworkHelper;
import lbs.com.network.entities.policy_and_news.PolicyAndNews;

public class JitaoPolicyAndNewsFragment extends CommonListFragment<PolicyAndNews> {

    /**
     * Both values are read back later and getArguments() would be null without this Bundle, so
     * create the fragment through this factory.
     */
    public static JitaoPolicyAndNewsFragment newInstance(int entityType, int type) {
        JitaoPolicyAndNewsFragment fragment = new JitaoPolicyAndNewsFragment();
        Bundle args = new Bundle();
        args.putInt("entityType", entityType);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    int entityType;
    int type;

    @Override
    void setEntityClassAndInitData() {
        // Must run before initAdapterWithRecyclerView and requestList, which both branch on or
        // send these two values.
        type = getArguments().getInt("type");
        entityType = getArguments().getInt("entityType");
        aClass = PolicyAndNews.class;
    }

    @Override
    protected void initAdapterWithRecyclerView() {
        // entityType 1, or entityType 0 with type 0, uses the news/policy rows; any other pair,
        // e.g. entityType 0 with type 98, falls to the encyclopedia adapter.
        if (entityType == 1 || (entityType == 0 && type == 0)) {
            myAdapter = new NewsPolicyAdapter(mValues, getActivity(), entityType, new NewsPolicyAdapter.OnItemClick() {
                @Override
                public void onClick(PolicyAndNews data, int i) {
                    Intent intent = new Intent(getActivity(), PolicyNewsDetailActivity.class);
                    intent.putExtra("data", data);
                    // One adapter serves two list kinds, so the detail page title is chosen again
                    // here from entityType.
                    if (entityType == 1)
                        intent.putExtra("titleName", "政策详情");
                    else
                        intent.putExtra("titleName", "资讯详情");
                    startActivity(intent);
                }
            });
        } else {
            myAdapter = new JitaoBaikeAdapter(mValues, getActivity(), new JitaoBaikeAdapter.OnItemClick() {
                @Override
                public void onClick(PolicyAndNews data, int i) {
                    Intent intent = new Intent(getActivity(), PolicyNewsDetailActivity.class);
                    intent.putExtra("data", data);
                    intent.putExtra("titleName", "百科详情");
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void requestList(int page) {
        // pageSize and easyHandler come from the base list class; the handler receives the
        // response for this page.
        NetworkHelper.getInstance().getPolicyAndNewsList(getActivity(), entityType, type, page, pageSize, easyHandler);
    }
}
