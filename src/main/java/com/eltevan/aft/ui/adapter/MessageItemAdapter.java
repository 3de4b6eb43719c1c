/*
 * Binds messages to rows that show the send time and title, with fallback labels when either is
 * blank. Unread titles are red and read ones dark grey. A row tap passes the message and its
 * position to the listener given at construction.
 */
package com.eltevan.aft.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevan.aft.R;

import java.text.SimpleDateFormat;
import java.util.List;

import lbs.com.network.entities.user.MyMessage;
import lbs.com.network.util.StringUtils;

public class MessageItemAdapter extends RecyclerView.Adapter<MessageItemAdapter.MessageItemViewHolder> {
    List<MyMessage> list;
    Context context;
    OnItemClickListener onItemClickListener;
    public MessageItemAdapter(List<MyMessage>  list, Context context,OnItemClickListener onItemClickListener) {
        this.list = list;
        this.context = context;
        this.onItemClickListener=onItemClickListener;
    }

    @Override
    public MessageItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_item, parent, false);
        return new MessageItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageItemViewHolder holder, final int position) {

        // A new formatter is built on each bind; the pattern gives year-month-day followed by
        // 24-hour time with seconds.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timeStr = sdf.format(list.get(position).getSendTime());
        timeStr = StringUtils.isBlank(timeStr) ? "未知时间" : timeStr;
        String title = list.get(position).getTitle();
        title = StringUtils.isBlank(title) ? "暂无内容" : title;
        // Both branches set a colour, so a recycled row that showed an unread message does not
        // keep the red.
        if(!list.get(position).isIsRead()){
            holder.title.setTextColor(Color.RED);
        }else {
            holder.title.setTextColor(Color.rgb(60,60,60));
        }
        holder.time.setText(timeStr);
        holder.title.setText(title);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a null check, so the constructor must receive a
                // non-null one; the position is the one captured at bind time.
                onItemClickListener.onClick(list.get(position),position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list passed in must be non-null, since its size is read directly.
        return list.size();
    }

    class MessageItemViewHolder extends RecyclerView.ViewHolder {

        TextView time,title;

        public MessageItemViewHolder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.time);
            title = itemView.findViewById(R.id.content);
        }
    }
    public interface OnItemClickListener{
        void onClick(MyMessage message,int position);
    }


}
