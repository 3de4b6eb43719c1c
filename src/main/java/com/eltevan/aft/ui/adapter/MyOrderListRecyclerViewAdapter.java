/*
 * Binds orders to rows that show quantity, commodity name, unit and total price, the counterpart's
 * name and an image loaded through Glide. userType 0 shows the seller's name, and any other value
 * shows the buyer's. Only for userType 0 with a commodity type set are the comment button shown
 * and a row tap wired to open OrderDetailActivity with the order. Comment-button taps go to the
 * fragment's interaction listener with the order at the bound position.
 */
package com.eltevan.aft.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.eltevan.aft.R;
import com.eltevan.aft.ui.activity.mine.order.OrderDetailActivity;
import com.eltevan.aft.ui.fragments.OrderListFragment;

import java.util.List;

import lbs.com.network.entities.order.Order;

public class MyOrderListRecyclerViewAdapter extends RecyclerView.Adapter<MyOrderListRecyclerViewAdapter.MyViewHolder> {
    int userType = 0;
    private final List<Order> mValues;
    private final OrderListFragment.OnListFragmentInteractionListener mListener;
    Context context;
    String orderType = null;

    public MyOrderListRecyclerViewAdapter(List<Order> items, OrderListFragment.OnListFragmentInteractionListener listener, int userType, String orderType, Context context) {
        this.userType = userType;
        this.context = context;
        mValues = items;
        mListener = listener;
        this.orderType = orderType;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_orderlist, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Order order = mValues.get(position);
        holder.singleCount.setText(order.getCommodityQuantity() + "");
        holder.name.setText(order.getCommodityName());
        // Casting the amount to float before dividing keeps the fraction: amount 10 with quantity
        // 4 shows ¥2.5万元; a zero amount shows the negotiable label for both unit and total price.
        holder.price.setText(order.getOrderAmount() == 0 ? "面议" : ("¥" + (float) order.getOrderAmount() / order.getCommodityQuantity() + "万元"));
        holder.totalPrice.setText(order.getOrderAmount() != 0 ? ("¥" + order.getOrderAmount() + "万元") : "面议");
        // Buyers (type 0) see the seller, and sellers see the buyer; a null name shows the
        // anonymous label.
        String name = userType == 0 ? order.getSellerName() : order.getBuyerName();
        if (userType == 0 && order.getCommodityType() != null) {
            holder.comment.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context, OrderDetailActivity.class);
                    // The whole order travels as an Intent extra, which requires Order to be
                    // Serializable or Parcelable.
                    i.putExtra("order", order);
                    context.startActivity(i);
                }
            });
        } else {
            holder.comment.setVisibility(View.GONE);
            // Clearing the listener keeps a recycled row from opening the detail screen of the
            // order it showed before.
            holder.itemView.setOnClickListener(null);
        }
        holder.companyName.setText(name == null ? "匿名" : name);
        holder.count.setText(order.getCommodityQuantity() + "");

        RequestOptions options = new RequestOptions()
                .error(R.drawable.order_default)
                .placeholder(R.drawable.order_default);
        // The load always runs; with no imgUrl only the base path is requested, and the order
        // drawable is shown while loading and on failure. Only the first of several
        // comma-separated paths is used.
        Glide.with(context)
                .load("http://media.example/upload" + (order.getImgUrl() == null ? "" : order.getImgUrl().split(",")[0]))
                .apply(options)
                .into(holder.imageView);

        // Attached on every bind, even while the button is hidden.
        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null, in which case taps on the button are ignored.
                if (null != mListener) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.
                    mListener.onListFragmentInteraction(mValues.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    @Override
    public void onViewRecycled(MyViewHolder holder) {
        super.onViewRecycled(holder);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public TextView companyName;
        public TextView price;
        public TextView name;
        public TextView singleCount;
        public TextView count;
        public TextView totalPrice;
        ImageView imageView;
        Button comment;
        public Order mItem;

        public MyViewHolder(View view) {
            super(view);
            mView = view;
            companyName = (TextView) view.findViewById(R.id.companyName);
            price = (TextView) view.findViewById(R.id.price);
            name = (TextView) view.findViewById(R.id.name);
            singleCount = (TextView) view.findViewById(R.id.singleCount);
            count = (TextView) view.findViewById(R.id.count);
            totalPrice = (TextView) view.findViewById(R.id.totalPrice);
            imageView = (ImageView) view.findViewById(R.id.imageView);
            comment = (Button) view.findViewById(R.id.comment);
        }
    }
}
