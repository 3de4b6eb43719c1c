/*
 * Lists CollectionListItem projects as rows with a title, a plain-text introduction, a like count,
 * a price and the publisher's name. Binding strips HTML from the introduction, builds the price
 * label from textA and fills placeholders for blank fields. Tapping a row opens
 * ProjectDetailActivity for that item's id, with the buy option turned on. The list is kept by
 * reference, and binding writes the converted introduction back into its items.
 */
package com.eltevan.aft.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevan.aft.R;
import com.eltevan.aft.ui.activity.kedao.project.ProjectDetailActivity;

import java.util.List;

import lbs.com.network.entities.CollectionListItem;
import lbs.com.network.util.StringUtils;
import lbs.com.network.util.TextUtil;

public class EarnMoneyProjectItemAdapter extends RecyclerView.Adapter<EarnMoneyProjectItemAdapter.MyViewHolder> {
    Context context;
    OnItemClick onItemClick;
    private final List<CollectionListItem> mValues;


    public EarnMoneyProjectItemAdapter(List<CollectionListItem> items, Context context, OnItemClick onItemClick) {
        this.context = context;
        this.mValues = items;
        this.onItemClick = onItemClick;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.earn_money_project_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        final CollectionListItem item = mValues.get(position);

        holder.name.setText(StringUtils.isBlank(item.getName()) ? "未知标题" : item.getName());
        // The converted text is stored back on the item itself, so the list entry keeps the plain
        // text, and each later bind of that row runs the conversion again on it.
        if (item.getIntroduction() != null) {
            item.setIntroduction(TextUtil.getTextFromHtml(item.getIntroduction()));
        }
        // A blank introduction shows an empty text rather than a placeholder.
        holder.content.setText(StringUtils.isBlank(item.getIntroduction()) ? "" : item.getIntroduction());
        holder.likeCount.setText(item.getInterestCount() + "");

        // The price shows the negotiable label by default. Only a textA that parses as a number
        // greater than 0 replaces it, printed through Double's toString: "12" gives ¥12.0万元 and
        // "0.5" gives ¥0.5万元. Blank, zero, negative or non-numeric text keeps the default, because
        // parse errors are caught and ignored.
        String priceStr = "面议";
        if (!StringUtils.isBlank(item.getTextA())) {
            try {
                double price = Double.parseDouble(item.getTextA());
                if (price > 0) {
                    priceStr = "¥" + price + "万元";
                }

            } catch (Exception e) {

            }
        }
        holder.price.setText(priceStr);
        // A blank owner name shows a fixed placeholder for an unknown publisher.
        holder.companyName.setText(StringUtils.isBlank(item.getOwnerName()) ? "未知发布者" : item.getOwnerName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, ProjectDetailActivity.class);
                // The id is read from the list at tap time using the position captured at bind,
                // then sent with showBuy=true and show=false.
                intent.putExtra("id", mValues.get(position).getId());
                intent.putExtra("showBuy", true);
                intent.putExtra("show", false);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * The title text goes into the view with id title, and the like count goes into the view with
     * id likeCount.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public TextView content;
        public TextView name;
        public TextView price;
        public TextView companyName;
        public TextView likeCount;
        Button button;

        public MyViewHolder(View view) {
            super(view);
            mView = view;
            name = view.findViewById(R.id.title);
            content = view.findViewById(R.id.content);
            price = view.findViewById (R.id.price);
            companyName = view.findViewById(R.id.companyName);
            button = view.findViewById(R.id.buy);
            likeCount = view.findViewById(R.id.likeCount);
        }
    }

    //    创建一个回调接口
    public interface OnItemClick {
        void onClick(CollectionListItem value, int position);
    }
}
