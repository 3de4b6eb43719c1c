/*
 * Backs a Spinner with a list of strings, each drawn as the name text of an industry_item row.
 */
package com.eltevan.aft.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltevan.aft.R;

import java.util.List;

/**
 * Spinner rows, one text per entry. The same row is used for the closed spinner and the drop-down.
 */
public class SpinnerAdapter extends BaseAdapter {
    private List<String> items;

    public SpinnerAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since the entries have no id of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is and only its text is replaced. A new row is inflated
        // only when none is passed in.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.industry_item, parent, false);
        TextView textView = view.findViewById(R.id.name);
        textView.setText(items.get(position));
        return view;
    }
}
