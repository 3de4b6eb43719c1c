/*
 * Shows a caller-supplied list of hot cities as rows of names and passes the City behind a tapped
 * row to the registered onItemClick listener.
 */
package com.norlazo.app.citylist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlazo.app.citylist.R;
import com.norlazo.app.citylist.entity.City;

import java.util.List;

/**
 * @Descrption 热门城市适配器
 */
public class HotCityAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, and the adapter only reads it, so the caller owns its contents.
     */
    private List<City> hotCities;       // 使用其他传入,而不是我们出去获取
    private LayoutInflater inflater;

    private onItemClick onItemClick;    //方便传递 参数出去

    public HotCityAdapter.onItemClick getOnItemClick() {
        return onItemClick;
    }

    public void setOnItemClick(HotCityAdapter.onItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Separate from CurrentCityAdapter's interface of the same shape, so a listener for both
     * adapters must implement each one.
     */
    interface onItemClick {
        void onClick(City city);
    }
    //构造函数,对数据进行传入
    public HotCityAdapter(Context context, List<City> hotCities) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.hotCities = hotCities;
    }

    @Override
    public int getCount() {
        return hotCities.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position rather than the City, as CurrentCityAdapter does.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        view = inflater.inflate(R.layout.item_city_cell, null);
        ((TextView) view.findViewById(R.id.city)).setText(hotCities.get(i).getName());
        // Looks the city up by the captured position when tapped; nothing happens if no listener
        // is set.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                  onItemClick.onClick(hotCities.get(i));
                }
            }
        });

        return view;
    }
}
