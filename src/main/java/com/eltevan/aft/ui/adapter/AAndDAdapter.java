/*
 * Binds a list of AAndDItem entries into RecyclerView rows, each showing a thumbnail, a title and
 * a content text. onCreateViewHolder inflates one row layout per holder, and onBindViewHolder
 * fills it from the item at the given position. The default drawable is chosen by item type, and
 * the first picture path is loaded through Glide when one is present. Tapping a row hands the
 * bound item to the OnClickListener given to the constructor, if there is one. The list is kept by
 * reference, so its contents at bind time decide what is shown.
 */
package com.eltevan.aft.ui.adapter;

import android.content.Context;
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

import lbs.com.network.entities.demand.AAndDItem;
import lbs.com.network.util.StringUtils;

public class AAndDAdapter extends RecyclerView.Adapter<AAndDAdapter.MyViewHolder> {
    private Context context;
    private List<AAndDItem> mValues;
    private OnClickListener onClickListener;

    public AAndDAdapter(Context context, List<AAndDItem> mValues, OnClickListener listener) {
        this.context = context;
        this.mValues = mValues;
        this.onClickListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.a_and_d_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final AAndDItem item = mValues.get(position);

        // Type 0 gets the achievement default image and any other type value gets the demand
        // default. That drawable is used both when no picture is set and as Glide's placeholder
        // and error image.
        int defImgId = 0;
        if (item.getType() == 0) {
            defImgId = R.drawable.achievement_default;
        } else {
            defImgId = R.drawable.demand_default;
        }

        // A picture value with no dot counts as having no image file, so the default is set
        // directly and Glide is not called; for example an empty string shows the default.
        if (item.getPictureUrlMin() == null || !item.getPictureUrlMin().contains(".")) {
            holder.imageView.setImageResource(defImgId);
        } else {
            RequestOptions options = new RequestOptions()
                    .placeholder(defImgId)
                    .error(defImgId);
            // Only the first entry of a comma-separated list is used: for "/a.jpg,/b.jpg" the
            // loaded path ends in "/a.jpg".
            String imgUrl = "http://static.example/upload" + (item.getPictureUrlMin() == null ? "" : item.getPictureUrlMin().split(",")[0]);
            Glide.with(context).
                    load(imgUrl).apply(options).into(holder.imageView);
        }

        // Blank content and blank names fall back to fixed placeholder texts, so a recycled row
        // never keeps another item's text.
        holder.content.setText(StringUtils.isBlank(item.getContent()) ? "暂无介绍" : item.getContent());
        holder.title.setText(StringUtils.isBlank(item.getName()) ? "暂无标题" : item.getName());


        // The listener is replaced on every bind and captures the item itself rather than a
        // position, so a tap reports the item last bound to this row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Looks up the three child views once per inflated row, so binding does not search the layout
     * again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView content, title;
        ImageView imageView;

        public MyViewHolder(View v) {
            super(v);
            this.content = v.findViewById(R.id.content);
            this.title = v.findViewById(R.id.name);
            this.imageView = v.findViewById(R.id.img);
        }
    }

    //    创建一个回调接口
    public interface OnClickListener {
        void onClick(AAndDItem item);
    }
}
