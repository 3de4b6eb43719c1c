/*
 * Shows a paged expert list filtered by name, industry and sort order, built on CommonListFragment
 * with ExpertDetail as the entity class. requestList sends the current filters to
 * NetworkHelper.getExpertList and passes the replies to the inherited easyHandler. request
 * replaces the filters and reloads from page 1. Item taps open a detail screen chosen by userType.
 */
package com.eltevan.aft.ui.fragments;

import android.content.Intent;
import android.os.Bundle;

import com.eltevan.aft.ui.activity.kedao.expert.ExpertDetailActivity;
import com.eltevan.aft.ui.activity.kedao.rights.SafeguardingRightsDetail;
import com.eltevan.aft.ui.adapter.ExpertDetailViewAdapter;
import com.lzy.okgo.OkGo;

import lbs.com.network.NetworkHelper;
import lbs.com.network.entities.user.ExpertDetail;

public class ExpertListFragment extends CommonListFragment<ExpertDetail> {
    /**
     * Industry filter, -1 until request sets it; sortType starts at 0.
     */
    private int industry=-1;
    private int sortType=0;
    /**
     * Stays 0 in this class and is protected, so only a subclass changes it; it sets both the
     * adapter mode and which detail screen a tap opens.
     */
    protected int userType=0;
    protected String name;
    private boolean isScrolling=false;

    public static ExpertListFragment newInstance(String search){
        Bundle bundle=new Bundle();
        bundle.putString("name",search);
        ExpertListFragment expertListFragment=new ExpertListFragment();
        expertListFragment.setArguments(bundle);
        return expertListFragment;
    }

    @Override
    void setEntityClassAndInitData() {
        aClass = ExpertDetail.class;
        // getArguments is null when the fragment was built without newInstance; the exception is
        // then swallowed and name stays null.
        try{
            name = getArguments().getString("name");
        }catch(Exception e){}
    }

    @Override
    protected void initAdapterWithRecyclerView() {
        myAdapter = new ExpertDetailViewAdapter(mValues, userType, getActivity(), new ExpertDetailViewAdapter.OnItemClick() {

            @Override
            public void onClick(ExpertDetail mExpert, int position) {
                // userType 4 opens SafeguardingRightsDetail and anything else opens
                // ExpertDetailActivity; both get the expert's uid plus userType.
                if (userType == 4) {
                    Intent intent = new Intent(getActivity(), SafeguardingRightsDetail.class);
                    intent.putExtra("id", mExpert.getUid());
                    intent.putExtra("type", userType);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(getActivity(), ExpertDetailActivity.class);
                    intent.putExtra("id", mExpert.getUid());
                    intent.putExtra("type", userType);
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    protected void success() {
        super.success();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void request(int industry, int sortType,String name){
        // Cancels all pending OkGo requests first, so requests made with the old filters are
        // abandoned; the new values are stored before requestList reads them.
        OkGo.getInstance().cancelAll();
        smartRefreshLayout.autoRefresh();
        this.industry = industry;
        this.sortType = sortType;
        this.name = name;
        requestList(1);
    }

    @Override
    protected void requestList(int pageNo) {
        NetworkHelper.getInstance().getExpertList(getActivity(),name,industry,sortType,pageNo,pageSize,easyHandler);
    }



}
