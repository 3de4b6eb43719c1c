/*
 * Binds a list of project details into RecyclerView rows. Each row shows a name, text pulled from
 * advertisement HTML, a price, the publisher, an interest count and a thumbnail. The adapter keeps
 * the caller's list by reference, so changes to that list appear only after the caller notifies
 * the adapter. A row tap goes to the OnItemClick given to the constructor, along with the bound
 * item and its adapter position.
 */
package com.eltevan.aft.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.eltevan.aft.R;

import java.util.List;

import lbs.com.network.entities.project.JtProjectDetail;
import lbs.com.network.util.StringUtils;
import lbs.com.network.util.TextUtil;

public class ProjectListItemAdapter extends RecyclerView.Adapter<ProjectListItemAdapter.MyViewHolder> {
    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder read it directly on every
     * call.
     */
    private final List<JtProjectDetail> mValues;
    /**
     * May be null; the row click handler checks for that before calling it.
     */
    OnItemClick onItemClick;
    Context context;

    public ProjectListItemAdapter(List<JtProjectDetail> items, Context context,OnItemClick onItemClick) {
        this.context = context;
        mValues = items;
        this.onItemClick = onItemClick;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.project_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder( ProjectListItemAdapter.MyViewHolder holder, final int position) {
        final JtProjectDetail jtProjectDetail = mValues.get(position);
        // Only null falls back to the fixed label; an empty name is shown as is.
        holder.name.setText(jtProjectDetail.getName() == null ? "匿名" : jtProjectDetail.getName());
        // Each bind stores text extracted from the advertisement HTML on the item's introduce
        // field, and the row shows that text.
        if (jtProjectDetail.getAdvertisement() != null) {
            jtProjectDetail.setIntroduce(TextUtil.getTextFromHtml(jtProjectDetail.getAdvertisement()));
        }
        // A blank or null advertisement yields empty text even if introduce already holds a value.
        holder.introduce.setText(StringUtils.isBlank(jtProjectDetail.getAdvertisement())?"":jtProjectDetail.getIntroduce());
        // A positive price gets the currency sign before it and the unit after it, so 12.5 shows
        // as the sign, then 12.5, then the unit. Zero or a negative price shows a fixed fallback
        // label instead. The double is concatenated with Java's default formatting, so 3 prints as
        // 3.0.
        String priceStr = (jtProjectDetail.getPrice() > 0.0) ? ("¥"+(jtProjectDetail.getPrice()) + "万元") : "面议";
        holder.price.setText(priceStr);
        holder.ownerName.setText(StringUtils.isBlank(jtProjectDetail.getCompanyName()) ? "未知发布者" : jtProjectDetail.getCompanyName());
        // The interest count is a string; blank or null shows 0.
        holder.likeCount.setText(StringUtils.isBlank(jtProjectDetail.getInterestCount()) ? "0" : jtProjectDetail.getInterestCount());
        // A path without a dot counts as no image. When the path holds several comma-separated
        // entries only the first is loaded, so "a.jpg,b.jpg" appends "a.jpg" to the fixed upload
        // base URL.
        if (jtProjectDetail.getMinImgUrl() != null && jtProjectDetail.getMinImgUrl().contains(".")) {
            Glide.with(context)
                    .load("http://img.example/upload" + (jtProjectDetail.getMinImgUrl() != null ? jtProjectDetail.getMinImgUrl().split(",")[0] : ""))
                    .apply(new RequestOptions()
                            .error(R.drawable.project_default)
                            .placeholder(R.drawable.project_default))
                    .into(holder.img);
        } else {
            // Setting the default explicitly stops a recycled holder from keeping the image of the
            // row it showed before.
            holder.img.setImageResource(R.drawable.project_default);
        }
        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("//","clickedLike");
            }
        });
        // The listener captures this bind's item and position. Each rebind replaces it, so a click
        // reports whatever was last bound to this row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick!=null){
                    onItemClick.onClick(jtProjectDetail,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    @Override
    public void onViewRecycled( MyViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public interface OnItemClick{
        void onClick(JtProjectDetail data, int position);
    }
    /**
     * Looks up the row's child views once per inflated layout, so binding does not repeat
     * findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public TextView name;
        public TextView introduce;
        ImageView like;
        public TextView price;
        public TextView ownerName;
        public TextView likeCount;
        ImageView img;
        private Button buy;

        public MyViewHolder(View view) {
            super(view);
            mView = view;
            name = (TextView) view.findViewById(R.id.name);
            introduce = (TextView) view.findViewById(R.id.content);
            like = (ImageView) view.findViewById(R.id.star);
            price = (TextView) view.findViewById(R.id.price);
            img = (ImageView) view.findViewById(R.id.img);
            likeCount = view.findViewById(R.id.likeCount);
            ownerName = view.findViewById(R.id.ownerName);
            buy = view.findViewById(R.id.buy);
        }
    }
}
