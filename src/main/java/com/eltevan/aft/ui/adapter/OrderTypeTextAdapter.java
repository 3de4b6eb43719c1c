/*
 * Shows a list of order type labels from plain strings. The selected label has black text and an
 * indicator background; the others are gray with a transparent background. The selection starts
 * from the constructor argument, setSelected moves it without a callback, and a tap moves it,
 * redraws, then calls OnItemClickListener. The item at index 4 stays in the data but is collapsed
 * to zero size. setUserType stores a type and redraws every row.
 */
package com.eltevan.aft.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevan.aft.R;

import java.util.List;

public class OrderTypeTextAdapter extends RecyclerView.Adapter<OrderTypeTextAdapter.ResultViewHolder> {
    private Context mContext;//运行上下文
    private List<String> mList;//数据集合

    private OnItemClickListener mOnItemClickListener;

    /**
     * Index of the highlighted label. A value outside the list range highlights nothing.
     */
    private int currentSelected = 0;
    private int userType=0;

    public OrderTypeTextAdapter(int userType,int currentSelected, List<String> mList, Context mContext, OnItemClickListener onItemClickListener) {
        this.mList = mList;
        this.mContext = mContext;
        this.currentSelected = currentSelected;
        mOnItemClickListener = onItemClickListener;
        this.userType = userType;
    }

    /**
     * Changes the highlight from code without calling the listener.
     */
    public void setSelected(int currentSelected) {
        this.currentSelected = currentSelected;
        notifyDataSetChanged();
    }

    public void setUserType(int type) {
        this.userType = type;
        notifyDataSetChanged();

    }
    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_type_text_item, parent, false);
        ResultViewHolder holder = new ResultViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(final OrderTypeTextAdapter.ResultViewHolder holder, final int position) {
        // Index 4 collapses. All other indices are restored to visible, because holders move
        // between positions.
        if (position == 4) {
            holder.setVisibility(false);
        } else {
            holder.setVisibility(true);
        }
        holder.itemTv.setText(mList.get(position));
        holder.itemView.setTag(position);
        // Selected rows get black text and the indicator drawable. Other rows get opaque gray text
        // with each channel at 92 and a transparent drawable. Both branches set both properties,
        // so a reused holder never keeps its old look.
        if(currentSelected==position)
        {
            holder.itemTv.setTextColor(Color.BLACK);
            holder.selectIndicator.setBackgroundResource(R.drawable.indicator);
        }else{
            holder.itemTv.setTextColor(Color.argb(255,92,92,92));
            holder.selectIndicator.setBackgroundResource(R.drawable.transparate);
        }

        // The position is captured at bind time. The highlight moves and the rows redraw before
        // the listener runs. The listener is called without a null check, so it must be set before
        // any tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentSelected = position;
                notifyDataSetChanged();
                mOnItemClickListener.onItemClick(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Pair of a name and a drawable id, with getters and setters.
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


    class ResultViewHolder extends RecyclerView.ViewHolder {

        ImageView selectIndicator;
        TextView itemTv;

        public ResultViewHolder(View itemView) {
            super(itemView);
            itemTv = itemView.findViewById(R.id.name);
            selectIndicator = itemView.findViewById(R.id.selectIndicator);
        }

        /**
         * Hiding sets GONE together with zero width and height. Showing restores WRAP_CONTENT and
         * VISIBLE, which undoes an earlier hide on a reused holder.
         */
        public void setVisibility(boolean flag) {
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
     * Receives only the tapped position.
     */
    public interface OnItemClickListener {
        /**
         * 内容item的点击事件
         *
         * @param position 数据的position
         */
        void onItemClick(int position);
    }
}
