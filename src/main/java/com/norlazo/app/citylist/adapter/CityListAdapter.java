/*
 * Drives a list whose first three rows are built on the fly: the current choice with a grid of its
 * districts, a grid of hot cities, and an all-cities label. Later rows show a city, with a letter
 * header above the first city of each letter. Every pick goes through picked, which updates
 * currentCity and, for a non-district, rebuilds the district grid adapter. picked then records
 * history on a CityListMainActivity, redraws the list, and asks a ScrollListener context to scroll
 * up. The constructor also fills the caller's letter-to-row map.
 */
package com.norlazo.app.citylist.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlazo.app.citylist.activity.CityListMainActivity;
import com.norlazo.app.citylist.entity.City;

import java.util.List;
import java.util.Map;

import lbs.com.network.util.DensityUtil;

/**
 * City picker rows: current choice with its districts, hot cities, "all" label, cities by letter.
 */
public class CityListAdapter extends BaseAdapter {
    private Context context;
    private List<City> allCities;
    private List<City> hotCities;
    private City currentCity;
    private CurrentCityAdapter currentCityAdapter;

    public CityListAdapter(Context context, List<City> allCities, List<City> hotCities, List<String> historyCities,
                           Map<String, Integer> letterIndex, City initCity) {
        this.context = context;
        this.allCities = allCities;
        this.hotCities = hotCities;
        // Records the first row for each key: names for rows 0 to 2, and upper-case pinyin
        // initials after that. If rows 3 to 5 have pinyin "beijing", "baoding" and "chengdu", B
        // maps to 3 and C to 5.
        for (int i = 0; i < allCities.size(); i++) {
            String key = i < 3 ? allCities.get(i).getName() : getLetter(i);
            if (!letterIndex.containsKey(key)) {
                letterIndex.put(key, i);
            }
        }
        // A given start city is selected without adding history or redrawing, since picked is not
        // used here.
        if (initCity != null) {
            select(initCity, false);
        }
    }

    // Same letter as the activity's scroll overlay shows for the row.
    private String getLetter(int position) {
        // Requires a non-empty pinyin, because only its first character is taken.
        return allCities.get(position).getPinyin().substring(0, 1).toUpperCase();
    }

    /**
     * A district keeps the district grid of its city; any other choice lists its own districts.
     */
    private void select(City city, boolean district) {
        currentCity = city;
        // Only a non-district choice replaces currentCityAdapter. After a district is picked, the
        // grid still lists its parent city's districts while the header names the district.
        if (!district) {
            currentCityAdapter = new CurrentCityAdapter(context, city);
            currentCityAdapter.setOnItemClick(new CurrentCityAdapter.onItemClick() {
                @Override
                public void onClick(City area) {
                    picked(area, true);
                }
            });
        }
    }

    private void picked(City city, boolean district) {
        select(city, district);
        if (context instanceof CityListMainActivity) {
            ((CityListMainActivity) context).addHistoryCity(city.getName());
        }
        // The redraw makes row 0 show the new name and grid.
        notifyDataSetChanged();
        if (context instanceof ScrollListener) {
            ((ScrollListener) context).scrollToTop();
        }
    }

    public City getCurrentCity() {
        return currentCity;
    }

    @Override
    public int getCount() {
        return allCities.size();
    }

    @Override
    public Object getItem(int position) {
        return allCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // There are four view types: one for each fixed row and one shared by all city rows. A
        // recycled view passed in for a city row is therefore always one built by the city-row
        // branch.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        return position < 3 ? position : 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows 0 to 2 ignore convertView and the cities stored at those indexes, and are built
        // fresh on every call.
        if (position == 0) {
            LinearLayout layout = newColumn();
            layout.addView(newText("当前：" + (currentCity == null || currentCity.getName() == null ? "全国" : currentCity.getName()), false));
            if (currentCityAdapter != null) {
                layout.addView(newGrid(currentCityAdapter));
            }
            return layout;
        }
        if (position == 1) {
            // A new hot city adapter and listener are created each time row 1 is drawn.
            HotCityAdapter hotCityAdapter = new HotCityAdapter(context, hotCities);
            hotCityAdapter.setOnItemClick(new HotCityAdapter.onItemClick() {
                @Override
                public void onClick(City city) {
                    picked(city, false);
                }
            });
            LinearLayout layout = newColumn();
            layout.addView(newText("热门城市", true));
            layout.addView(newGrid(hotCityAdapter));
            return layout;
        }
        if (position == 2) {
            return newText("全部城市", true);
        }
        // The only view that comes back here is one made by this branch: a column holding a letter
        // label and a name.
        LinearLayout layout = (LinearLayout) convertView;
        if (layout == null) {
            layout = newColumn();
            layout.addView(newText("", true));
            layout.addView(newText("", false));
        }
        final City city = allCities.get(position);
        TextView letter = (TextView) layout.getChildAt(0);
        letter.setText(getLetter(position));
        // Row 3 always shows its letter. Later rows show it only when it differs from the row
        // above, so "baoding" after "beijing" hides its B. The short-circuit stops row 3 from
        // comparing itself with the label row at 2.
        letter.setVisibility(position == 3 || !getLetter(position).equals(getLetter(position - 1)) ? View.VISIBLE : View.GONE);
        TextView name = (TextView) layout.getChildAt(1);
        name.setText(city.getName());
        // The listener is reset on each bind, so a recycled row picks the city it now shows.
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picked(city, false);
            }
        });
        return layout;
    }

    private LinearLayout newColumn() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    private TextView newText(String text, boolean label) {
        TextView textView = new TextView(context);
        // Labels get 5 of vertical padding and other text gets 10, with 15 at the sides, all
        // passed through DensityUtil.dp2px.
        int padding = DensityUtil.dp2px(context, label ? 5 : 10);
        textView.setPadding(DensityUtil.dp2px(context, 15), padding, DensityUtil.dp2px(context, 15), padding);
        textView.setText(text);
        if (label) {
            textView.setBackgroundColor(Color.parseColor("#F0F0F0"));
            textView.setTextColor(Color.parseColor("#666666"));
        } else {
            textView.setTextColor(Color.BLACK);
        }
        return textView;
    }

    // The grid shows all its cells, since the list row around it does not scroll.
    private GridView newGrid(BaseAdapter adapter) {
        GridView gridView = new GridView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, since its top
                // two bits carry the mode. AT_MOST with that bound lets the grid take the full
                // height of its rows.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
            }
        };
        gridView.setNumColumns(3);
        int padding = DensityUtil.dp2px(context, 10);
        gridView.setPadding(padding, padding, padding, padding);
        gridView.setVerticalSpacing(padding);
        gridView.setHorizontalSpacing(padding);
        gridView.setAdapter(adapter);
        return gridView;
    }

    public interface ScrollListener {
        void scrollToTop();
    }
}
