/*
 * Drives a two-level category picker: this adapter lists module categories and owns a
 * NormalProjectTopCategoryAdapter that shows the top-level items of the selected module. The two
 * adapters share the topItems list. Every selection change goes through updateSecondList, which
 * records the index and module id, redraws this list, then refills topItems and redraws the child
 * adapter. Callers attach getTopCategoryAdapter to the second list, and the constructor selects
 * index 0, so a non-empty list starts with its first module active.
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

import lbs.com.network.entities.project.category.ModuleCategory;
import lbs.com.network.entities.project.category.ProjectCategoryItem;

public class NormalProjectCategoryModuleAdapter extends RecyclerView.Adapter<NormalProjectCategoryModuleAdapter.MyViewHolder> {


    private List<ModuleCategory> values;
    private Context context;
    /**
     * Module id of the selected entry. The starting value of 2 is replaced by the first module's
     * id when the constructor selects index 0 on a non-empty list.
     */
    private int currentSelectedModule = 2;

    private int currentSelectedModuleIndex = 0;
    private NormalProjectTopCategoryAdapter topCategoryAdapter;
    private List<ProjectCategoryItem> topItems;

    public int getCurrentSelectedModule() {
        return currentSelectedModule;
    }

    /**
     * Selects by module id rather than by index. Each matching entry is selected in turn, so with
     * duplicate ids the last one wins, and an id with no match leaves the selection unchanged.
     */
    public void setCurrentSelectedModule(int currentSelectedModule) {
        for (int i = 0; i < values.size(); i++) {
            if (values.get(i).getModule() == currentSelectedModule) {
                updateSecondList(i);
            }
        }
    }

    public NormalProjectTopCategoryAdapter getTopCategoryAdapter() {
        return topCategoryAdapter;
    }

    public int getCurrentSelectedModuleIndex() {
        return currentSelectedModuleIndex;
    }

    public void setCurrentSelectedModuleIndex(int currentSelectedModuleIndex) {
        updateSecondList(currentSelectedModuleIndex);
    }

    public NormalProjectCategoryModuleAdapter(List<ModuleCategory> values, Context context) {
        this.values = values;
        this.context = context;
        topItems = new ArrayList<>();
        topCategoryAdapter = new NormalProjectTopCategoryAdapter(topItems, context);
        updateSecondList(0);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.project_normal_top_category_item, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        if (position == currentSelectedModuleIndex) {
            holder.textView.setSelected(true);
            holder.topLayout.setSelected(true);
        } else {
            holder.textView.setSelected(false);
            holder.topLayout.setSelected(false);
        }
        // One long module name is replaced by a shorter label. All other names are shown as given.
        holder.textView.setText("高新技术企业服务".equals(values.get(position).getName()) ? "高企服务" : values.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSecondList(position);
            }
        });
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

    @Override
    public int getItemCount() {
        return values.size();
    }

    /**
     * A null list, or an index at or past the list size, is ignored and the selection stays
     * unchanged. topItems is cleared and refilled in place rather than replaced, so the child
     * adapter keeps reading the same list object.
     */
    private void updateSecondList(int position) {
        if (values != null && values.size() > position) {
            currentSelectedModuleIndex = position;
            currentSelectedModule = values.get(position).getModule();
            notifyDataSetChanged();

            topItems.clear();
            topItems.addAll(values.get(position).getList());
            topCategoryAdapter.notifyDataSetChanged();

        }
    }
}
