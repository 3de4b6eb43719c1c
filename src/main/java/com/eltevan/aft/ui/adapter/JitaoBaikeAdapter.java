/*
 * Lists PolicyAndNews entries as jitao_baike_item rows that show only each entry's title. A null
 * title is replaced by a fixed unknown-title label. Tapping a row passes that entry and its
 * position to the OnItemClick callback, which may be null.
 */
package com.eltevan.aft.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevan.aft.R;

import java.util.List;

import lbs.com.network.entities.policy_and_news.PolicyAndNews;

public class JitaoBaikeAdapter extends RecyclerView.Adapter<JitaoBaikeAdapter.MyViewHolder> {

    /**
     * Stored as given; size and items are read from it directly on every call.
     */
    private final List<PolicyAndNews> mValues;
    Context context;
    OnItemClick onItemClick;

    public JitaoBaikeAdapter(List<PolicyAndNews> items, Context context, OnItemClick onItemClick) {
        this.context = context;
        mValues = items;
        this.onItemClick = onItemClick;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.jitao_baike_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final PolicyAndNews policyAndNews = mValues.get(position);

        // Only a null title triggers the fallback; an empty title is shown as empty.
        holder.name.setText(policyAndNews.getTitle() == null ? "未知标题": policyAndNews.getTitle());
        // A fresh listener per bind keeps the captured entry in step with what the recycled row
        // now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a callback, taps do nothing.
                if (onItemClick != null) onItemClick.onClick(policyAndNews, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Holds the single title view, looked up once per inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public TextView name;

        public MyViewHolder(View view) {
            super(view);
            mView = view;
            name = view.findViewById(R.id.name);
        }
    }

    /**
     * Implemented by the owner of the list to react to the tapped entry and its bound position.
     */
    public interface OnItemClick {
        void onClick(PolicyAndNews item, int position);
    }
}
