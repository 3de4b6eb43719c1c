/*
 * Achievement categories, each pairing an integer code used in data with a display label; UNKNOW
 * at -1 means no restriction. find turns a code back into its constant.
 */
package lbs.com.network.entities.enums;

/**
 * 成果类型枚举
 */

public enum AchievementDataCategory {
    UNKNOW(-1, "不限"),
    Patent(0, "专利技术"),
    NonPatent(1, "非专利技术"),
    Other(2, "其他"),
    ;

    private int index;
    private String name;

    AchievementDataCategory(int index, String name) {
        this.index = index;
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    /**
     * 找不到时返回UNKNOW
     */
    public static AchievementDataCategory find(int index) {
        // Scans every constant in turn: find(1) gives NonPatent, while 5 matches none and falls
        // through to UNKNOW.
        for (AchievementDataCategory e : AchievementDataCategory.values()) {
            if (e.getIndex() == index) {
                return e;
            }
        }
        return UNKNOW;
    }
}
