/*
 * A followed expert or consultant as shown in a list: id, name, work unit, title, introduction,
 * image and interest count. consultantType holds a code that ConsultantTypeEnum.find can map to a
 * label.
 */
package lbs.com.network.entities.user;

/*
    关注的专家或顾问
 */
public class Expert {
    private String id;
    private String name;
    private String workUnit;
    private String professionalTitle;
    private String introduction;
    private String imgUrl;
    /**
     * Boxed, so it is null when absent. Unboxing it for find then throws, so it is checked for
     * null first.
     */
    private Integer consultantType;
    private int interestCount;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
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

    public String getImgUrl() {
        return imgUrl;
    }

    public Integer getConsultantType() {
        return consultantType;
    }

    public int getInterestCount() {
        return interestCount;
    }
}
