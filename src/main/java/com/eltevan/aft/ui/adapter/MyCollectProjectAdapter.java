/*
 * Binds a user's collected projects to rows that show the name, introduction, price, publisher,
 * interest count and a cover image loaded through Glide. Blank or missing fields fall back to
 * fixed labels, and a price that is missing, unparsable or not positive shows the negotiable
 * label. Row taps go to the OnItemClick callback when one is set, while the star icon only writes
 * a log line. The adapter reads the list it is given and never changes it.
 */
package com.eltevan.aft.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.eltevan.aft.R;

import java.util.List;

import lbs.com.network.entities.CollectionListItem;
import lbs.com.network.util.StringUtils;

public class MyCollectProjectAdapter extends RecyclerView.Adapter<MyCollectProjectAdapter.MyViewHolder> {
    int type = 0;
    private final List<CollectionListItem> mValues;
    Context context;
    OnItemClick onItemClick;


    public MyCollectProjectAdapter(List<CollectionListItem> mValues, int userType, Context context, OnItemClick onItemClick) {
        this.type = userType;
        this.context = context;
        this.mValues = mValues;
        this.onItemClick = onItemClick;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.collect_project_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final CollectionListItem collectionListItem = mValues.get(position);
        // Only null is replaced here, so an empty name shows as empty text, unlike the other
        // fields, which use StringUtils.isBlank.
        holder.name.setText(collectionListItem.getName() == null ? "匿名" : collectionListItem.getName());
        holder.introduce.setText(StringUtils.isBlank(collectionListItem.getIntroduction()) ? "暂无简介" : collectionListItem.getIntroduction());
        // textA holds the price as a number in units of ten thousand yuan: "12.5" gives ¥12.5万元,
        // while "0", "-3" or "abc" keep the negotiable label because parse errors are swallowed.
        String priceStr = "面议";
        final String fitPriceStr = collectionListItem.getTextA();
        if (!StringUtils.isBlank(fitPriceStr)) {
            try {
                double priceWan = Double.parseDouble(fitPriceStr);
                if (priceWan > 0) {
                    priceStr = "¥" + priceWan + "万元";
                }
            } catch (Exception e) {
            }
        }
        holder.price.setText(priceStr);
        holder.ownerName.setText(StringUtils.isBlank(collectionListItem.getOwnerName()) ? "未知发布者" : collectionListItem.getOwnerName());
        holder.likeCount.setText(collectionListItem.getInterestCount() + "");

        // Glide.clear cancels any load still pending on a recycled ImageView, so an earlier row's
        // image cannot replace the default drawable set next.
        if (collectionListItem.getImgUrl() == null) {
            Glide.with(context).clear(holder.img);
            holder.img.setImageResource(R.drawable.project_default);
        } else {
            // imgUrl may list several paths separated by commas; only the first is appended to the
            // media base path, so "/a.jpg,/b.jpg" loads "/a.jpg".
            String url = "http://media.example/upload" + collectionListItem.getImgUrl().split(",")[0];
            // The default drawable shows while the image loads and again if the load fails.
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.project_default)
                    .placeholder(R.drawable.project_default);
            Glide.with(context)
                    .load(url)
                    .apply(options)
                    .into(holder.img);


        }

        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("//", "clickedLike");
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    // Passes the position captured when the row was bound, along with the item
                    // bound with it.
                    onItemClick.onClick(collectionListItem, position);
                }
            }
        });
    }

    public interface OnItemClick {
        void onClick(CollectionListItem item, int position);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    @Override
    public void onViewRecycled(MyViewHolder holder) {
        super.onViewRecycled(holder);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public TextView name;
        public TextView introduce;
        ImageView like;
        public TextView price;
        ImageView img;
        public TextView likeCount;
        public TextView ownerName;

        public MyViewHolder(View view) {
            super(view);
            mView = view;
            name = (TextView) view.findViewById(R.id.name);
            introduce = (TextView) view.findViewById(R.id.content);
            like = (ImageView) view.findViewById(R.id.star);
            price = (TextView) view.findViewById(R.id.price);
            img = (ImageView) view.findViewById(R.id.img);
            likeCount = (TextView) view.findViewById(R.id.likeCount);
            ownerName = (TextView) view.findViewById(R.id.ownerName);
        }
    }
}
