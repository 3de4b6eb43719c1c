/*
 * Maps collect types between a numeric code, a desc string that findByTable matches against a
 * table name, and a Chinese label. A code lookup map is built once when the enum class
 * initializes; getStatus by Integer reads it, getStatus by String parses first and delegates, and
 * findByTable scans the desc values. Every lookup miss returns OTHER instead of null.
 */
package lbs.com.network.entities.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * 收藏类型
 */

public enum CollectType {
    ACHIEVEMENT(0, "achievement", "成果"),//0-成果,1-需求,2-专利,3-政策,4-项目,5-专家,6-顾问，7-新闻
    DEMAND(1, "demand", "需求"),
    PATENT(2, "patent", "专利"),
    POLICY(3, "policy", "政策"),
    PROJECT(4, "jt_business_project", "项目"),
    EXPERT(5, "expert", "专家"),
    ADVISER(6, "adviser", "顾问"),
    NEWS(7, "news", "新闻"),
    OTHER(8, "", "其他"),
    LAWYER(9, "legal_adviser", "法律顾问");

    /**
     * Filled by the static block from values(), keyed by code; codes 0 through 9 are distinct, so
     * no entry overwrites another.
     */
    private static Map<Integer, CollectType> status = new HashMap<>();

    static {
        for (CollectType p : CollectType.values()) {
            status.put(p.getCode(), p);
        }
    }

    public static CollectType getStatus(Integer integer) {
        if (containsType(integer)) {
            return status.get(integer);
        } else {
            return OTHER;
        }
    }

    public static boolean containsType(Integer integer) {
        return status.containsKey(integer);
    }

    /**
     * A non-numeric string such as "abc", or null, makes parseInt throw NumberFormatException,
     * which is printed and mapped to OTHER; "3" resolves to POLICY.
     */
    public static CollectType getStatus(String value) {
        try {
            return getStatus(Integer.parseInt(value));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return OTHER;
        }

    }

    private Integer code;
    private String desc;
    private String chineseStr;


    public Integer getCode() {
        return this.code;
    }

    public String getDesc() {
        return this.desc;
    }

    CollectType(Integer code, String desc, String str) {
        this.code = code;
        this.desc = desc;
        this.chineseStr = str;
    }

    /**
     * Changing a code after class initialization leaves the status map keyed by the old code, so
     * getStatus keeps finding this constant under its original number.
     */
    public void setCode(Integer code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getChineseStr() {
        return chineseStr;
    }

    public void setChineseStr(String chineseStr) {
        this.chineseStr = chineseStr;
    }

    /**
     * Comparison is exact and case-sensitive: "demand" returns DEMAND, while "Demand" or null
     * matches no desc and falls through to OTHER.
     */
    public static CollectType findByTable(String tableName) {
        for (CollectType type : CollectType.values()) {
            if (type.getDesc().equals(tableName)) {
                return type;
            }
        }
        return CollectType.OTHER;
    }


}
