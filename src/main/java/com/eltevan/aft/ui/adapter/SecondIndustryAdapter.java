/*
 * Lists second-level industries as one text row per entry for an AdapterView.
 * TopLevelIndustryAdapter builds it over a list that it owns, refills and then notifies. That way
 * the rows follow the selected top-level industry.
 */
package com.eltevan.aft.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltevan.aft.R;

import java.util.List;

import lbs.com.network.entities.industry.SecondIndustry;

/**
 * 一级工种对应的二级工种
 */
public class SecondIndustryAdapter extends BaseAdapter {
    List<SecondIndustry> secondIndustries;
    Context mContext;

    public SecondIndustryAdapter(List<SecondIndustry> listData, Context context) {
        this.secondIndustries = listData;
        this.mContext = context;

    }

    @Override
    public int getCount() {
        // Reads the shared list directly, so that list must not be null.
        return secondIndustries.size();
    }

    @Override
    public Object getItem(int position) {
        return secondIndustries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the position rather than the entry when
        // the list is refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused. Inflating with a null
        // parent means the layout root's own layout parameters are not applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.industry_item, null);
        TextView textView = view.findViewById(R.id.name);
        textView.setText(secondIndustries.get(position).getName());
        return view;
    }
}
