/*
 * Keeps two levels of project categories in step. This adapter draws the top-level names and marks
 * the selected one, and the second adapter it creates shows the children. A selection, whether
 * from a tap or from setTopSelected, goes through updateSecondList. That method records the index,
 * rebinds the top rows, refills the child list and notifies the second adapter.
 */
package com.eltevan.aft.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevan.aft.R;

import java.util.ArrayList;
import java.util.List;

import lbs.com.network.entities.project.category.Children;
import lbs.com.network.entities.project.category.ProjectCategoryItem;

/**
 * Top-level categories; its TextAndImgCategoryAdapter lists the selected item's children (-1: all items').
 */
public class TopLevelProjectCategoryAdapter extends RecyclerView.Adapter<TopLevelProjectCategoryAdapter.MyViewHolder> {
    /**
     * Starts at -1 while secondItems is empty. Calling setTopSelected(-1) right after construction
     * therefore loads nothing, because the index is unchanged.
     */
    int topSelected = -1;
    private List<ProjectCategoryItem> topItems;
    private TextAndImgCategoryAdapter secondAdapter;
    List<Children> secondItems;
    private OnClickListener onClickListener;

    public TopLevelProjectCategoryAdapter(List<ProjectCategoryItem> topItems, Context context) {
        this.topItems = topItems;
        secondItems = new ArrayList<>();
        // secondItems is handed to the second adapter here. updateSecondList later clears and
        // refills this same list object instead of assigning a new one.
        secondAdapter = new TextAndImgCategoryAdapter(secondItems, context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.project_top_category_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Both the text and its layout take the selected state, so selector drawables on either
        // one can react to it.
        holder.textView.setSelected(position == topSelected);
        holder.topLayout.setSelected(position == topSelected);
        holder.textView.setText(topItems.get(position).getTopLevel());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike setTopSelected, a tap reloads the children even when that item is already
                // selected.
                updateSecondList(position);
                if (onClickListener != null) {
                    onClickListener.onItemClick(position);
                }
            }
        });
    }

    private void updateSecondList(int position) {
        // An index past the end leaves both the selection and the child list untouched. Negative
        // indexes pass this check and select the children of all items.
        if (position >= topItems.size()) {
            return;
        }
        topSelected = position;
        notifyDataSetChanged();
        secondItems.clear();
        for (int i = 0; i < topItems.size(); i++) {
            // Take 3 items whose children number 2, null and 4. Position -1 collects all 6
            // children in item order, and position 2 collects 4. Items with a null children list
            // are skipped.
            if ((position < 0 || i == position) && topItems.get(i).getChildren() != null) {
                secondItems.addAll(topItems.get(i).getChildren());
            }
        }
        secondAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return topItems.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        LinearLayout topLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
            topLayout = itemView.findViewById(R.id.topLayout);
        }
    }

    public interface OnClickListener {
        void onItemClick(int position);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public TextAndImgCategoryAdapter getSecondAdapter() {
        return secondAdapter;
    }

    /**
     * -1 selects none and lists all children; reloads only when the index changes.
     */
    public void setTopSelected(int index) {
        if (index != topSelected) {
            updateSecondList(index);
        }
    }
}
