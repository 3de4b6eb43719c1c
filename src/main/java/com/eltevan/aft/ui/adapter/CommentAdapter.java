/*
 * Renders CommentResult entries as rows with the commenter's name, a formatted time, the comment
 * text and a read-only star rating. Binding puts fixed placeholder texts in place of blank fields
 * and raises a zero star count to one. It also wires an optional OnItemClick callback that
 * receives the comment and its position. The rating bar is made non-interactive once in the
 * holder, so binding only has to set its value.
 */
package com.eltevan.aft.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevan.aft.R;
import com.willy.ratingbar.ScaleRatingBar;

import java.util.List;

import lbs.com.network.entities.order.CommentResult;
import lbs.com.network.util.StringUtils;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.MyViewHolder> {
    Context context;
    OnItemClick onItemClick;
    private final List<CommentResult> mValues;

    public CommentAdapter(List<CommentResult> items, Context context, OnItemClick onItemClick) {
        this.context = context;
        this.mValues = items;
        this.onItemClick = onItemClick;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final CommentResult value = mValues.get(position);
        // Each text field has its own placeholder, so a row recycled from another comment never
        // keeps stale text.
        holder.userName.setText(StringUtils.isBlank(value.getCommenter()) ? "匿名" : value.getCommenter());
        holder.time.setText(StringUtils.isBlank(value.getCreateTimeFormat()) ? "未知时间" : value.getCreateTimeFormat());

        holder.commentContent.setText(StringUtils.isBlank(value.getContent()) ? "暂无内容" : value.getContent());
        // A star value of 0 is shown as one star, and every other value is passed to the bar
        // unchanged; for example 3 shows three stars.
        int star = value.getStar() == 0 ? 1 : value.getStar();
        holder.ratingbar.setRating(star);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClick != null) {
                    onItemClick.onClick(value, position);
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
        void onClick(CommentResult value, int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView userName;
        public TextView time;
        public TextView commentContent;
        ScaleRatingBar ratingbar;

        public MyViewHolder(View view) {
            super(view);
            userName = view.findViewById(R.id.userName);
            time = view.findViewById(R.id.time);
            commentContent = view.findViewById(R.id.commentContent);
            ratingbar = view.findViewById(R.id.ratingbar);
            // Turning off clicks, enabled state and scrolling makes the bar display-only, so a tap
            // on it cannot change the rating the row shows.
            ratingbar.setClickable(false);
            ratingbar.setEnabled(false);
            ratingbar.setScrollable(false);
        }

    }
}
