/*
 * Displays a two-list location picker, with provinces in one list and cities in a second list
 * whose adapter comes from the province adapter. Province data is copied from the TempData
 * singleton into the list the province adapter already holds. Taps on either list come back here
 * through each adapter's OnItemClick interface, where the chosen name is only shown in a toast.
 */
package com.eltevan.aft.ui.activity.consultant;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevan.aft.BaseActivity;
import com.eltevan.aft.R;
import com.eltevan.aft.ui.adapter.LocationCityAdapter;
import com.eltevan.aft.ui.adapter.LocationProvinceAdapter;

import java.util.ArrayList;
import java.util.List;

import lbs.com.network.TempData;
import lbs.com.network.entities.location.City;
import lbs.com.network.entities.location.Province;

public class LocationSelectorActivity extends BaseActivity implements LocationCityAdapter.OnItemClick, LocationProvinceAdapter.OnItemClick {
    private RecyclerView recyclerView;
    private RecyclerView secondaryRecyclerView;
    private LocationProvinceAdapter provinceAdapter;
    private LocationCityAdapter cityAdapter;
    private List<Province> topItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_location_selector);
        // Created before the adapter is built because initData later appends to this same list
        // instance rather than replacing it.
        topItems = new ArrayList<>();
        initTitleBar();
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        provinceAdapter = new LocationProvinceAdapter(topItems,this);
        recyclerView.setAdapter(provinceAdapter);
        // Taken from the province adapter rather than created here, so the second list uses that
        // adapter's instance.
        cityAdapter = provinceAdapter.getSecondAdapter();
        secondaryRecyclerView = findViewById(R.id.secondaryRecyclerView);
        secondaryRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        secondaryRecyclerView.setAdapter(cityAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // Relies on initView having created topItems; this is the list object the province adapter
        // was constructed with.
        topItems.addAll(TempData.getInstance().getLocation().getList());
    }

    @Override
    public void onItemClick(City location, int pos) {
        toast(location.getName());
    }

    @Override
    public void onItemClick(Province location, int pos) {
        toast("点击了无下级的:"+location.getName());
    }
}
