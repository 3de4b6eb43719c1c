/*
 * Pairs ten tag names with drawable resources so that a tag string can be shown as an image. When
 * findByName finds no match, it picks a random constant through getRandom.
 */
package com.eltevan.aft.data;

import com.eltevan.aft.R;

import java.util.Random;

public enum TagImgEnum {
    GFLQ(R.drawable.gflq, "攻防利器"),
    JMCG(R.drawable.jmcg, "军民采购"),
    ZFCG(R.drawable.zfcg, "政府采购"),
    ZFFC(R.drawable.zffc, "政府扶持"),
    JSMS(R.drawable.jsms, "减税免税"),
    TSJY(R.drawable.tsjy, "他山己用"),
    RZZS(R.drawable.rzzs, "融资租售"),
    SCKT(R.drawable.sckt, "市场开拓"),
    PPZC(R.drawable.ppzc, "品牌支撑"),
    GQPY(R.drawable.gqpy, "高企培育");

    int resourceId;
    String name;

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    TagImgEnum(int resourceId, String name) {
        this.resourceId = resourceId;
        this.name = name;
    }

    /**
     * Each constant's name is compared with equals, so a null or unknown name falls through to the
     * random pick. The same unknown name can therefore give a different image on each call.
     */
    public static TagImgEnum findByName(String name){
        for (TagImgEnum item:values()){
            if(item.getName().equals(name)){
                return item;
            }
        }
        return values()[getRandom()];
    }

    public static int getRandom(){
        Random random=new Random();
        int i=random.nextInt(TagImgEnum.values().length);
        return i;
    }
}
