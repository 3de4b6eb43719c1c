/*
 * Shows a list of PolicyAndNews records as rows with a title, a release date and a thumbnail,
 * either for news (type 0) or for policy (any other type). The constructor picks the fallback
 * drawable from the type, and onBindViewHolder uses the same type to decide whether the date is
 * trimmed. Rows are inflated from getLayoutId, so a subclass can swap the layout as long as that
 * layout keeps the name, time and img views. Taps go to the OnItemClick callback with the record
 * and its bound position.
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

import lbs.com.network.entities.policy_and_news.PolicyAndNews;
import lbs.com.network.util.StringUtils;

public class NewsPolicyAdapter extends RecyclerView.Adapter<NewsPolicyAdapter.MyViewHolder> {
    OnItemClick onItemClick;
    private final List<PolicyAndNews> mValues;
    int type;//0 新闻 1政策
    Context context;
    /**
     * Drawable used as the placeholder, the load-error image and the no-image fallback. The type
     * fixes it at construction.
     */
    private int defaultSrc;

    public NewsPolicyAdapter(List<PolicyAndNews> items, Context context, int type, OnItemClick onItemClick) {
        this.context = context;
        mValues = items;
        this.onItemClick = onItemClick;
        this.type = type;
        if (type == 0) {
            defaultSrc = R.drawable.news_default;
        } else {
            defaultSrc = R.drawable.policy_default;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Both formatters are built on each bind. The first reads a full date-time string and the
        // second writes only its date part.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        final PolicyAndNews value = mValues.get(position);
        // A null title shows fixed fallback text instead of an empty row.
        holder.name.setText(value.getTitle() == null ? "未知标题" : value.getTitle());

        String releaseTime;
        try {
            // Policy dates arrive with a time part and are cut to the date. News dates and missing
            // dates are shown as given.
            if (type == 0 || value.getReleaseDate() == null) {
                releaseTime = value.getReleaseDate();
            } else {
                releaseTime = formatter.format(simpleDateFormat.parse(value.getReleaseDate()));
            }
            // The trimmed date is written back into the record. A later bind of the same record
            // then parses a date-only string with the full pattern, throws ParseException and
            // falls back to the stored value, which still shows the date only.
            value.setReleaseDate(releaseTime);
        } catch (ParseException e) {
            e.printStackTrace();
            releaseTime = value.getReleaseDate();
        }

        // A thumbnail is loaded only when the path is non-blank and contains a dot, and the path
        // is appended to a fixed upload URL prefix. Other rows get the default drawable directly.
        if (!StringUtils.isBlank(value.getTitleImg()) && value.getTitleImg().contains(".")) {
            Glide.with(context).load("http://ss.sample-uploads.example/upload" + value.getTitleImg()).apply(new RequestOptions().error(defaultSrc).placeholder(defaultSrc)).into(holder.img);
        } else {
            holder.img.setImageResource(defaultSrc);
        }
        holder.time.setText(releaseTime);
        // The position is captured at bind time, so the callback gets the index the row had when
        // it was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null)
                    onItemClick.onClick(value, position);
            }
        });
    }

    @Override
    public void onViewRecycled(MyViewHolder holder) {

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Layout used for every row. An overriding layout must provide the name, time and img ids,
     * because MyViewHolder looks them up.
     */
    protected int getLayoutId() {
        return R.layout.policy_news_item;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public TextView name;
        public TextView time;
        public ImageView img;

        public MyViewHolder(View view) {
            super(view);
            mView = view;
            name = view.findViewById(R.id.name);
            time = view.findViewById(R.id.time);
            img = view.findViewById(R.id.img);
        }
    }

    /**
     * Callback that receives the tapped record and its bound position.
     */
    public interface OnItemClick {
        void onClick(PolicyAndNews item, int index);
    }
}
