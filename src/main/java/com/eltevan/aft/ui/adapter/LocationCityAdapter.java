/*
 * Lists City names using the industry_item layout, and forwards a tapped city with its position to
 * the Context the adapter was built with. There is no separate listener: the Context itself must
 * implement OnItemClick, and this is checked on each tap.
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

import lbs.com.network.entities.location.City;

/**
 * City column of the location picker; taps go to the Context when it implements OnItemClick.
 */
public class LocationCityAdapter extends RecyclerView.Adapter<LocationCityAdapter.MyViewHolder> {
    /**
     * Rows come straight from this list and getItemCount reads its size, so changes to the list
     * show only after a notify call.
     */
    List<City> secondItems;
    Context mContext;

    public LocationCityAdapter(List<City> secondItems, Context context) {
        this.secondItems = secondItems;
        this.mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.industry_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final City city = secondItems.get(position);
        holder.textView.setText(city.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the Context does not implement OnItemClick, the tap is ignored without any
                // error.
                if (mContext instanceof OnItemClick) {
                    ((OnItemClick) mContext).onItemClick(city, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return secondItems.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public MyViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.name);
        }
    }

    public interface OnItemClick {
        void onItemClick(City item, int position);
    }
}
