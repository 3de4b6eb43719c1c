/*
 * Binds a list of ExpertDetail records into expert_detail_list_item rows for a RecyclerView. Each
 * row shows the name, a title line, interest count, introduction, favorable rate and a portrait.
 * The userType given to the constructor chooses both the fallback portrait drawable and how the
 * title line is built. 0 joins work unit and professional title, and 1 or more shows a consultant
 * type name. Portraits are loaded with Glide and cropped round by BitmapToRound_Util, while rows
 * without a usable portrait path get the fallback drawable directly. Row taps go to the optional
 * OnItemClick callback with the bound item and its position.
 */
package com.eltevan.aft.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.eltevan.aft.R;
import com.eltevan.aft.ui.components.BitmapToRound_Util;

import java.security.MessageDigest;
import java.util.List;

import lbs.com.network.entities.enums.ConsultantTypeEnum;
import lbs.com.network.entities.user.ExpertDetail;
import lbs.com.network.util.StringUtils;

public class ExpertDetailViewAdapter extends RecyclerView.Adapter<ExpertDetailViewAdapter.MyViewHolder> {

    int userType = 0;
    /**
     * Stored as passed in; getItemCount and onBindViewHolder read this list directly at every
     * call.
     */
    private final List<ExpertDetail> mValues;
    Context context;
    OnItemClick onItemClick;
    /**
     * Used as Glide placeholder, Glide error image and no-portrait image; fixed once in the
     * constructor from userType.
     */
    private int defaultSrc;

    public ExpertDetailViewAdapter(List<ExpertDetail> items, int userType, Context context, OnItemClick onItemClick) {
        this.userType = userType;
        this.context = context;
        mValues = items;
        this.onItemClick = onItemClick;
        // Only 0 selects the expert drawable; every other value, negatives included, selects the
        // adviser drawable, although a negative userType gets no title text in onBindViewHolder.
        if(userType == 0) {
            defaultSrc = R.drawable.expert_default;
        } else {
            defaultSrc = R.drawable.adviser_default;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.expert_detail_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final ExpertDetail expert = mValues.get(position);
        holder.name.setText(expert.getUsername() == null ? "匿名": expert.getUsername());

        // Each non-blank part is prefixed with a space, so work unit 'A' and professional title
        // 'B' give ' A B'; when neither part is added the title stays empty and the fixed
        // unknown-position label is shown.
        if(userType == 0) {
            String title = "";

            if(!StringUtils.isBlank(expert.getWorkUnit())){
                title += " " + expert.getWorkUnit();
            }
            if(!StringUtils.isBlank(expert.getProfessionalTitle())){
                title += " " + expert.getProfessionalTitle();
            }

            holder.title.setText(StringUtils.isBlank(title) ? "未知职位" : title);

        } else if(userType >= 1){
            // Consultant type 4 shows an empty title; any other value is looked up in
            // ConsultantTypeEnum and that entry's name is shown.
            if(expert.getConsultantType() == 4) holder.title.setText("");
            else
                holder.title.setText(ConsultantTypeEnum.find(expert.getConsultantType()).getName());
        }

        // A null interest count is shown as 0; otherwise the value is turned into text by
        // concatenation.
        holder.likeCount.setText("" + (expert.getCountInterest() == null ? "0": expert.getCountInterest()));
        holder.introduce.setText(StringUtils.isBlank(expert.getIntroduction()) ? "暂无简介" :
                expert.getIntroduction());
        holder.favorableRate.setText(StringUtils.isBlank(expert.getFavorableRate()) ? "暂无" : expert.getFavorableRate());
        // A portrait path counts as usable only when it is non-null and contains a dot; it is then
        // appended to the fixed upload base URL for loading.
        if (expert.getPersonPortraitUrl() != null
                && expert.getPersonPortraitUrl().contains(".")) {
            Log.e("//loadimg", "http://ss.media.example/upload" + expert.getPersonPortraitUrl());
            RequestOptions options=new RequestOptions()
                    .placeholder(defaultSrc)
                    .error(defaultSrc)   //请求失败显示的资源图（服务器出错或者图片地址不存在时会显示该图片）
                    .transform(new BitmapTransformation() {   // 会自动调用该方法获得看要转换的 bitmap
                        @Override
                        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight) {
                            return BitmapToRound_Util.getInstance().toRoundBitmap(source);
                        }

                        @Override
                        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
                        }
                    });
            Glide
                    .with(context)
                    .load("http://ss.media.example/upload" + expert.getPersonPortraitUrl())
                    .apply(options)
                    .into(holder.imageView);
        } else {
            // Setting the fallback explicitly keeps a recycled holder from showing the portrait of
            // the row it was previously bound to.
            holder.imageView.setImageResource(defaultSrc);
        }

        // A new listener is set on every bind, so it always carries the item and position of the
        // current bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no callback given, taps are ignored.
                if (onItemClick != null) onItemClick.onClick(expert, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    @Override
    public void onViewRecycled(@NonNull MyViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Looks up the row's views once per inflated layout so that every later bind reuses them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public TextView title;
        public TextView name;
        public TextView introduce;

        ImageView imageView;
        public TextView likeCount;
        public TextView favorableRate;

        public MyViewHolder(View view) {
            super(view);
            mView = view;
            title = view.findViewById(R.id.title);
            name = view.findViewById(R.id.name);
            introduce = view.findViewById(R.id.introduce);
            imageView = view.findViewById(R.id.head);
            likeCount = view.findViewById(R.id.likeCount);
            favorableRate = view.findViewById(R.id.favorableRate);
        }
    }

    /**
     * Implemented by the owner of the list to react when a row is tapped.
     */
    public interface OnItemClick {
        void onClick(ExpertDetail expert, int position);
    }
}
