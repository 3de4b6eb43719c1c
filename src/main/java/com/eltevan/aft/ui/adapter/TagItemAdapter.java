/*
 * Shows project tags as RecyclerView rows, each with its name and an icon picked by looking the
 * name up in TagImgEnum. Each bind stores the position in the row's tag. onClick reads that tag
 * back and reports the position and the Tag object to the listener, then records the selection and
 * rebinds all rows. The holder can also collapse a row to zero size.
 */
package com.eltevan.aft.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevan.aft.R;
import com.eltevan.aft.data.TagImgEnum;

import java.util.List;

import lbs.com.network.entities.project.Tag;

/**
 * 项目类型的适配器
 */
public class TagItemAdapter extends RecyclerView.Adapter<TagItemAdapter.ResultViewHolder> implements View.OnClickListener {
    private List<Tag> mList;
    private Context mContext;
    /**
     * Starts at 0 and is updated on each click that a listener handles.
     */
    private int currentSelected = 0;

    public TagItemAdapter(List<Tag> list, Context mContext, OnItemClickListener itemClickListener) {
        this.mList = list;
        this.mContext = mContext;
        this.mOnItemClickListener = itemClickListener;
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tag_item_layout, parent, false);
        view.setOnClickListener(this);
        return new ResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, final int position) {
        holder.itemTv.setText(mList.get(position).getName());
        // The icon comes from the TagImgEnum entry matched by the tag's name, so two tags with the
        // same name get the same icon.
        holder.img.setImageResource(TagImgEnum.findByName(mList.get(position).getName()).getResourceId());
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /********* click event ***********/
    private OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, Tag tag);
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The Tag passed on is fetched from the list at click time, at the position stored by
            // the last bind.
            mOnItemClickListener.onItemClick(v, (int) v.getTag(), mList.get((int) v.getTag()));
            currentSelected = (int) v.getTag();
            // Without a listener the click is ignored and currentSelected keeps its value.
            notifyDataSetChanged();
        }
    }

    class ResultViewHolder extends RecyclerView.ViewHolder {
        TextView itemTv;
        ImageView img;

        public ResultViewHolder(View view) {
            super(view);
            itemTv = (TextView) itemView.findViewById(R.id.name);
            img = itemView.findViewById(R.id.imageView);
        }

        /**
         * Hiding sets the row to GONE and shrinks its layout params to 0 by 0 so it takes no
         * space. Showing restores wrap-content in both directions. The cast needs the row to carry
         * RecyclerView layout params, and setLayoutParams re-applies them so the new size is laid
         * out.
         */
        public void setVisibility(boolean isVisibility) {
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView
                    .getLayoutParams();
            if (isVisibility) {
                param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                param.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                param.height = 0;
                param.width = 0;
            }
            itemView.setLayoutParams(param);
        }
    }
}
