/*
 * Lists projects filtered by module, top id, second id, name and tag ids, using CommonListFragment
 * for paging. module, topId and secondId start from the arguments read in
 * setEntityClassAndInitData. request replaces all five filters and reloads from page 1. Tapping a
 * project opens ProjectDetailActivity with its id and showBuy set.
 */
package com.eltevan.aft.ui.fragments;

import android.content.Intent;
import android.os.Bundle;

import com.eltevan.aft.ui.activity.kedao.project.ProjectDetailActivity;
import com.eltevan.aft.ui.adapter.ProjectListItemAdapter;

import lbs.com.network.NetworkHelper;
import lbs.com.network.entities.project.JtProjectDetail;

public class ProjectListItemFragment extends CommonListFragment<JtProjectDetail> {
    int module;
    /**
     * name and tagId start empty and are not read from the arguments; only their setters or
     * request change them.
     */
    String name = "";
    String topId = "";
    String secondId = "";

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    String tagId = "";

    public ProjectListItemFragment() {
    }


    public static ProjectListItemFragment newInstance(int module, String topId, String secondId) {
        Bundle args = new Bundle();
        args.putInt("module", module);
        args.putString("topId", topId);
        args.putString("secondId", secondId);
        ProjectListItemFragment fragment = new ProjectListItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public int getModule() {
        return module;
    }

    public void setModule(int module) {
        this.module = module;
    }

    public String getTopId() {
        return topId;
    }

    public void setTopId(String topId) {
        this.topId = topId;
    }

    public String getSecondId() {
        return secondId;
    }

    public void setSecondId(String secondId) {
        this.secondId = secondId;
    }

    @Override
    void setEntityClassAndInitData() {
        aClass = JtProjectDetail.class;
        // Runs only when the fragment came from newInstance, which puts these three values into
        // the arguments.
        module = getArguments().getInt("module");
        topId = getArguments().getString("topId");
        secondId = getArguments().getString("secondId");
    }

    @Override
    protected void initAdapterWithRecyclerView() {
        myAdapter = new ProjectListItemAdapter(mValues, getActivity(), new ProjectListItemAdapter.OnItemClick() {
            @Override
            public void onClick(JtProjectDetail project, int position) {
                Intent intent = new Intent(getActivity(), ProjectDetailActivity.class);
                intent.putExtra("showBuy", true);
                intent.putExtra("id", project.getId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void requestList(final int pageNo) {
        // Reads the fields at call time, so a setter takes effect on the next request rather than
        // on the list already shown.
        NetworkHelper.getInstance().getProjectList(getActivity(), tagId, name, module, pageNo, pageSize, topId, secondId, easyHandler);
    }


    /**
     * Overwrites every filter field before loading, so any filter left out of this call is
     * replaced by the value passed in.
     */
    public void request(String name, int moduleType, String topId, String secondId, String tagIds) {
        this.name = name;
        this.module = moduleType;
        this.topId = topId;
        this.secondId = secondId;
        this.tagId = tagIds;
        // Shows the refresh indicator, then asks for page 1 directly with the new filters.
        smartRefreshLayout.autoRefresh();
        requestList(1);

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
