/*
 * Shows AchievementEntity records as rows with a name, a formatted creation time, an interest
 * count and a star icon. Each bind reads the entity at the position and formats its createTime as
 * epoch milliseconds in the device's default time zone. It also picks a gray or blue star from the
 * interest flag. Row taps go to the OnItemClickListener given at construction, together with the
 * position, and that call has no null check, so a listener must be supplied.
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

import lbs.com.network.entities.achievement.AchievementEntity;

public class AchievementItemAdapter extends RecyclerView.Adapter<AchievementItemAdapter.MyViewHolder> {
    List<AchievementEntity> list;
    Context context;
    OnItemClickListener onItemClickListener;

    public AchievementItemAdapter(List<AchievementEntity> list, Context context, OnItemClickListener onItemClickListener) {
        this.list = list;
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.achievement_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final AchievementEntity item = list.get(position);
        String name = list.get(position).getName();
        long timeStamp = list.get(position).getCreateTime();

        // The pattern prints a four-digit year, a two-digit month and day, and then the 24-hour
        // time with seconds.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // A null interest count shows "0"; any other count is turned into text by string
        // concatenation.
        holder.count.setText(list.get(position).getInterestCount() == null ? "0" : list.get(position).getInterestCount() + "");
        // A null name shows a fixed placeholder, but an empty name is shown as it is.
        holder.name.setText(name == null ? "未知名称" : name);
        holder.time.setText(sdf.format(new Date(timeStamp)));
        // Null and 0 both mean not interested and show the gray star, while any other value, such
        // as 1, shows the blue star. The star is set as the background, not as the image source.
        if (item.getInterest() == null || item.getInterest() == 0) {
            holder.imageView.setBackgroundResource(R.drawable.graystar);
        } else {
            holder.imageView.setBackgroundResource(R.drawable.bluestar);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entity is read from the list at tap time, using the position fixed when the
                // row was bound.
                onItemClickListener.onClick(list.get(position), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    //    创建一个回调接口
    public interface OnItemClickListener {
        void onClick(AchievementEntity item, int pos);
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
