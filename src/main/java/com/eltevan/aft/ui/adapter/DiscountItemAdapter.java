/*
 * Shows voucher entries of type JtVoucherDetailListBo as cards with a whole-number amount, a name
 * and a validity period, styled by status. Binding truncates the money string to an int and
 * switches the background and text colours between a usable look and an unusable look. It then
 * reformats the start and end timestamps into a dotted day-only form. Each bind sets every field,
 * so recycled cards get fresh text.
 */
package com.eltevan.aft.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevan.aft.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import lbs.com.network.entities.DiscountItemEntity;
import lbs.com.network.entities.order.JtVoucherDetailListBo;

public class DiscountItemAdapter extends RecyclerView.Adapter<DiscountItemAdapter.MyViewHolder> {
    private Context context;
    private List<JtVoucherDetailListBo> mValues;
    private OnClickListener onClickListener;

    public DiscountItemAdapter(Context context, List<JtVoucherDetailListBo> mValues, OnClickListener listener) {
        this.context = context;
        this.mValues = mValues;
        this.onClickListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discount_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // sdf1 parses the stored time text and sdf2 prints only the day. For example, a value in
        // yyyy-MM-dd HH:mm:ss form comes out as yyyy.MM.dd, without the time of day.
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd");
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final JtVoucherDetailListBo item = mValues.get(position);
        // The amount is parsed as a float and cast to int, which drops any fraction: "50.9" shows
        // as 50.
        String discountPriceVal = String.valueOf((int) (Float.valueOf(item.getMoney()).floatValue()));
        String status = item.getStatus();
        // 0可以使用 1、2不可使用
        switch (status) {
            case "0":
                holder.bg.setBackground(context.getResources().getDrawable(R.mipmap.discount_background));
                // 设置颜色字体
                holder.usefulTime.setTextColor(0xFF66CDF1);
                holder.name.setTextColor(0xFF66CDF1);
                break;
            case "1":
            case "2":
                holder.bg.setBackground(context.getResources().getDrawable(R.mipmap.invalid_discount_item_bg));
                // 设置颜色字体
                holder.usefulTime.setTextColor(0xFFcccccc);
                holder.name.setTextColor(0xFFcccccc);
                break;
        }

        holder.discountPrice.setText(discountPriceVal);
        try {
            // If either time is missing or fails to parse, the text is cleared, so a recycled view
            // shows no other row's dates.
            holder.usefulTime.setText("有效时间：" + sdf2.format(sdf1.parse(item.getStarTime())) + "-" + sdf2.format(sdf1.parse(item.getEndTime())));
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
            holder.usefulTime.setText("");
        }
        // The name is set after the date handling, so it is still filled when the dates fail to
        // parse.
        holder.name.setText(item.getName());
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView discountPrice, usefulTime, name;
        ConstraintLayout bg;

        public MyViewHolder(View v) {
            super(v);
            this.discountPrice = v.findViewById(R.id.discountPrice);
            this.usefulTime = v.findViewById(R.id.validTime);
            this.name = v.findViewById(R.id.name);
            this.bg = v.findViewById(R.id.bg);
        }
    }

    //    创建一个回调接口
    public interface OnClickListener {
        void onClick(DiscountItemEntity item);
    }
}
