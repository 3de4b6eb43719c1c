/*
 * Maps each order category to a type code, a display name and a drawable, and ALL_ORDER carries a
 * null code. Each constant is a single shared instance, so a setter call changes that constant for
 * the whole app.
 */
package com.eltevan.aft.data;

import com.eltevan.aft.R;

public enum OrderTypeEnums {

    ALL_ORDER(null,"全部咨询单",R.drawable.all_order),
    PROJECT_ORDER(10,"运用咨询单", R.drawable.earn_money_order),
    ACHIEVEMENT_ORDER(2,"成果咨询单", R.drawable.achievement_order),
    DEMAND_ORDER(3,"需求咨询单", R.drawable.demand_order),
    ADVISER_ORDER(5,"顾问咨询单",R.drawable.adviser_order);

    /**
     * 咨询单类型标识
     */
    private Integer type;
    /**
     * 咨询单类型名称
     */
    private String name;
    /**
     * 咨询单图片
     */
    private int imgId;
    OrderTypeEnums(Integer type,String name,int imgId){
        this.type = type;
        this.name = name;
        this.imgId = imgId;
    }

    /**
     * This is an instance method, so it needs a constant to call it on. It scans values() in
     * declaration order and returns the first constant whose code the == test matches, else
     * ALL_ORDER; a null argument matches ALL_ORDER first.
     */
    public OrderTypeEnums findByType(Integer type){
        for (OrderTypeEnums e: values()){
            if(type == e.getType()){
                return e;
            }
        }
        return ALL_ORDER;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }
}
