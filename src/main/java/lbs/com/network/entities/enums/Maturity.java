/*
 * Stages of technical maturity, from research to mass production, each with an integer code and a
 * label. UNKNOW at -1 catches codes that are not listed.
 */
package lbs.com.network.entities.enums;

/**
 * 成熟度枚举
 */

public enum Maturity {
    UNKNOW(-1, "未知"),
    Research(0, "正在研发"),
    Sample(1, "已有样品"),
    SmallTest(2, "通过小试"),
    PilotTest(3, "通过中试"),
    Production(4, "可以量产"),
    ;

    private int index;
    private String name;

    Maturity(int index, String name) {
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
    public static Maturity find(int index) {
        // Example: find(4) gives Production; a code of 5 is not listed, so the result is UNKNOW.
        for (Maturity e : Maturity.values()) {
            if (e.getIndex() == index) {
                return e;
            }
        }
        return UNKNOW;
    }
}
