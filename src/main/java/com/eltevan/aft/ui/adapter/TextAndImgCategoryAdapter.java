/*
 * Shows child categories as rows of a name and an image, falling back to a fixed default drawable
 * when the child has no image path. A row click reaches the adapter's Context only if that Context
 * implements OnItemClick, and it passes the child and its bound position. Otherwise the click does
 * nothing. The child list is read directly on each bind and count.
 */
package com.eltevan.aft.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.eltevan.aft.R;

import java.util.List;

import lbs.com.network.entities.project.category.Children;
import lbs.com.network.util.StringUtils;

public class TextAndImgCategoryAdapter extends RecyclerView.Adapter<TextAndImgCategoryAdapter.MyViewHolder> {
    List<Children> secondItems;
    Context mContext;

    public TextAndImgCategoryAdapter(List<Children> secondItems, Context context) {
        this.secondItems = secondItems;
        this.mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.img_and_text_category_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder( MyViewHolder holder, final int position) {
        final Children children =secondItems.get(position);
        holder.textView.setText(children.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // There is no separate listener field: the callback target is the Context itself,
              // checked with instanceof on every click.
              if (mContext instanceof OnItemClick){
                 ((OnItemClick) mContext).onItemClick(children,position);
              }
            }
        });
        // A blank or null path skips the network load and shows the default at once, instead of
        // requesting the bare base URL.
        if (!StringUtils.isBlank(children.getImgUrl())){
            Glide.with(mContext).load("http://img.example/upload"+children.getImgUrl())
                    .apply(new RequestOptions()
                    .placeholder(R.drawable.category_default)
                    .error(R.drawable.category_default))
                    .into(holder.imageView);
        }else {
            // Set explicitly so a reused holder drops the previous row's image.
            holder.imageView.setImageResource(R.drawable.category_default);
        }
    }

    @Override
    public int getItemCount() {
        return secondItems.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView imageView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
            imageView = itemView.findViewById(R.id.img);
        }
    }

    /**
     * The Context passed to the constructor implements this to receive row clicks.
     */
    public interface OnItemClick{
        void onItemClick(Children children, int position);
    }
}
