/*
 * Fills one shared row layout with either achievements or demands, chosen once by the type passed
 * to the constructor. Type 0 means each list element is an AchievementEntity, and any other value
 * means each element is a DemandEntity. Binding casts the element at the position to that type and
 * fills the name, industry, introduction and like count, using fallbacks. It also sets whether the
 * maturity and urgent labels are visible. A row tap first reports the position to OnItemClick and
 * then opens the matching detail screen with the item's id; with no callback set, taps do nothing.
 */
package com.eltevan.aft.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevan.aft.R;
import com.eltevan.aft.ui.activity.mine.achievement.AchievementDetailActivity;
import com.eltevan.aft.ui.activity.mine.demand.DemandDetailActivity;

import java.util.List;

import lbs.com.network.entities.achievement.AchievementEntity;
import lbs.com.network.entities.demand.DemandEntity;
import lbs.com.network.entities.enums.Maturity;
import lbs.com.network.util.StringUtils;

/**
 * 需求、成果列表的adapter
 */
public class DemandAchievementListItemAdapter extends RecyclerView.Adapter<DemandAchievementListItemAdapter.MyViewHolder> {

    Context context;
    private final List mValues;
    /**
     * Decides both the cast in binding and the detail screen opened on a tap. It is fixed at
     * construction, so a list whose elements do not match the type fails with a
     * ClassCastException.
     */
    int userType = 0;// 默认是成果
    OnItemClick onItemClick;

    public DemandAchievementListItemAdapter(List items, int type, Context context, OnItemClick onItemClick) {
        this.userType = type;
        this.context = context;
        this.mValues = items;
        this.onItemClick = onItemClick;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_demand_achievement_collection_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Filled from whichever entity is bound, then copied to a final local so that the click
        // handler can send it as the id extra.
        String id = "";
        if (userType == 0) {
            // 成果
            AchievementEntity item = (AchievementEntity) mValues.get(position);
            holder.name.setText(item.getName() != null ? item.getName() : "匿名");
            holder.industry.setText(!StringUtils.isBlank(item.getField1()) ? item.getField1() : "未知行业");

            holder.introduce.setText(!StringUtils.isBlank(item.getIntroduction()) ? item.getIntroduction() : "暂无简介");
            id = item.getId();

            // Only maturity values 0 through 4 are looked up in Maturity. Null, negative or larger
            // values, and any exception from the lookup, keep the unknown-maturity text; for
            // example 2 shows that entry's name and 7 shows the fallback.
            String maturity = "未知成熟度";
            if (item.getMaturity() != null && (item.getMaturity() >= 0 && item.getMaturity() <= 4)) {
                try {
                    maturity = Maturity.find(item.getMaturity()).getName();
                } catch (Exception e) {
                    maturity = "未知成熟度";
                }
            }
            // Both labels are hidden for achievements, but the maturity text is still set.
            holder.urgent.setVisibility(View.GONE);// 成果不要
            holder.maturity.setVisibility(View.GONE);
            holder.maturity.setText(maturity);
            holder.likeCount.setText("" + (item.getInterestCount() != null ? item.getInterestCount() : 0));

        } else {
            DemandEntity item = (DemandEntity) mValues.get(position);
            id = item.getId();

            holder.name.setText(item.getName() != null ? item.getName() : "匿名");
            holder.industry.setText(!StringUtils.isBlank(item.getIndustryCategory1()) ? item.getIndustryCategory1() : "未知行业");

            holder.introduce.setText(!StringUtils.isBlank(item.getProblemDes()) ? item.getProblemDes() : "暂无简介");
            // The maturity label applies only to achievements, so it is hidden for demands.
            holder.maturity.setVisibility(View.GONE);
            // 喜欢次数
            holder.likeCount.setText("" + (item.getCountInterest() == null ? 0 : item.getCountInterest()));

            // The urgent label is shown only when isUrgent is exactly 1. Any exception while
            // reading the flag also hides it.
            try {
                int isUrgent = item.getIsUrgent();
                if (isUrgent == 1) {
                    holder.urgent.setVisibility(View.VISIBLE);
                } else {
                    holder.urgent.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                holder.urgent.setVisibility(View.GONE);
            }
        }

        final String finalId = id;
        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("//", "clickedLike");
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen starts only when a callback is set, and the callback runs
                // before the intent is built.
                if (onItemClick != null) {
                    onItemClick.onClick(position);
                    // Type 0 opens the achievement detail and any other type opens the demand
                    // detail. Both receive the id, show=false and showBuy=true.
                    Intent intent = new Intent(context, userType == 0 ? AchievementDetailActivity.class : DemandDetailActivity.class);
                    intent.putExtra("id", finalId);
                    intent.putExtra("show", false);
                    intent.putExtra("showBuy", true);
                    context.startActivity(intent);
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
        void onClick(int position);
    }

    /**
     * The introduction text goes into the view with id content, and the like icon is the view with
     * id collect.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public TextView industry;
        public TextView maturity;
        public TextView name;
        public TextView introduce;
        public TextView urgent;
        public TextView likeCount;
        ImageView like;

        public MyViewHolder(View view) {
            super(view);
            mView = view;
            industry = (TextView) view.findViewById(R.id.industry);
            maturity = (TextView) view.findViewById(R.id.maturity);
            name = (TextView) view.findViewById(R.id.name);
            introduce = (TextView) view.findViewById(R.id.content);
            like = view.findViewById(R.id.collect);
            urgent = view.findViewById(R.id.urgent);
            likeCount = view.findViewById(R.id.likeCount);
        }

    }
}
