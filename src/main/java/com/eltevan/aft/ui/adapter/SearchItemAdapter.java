/*
 * Shows a list of named search types and highlights the selected one. Selection starts at index 0.
 * A row click reports the position to the listener, records it as selected and rebinds all rows so
 * the highlight moves. Positions travel through each item view's tag, which is set at bind time
 * and read in onClick. SearchItem is the plain name and id pair behind each row.
 */
package com.eltevan.aft.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevan.aft.R;

import java.util.List;

public class SearchItemAdapter extends RecyclerView.Adapter<SearchItemAdapter.ResultViewHolder> implements View.OnClickListener {
    private List<SearchItem> mList;
    private Context mContext;
    /**
     * Starts at 0, so the first row is highlighted before any click.
     */
    private int currentSelected = 0;

    public SearchItemAdapter(List<SearchItem> list, Context mContext, OnItemClickListener itemClickListener) {
        this.mList = list;
        this.mContext = mContext;
        this.mOnItemClickListener = itemClickListener;
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_type_item, parent, false);
        view.setOnClickListener(this);
        return new ResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, final int position) {
        // The selected row gets blue text and the others grey. Both branches are needed because
        // holders are reused across positions.
        if (currentSelected == position)
            holder.itemTv.setTextColor(Color.rgb(7, 121, 213));
        else
            holder.itemTv.setTextColor(Color.rgb(108, 108, 108));
        holder.itemTv.setText(mList.get(position).getName());
        // The separator view is hidden only after the last row.
        if (position == mList.size() - 1) {
            holder.space.setVisibility(View.GONE);
        } else {
            holder.space.setVisibility(View.VISIBLE);
        }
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
        void onItemClick(View view, int position);
    }

    /**
     * Selection changes only when a listener is set; without one a click does nothing.
     * notifyDataSetChanged rebinds every row, so both the old and the new selected rows get their
     * colours.
     */
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
            currentSelected = (int) v.getTag();
            notifyDataSetChanged();
        }
    }

    class ResultViewHolder extends RecyclerView.ViewHolder {
        TextView itemTv;
        View space;

        public ResultViewHolder(View view) {
            super(view);
            itemTv = (TextView) itemView.findViewById(R.id.name);
            space = itemView.findViewById(R.id.space);
        }
    }

    /**
     * A plain holder for a display name and an id; the adapter displays only the name.
     */
    public static class SearchItem {
        String name;
        int id;

        public SearchItem(String name, int id) {
            this.name = name;
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
