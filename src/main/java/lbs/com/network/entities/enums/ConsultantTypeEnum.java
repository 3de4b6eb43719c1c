/*
 * Consultant types, each pairing an integer code with a display label; UNKNOW at -1 means no
 * restriction. find maps a code from data, such as Expert's consultantType, to a constant.
 */
package lbs.com.network.entities.enums;

/**
 * 顾问类型枚举（维权的法律顾问4不在其中）
 */

public enum ConsultantTypeEnum {
    UNKNOW(-1, "不限"),
    PatentAgent(0, "专利代理人"),
    PatentConsultant(1, "专利顾问"),
    TradeMarkAdvisor(2, "版权顾问"),
    CopyrightConsultant(3, "商标顾问"),
    ;

    private int index;
    private String name;

    ConsultantTypeEnum(int index, String name) {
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
    public static ConsultantTypeEnum find(int index) {
        // Scans the constants in declaration order: find(0) gives PatentAgent, and find(4) matches
        // none, so it returns UNKNOW.
        for (ConsultantTypeEnum e : ConsultantTypeEnum.values()) {
            if (e.getIndex() == index) {
                return e;
            }
        }
        return UNKNOW;
    }
}
