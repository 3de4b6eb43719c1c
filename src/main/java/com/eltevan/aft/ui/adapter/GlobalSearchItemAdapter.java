/*
 * Shows global search results, one JtCollectSearch per global_search_item row, with its keyword,
 * title, summary and a type label. The label comes from the CollectType found for the record's
 * source table. Title and summary are passed through TextStringUtil.matcherSearchTitle together
 * with the keyword held by the adapter. Whatever keyword is set at bind time applies, so
 * setKeyword affects only rows bound afterwards. Taps are forwarded to the OnClickListener given
 * at construction.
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

import lbs.com.network.entities.JtCollectSearch;
import lbs.com.network.entities.enums.CollectType;
import lbs.com.network.util.StringUtils;
import lbs.com.network.util.TextStringUtil;

public class GlobalSearchItemAdapter extends RecyclerView.Adapter<GlobalSearchItemAdapter.MyViewHolder> {
    private List<JtCollectSearch> mValues;
    private Context context;

    private OnClickListener onClickListener;
    /**
     * Search term handed to the title and summary matching; null until setKeyword is called.
     */
    private String keyword;
    public GlobalSearchItemAdapter(Context context, List<JtCollectSearch> mValues, OnClickListener onClickListener) {
        this.context = context;
        this.mValues = mValues;
        this.onClickListener = onClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.global_search_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        JtCollectSearch search = mValues.get(position);

        holder.keyword.setText(StringUtils.isBlank(search.getKeyword()) ? "" : search.getKeyword());
        // A blank summary or title shows a fixed fallback text and skips the matcher; otherwise
        // the matcher's result is shown.
        holder.content.setText(StringUtils.isBlank(search.getSummary()) ? "暂无介绍" : TextStringUtil.matcherSearchTitle(0xffff7421, search.getSummary(), keyword));
        holder.title.setText(StringUtils.isBlank(search.getTitle()) ?  "暂无标题" : TextStringUtil.matcherSearchTitle(0xffff7421, search.getTitle(), keyword));
        // The type view shows the Chinese label of the CollectType found for the record's source
        // table name.
        holder.type.setText(CollectType.findByTable(search.getFromTable()).getChineseStr());



        CollectType.findByTable(search.getFromTable());


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read from the list at the captured position when the tap happens,
                // not at bind time. The listener is called without a null check, so a non-null one
                // must be passed to the constructor.
                onClickListener.onClick(mValues.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * Only stores the term; rows already on screen keep their text until they are bound again.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView keyword, title, content, type;

        public MyViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.content);
            // In this layout the title text goes into the view with id name.
            title = itemView.findViewById(R.id.name);
            keyword = itemView.findViewById(R.id.keyword);
            type = itemView.findViewById(R.id.type);
        }
    }
    public interface OnClickListener {
        void onClick(JtCollectSearch collectionListItem);
    }
}
