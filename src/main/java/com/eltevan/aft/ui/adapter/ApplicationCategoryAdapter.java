/*
 * Lists ApplicationThirdCategory entries as single-text rows that show each category's name.
 * Binding sets the name and installs a click handler that passes the category and its bound
 * position to the optional OnItemClick callback. If the callback is null, tapping a row does
 * nothing.
 */
package com.eltevan.aft.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevan.aft.R;

import java.util.List;

import lbs.com.network.entities.application_module.ApplicationThirdCategory;

public class ApplicationCategoryAdapter extends RecyclerView.Adapter<ApplicationCategoryAdapter.MyViewHolder> {
    Context context;
    OnItemClick onItemClick;
    private final List<ApplicationThirdCategory> mValues;

    public ApplicationCategoryAdapter(List<ApplicationThirdCategory> items, Context context, OnItemClick onItemClick) {
        this.context = context;
        this.mValues = items;
        this.onItemClick = onItemClick;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.application_third_category_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final ApplicationThirdCategory value = mValues.get(position);
        // The name is set with no fallback, so a null name leaves the row's text empty.
        holder.name.setText(value.getName());
        // The listener is replaced on each bind, so the value and position it reports are those of
        // the latest bind for this row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClick != null) {
                    onItemClick.onClick(value, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    //    创建一个回调接口
    public interface OnItemClick {
        void onClick(ApplicationThirdCategory value, int position);
    }

    /**
     * Holds the name TextView, found once per inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView name;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
        }

    }
}
