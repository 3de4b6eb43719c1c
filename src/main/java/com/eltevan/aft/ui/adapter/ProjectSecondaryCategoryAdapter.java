/*
 * Shows child categories as RecyclerView rows, each with its name and an image. The image URL is
 * the fixed upload base URL with the child's image path appended. Clicking a row only shows a
 * toast naming the row position; no callback reaches the caller. The list passed in is used by
 * reference.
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
import lbs.com.network.util.JtToast;

public class ProjectSecondaryCategoryAdapter extends
        RecyclerView.Adapter<ProjectSecondaryCategoryAdapter.ProjectSecondaryCategoryHolder> {
    List<Children> childrenList;
    Context context;

    public ProjectSecondaryCategoryAdapter(List<Children> childrenList, Context context) {
        this.childrenList = childrenList;
        this.context = context;
    }

    @NonNull
    @Override
    public ProjectSecondaryCategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.project_secondary_category_item, parent, false);
        return new ProjectSecondaryCategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProjectSecondaryCategoryHolder holder, final int position) {
        holder.textView.setText(childrenList.get(position).getName());
        // The path is concatenated as is, with no blank check. The placeholder and the failed-load
        // image both use the same error drawable.
        String url = "http://img.example/upload" + childrenList.get(position).getImgUrl();
        Glide.with(context).load(url)
                .apply(new RequestOptions()
                        .error(R.drawable.imgerror)
                        .placeholder(R.drawable.imgerror))
                .into(holder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position shown is the one captured when this row was last bound.
                JtToast.getInstance().show("点击了" + position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return childrenList.size();
    }

    /**
     * Static, so holders keep no reference to the adapter; the two views are looked up once per
     * inflated row.
     */
    static class ProjectSecondaryCategoryHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        TextView textView;
        public ProjectSecondaryCategoryHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            textView = itemView.findViewById(R.id.textView);
        }
    }
}
