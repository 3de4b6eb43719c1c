/*
 * Abstract base for drop-down menu lists that holds the items and the index of the current
 * selection. It inflates the layout returned by getLayoutId, which subclasses may override, and
 * finds a text view and two hint views in it. Subclasses provide the binding, the click handling
 * through onItemClick and the label for each index through getStringText.
 */
package com.eltevan.aft.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevan.aft.R;

import java.util.List;

public abstract class MyDropDownMenuAdapter<T> extends RecyclerView.Adapter<MyDropDownMenuAdapter<T>.MyViewHolder>  {

    private List<String> stringList;
    protected List<T> mValues;
    /**
     * Starts at 0 and is neither range-checked nor followed by a refresh when set, so subclasses
     * must rebind rows to show a change.
     */
    protected int currentSelectedIndex=0;

    public MyDropDownMenuAdapter(List<T> mValues) {
        this.mValues = mValues;
    }
    public void setCurrentSelectedIndex(int index){
        this.currentSelectedIndex=index;
    }

    @Override
    public MyDropDownMenuAdapter<T>.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate( getLayoutId(), parent, false);
        return new MyViewHolder(view);
    }

    public abstract void onItemClick(T item, int position);
    public abstract String getStringText(int index);

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    protected int getLayoutId(){
        return  R.layout.popup_menu_text_item;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;
        public View hintView1,hintView2;

        public MyViewHolder(View itemView) {
            super(itemView);
            textView = (TextView)itemView.findViewById(R.id.text);
            hintView1=itemView.findViewById(R.id.hintView1);
            hintView2=itemView.findViewById(R.id.hintView2);
        }
    }


    public List<T> getmValues() {
        return mValues;
    }

    /**
     * Replaces the list without notifying, so the caller must trigger a refresh itself.
     */
    public void setmValues(List<T> mValues) {
        this.mValues = mValues;
    }

    public int getCurrentSelectedIndex() {
        return currentSelectedIndex;
    }

    /**
     * Throws IndexOutOfBoundsException when the list is empty or the stored index is outside it.
     */
    public T getCurrentSelectedItem(){
        return mValues.get(currentSelectedIndex);
    }
}
