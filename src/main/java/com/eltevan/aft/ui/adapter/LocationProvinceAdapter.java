/*
 * Shows provinces in a list and keeps a LocationCityAdapter filled with the cities of the selected
 * province, forming a two-level location picker. The constructor selects index 0 straight away, so
 * the first province's cities are ready before any click. Selecting a province, by a tap or by
 * setTopSelected, goes through updateSecondList: it moves the highlight, refills the shared city
 * list in place and refreshes both adapters. A province with no cities is reported to the hosting
 * Context through OnItemClick. The name-lookup helpers turn saved names back into indices and
 * return 0 when nothing matches.
 */
package com.eltevan.aft.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltevan.aft.R;

import java.util.ArrayList;
import java.util.List;

import lbs.com.network.entities.location.City;
import lbs.com.network.entities.location.Province;

public class LocationProvinceAdapter extends RecyclerView.Adapter<LocationProvinceAdapter.MyViewHolder> {
    /**
     * Index of the highlighted province, or -1 for none; it stays -1 only when the list is null or
     * empty, because the constructor selects index 0 otherwise.
     */
    int topSelected=-1;
    /**
     * Only stored and returned through the getter and setter; this adapter never reads it when
     * binding.
     */
    int secondSelected;
    private Context mContext;

    private List<Province> topItems;


    private LocationCityAdapter secondAdapter;
     /**
      * Refilled in place by updateSecondList and never reassigned, so the reference given to the
      * city adapter at construction stays this adapter's list.
      */
     List<City> secondItems;

    public LocationProvinceAdapter(List<Province> topItems, Context context) {
        this.topItems = topItems;
        mContext = context;
        secondItems = new ArrayList<>();
        secondAdapter = new LocationCityAdapter(secondItems, context);
        // Preselects the first province; with a null or empty list the range check makes this a
        // no-op.
        updateSecondList(0);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.project_top_category_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Both views are set in each branch so that a recycled row does not keep the highlight of
        // the row it showed before.
        if (position == topSelected) {
            holder.textView.setSelected(true);
            holder.topLayout.setSelected(true);
        } else {
            holder.textView.setSelected(false);
            holder.topLayout.setSelected(false);

        }
        holder.textView.setText(topItems.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSecondList(position);
                // A province with an empty city list ends the selection at province level, so it
                // is reported at once; a host that does not implement OnItemClick gets no notice.
                if (topItems.get(position).getCityList().size() <= 0) {
                    if (mContext instanceof OnItemClick) {
                        ((OnItemClick) mContext).onItemClick(topItems.get(position), position);
                    }
                }
            }
        });

    }

    /**
     * Indices at or beyond the list size are ignored, which leaves the previous selection and city
     * list unchanged.
     */
    private void updateSecondList(int position) {
        if (topItems != null && topItems.size() > position) {
            topSelected =position;
            // Rebinds every province row so the highlight moves from the old row to the new one.
            notifyDataSetChanged();
            secondItems.clear();
            secondItems.addAll(topItems.get(position).getCityList());
            Log.e("//second",""+secondItems.size());
            secondAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public int getItemCount() {
        return topItems == null ? 0 : topItems.size();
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


    public interface OnItemClick {
        void onItemClick(Province item, int position);
    }

    public List<Province> getTopItems() {
        return topItems;
    }



    /**
     * Returns the first index whose name matches, compared null-safely by TextUtils.equals; a
     * missing name gives 0, which is the same result as a match on the first province.
     */
    public int getTopIndexByValue(String name) {
        int notFoundIndex=0;
        if(topItems==null){
            return  notFoundIndex;
        }
        for (int i=0;i<topItems.size();i++){
            Province province=topItems.get(i);
            if(TextUtils.equals(province.getName(), name)){
                return i;
            }
        }
        return notFoundIndex;
    }

    /**
     * Searches the cities of the province at topIndex; a null list, a topIndex at or beyond the
     * size, or no match all give 0.
     */
    public int getSecondIndexByValue(String name,int topIndex) {
        int notFoundIndex=0;
        if(topItems==null){
            return  notFoundIndex;
        }
        if(topItems.size()<=topIndex){
            return notFoundIndex;
        }
        Province province=topItems.get(topIndex);

        List<City> cityList= province.getCityList();
        for (int i=0;i<cityList.size();i++){
            if(cityList.get(i).getName().equals(name)){
                return i;
            }
        }
        return notFoundIndex;
    }

    /**
     * Only swaps the reference: nothing is rebound and the city list is not refreshed until a
     * selection change or a notify call.
     */
    public void setTopItems(List<Province> topItems) {
        this.topItems = topItems;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }



    public LocationCityAdapter getSecondAdapter() {
        return secondAdapter;
    }

    /**
     * updateSecondList notifies whichever adapter is held here, but it always fills secondItems.
     */
    public void setSecondAdapter(LocationCityAdapter secondAdapter) {
        this.secondAdapter = secondAdapter;
    }

    /**
     * Does nothing when the index is already selected; otherwise updateSecondList applies the same
     * range check as a tap before the rows are redrawn.
     */
    public void setTopSelected(int index){
        if(index!=topSelected){
            topSelected=index;
            updateSecondList(topSelected);
            notifyDataSetChanged();
        }
    }

    public int getSecondSelected() {
        return secondSelected;
    }

    public void setSecondSelected(int secondSelected) {
        this.secondSelected = secondSelected;
    }
}
