/*
 * Shows top-level project categories as an accordion, where at most one row is expanded and only
 * that row shows its nested list of children. currentSelectedIndex holds the expanded row. A tap
 * on that row collapses everything by setting -1, and a tap on another row moves the expansion
 * there. The module adapter shares and refills topItems but does not reset currentSelectedIndex,
 * so after a module change the same index is expanded in the new list.
 */
package com.eltevan.aft.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevan.aft.R;

import java.util.List;

import lbs.com.network.entities.project.category.Children;
import lbs.com.network.entities.project.category.ProjectCategoryItem;

public class NormalProjectTopCategoryAdapter extends RecyclerView.Adapter<NormalProjectTopCategoryAdapter.MyViewHolder> {


    private List<ProjectCategoryItem> topItems;
    private Context context;


    /**
     * Index of the expanded row. It starts at 0, so the first row opens, and -1 means no row is
     * expanded.
     */
    private int currentSelectedIndex = 0;

    private List<Children> secondItems;
    private TextAndImgCategoryAdapter secondProjectCategoryAdapter;

    public NormalProjectTopCategoryAdapter(List<ProjectCategoryItem> topItems, Context context) {
        this.topItems = topItems;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.normal_project_top_category_item, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        if (position == currentSelectedIndex) {
            holder.indicator.setSelected(true);

            // The selected row hides its nested list when it has no children, so an expanded empty
            // category shows only its highlighted indicator.
            if (topItems.get(position).getChildren().size() > 0) {
                holder.recyclerView.setVisibility(View.VISIBLE);
            } else {
                holder.recyclerView.setVisibility(View.GONE);
            }
        } else {
            holder.indicator.setSelected(false);
            holder.recyclerView.setVisibility(View.GONE);
        }
        holder.topTv.setText(topItems.get(position).getTopLevel());

        // A new child adapter and layout manager are attached on every bind. The nested list
        // therefore matches the item now at this position, even when the holder was recycled from
        // another row.
        TextAndImgCategoryAdapter secondProjectCategoryAdapter = new TextAndImgCategoryAdapter(topItems.get(position).getChildren(), context);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        holder.recyclerView.setAdapter(secondProjectCategoryAdapter);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentSelectedIndex == position) {
                    currentSelectedIndex = -1;
                } else {
                    currentSelectedIndex = position;
                }
                notifyDataSetChanged();
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView topTv;
        ImageView indicator;
        RecyclerView recyclerView;

        public MyViewHolder(View itemView) {
            super(itemView);
            topTv = itemView.findViewById(R.id.topTv);
            indicator = itemView.findViewById(R.id.indicator);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }

    @Override
    public int getItemCount() {
        return topItems.size();
    }

    private void updateSecondItems(int position) {

    }

}
