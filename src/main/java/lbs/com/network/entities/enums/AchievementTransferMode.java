/*
 * Ways of transferring an achievement, each with an integer code and a label; UNKNOW at -1 covers
 * unknown codes. find maps a stored code back to a constant.
 */
package lbs.com.network.entities.enums;

/**
 * 成果转让方式枚举
 */

public enum AchievementTransferMode {
    UNKNOW(-1, "未知"),
    Transfer(0, "完全转让"),
    License(1, "许可使用"),
    Shares(2, "技术入股"),
    Cooperation(3, "合作开发"),
    ;

    private int index;
    private String name;

    AchievementTransferMode(int index, String name) {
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
    public static AchievementTransferMode find(int index) {
        // Linear scan: find(2) gives Shares, and -1 or any code above 3 gives UNKNOW.
        for (AchievementTransferMode e : AchievementTransferMode.values()) {
            if (e.getIndex() == index) {
                return e;
            }
        }
        return UNKNOW;
    }
}
