/*
 * Binds a list of Expert records into expert_item rows for a RecyclerView, filling the name, a
 * title line, interest count, introduction and a round-cropped head image. The userType given to
 * the constructor chooses the title. 0 joins work unit and professional title, and 1 or more shows
 * the name found in ConsultantTypeEnumWithRights. Every row starts a Glide load, even without an
 * image path, with head_default as both placeholder and error image. Row taps reach the optional
 * OnItemClick callback with the item and its position.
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

import lbs.com.network.entities.enums.ConsultantTypeEnumWithRights;
import lbs.com.network.entities.user.Expert;
import lbs.com.network.util.StringUtils;

public class ExpertViewAdapter extends RecyclerView.Adapter<ExpertViewAdapter.MyViewHolder> {

    int userType = 0;
    private final List<Expert> mValues;
    Context context;
    OnItemClick onItemClick;

    public ExpertViewAdapter(List<Expert> items, int userType, Context context, OnItemClick onItemClick) {
        this.userType = userType;
        this.context = context;
        mValues = items;
        this.onItemClick = onItemClick;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.expert_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Expert expert = mValues.get(position);
        holder.name.setText(expert.getName() == null ? "匿名": expert.getName());

        // A negative userType matches neither branch, so the title view is left as it was.
        if(userType == 0) {
            String title = "";

            // Each present part gets a leading space, so a work unit 'A' alone gives ' A'; with
            // both parts blank the unknown-position label is used.
            if(!StringUtils.isBlank(expert.getWorkUnit())){
                title += " " + expert.getWorkUnit();
            }
            if(!StringUtils.isBlank(expert.getProfessionalTitle())){
                title += " " + expert.getProfessionalTitle();
            }

            holder.title.setText(StringUtils.isBlank(title) ? "未知职位" : title );
        } else if(userType >= 1){
            // Starts from the unknown-type label and replaces it only when a consultant type is
            // set, so a null type never reaches the enum lookup.
            String title = "未知顾问类型";
            if(expert.getConsultantType() != null) {
                title = ConsultantTypeEnumWithRights.find(expert.getConsultantType()).getName();
            }
            holder.title.setText(title);
        }

        // The count is converted to text by concatenation with an empty string, with no separate
        // null fallback.
        holder.likeCount.setText("" + expert.getInterestCount());
        holder.introduce.setText(StringUtils.isBlank(expert.getIntroduction()) ? "暂无简介" :
                expert.getIntroduction());

        // A null image path leaves just the base URL, which is still handed to Glide; head_default
        // then covers the failed load.
        String headurl = "http://ss.media.example/upload" + (expert.getImgUrl() != null ? expert.getImgUrl() : "");
        Log.e("url", headurl);


        RequestOptions options=new RequestOptions()
                .placeholder(R.drawable.head_default)
                .error(R.drawable.head_default)   //请求失败显示的资源图（服务器出错或者图片地址不存在时会显示该图片）
                .transform(new BitmapTransformation() {   // 会自动调用该方法获得看要转换的 bitmap
                    // Each loaded bitmap is replaced by its round-cropped copy; the pool and
                    // target size are not used.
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
                .load(headurl)
                .apply(options)
                .into(holder.imageView);

        // Set on every bind, so the captured item and position match what the row currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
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
     * Caches the views of one inflated expert_item layout for reuse across binds.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public TextView title;
        public TextView name;
        public TextView introduce;

        ImageView imageView;
        public TextView likeCount;

        public MyViewHolder(View view) {
            super(view);
            mView = view;
            title = view.findViewById(R.id.title);
            name = view.findViewById(R.id.name);
            introduce = view.findViewById(R.id.introduce);
            imageView = view.findViewById(R.id.head);
            likeCount = view.findViewById(R.id.likeCount);
        }
    }

    /**
     * Receives the tapped Expert and the adapter position captured when the row was bound.
     */
    public interface OnItemClick {
        void onClick(Expert expert, int position);
    }
}
