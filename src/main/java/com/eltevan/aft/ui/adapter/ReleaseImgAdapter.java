/*
 * Backs an image picker of up to three slots. Picked image paths load from the upload server, and
 * a sentinel string entry stands for the add button. The constructor appends the sentinel when
 * fewer than three paths are given, a delete restores it, and getItemCount caps the display at
 * three rows. Row taps go through the adapter itself: each bind stores the position in the row's
 * tag, and onClick hands it to the registered listener. The caller's list is changed in place.
 */
package com.eltevan.aft.ui.adapter;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.eltevan.aft.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReleaseImgAdapter extends RecyclerView.Adapter<ReleaseImgAdapter.ResultViewHolder> implements View.OnClickListener {
    private List<String> mList = new ArrayList<>();
    private Context mContext;

    /**
     * mList must not be null. With zero to two paths the sentinel is added to the caller's own
     * list, so two paths become three entries with the add slot last. With three or more paths no
     * add slot is added.
     */
    public ReleaseImgAdapter(Context context, List<String> mList) {
        this.mList = mList;
        this.mContext = context;
        if (mList.size() < 3) {
            this.mList.add("aaaa");
        }
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_imgselecter, parent, false);
        // One listener serves every row; onClick tells the rows apart by their tags.
        view.setOnClickListener(this);
        return new ResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, final int position) {

        holder.ivDelete.setVisibility(View.VISIBLE);
        // With a single entry no delete listener is attached in this bind.
        if (mList.size() > 1) {
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sentinel is re-added only when absent, so the list keeps one add slot.
                    // For example, three paths with no sentinel, after one delete, become two
                    // paths plus the sentinel.
                    mList.remove(position);
                    if (!mList.contains("aaaa"))
                        mList.add("aaaa");
                    // A full refresh rebinds every row, so each captured position and tag matches
                    // the shifted list.
                    notifyDataSetChanged();
                }
            });
        }
        // The sentinel row shows the add image and hides the delete icon that was made visible
        // above.
        if (mList.get(position).equals("aaaa")) {
            holder.ivImg.setImageResource(R.drawable.addimg);
            holder.ivDelete.setVisibility(View.GONE);
        } else {
            File file = new File(Environment.getExternalStorageDirectory(), mList.get(position));
            // Entries are treated as server-relative paths appended to the fixed base URL.
            String url = "http://img.example/upload" + mList.get(position);
            Log.e("配图",url+"   "+mList.toString());
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.imgerror);
            Glide.with(mContext)
                    .load(url)
                    .apply(options)
                    .into(holder.ivImg);
        }
        // onClick reads this back to report which slot was tapped.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // Three paths with no sentinel still give 3; entries past the third are never shown.
        return mList.size() > 3 ? 3 : mList.size();
    }


    /********* click event ***********/
    private OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    class ResultViewHolder extends RecyclerView.ViewHolder {

        ImageView ivImg;
        ImageView ivDelete;

        public ResultViewHolder(View view) {
            super(view);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }
}
