/*
 * Drives a two-level industry picker. This adapter lists the top-level industries and owns a
 * SecondIndustryAdapter over a list it refills with the children of the chosen top-level entry.
 * The constructor loads the children of index 0, and setTopSelected reloads them when the
 * selection changes, notifying the second adapter. Lookup helpers map ids to indices at either
 * level and return 0 when nothing matches. topSelected and secondSelected are plain indices kept
 * for callers.
 */
package com.eltevan.aft.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltevan.aft.R;

import java.util.ArrayList;
import java.util.List;

import lbs.com.network.entities.industry.SecondIndustry;
import lbs.com.network.entities.industry.TopIndustry;

/**
 * 顶层工种
 */
public class TopLevelIndustryAdapter extends BaseAdapter {
    private List<TopIndustry> topIndustries;
    private Context mContext;

    /**
     * Shared with secondIndustryAdapter. Its contents are replaced in place, so that adapter keeps
     * the same list object.
     */
    List<SecondIndustry> secondIndustries;
    private SecondIndustryAdapter secondIndustryAdapter;

    int topSelected;
    int secondSelected;

    public TopLevelIndustryAdapter(List<TopIndustry> dataList, Context context) {
        this.topIndustries = dataList;
        this.mContext = context;
        secondIndustries = new ArrayList<>();
        secondIndustryAdapter =new SecondIndustryAdapter(secondIndustries,context);

        // topSelected starts at 0, which matches this initial load.
        updateSecondList(0);
    }

    /**
     * Null data or an out-of-range index leaves the list as it is and sends no notification.
     * Otherwise the list is cleared, refilled from that entry's children, and the second adapter
     * is told to redraw.
     */
    private void updateSecondList(int index) {
        if(topIndustries == null )
            return;

        if(topIndustries.size() <= index)
            return;

        secondIndustries.clear();
        secondIndustries.addAll(topIndustries.get(index).getChildren());
        secondIndustryAdapter.notifyDataSetChanged();
    }

    public List<TopIndustry> getTopIndustries() {
        return topIndustries;
    }

    //如果id不是当前集合的id,则返回0
    public int getTopIndexByValue(int id){
        if(topIndustries == null )
            return 0;

        // A linear search by id where the first match wins, so duplicate ids resolve to the lowest
        // index.
        for (int i = 0; i < topIndustries.size(); i++) {
            if(topIndustries.get(i).getId() == id)
                return i;
        }
        return  0;
    }

    /**
     * 返回第二级对应的index
     * @param id    第二级标识符
     * @param index 第一级index
     * @return  0   没有找到第二级
     */
    public int getSecondIndexByValue(int id, int index) {
        if(topIndustries == null )
            return 0;

        if(topIndustries.size() <= index)
            return 0;

        // This local list shadows the field, so the lookup never touches the displayed second
        // level.
        List<SecondIndustry> secondIndustries = topIndustries.get(index).getChildren();
        for (int i = 0; i < secondIndustries.size(); i++) {
            if (secondIndustries.get(i).getId() == id){
                return i;
            }
        }
        return  0;
    }

    public void setTopIndustries(List<TopIndustry> dataList) {
        // Only the reference is swapped; the second-level list keeps the children loaded from the
        // previous data.
        this.topIndustries = dataList;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public SecondIndustryAdapter getSecondIndustryAdapter() {
        return secondIndustryAdapter;
    }

    public void setSecondIndustryAdapter(SecondIndustryAdapter secondIndustryAdapter) {
        // updateSecondList notifies whichever adapter is held here, but a replacement adapter
        // shows the list it was built over, not secondIndustries.
        this.secondIndustryAdapter = secondIndustryAdapter;
    }

    public void setTopSelected(int topSelected) {
        // Passing the current index does nothing, so reselecting does not refresh the children.
        // Going from 0 to 2 clears the list and loads the third entry's children. An index past
        // the end leaves the list empty.
        if (topSelected != this.topSelected) {
            this.topSelected = topSelected;
            secondIndustries.clear();
            updateSecondList(topSelected);
        }
    }

    public int getSecondSelected() {
        return secondSelected;
    }

    public void setSecondSelected(int secondSelected) {
        this.secondSelected = secondSelected;
    }

    @Override
    public int getCount() {
        // topIndustries must not be null here, unlike in the lookup helpers, which return 0 for
        // null.
        return topIndustries.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused.
        View view = LayoutInflater.from(mContext).inflate(R.layout.industry_item, null);

        TextView textView = view.findViewById(R.id.name);
        textView.setText(topIndustries.get(position).getName());
        return view;
    }
}
