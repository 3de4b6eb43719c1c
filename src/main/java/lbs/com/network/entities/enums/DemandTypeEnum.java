/*
 * Lists demand categories, each pairing an int index with a Chinese label, and find turns a stored
 * index back into a constant by linear scan.
 */
package lbs.com.network.entities.enums;

/**
 * 需求类型枚举类
 */

public enum DemandTypeEnum {
    UNKNOW(-1, "不限"),
    COMPANY_DEMAND(0, "企业技术需求"),
    DEVICE_DEMAND(1, "技术设备需求"),
    PRO_LEARN_RESEARCH_DEMAND(2, "产学研合作需求"),
    RESEARCH_PRO_FUND_DEMAND(3, "研产资金需求"),
    AREA_INDUSTRY_DEMAND(4, "地区产业需求"),
    EXPERT_DEMAND(5, "技术人才需求"),
    ;

    private int index;
    private String name;

    public int getIndex() {
        return index;
    }

    /**
     * Because find compares getIndex() on every call, changing an index here alters later lookups;
     * two constants sharing an index would make find return the earlier one.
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

    DemandTypeEnum(int index, String name) {
        this.index = index;
        this.name = name;
    }

    /**
     * Returns the constant with the given index. Indexes outside -1..5 fall back to UNKNOW, the
     * same result as passing -1.
     */
    public static DemandTypeEnum find(int index) {
        for (DemandTypeEnum dte : DemandTypeEnum.values()) {
            if (dte.getIndex() == index) {
                return dte;
            }
        }

        return DemandTypeEnum.UNKNOW;

    }


}
