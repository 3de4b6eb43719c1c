/*
 * Shows a row of order tabs from OrderTabItem names and highlights one as selected. The adapter
 * itself is the single click listener attached to each created row, and each bind stores the row's
 * position as the view tag so that listener knows which tab was hit. A tap reports the position to
 * OnItemClickListener, then marks that tab selected and redraws. The item at index 4 stays in the
 * data but is collapsed to zero size.
 */
package com.eltevan.aft.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevan.aft.R;

import java.util.List;

public class OrderTabAdapter extends RecyclerView.Adapter<OrderTabAdapter.ResultViewHolder>
        implements View.OnClickListener {
    private Context mContext;//运行上下文
    private List<OrderTabItem> mList;//数据集合

    private OnItemClickListener mOnItemClickListener;

    /**
     * Index of the highlighted tab. It starts at 0 and changes only in onClick.
     */
    private int currentSelected = 0;

    public OrderTabAdapter(List<OrderTabItem> mList, Context mContext, OnItemClickListener onItemClickListener) {
        this.mList = mList;
        this.mContext = mContext;
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_tab_item, parent, false);
        // The listener is set once per created view. The tag set in onBindViewHolder supplies the
        // current position even after the view is reused.
        view.setOnClickListener(this);
        ResultViewHolder holder = new ResultViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(final OrderTabAdapter.ResultViewHolder holder, int position) {
        // Index 4 is hidden by collapsing its view. Every other index is restored to visible,
        // because holders are reused between positions.
        if (position == 4) {
            holder.setVisibility(false);
        } else {
            holder.setVisibility(true);
        }
        holder.itemTv.setText(mList.get(position).getName());
        holder.itemView.setSelected(position == currentSelected);
        holder.itemView.setTag(position);
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Pair of a name and a drawable id. Only the name is bound by this adapter.
     */
    public static class OrderTabItem {
        String name;
        int resId;

        public OrderTabItem(String name, int resId) {
            this.name = name;
            this.resId = resId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getResId() {
            return resId;
        }

        public void setResId(int resId) {
            this.resId = resId;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, a tap neither reports anything nor changes the selection. The
        // listener runs before currentSelected changes, so the old tab is still highlighted while
        // it runs.
        if (mOnItemClickListener != null) {

            mOnItemClickListener.onItemClick(view, (Integer) view.getTag());
            currentSelected = (int) view.getTag();
            notifyDataSetChanged();
        }
    }



    class ResultViewHolder extends RecyclerView.ViewHolder {

        ImageView img;
        TextView itemTv;

        public ResultViewHolder(View itemView) {
            super(itemView);
            itemTv = itemView.findViewById(R.id.name);
            img = itemView.findViewById(R.id.imageView);
        }

        public void setVisibility(boolean flag) {
            // Hiding sets GONE together with zero width and height. Showing restores WRAP_CONTENT
            // and VISIBLE, so a reused holder that was hidden for index 4 returns to full size.
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();

            if (flag) {//显示
                param.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                param.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                itemView.setVisibility(View.VISIBLE);
            } else {//隐藏
                itemView.setVisibility(View.GONE);
                param.height = 0;
                param.width = 0;
            }
            itemView.setLayoutParams(param);
        }
    }

    /**
     * Receives the tapped row view and its position.
     */
    public interface OnItemClickListener {
        /**
         * 内容item的点击事件
         *
         * @param position 数据的position
         * @param v        当前view
         */
        void onItemClick(View v, int position);
    }
}
