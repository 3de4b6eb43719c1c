/*
 * Builds the city picker's lists from the province data held by TempData and keeps them in a
 * lazily created singleton that the activity reads through the getters. init fills hot-city names
 * first, then the full list, on a fresh instance, and copies the results onto this one. The full
 * list starts with three header entries (定位, 热门, 全部) followed by every city sorted by pinyin. The
 * hot list starts with a 全国 entry followed by the matching hot cities in province-data order.
 */
package com.norlazo.app.citylist;

import android.util.Log;

import com.norlazo.app.citylist.entity.City;
import com.norlazo.app.citylist.utils.PingYinUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import lbs.com.network.TempData;
import lbs.com.network.entities.location.Province;

/**
 * Process-wide holder for the city lists that the city picker reads. The lists are handed out as
 * they are; init replaces them whole, so a picker opened before it keeps its own, unchanged lists.
 */
public class CityListHelper {
    private static CityListHelper instance;
    private List<City> allCities = new ArrayList<>();
    private List<City> hotCities = new ArrayList<>();
    private List<String> historyCities = new ArrayList<>();
    /**
     * Default city for the picker; after init it is the direct-level 北京 entry, or null when the
     * province data has no such entry.
     */
    City initCity;

    private CityListHelper(){

    }

    public static CityListHelper getInstance(){
        if(instance == null){
            instance = new CityListHelper();
        }
        return instance;
    }

    /**
     * Order matters: getCityList reads hotCitiesStrings, so initHotCity must run first or
     * contains() throws a NullPointerException. The lists are built aside, then handed over.
     */
    public void init(){
        Log.e("initCity", "initCity");
        // A fresh instance starts with empty lists and a null initCity, so repeated init calls
        // never append to lists already handed out.
        CityListHelper built = new CityListHelper();
        built.initHotCity();
        built.initCity();
        hotCities = built.hotCities;
        allCities = built.allCities;
        initCity = built.initCity;
    }

    //初始化热门城市列表
    List<String> hotCitiesStrings;
    /**
     * Names are matched against entry names with exact String equality, so a city is hot only if
     * its name equals one of these strings.
     */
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

    /**
     * A direct province (isDirect 1) becomes one level-1 entry whose id and provinceId are both
     * the province id. Any other province yields one level-2 entry per city, carrying both the
     * province and city ids.
     */
    private ArrayList<City> getCityList() {
        ArrayList<City> mCityList = new ArrayList<>();
        City cityAll = new City();
        cityAll.setName("全国");
        // The 全国 entry has only a name set and goes into hotCities, never into the returned list.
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
                // Only a direct 北京 entry can become initCity, and only while initCity is unset or
                // at level 0; a level-1 or level-2 initCity is kept.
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

        // Sorting happens after hot cities are collected, so hotCities keeps province order while
        // the returned list is ordered by pinyin.
        Collections.sort(mCityList, comparator);
        return mCityList;
    }

    /**
     * The three header entries go in first, so positions 0 to 2 are always these sections and
     * sorted cities start at index 3, which the activity's scroll overlay relies on.
     */
    private void initCity() {
        City cityGps = new City("定位", "0");
        allCities.add(cityGps);
        City cityHot = new City("热门", "1");
        allCities.add(cityHot);
        City cityAll = new City("全部", "2");
        allCities.add(cityAll);

        ArrayList<City> cityList = getCityList();
        allCities.addAll(cityList);
    }
    // 按拼音逐字比较
    Comparator comparator = new Comparator<City>() {
        // Compares pinyin character by character, recursing while characters match, and a string
        // that runs out first sorts earlier; "xian" against "xianyang" leaves "" against "yang"
        // and returns -1. Both pinyin strings must be non-null and non-empty, since the first
        // character is taken before any length check.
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

    public List<City> getAllCities() {
        return allCities;
    }

    public void setAllCities(List<City> allCities) {
        this.allCities = allCities;
    }

    /**
     * Returns the live list, not a copy, so changes made by any holder are seen by all others.
     */
    public List<City> getHotCities() {
        return hotCities;
    }

    public void setHotCities(List<City> hotCities) {
        this.hotCities = hotCities;
    }

    public City getInitCity() {
        return initCity;
    }

    public void setInitCity(City initCity) {
        this.initCity = initCity;
    }
}
