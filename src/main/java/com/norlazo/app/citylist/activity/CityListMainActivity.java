/*
 * Shows the city picker: it takes the header, city and hot lists from the CityListHelper singleton
 * and hands them, with a letter-to-position map, to CityListAdapter. The user can jump by letter
 * on LetterListView or scroll freely. A floating TextView added through WindowManager shows the
 * current section or letter and is hidden one second after the last event by a posted
 * OverlayThread. The title bar's right button returns the adapter's current city to the caller
 * with result code 119, and onDestroy removes the overlay window.
 */
package com.norlazo.app.citylist.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norlazo.app.citylist.CityListHelper;
import com.norlazo.app.citylist.R;
import com.norlazo.app.citylist.adapter.CityListAdapter;
import com.norlazo.app.citylist.db.DatabaseHelper;
import com.norlazo.app.citylist.entity.City;
import lbs.com.network.util.DensityUtil;
import com.norlazo.app.citylist.utils.PingYinUtil;
import com.norlazo.app.citylist.view.LetterListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lbs.com.network.TempData;
import lbs.com.network.entities.location.Province;

/**
 * 选择城市Activity
 */
public class CityListMainActivity extends AppCompatActivity implements LetterListView.OnTouchingLetterChangedListener,
        AbsListView.OnScrollListener, CityListAdapter.ScrollListener {


    private ListView city_container;
    private LetterListView letter_container;

    /**
     * The activity never writes to this map; it is passed to the adapter, and
     * onTouchingLetterChanged ignores a letter with no entry.
     */
    private Map<String, Integer> letterIndex = new HashMap<>();
    private CityListAdapter cityListAdapter;

    /**
     * Replaced in onCreate by the helper's own list objects, so the activity, adapter and helper
     * work on the same instances.
     */
    private List<City> allCities = new ArrayList<>();
    private List<City> hotCities = new ArrayList<>();
    private List<String> historyCities = new ArrayList<>();
    private List<City> citiesData;
    private City initCity;
    /**
     * Set once the user drags or flings; a sidebar touch clears it, so the scroll caused by
     * setSelection does not overwrite the letter shown.
     */
    private boolean isScroll;
    private DatabaseHelper databaseHelper;
    private TextView centerTitle;
    private TextView rightTv;
    private ImageView backImg;
    private Handler handler;
    /**
     * Back closes the picker without a result. The right button writes the adapter's current city
     * into the intent that started this activity, so any extras the caller sent come back too, and
     * returns it with result code 119.
     */
    protected void initMyTitleBar(final String title){

        centerTitle = findViewById(R.id.centerTitle);
        centerTitle.setText(title);
        backImg = findViewById(R.id.backImg);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightTv = findViewById(R.id.rightTv);
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = getIntent();
                intent.putExtra("city", cityListAdapter.getCurrentCity());
                setResult(119, intent);
                finish();
            }
        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list_main);

        fullScreen(this);

        city_container = findViewById(R.id.city_container);
        letter_container = findViewById(R.id.letter_container);


        initMyTitleBar("选择城市");
        databaseHelper = new DatabaseHelper(this);
        handler = new Handler();
        // A city passed in by the caller takes precedence; the helper's default, such as the 北京
        // entry, is used only when none was sent.
        initCity = (City) getIntent().getSerializableExtra("city");

        hotCities = CityListHelper.getInstance().getHotCities();
        allCities = CityListHelper.getInstance().getAllCities();
        if (initCity == null) initCity = CityListHelper.getInstance().getInitCity();
        // setupView needs initCity and both lists already set, since they go straight into the
        // adapter constructor.
        setupView();
        initOverlay();
    }

    /**
     * On API 21 and later the content is laid out under a transparent status bar. On 19 and 20 the
     * status bar is made translucent instead, and older versions are left unchanged.
     */
    private void fullScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 21) {
                View decorView = activity.getWindow().getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }
        }
    }

    @Override
    public void scrollToTop() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                city_container.setSelection(0);
            }
        }, 100);
    }
    private void initCity() {
        City cityGps = new City("定位", "0");
        allCities.add(cityGps);
        City cityHot = new City("热门", "1");
        allCities.add(cityHot);
        City cityAll = new City("全部", "2");
        allCities.add(cityAll);

        ArrayList<City> cityList = getCityList();
        citiesData = cityList;
        allCities.addAll(cityList);
    }

    //初始化热门城市列表
    List<String> hotCitiesStrings;
    public void initHotCity(){

        hotCitiesStrings = new ArrayList<>();
        hotCitiesStrings.add("北京");
        hotCitiesStrings.add("上海");
        hotCitiesStrings.add("广州");
        hotCitiesStrings.add("深圳");
        hotCitiesStrings.add("天津");
        hotCitiesStrings.add("西安");
        hotCitiesStrings.add("南京");
        hotCitiesStrings.add("杭州");
        hotCitiesStrings.add("成都");
        hotCitiesStrings.add("重庆");

    }

    private void initHistoryCity() {

        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        String sql = "select * from recent_city order by date desc limit 0, 3";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            String name = cursor.getString(1);
            historyCities.add(name);
        }
        cursor.close();
        db.close();
    }

    /**
     * Moves a name to the top of the recent list: any rows with that name are deleted and one new
     * row is inserted with the current time as its date. Calling it twice with the same name
     * leaves a single, newest row, which an order by date descending returns first.
     */
    public void addHistoryCity(String name) {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        String queryNameSql = "select * from recent_city where name = ?";
        Cursor cursor = db.rawQuery(queryNameSql, new String[]{name});

        if (cursor.getCount() > 0) {
            db.delete("recent_city", "name = ?", new String[]{name});
        }
        cursor.close();

        String insertSql = "insert into recent_city(name, date) values(?, ?)";
        db.execSQL(insertSql, new Object[]{name, System.currentTimeMillis()});
        db.close();
    }

    private ArrayList<City> getCityList() {
        ArrayList<City> mCityList = new ArrayList<>();
        City cityAll = new City();
        cityAll.setName("全国");
        hotCities.add(cityAll);
        List<Province> provinceList = TempData.getInstance().getLocation().getList();
        for(Province provinceTemp : provinceList) {
            if(provinceTemp.getIsDirect() == 1){
                City city = new City();
                city.setProvinceId(provinceTemp.getId());
                city.setName(provinceTemp.getName());
                city.setId(provinceTemp.getId());
                city.setLevel(1);
                city.setPinyin(PingYinUtil.convertChineseToPinyin(provinceTemp.getName()));
                mCityList.add(city);
                if("北京".equals(city.getName())){
                    if(initCity == null || initCity.getLevel() == 0){
                        initCity = city;
                    }
                }

                if (hotCitiesStrings.contains(city.getName())) {
                    hotCities.add(city);
                }
            } else {
                for(lbs.com.network.entities.location.City cityTemp : provinceTemp.getCityList()){
                    City city = new City();
                    city.setLevel(2);
                    city.setProvinceId(provinceTemp.getId());
                    city.setCityId(cityTemp.getId());
                    city.setName(cityTemp.getName());
                    city.setId(cityTemp.getId());
                    city.setPinyin(PingYinUtil.convertChineseToPinyin(city.getName()));
                    mCityList.add(city);
                    if (hotCitiesStrings.contains(cityTemp.getName())) {
                        hotCities.add(city);
                    }
                }

            }

        }

        Collections.sort(mCityList, comparator);
        return mCityList;
    }

    private void setupView() {
        city_container.setOnScrollListener(this);

        letter_container.setOnTouchingLetterChangedListener(this);
        cityListAdapter = new CityListAdapter(this, allCities, hotCities, historyCities, letterIndex, initCity);
        city_container.setAdapter(cityListAdapter);

    }

    private boolean isOverlayReady;
    private TextView letterOverlay;
    private OverlayThread overlayThread;
    /**
     * isOverlayReady is set here and checked in onScroll, so scroll callbacks that arrive before
     * the overlay exists are ignored.
     */
    private void initOverlay() {
        overlayThread = new OverlayThread();
        isOverlayReady = true;

        LayoutInflater inflater = LayoutInflater.from(this);
        letterOverlay = (TextView) inflater.inflate(R.layout.v_letter_overlay, null);
        letterOverlay.setVisibility(View.INVISIBLE);
        int size = DensityUtil.dp2px(this, 65.0F);
        // A 65 dp square application window that takes neither focus nor touches, so input still
        // reaches the list beneath; the translucent format allows a see-through background.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(size, size, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);

        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // The view lives outside the activity's layout, so it has to be taken off again in
        // onDestroy.
        windowManager.addView(letterOverlay, lp);
    }

    // 按拼音逐字比较
    Comparator comparator = new Comparator<City>() {
        public int compare(City o1, City o2) {
            String pinyinStr1 = o1.getPinyin().substring(0, 1);
            String pinyinStr2 = o2.getPinyin().substring(0, 1);
            int cp = pinyinStr1.compareTo(pinyinStr2);
            if (cp == 0) {
                return compare(o1.getPinyin().substring(1),o2.getPinyin().substring(1));
            }
            return cp;
        }

        public int compare(String str0,String str1){
            int cp=0;
            String pinyin1,pinyin2;
            if (str0.length()==0 && str1.length()==0) return 0;
            if (str0.length()==0) return -1;
            if (str1.length()==0) return 1;
            pinyin1=str0.substring(0, 1);
            pinyin2=str1.substring(0, 1);
            cp = pinyin1.compareTo(pinyin2);
            if (cp == 0) {
                return compare(str0.substring(1),str1.substring(1));
            }
            return cp;
        }
    };

    /**
     * Not a separate thread: it is posted to the main-thread Handler, and one shared instance lets
     * removeCallbacks cancel the pending hide before a new one is posted.
     */
    private class OverlayThread implements Runnable {

        @Override
        public void run() {
            letterOverlay.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // removeViewImmediate detaches the overlay at once, before the activity's window goes
        // away.
        windowManager.removeViewImmediate(letterOverlay);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only touch scrolling and flings turn the overlay on; the idle state leaves isScroll
        // unchanged, so it stays true until a sidebar touch clears it.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            case SCROLL_STATE_FLING:
                isScroll = true;
                break;
            default:
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Ignores scroll callbacks not started by the user's hand, such as those after a sidebar
        // jump.
        if (!isScroll) {
            return;
        }

        if (isOverlayReady) {

            // firstVisibleItem is used directly as an index into allCities; rows 0 to 2 are the
            // header entries and show their own name.
            String text = allCities.get(firstVisibleItem).getName();

            String pinyin = allCities.get(firstVisibleItem).getPinyin();
            // From row 3 on, the text becomes the upper-cased first character of what
            // converterToFirstSpell returns for the pinyin.
            if (firstVisibleItem >= 3) {
                text =  PingYinUtil.converterToFirstSpell(pinyin).substring(0,1).toUpperCase();
            }


            // Text made only of ASCII letters, such as a single "B", is shown at size 40; anything
            // else, such as the header name "热门", at size 20.
            Pattern p = Pattern.compile("^[A-Za-z]+$");
            Matcher m = p.matcher(text);

            if(m.matches()){
                letterOverlay.setTextSize(40);
            } else {
                letterOverlay.setTextSize(20);
            }

            letterOverlay.setText(text);
            letterOverlay.setVisibility(View.VISIBLE);
            // Cancelling the pending hide first restarts the one-second timer on every scroll
            // event, so the overlay disappears only after scrolling pauses.
            handler.removeCallbacks(overlayThread);
            // 延迟一秒后执行，让overlay为不可见
            handler.postDelayed(overlayThread, 1000);
        }

    }


    @Override
    public void onTouchingLetterChanged(String s) {
        // Cleared before setSelection so the onScroll calls that follow the jump return early and
        // the letter set here stays on the overlay.
        isScroll = false;
        // Letters with no entry in letterIndex do nothing: the list does not move and no overlay
        // is shown.
        if (letterIndex.get(s) != null) {
            int position = letterIndex.get(s);

            city_container.setSelection(position);
            Pattern p = Pattern.compile("^[A-Za-z]+$");
            Matcher m = p.matcher(s);

            if(m.matches()){
                letterOverlay.setTextSize(40);
            } else {
                letterOverlay.setTextSize(20);
            }

            letterOverlay.setText(s);
            letterOverlay.setVisibility(View.VISIBLE);
            handler.removeCallbacks(overlayThread);
            handler.postDelayed(overlayThread, 1000);
        }
    }

}
