/*
 * Data holder for one achievement record: flat fields with getters and setters and no logic of its
 * own. It implements Serializable without an explicit serialVersionUID, so the runtime derives one
 * from the class structure and adding or removing fields changes it. Most numeric fields are boxed
 * Integer and read null when unset, while transferPrice, createTime and releaseDate are primitives
 * that default to zero. Many Integer fields have two setters, one taking Integer and one taking
 * int, and both write the same field.
 */
package lbs.com.network.entities.achievement;

import java.io.Serializable;

/*
    成果数据
 */

public class AchievementEntity implements Serializable {
    private String id;//	String	Y	成果ID
    private String name;//	String		名称
    private Integer category;//	Integer		成果分类
    private String summary;//	String		简介
    private String introduction;//	String		内容
    private String pictureUrlMin;//	String		缩小图
    /**
     * Getters such as getFieldA return Integer; assigning the result to an int unboxes it and
     * throws NullPointerException when the field was never set.
     */
    private Integer fieldA;//	Integer		字段A (行业)
    private Integer fieldB;//	Integer		字段B
    private String field1;//	String		字段1(城市)
    private String field2;//	String		字段2
    private Integer maturity;//	Integer		成熟度
    private Integer innovation;//	Integer		创新度
    private Integer transferMode;//	Integer		转让方式
    /**
     * Primitive, so an unset price reads 0.0 and cannot be told apart from a real price of zero.
     */
    private double transferPrice;//	Double		转让价格
    private Integer status;//	Integer		状态
    private Integer releaseStatus;//	Integer		发布状态
    private Integer auditStatus;// Integer 审核状态
    private Integer boutique;// Integer 精品位
    private Integer interest;// Integer 推荐位
    private Integer orderCount;// Integer 被申请量
    /**
     * createTime and releaseDate are primitive long, so a missing value reads 0 rather than null.
     */
    private long createTime;// Long 创建时间
    private long releaseDate;// Long 发布日期
    private Integer dataCategory;// Integer 数据分类（成果=1、需求=2）
    private Integer interestCount;// Integer 关注数
    private Integer isHot;// Integer 是否热门
    private String keyword;//	String		关键字

    /**
     * These accessors sit above the ownerName declaration; Java lets a method use a field declared
     * later in the class body.
     */
    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    private String ownerMobile;// 所有者电话
    private String ownerName;// 所有者名字

    public String getOwnerMobile() {
        return ownerMobile;
    }

    public void setOwnerMobile(String ownerMobile) {
        this.ownerMobile = ownerMobile;
    }

    /**
     * This Integer overload accepts null; a call with an int argument resolves to setIsHot(int)
     * further down, which boxes the value into the same field.
     */
    public void setIsHot(Integer isHot) {
        this.isHot = isHot;
    }

    public void setInterestCount(Integer interestCount) {
        this.interestCount = interestCount;
    }

    public void setDataCategory(Integer dataCategory) {
        this.dataCategory = dataCategory;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public void setFieldA(Integer fieldA) {
        this.fieldA = fieldA;
    }

    public void setFieldB(Integer fieldB) {
        this.fieldB = fieldB;
    }

    public void setInnovation(Integer innovation) {
        this.innovation = innovation;
    }

    public void setTransferMode(Integer transferMode) {
        this.transferMode = transferMode;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setReleaseStatus(Integer releaseStatus) {
        this.releaseStatus = releaseStatus;
    }

    public void setAuditStatus(Integer auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setBoutique(Integer boutique) {
        this.boutique = boutique;
    }

    public void setInterest(Integer interest) {
        this.interest = interest;
    }

    public void setOrderCount(Integer orderCount) {
        this.orderCount = orderCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public Integer getFieldB() {
        return fieldB;
    }

    /**
     * int overload of setFieldB; both overloads assign the same field, so a value set here reads
     * back unchanged through getFieldB.
     */
    public void setFieldB(int fieldB) {
        this.fieldB = fieldB;
    }

    public String getField2() {
        return field2;
    }

    public void setField2(String field2) {
        this.field2 = field2;
    }

    public String getField1() {
        return field1;
    }

    public void setField1(String field1) {
        this.field1 = field1;
    }


    /**
     * Returns the boxed field as is, so the result is null if neither setIsHot overload has been
     * called.
     */
    public Integer getIsHot() {
        return isHot;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public long getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(long releaseDate) {
        this.releaseDate = releaseDate;
    }

    public Integer getInterestCount() {
        return interestCount;
    }

    public void setInterestCount(int interestCount) {
        this.interestCount = interestCount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getDataCategory() {
        return dataCategory;
    }

    public void setDataCategory(int dataCategory) {
        this.dataCategory = dataCategory;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getPictureUrlMin() {
        return pictureUrlMin;
    }

    public void setPictureUrlMin(String pictureUrlMin) {
        this.pictureUrlMin = pictureUrlMin;
    }

    public Integer getFieldA() {
        return fieldA;
    }

    public void setFieldA(int fieldA) {
        this.fieldA = fieldA;
    }

    /**
     * maturity has only the Integer setter, so an int argument is boxed by the compiler before the
     * call.
     */
    public Integer getMaturity() {
        return maturity;
    }

    public void setMaturity(Integer maturity) {
        this.maturity = maturity;
    }

    public Integer getInnovation() {
        return innovation;
    }

    public void setInnovation(int innovation) {
        this.innovation = innovation;
    }

    public Integer getTransferMode() {
        return transferMode;
    }

    public void setTransferMode(int transferMode) {
        this.transferMode = transferMode;
    }

    /**
     * Returns the primitive directly, so unlike the Integer getters around it this never yields
     * null.
     */
    public double getTransferPrice() {
        return transferPrice;
    }

    public void setTransferPrice(double transferPrice) {
        this.transferPrice = transferPrice;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Integer getReleaseStatus() {
        return releaseStatus;
    }

    public void setReleaseStatus(int releaseStatus) {
        this.releaseStatus = releaseStatus;
    }

    public Integer getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public Integer getBoutique() {
        return boutique;
    }

    public void setBoutique(int boutique) {
        this.boutique = boutique;
    }

    public Integer getInterest() {
        return interest;
    }

    public void setInterest(int interest) {
        this.interest = interest;
    }

    /**
     * Like the other Integer getters, the result is null until one of the two setOrderCount
     * overloads has run.
     */
    public Integer getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }



}
