/*
 * Holds one picker entry: a display name, its pinyin, an administrative level, and the province,
 * city and area ids that identify the choice. Every field has a setter, so a screen fills an entry
 * step by step. Serializable lets a chosen entry be put into an Intent or Bundle.
 */
package com.norlazo.app.citylist.entity;

import java.io.Serializable;

/**
 * A row of the city picker and its result; level: 0 none ("全国" or a header), 1 municipality, 2 city, 3 district.
 */
public class City implements Serializable {
    private int id;
    private String name;
    private String pinyin;
    private int level;
    private int provinceId;
    private int cityId;
    private int areaId;

    public City() {
    }

    /**
     * Leaves level and every id at 0. Under the level scheme, 0 means no administrative level, as
     * for header rows.
     */
    public City(String name, String pinyin) {
        this.name = name;
        this.pinyin = pinyin;
    }

    /**
     * id has a setter but no getter, and only toString reads it.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    @Override
    public String toString() {
        // Leaves out pinyin, so two entries that differ only in pinyin print the same.
        return "City{id=" + id + ", name='" + name + "', level=" + level + ", provinceId=" + provinceId
                + ", cityId=" + cityId + ", areaId=" + areaId + "}";
    }
}
