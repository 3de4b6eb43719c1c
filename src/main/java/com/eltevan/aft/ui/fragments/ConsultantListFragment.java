/*
 * Consultant list that keeps its search filters in fields and sends them with every page request
 * through NetworkHelper.getConsultantList, using the shared easyHandler. AdviserFragment sets all
 * filters at once through request(), which restarts from page one, and updates the name alone
 * through setName. The type filter starts at -1, and initAdapterWithRecyclerView derives userType
 * from it before the inherited setup runs.
 */
package com.eltevan.aft.ui.fragments;

import android.os.Bundle;

import lbs.com.network.NetworkHelper;

public class ConsultantListFragment extends ExpertListFragment {

    int city;
    int province;
    int area;
    int sortType;
    /**
     * -1 unless a "type" argument or request() sets it.
     */
    int type = -1;

    /**
     * No "type" is put in the bundle, so type stays -1.
     */
    public static ConsultantListFragment newInstance(String name) {
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        ConsultantListFragment fragment = new ConsultantListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs from CommonListFragment.onCreate and overwrites the field with the "type" argument,
     * falling back to -1.
     */
    @Override
    void setEntityClassAndInitData() {
        super.setEntityClassAndInitData();
        type = getArguments().getInt("type", -1);
    }

    public static ConsultantListFragment newInstance(String name, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        ConsultantListFragment fragment = new ConsultantListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Every page request carries the current filter fields, so later pages keep the same filters
     * as page one.
     */
    @Override
    protected void requestList(int pageNo) {
        NetworkHelper.getInstance().getConsultantList(getActivity(), sortType, province, city, area, name, type, pageNo, pageSize, easyHandler);
    }

    /**
     * Example: type -1 gives userType 1; only type 4 gives 4. It is set before the inherited setup
     * runs, so that setup sees it.
     */
    @Override
    protected void initAdapterWithRecyclerView() {
        userType = type != 4 ? 1 : 4;
        super.initAdapterWithRecyclerView();
    }
    /**
     * Stores every filter, then asks for page one directly so the next pages are built on these
     * values.
     */
    public void request(int sortType,  int province, int city, int area, String name, int type) {
        this.sortType = sortType;
        this.city = city;
        this.name = name;
        this.type = type;
        this.province = province;
        this.area = area;
        smartRefreshLayout.autoRefresh();
        requestList(1);
    }
    @Override
    public String getName() {
        return name;
    }

    /**
     * Only stores the name; it takes effect on the next request or page load.
     */
    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
