/*
 * Lists consultant options, each with an int index and a Chinese label. find scans all constants
 * in declaration order and returns the first one whose index matches, falling back to UNKNOW, the
 * -1 entry, when none matches.
 */
package lbs.com.network.entities.enums;

/**
 * 顾问选项枚举
 */

public enum ConsultantTypeEnumWithRights {
    UNKNOW(-1, "不限"),
    PatentAgent(0, "专利代理人"),
    PatentConsultant(1, "专利顾问"),
    TradeMarkAdvisor(2, "版权顾问"),
    CopyrightConsultant(3, "商标顾问"),
    LegalConsultant(4, "法律顾问"),
    ;


    private int index;
    private String name;

    ConsultantTypeEnumWithRights(int index, String name) {
        this.index = index;
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    /**
     * find reads indexes at call time, so changing an index here changes what find matches for
     * this constant.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public static ConsultantTypeEnumWithRights find(int index) {
        for (ConsultantTypeEnumWithRights rights : ConsultantTypeEnumWithRights.values()) {
            if (rights.getIndex() == index) {
                return rights;
            }
        }
        return UNKNOW;
    }
}
