/*
 * Binds a list of DemandEntity items to rows built from the achievement_item layout, and passes
 * taps to the listener with the row's item and position. Each bind fills in the interest count,
 * the name, the creation time, and a star whose colour shows whether the item has any interest.
 */
package com.eltevan.aft.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevan.aft.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import lbs.com.network.entities.demand.DemandEntity;

/**
 * The demand rows of "my demands", laid out as AchievementItemAdapter lays out achievements.
 */
public class DemandItemAdapter extends RecyclerView.Adapter<DemandItemAdapter.MyViewHolder> {
    List<DemandEntity> list;
    OnItemClickListener onItemClickListener;

    public DemandItemAdapter(List<DemandEntity> list, Context context, OnItemClickListener onItemClickListener) {
        this.list = list;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.achievement_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final DemandEntity item = list.get(position);
        // The time text is year-month-day plus 24-hour time with seconds. getCreateTime is read as
        // milliseconds since the epoch, as new Date(long) expects.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A null count is shown as "0". Any other count is turned into text, so 12 becomes "12".
        holder.count.setText(item.getInterestCount() == null ? "0" : item.getInterestCount() + "");
        // A null name shows a fixed placeholder instead of an empty row.
        holder.name.setText(item.getName() == null ? "未知名称" : item.getName());
        holder.time.setText(sdf.format(new Date(item.getCreateTime())));
        // A null or 0 interest gets the gray star, and any other value, such as 1 or 5, gets the
        // blue star. Both branches set the background, so a recycled row never keeps the previous
        // star.
        if (item.getInterest() == null || item.getInterest() == 0) {
            holder.imageView.setBackgroundResource(R.drawable.graystar);
        } else {
            holder.imageView.setBackgroundResource(R.drawable.bluestar);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // item and position are captured at bind time, so the listener gets the entity
                // shown in that row when it was bound.
                onItemClickListener.onClick(item, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnItemClickListener {
        void onClick(DemandEntity item, int pos);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView time;
        TextView name;
        TextView count;
        ImageView imageView;

        public MyViewHolder(View v) {
            super(v);
            this.time = v.findViewById(R.id.createTimeTv);
            this.name = v.findViewById(R.id.name);
            this.count = v.findViewById(R.id.count);
            this.imageView = v.findViewById(R.id.interested);
        }
    }
}
