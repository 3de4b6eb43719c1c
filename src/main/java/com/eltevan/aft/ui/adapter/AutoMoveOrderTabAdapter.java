/*
 * Renders every order type as a tab, tracks the highlighted one by its index, and reports taps to
 * the listener. Binding reads currentSelected to pick the colours. A tap updates that index,
 * rebinds all rows and then calls back, so the listener runs after the new selection has been set.
 */
package com.eltevan.aft.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevan.aft.R;
import com.eltevan.aft.data.OrderTypeEnums;

/**
 * Tab strip of every OrderTypeEnums value; the tapped tab is highlighted, the first at start.
 */
public class AutoMoveOrderTabAdapter extends RecyclerView.Adapter<AutoMoveOrderTabAdapter.ResultViewHolder> {
    private OrderTypeEnums[] mList = OrderTypeEnums.values();
    private OnItemClickListener mOnItemClickListener;
    /**
     * Index into mList of the highlighted tab. It starts at 0, so the first type shows as chosen
     * before any tap.
     */
    private int currentSelected = 0;

    public AutoMoveOrderTabAdapter(Context context, OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_type_text_item, parent, false);
        return new ResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, final int position) {
        holder.itemTv.setText(mList[position].getName());
        // The selected tab gets black text and the indicator drawable. Every other tab gets grey
        // (92,92,92) text and the transparent drawable, which also clears a highlight left on a
        // recycled row.
        if (currentSelected == position) {
            holder.itemTv.setTextColor(Color.BLACK);
            holder.selectIndicator.setBackgroundResource(R.drawable.indicator);
        } else {
            holder.itemTv.setTextColor(Color.argb(255, 92, 92, 92));
            holder.selectIndicator.setBackgroundResource(R.drawable.transparate);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentSelected = position;
                // Rebinding every row is what removes the highlight from the previously selected
                // tab. Tapping the tab that is already selected still reaches the listener.
                notifyDataSetChanged();
                mOnItemClickListener.onItemClick(mList[position], position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.length;
    }

    class ResultViewHolder extends RecyclerView.ViewHolder {
        ImageView selectIndicator;
        TextView itemTv;

        public ResultViewHolder(View itemView) {
            super(itemView);
            itemTv = itemView.findViewById(R.id.name);
            selectIndicator = itemView.findViewById(R.id.selectIndicator);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(OrderTypeEnums orderTypeText, int position);
    }
}
