/*
 * Binds a user's collected achievements or demands to rows, choosing the layout by userType. For
 * type 0 the row shows a maturity label decoded from textA and hides the urgent badge. For any
 * other type it hides the maturity label and shows the badge only when textA parses to 1. When a
 * listener is set, a row tap notifies it and then opens the matching detail activity for the
 * item's id; without a listener the tap does nothing.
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

import lbs.com.network.entities.CollectionListItem;
import lbs.com.network.entities.enums.Maturity;
import lbs.com.network.util.StringUtils;

/**
 * 需求收藏列表的数据绑定
 */
public class MyCollectionDemandAndAchievementAdapter extends RecyclerView.Adapter<MyCollectionDemandAndAchievementAdapter.MyViewHolder> {
    /**
     * 0 selects the achievement display and AchievementDetailActivity; any other value selects the
     * demand display and DemandDetailActivity.
     */
    int userType=0;
    private final List<CollectionListItem> mValues;
    Context context;
    OnItemClick onItemClick;



    public MyCollectionDemandAndAchievementAdapter(List<CollectionListItem> mValues,int userType,Context context,OnItemClick onItemClick) {
        this.userType=userType;
        this.context=context;
        this.mValues=mValues;
        this.onItemClick=onItemClick;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_demand_achievement_collection_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final CollectionListItem collectionListItem= mValues.get(position);
        // Only a null name gets the anonymous label; the industry and introduction fall back
        // whenever they are blank.
        holder.name.setText(collectionListItem.getName()==null ? "匿名":collectionListItem.getName());
        holder.industry.setText(StringUtils.isBlank(collectionListItem.getFieidA()) ? "未知行业":collectionListItem.getFieidA());
        holder.introduce.setText(StringUtils.isBlank(collectionListItem.getIntroduction())?"暂无简介":collectionListItem.getIntroduction());
        holder.likeCount.setText(collectionListItem.getInterestCount() + "");
        if(userType==0){
            String maturity="未知成熟度";
            // textA is read as a maturity code: "2" gives Maturity.find(2).getName(), while "7", a
            // non-number or a blank value keeps the unknown-maturity label, because only 0 to 4
            // reach Maturity.find.
            if(!StringUtils.isBlank(collectionListItem.getTextA())){
                try{
                    int type=Integer.parseInt(collectionListItem.getTextA());
                   if(type>=0&&type<=4){
                       maturity= Maturity.find(type).getName();
                   }
                }catch (Exception e){}
            }
            // Visibility is set for both views on each bind, so a recycled row cannot keep the
            // other user type's layout.
            holder.urgent.setVisibility(View.GONE);
            holder.maturity.setVisibility(View.VISIBLE);
            holder.maturity.setText(maturity);
        }else{
            holder.maturity.setVisibility(View.GONE);
            // No blank check here: a null or non-numeric textA makes parseInt throw, and the catch
            // hides the badge.
            try{
                int urgent=Integer.parseInt(collectionListItem.getTextA());
                if(urgent==1){
                    holder.urgent.setVisibility(View.VISIBLE);
                }else{
                    holder.urgent.setVisibility(View.GONE);
                }
            }catch (Exception e){
                holder.urgent.setVisibility(View.GONE);
            }
        }

        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("//","clickedLike");

            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClick!=null){
                    onItemClick.onClick(collectionListItem,position);
                    // Navigation sits inside the listener check, so the detail screen opens only
                    // when an OnItemClick was supplied, and only after it has been notified.
                    Intent i=new Intent(context,userType==0? AchievementDetailActivity.class: DemandDetailActivity.class);
                    i.putExtra("id",mValues.get(position).getId());
                    // The boolean extras are read by the detail activities, which decide what they
                    // control.
                    i.putExtra("show",false);
                    i.putExtra("showBuy",true);
                    context.startActivity(i);
                }
            }
        });
    }

    public interface OnItemClick{
        void onClick(CollectionListItem item,int position);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public TextView industry;
        public TextView maturity;
        public TextView name;
        public TextView introduce;
        ImageView like;
        public TextView urgent;
        public TextView likeCount;

        public MyViewHolder(View view) {
            super(view);
            mView = view;
            industry=(TextView) view.findViewById(R.id.industry);
            maturity=(TextView) view.findViewById(R.id.maturity);
            name=(TextView) view.findViewById(R.id.name);
            introduce=(TextView) view.findViewById(R.id.content);
            like=(ImageView)view.findViewById(R.id.collect);
            urgent=(TextView) view.findViewById(R.id.urgent);
            likeCount=(TextView) view.findViewById(R.id.likeCount);
        }
    }
}
