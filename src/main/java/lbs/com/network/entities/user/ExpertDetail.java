/*
 * The detail view of an expert or consultant: contact and work data, strengths, typical cases, a
 * favorable rate kept as text, and a portrait URL. Unlike Expert, the id is uid, consultantType is
 * a primitive that reads 0 when missing, and the interest count is boxed. Only interested has a
 * setter, for a local change after the reply is read.
 */
package lbs.com.network.entities.user;

/*
    专家或顾问
 */
public class ExpertDetail {
    private String uid;
    private String username;
    private String mobile;
    private String workUnit;
    private String professionalTitle;
    private String introduction;
    private String goodAtIndustry;
    private String typicalCase;
    private String favorableRate;
    private String personPortraitUrl;
    /**
     * A primitive int, so a missing value reads as 0, which ConsultantTypeEnum maps to PatentAgent
     * rather than UNKNOW.
     */
    private int consultantType;
    /**
     * Boxed, so it can be null and needs a check before unboxing.
     */
    private Integer countInterest;
    private int interested;

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getMobile() {
        return mobile;
    }

    public String getWorkUnit() {
        return workUnit;
    }

    public String getProfessionalTitle() {
        return professionalTitle;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getGoodAtIndustry() {
        return goodAtIndustry;
    }

    public String getTypicalCase() {
        return typicalCase;
    }

    public String getFavorableRate() {
        return favorableRate;
    }

    public String getPersonPortraitUrl() {
        return personPortraitUrl;
    }

    public int getConsultantType() {
        return consultantType;
    }

    public Integer getCountInterest() {
        return countInterest;
    }

    public int getInterested() {
        return interested;
    }

    public void setInterested(int interested) {
        this.interested = interested;
    }
}
