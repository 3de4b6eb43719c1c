/*
 * Builds the list of area-level entries shown under a header city. It reads the shared province
 * tree from TempData, finds the header's province (and, for a city header, its city), and flattens
 * the areas below into City items that back a list view. Each row shows an item's name, and a tap
 * hands that item to the registered onItemClick listener.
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

import java.util.ArrayList;
import java.util.List;

import lbs.com.network.TempData;
import lbs.com.network.entities.location.Location;
import lbs.com.network.entities.location.Province;

/**
 * @Descrption 当前城市/地区适配器
 */
public class CurrentCityAdapter extends BaseAdapter {
    private Context context;

    /**
     * Rebuilt by updateList. Every entry has level 3 and carries the province, city and area ids
     * of its source area.
     */
    List<City> currentCities;           //当前页的城市/地区<Array>
    /**
     * Its level decides what updateList lists: 1 for a province, 2 for a city, and any other level
     * leaves the list empty.
     */
    private City topCity;               //当前页的header城市
    private LayoutInflater inflater;
    /**
     * Province tree read once from TempData in the constructor; the lookups below search only this
     * reference.
     */
    private Location location;

    private onItemClick onItemClick;    //方便传递 参数出去

    public CurrentCityAdapter.onItemClick getOnItemClick() {
        return onItemClick;
    }

    public void setOnItemClick(com.norlazo.app.citylist.adapter.CurrentCityAdapter.onItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Receives the City behind a tapped row. It is package-private, so only code in this package
     * can implement it.
     */
    interface onItemClick {
        void onClick(City city);
    }

    public CurrentCityAdapter(Context context, City topCity) {
        this.topCity = topCity;
        //从仓库中拿出城市
        location = TempData.getInstance().getLocation();
        currentCities = new ArrayList<>();
        //计算地区
        updateList();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    private void updateList() {
        // Cleared first, so an unknown province or city returns with an empty list rather than
        // stale rows.
        currentCities.clear();

        // A province header lists every area of every city in it, in tree order; for example, two
        // cities with 3 and 4 areas give 7 rows.
        if (this.topCity.getLevel() == 1) { // 依据所选的省份
            Province province = getProvinceById(this.topCity.getProvinceId());
            if (province == null) {
                return;
            }

            for (lbs.com.network.entities.location.City city : province.getCityList()) {
                for (lbs.com.network.entities.location.Area area : city.getAreaList()) {
                    City c = new City();
                    c.setProvinceId(province.getId());
                    c.setCityId(city.getId());
                    // Id and areaId both hold the area id, so each row is identified by its area.
                    c.setId(area.getId());
                    c.setName(area.getName());
                    c.setAreaId(area.getId());
                    c.setLevel(3);

                    currentCities.add(c);
                }
            }
        } else if (this.topCity.getLevel() == 2) {
            Province province = getProvinceById(this.topCity.getProvinceId());
            if (province == null) {
                return;
            }

            lbs.com.network.entities.location.City c = getCityEntityById(this.topCity.getCityId(), province);
            if (c == null) {
                return;
            }

            for (lbs.com.network.entities.location.Area area : c.getAreaList()) {
                City city = new City();
                city.setLevel(3);
                city.setAreaId(area.getId());
                city.setId(area.getId());
                city.setProvinceId(province.getId());
                city.setCityId(c.getId());
                city.setName(area.getName());
                currentCities.add(city);
            }
        }

        // Makes the attached list redraw from currentCities.
        notifyDataSetChanged();
    }

    //按 id 查找省份
    private Province getProvinceById(int provinceId) {
        // Linear scan that returns the first province with a matching id, or null if none matches.
        for (Province p : location.getList()) {
            if (provinceId == p.getId()) {
                return p;
            }
        }

        return null;
    }

    /**
     * Same first-match scan within one province's cities; returns null when the id is absent.
     */
    private lbs.com.network.entities.location.City getCityEntityById(int cityId, Province province) {
        for (lbs.com.network.entities.location.City city : province.getCityList()) {
            if (city.getId() == cityId) {
                return city;
            }
        }

        return null;
    }

    @Override
    public int getCount() {
        return currentCities.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the City; callers receive the City through the click listener.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        view = inflater.inflate(R.layout.item_city_cell, null);
        ((TextView) view.findViewById(R.id.city)).setText(currentCities.get(i).getName());
        // The listener captures position i and looks the item up when tapped.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
                if (onItemClick != null) {
                    onItemClick.onClick(currentCities.get(i));
                }
            }
        });

        return view;
    }
}
