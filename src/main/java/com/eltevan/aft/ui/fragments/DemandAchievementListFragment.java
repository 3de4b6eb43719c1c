/*
 * Shows a paged list of either demands or achievements, picked by the int stored under "type" in
 * the arguments. setEntityClassAndInitData reads that flag and the search name, and
 * initAdapterWithRecyclerView builds the item adapter. requestList sends each page request through
 * NetworkHelper with the current name, type and industry filters, and hands the replies to the
 * inherited easyHandler. requestByTypeAndIndustry replaces the filters and reloads from page 1.
 */
package com.eltevan.aft.ui.fragments;

import android.os.Bundle;

import com.eltevan.aft.ui.adapter.DemandAchievementListItemAdapter;
import com.lzy.okgo.OkGo;

import lbs.com.network.NetworkHelper;
import lbs.com.network.entities.achievement.AchievementEntity;
import lbs.com.network.entities.demand.DemandEntity;

public class DemandAchievementListFragment extends CommonListFragment {
    String name;
    // 1 = demand list, 0 = achievement list
    int demandType;

    //产业id
    private int industry=-1;
    /**
     * Type filter sent with every list request; like industry it is -1 until
     * requestByTypeAndIndustry sets it.
     */
    private int type = -1;

    /**
     * The flag is stored under "type", which setEntityClassAndInitData and
     * initAdapterWithRecyclerView both read back as demandType; search becomes the initial name
     * filter.
     */
    public static DemandAchievementListFragment newInstance(int demandType,String search){
        DemandAchievementListFragment demandAchievementListFragment=new DemandAchievementListFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("type",demandType);
        bundle.putString("name",search);
        demandAchievementListFragment.setArguments(bundle);
        return demandAchievementListFragment;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void requestByTypeAndIndustry(int industry, int type,String name){
        smartRefreshLayout.autoRefresh();
        // Cancels every pending OkGo request, not only this list's, so requests for the old
        // filters are abandoned before page 1 is fetched with the new values.
        OkGo.getInstance().cancelAll();
        this.industry = industry;
        this.type = type;
        this.name = name;
        requestList(1);
    }

    @Override
    void setEntityClassAndInitData() {
        demandType = getArguments().getInt("type");
        // Only 0 selects AchievementEntity; any other flag value selects DemandEntity.
        if (demandType==0){
            aClass = AchievementEntity.class;
        }else{
            aClass = DemandEntity.class;
        }

        name =getArguments().getString("name");
    }

    @Override
    protected void initAdapterWithRecyclerView() {
        // Re-reads the flag from the arguments instead of relying on the field; the click callback
        // is empty, so tapping an item does nothing here.
        demandType = getArguments().getInt("type");
        myAdapter = new DemandAchievementListItemAdapter(mValues, demandType, getActivity(), new DemandAchievementListItemAdapter.OnItemClick() {
            @Override
            public void onClick(int position) {
            }
        });
    }

    @Override
    protected void success() {
        super.success();
    }

    @Override
    protected void requestList(int pageNo) {
        // Only 1 calls getDemandList; any other value, including 0, calls getAchievementList.
        if(demandType==1){
            NetworkHelper.getInstance().getDemandList(getActivity(),name,type,industry,pageNo,pageSize,easyHandler);
        }else{
            NetworkHelper.getInstance().getAchievementList(getActivity(),name,type,industry,pageNo,pageSize,easyHandler);
        }
    }
}
