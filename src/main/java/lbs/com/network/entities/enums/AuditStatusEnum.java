/*
 * Audit states of a listing, from draft through review to published, rejected or taken down, each
 * with an integer code and a label. find converts a code back.
 */
package lbs.com.network.entities.enums;

/**
 * 审核状态枚举
 */

public enum AuditStatusEnum {
    UNKNOW(-1, "未知"),
    Draft(0, "草稿"),
    Auditing(1, "审核中"),
    Passed(2, "已发布"),
    Rejected(3, "审核未通过"),
    OffShell(4, "已下架"),
    ;

    private int index;
    private String name;

    AuditStatusEnum(int index, String name) {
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
    public static AuditStatusEnum find(int index) {
        // Example: find(3) gives Rejected; 9 matches nothing, so the loop ends and UNKNOW is
        // returned.
        for (AuditStatusEnum e : AuditStatusEnum.values()) {
            if (e.getIndex() == index) {
                return e;
            }
        }
        return UNKNOW;
    }
}
