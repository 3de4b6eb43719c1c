/*
 * Shows PolicyAndNews records as rows with a title, a release date and a thumbnail; type 0 means
 * news and any other value means policy. The type fixes the fallback drawable in the constructor
 * and controls date trimming in onBindViewHolder. Binding only reads the record and never changes
 * it, so each bind parses the stored date again. The image path may hold several comma-separated
 * entries, and only the first is loaded.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.eltevan.aft.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import lbs.com.network.entities.CollectionListItem;
import lbs.com.network.entities.policy_and_news.PolicyAndNews;

public class PolicyAndNewsAdapter extends RecyclerView.Adapter<PolicyAndNewsAdapter.MyViewHolder> {
    int type = 0;//0 新闻 1政策
    OnItemClick onItemClick;
    private final List<PolicyAndNews> mValues;
    Context context;
    /**
     * Used as the placeholder, the error image and the no-image fallback.
     */
    private int defaultSrc;

    public PolicyAndNewsAdapter(List<PolicyAndNews> items, int type, Context context, OnItemClick onItemClick) {
        this.type = type;
        this.context = context;
        mValues = items;
        this.onItemClick = onItemClick;
        if (type == 0) {
            defaultSrc = R.drawable.news_default;
        } else {
            defaultSrc = R.drawable.policy_default;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.policy_news_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // Built on each bind. The first reads full date-time text and the second writes only its
        // date part.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        final PolicyAndNews item = mValues.get(position);
        // Only a null title gets the fallback text. An empty string is shown as it is.
        holder.name.setText(item.getTitle() == null ? "暂无标题" : item.getTitle());
        String releaseTime;
        try {
            // Policy dates are parsed with the full date-time pattern and shown as the date only.
            // News dates, missing dates and dates that fail to parse are shown as given.
            if (type == 0 || item.getReleaseDate() == null) {
                releaseTime = item.getReleaseDate();
            } else {
                releaseTime = formatter.format(simpleDateFormat.parse(item.getReleaseDate()));
            }

        } catch (ParseException e) {
            e.printStackTrace();
            releaseTime = item.getReleaseDate();
        }
        holder.time.setText(releaseTime);
        // The path must be non-null and contain a dot. split(",")[0] keeps the text before the
        // first comma, so "a.jpg,b.jpg" loads "a.jpg" appended to the fixed upload prefix. Any
        // other path gets the default drawable.
        if (item.getTitleImg() != null && item.getTitleImg().contains(".")) {
            Glide.with(context).load("http://ss.sample-uploads.example/upload" + item.getTitleImg().split(",")[0]).apply(new RequestOptions().error(defaultSrc).placeholder(defaultSrc)).into(holder.img);
        } else {
            holder.img.setImageResource(defaultSrc);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) ;
            }
        });
    }

    @Override
    public void onViewRecycled(MyViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Holds the row's title, date and image views, found by id in policy_news_item.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public TextView name;
        public TextView time;
        ImageView img;

        public MyViewHolder(View view) {
            super(view);
            mView = view;
            name = view.findViewById(R.id.name);
            time = view.findViewById(R.id.time);
            img = view.findViewById(R.id.img);
        }

    }

    public interface OnItemClick {
        void onClick(CollectionListItem item, int index);
    }
}
