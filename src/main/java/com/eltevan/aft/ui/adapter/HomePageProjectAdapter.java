/*
 * Binds CollectionListItem records into project_list_item rows for the home page. Each row shows
 * the name, an introduction converted from HTML to plain text, a price line, the owner name, an
 * interest count and a cover image. The price is parsed from the item's textA and formatted with a
 * currency prefix and unit suffix. A fixed fallback label replaces it when no positive number is
 * found. Items without a usable image path show project_default directly, and row taps go to the
 * optional OnItemClick callback.
 */
package com.eltevan.aft.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.eltevan.aft.R;

import java.util.List;

import lbs.com.network.entities.CollectionListItem;
import lbs.com.network.util.StringUtils;
import lbs.com.network.util.TextUtil;

public class HomePageProjectAdapter extends RecyclerView.Adapter<HomePageProjectAdapter.MyViewHolder> {

    private final List<CollectionListItem> mValues;
    Context context;
    OnItemClick onItemClick;

    public HomePageProjectAdapter(List<CollectionListItem> items, Context context, OnItemClick onItemClick) {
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
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final CollectionListItem collectionListItem = mValues.get(position);


        holder.name.setText(collectionListItem.getName() == null ? "匿名": collectionListItem.getName());
        // The HTML-to-text result is only shown; the list item keeps its introduction as given,
        // so a later bind converts the original again.
        String introduction = collectionListItem.getIntroduction();
        if(introduction != null) {
            introduction = TextUtil.getTextFromHtml(introduction);
        }

        holder.introduce.setText(StringUtils.isBlank(introduction) ? "" : introduction);


        // Default kept when textA is blank, is not a number, or is not greater than zero.
        String price = "面议";
        if (!StringUtils.isBlank(collectionListItem.getTextA())) {
            try {
                // For example '12' parses to 12.0 and shows as '¥12.0万元'; '0' or '-3' keeps the
                // default, and 'abc' throws NumberFormatException, which is caught so the default
                // stays.
                double priceWan = Double.parseDouble(collectionListItem.getTextA());
                if (priceWan > 0) price = "¥" + priceWan + "万元";
            } catch (Exception ignored) {

            }
        }
        holder.price.setText(price);
        holder.price.setText(price);

        holder.ownerName.setText(StringUtils.isBlank(collectionListItem.getOwnerName()) ? "未知发布者" : collectionListItem.getOwnerName());

        // The count is turned into text by concatenation.
        holder.likeCount.setText("" + collectionListItem.getInterestCount());
        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // A path must be non-null and contain a dot to be loaded; otherwise the default drawable
        // is set directly, which also replaces a recycled row's previous image.
        if (collectionListItem.getImgUrl() != null && collectionListItem.getImgUrl().contains(".")) {
            // only the first of the comma-separated images is shown
            String headUrl = collectionListItem.getImgUrl() != null ? collectionListItem.getImgUrl().split(",")[0] : "";
            // The relative path is appended to the fixed upload base URL.
            String url = "http://ss.media.example/upload" + headUrl;
            // While the load runs project_default is shown; a failed load shows imgerror instead.
            Glide
                    .with(context)
                    .load(url)
                    .apply(new RequestOptions().error(R.drawable.imgerror).placeholder(R.drawable.project_default))
                    .into(holder.img);
        } else {
            holder.img.setImageResource(R.drawable.project_default);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no callback given, taps are ignored.
                if (onItemClick != null) onItemClick.onClick(collectionListItem, position);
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
     * Caches the views of one inflated project_list_item layout so binds do not look them up
     * again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public TextView price;
        public TextView likeCount;
        public TextView name;
        ImageView like;
        public TextView introduce;
        ImageView img;
        private Button buy;

        public TextView ownerName;

        public MyViewHolder(View view) {
            super(view);
            mView = view;
            name = view.findViewById(R.id.name);
            introduce = view.findViewById(R.id.content);
            like = view.findViewById(R.id.star);
            price = view.findViewById(R.id.price);
            img = view.findViewById(R.id.img);
            likeCount = view.findViewById(R.id.likeCount);
            ownerName = view.findViewById(R.id.ownerName);
            buy = view.findViewById(R.id.buy);
        }
    }

    /**
     * Receives the tapped item and the position captured when the row was bound.
     */
    public interface OnItemClick {
        void onClick(CollectionListItem collectionListItem, int position);
    }
}
