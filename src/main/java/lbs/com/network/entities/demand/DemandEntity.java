/*
 * Holds one demand record as a plain bean whose private fields are reached only through getters
 * and setters, with no validation, defaults or derived values. Status, type and count fields are
 * boxed Integers that start as null, while costs and times are primitives that start at zero.
 * Several properties have two setters, one taking Integer and one taking int, and both write the
 * same field. No state is shared between instances and no call order is required.
 */
package lbs.com.network.entities.demand;

import java.io.Serializable;

/**
 * Implementing Serializable lets Java serialization write an instance whole, since every field is
 * a String, a boxed Integer, a double or a long.
 */
public class DemandEntity implements Serializable
{

    private String id;

    private Integer demandType;

    private String name;

    private String problemDes;

    private String pictureUrlMin;

    /**
     * releaseStatus and auditStatus hold bare numbers; nothing in this class restricts their range
     * or links one to the other.
     */
    private Integer releaseStatus;

    private Integer auditStatus;

    private Integer interest;

    private Integer orderCount;
    /**
     * An unset cost reads 0.0 and cannot be told apart from a real zero, which the boxed Integer
     * fields avoid by starting as null; budgetCost behaves the same way.
     */
    private double crowdCost;//挑战金额
    private double budgetCost;//预算金额
    /**
     * Separate from countInterest further down; setting one leaves the other unchanged, so reading
     * getInterestCount after setCountInterest still returns the old value.
     */
    private Integer interestCount;
    /**
     * field1, field2, fieldA and fieldB are generic slots whose meaning is not fixed anywhere in
     * this class.
     */
    private String field1;
    private String field2;
    private Integer fieldA;
    private Integer fieldB;
    private String ownerName;//发布人
    private String ownerMobile;//发布人电话

    public String getOwnerName()
    {
        return ownerName;
    }

    public void setOwnerName(String ownerName)
    {
        this.ownerName = ownerName;
    }

    public String getOwnerMobile()
    {
        return ownerMobile;
    }

    public void setOwnerMobile(String ownerMobile)
    {
        this.ownerMobile = ownerMobile;
    }

    /**
     * Reads countInterest, declared below with the other late fields, not interestCount.
     */
    public Integer getCountInterest()
    {
        return countInterest;
    }

    public void setCountInterest(Integer countInterest)
    {
        this.countInterest = countInterest;
    }

    /**
     * Declared after the methods above; Java lets any method of the class use a field no matter
     * where it is declared.
     */
    private Integer isUrgent;
    private Integer isHot;
    /**
     * releaseDate and createTime are primitive long, so both read 0 until set.
     */
    private long releaseDate;
    private String keyword;
    private String industryCategory1; // 需求行业分类1
    private String industryCategory2; // 需求行业分类2
    private long createTime;
    private Integer countInterest;

    /**
     * A call passing a literal null resolves to this Integer overload rather than setFieldA(int),
     * because int cannot take null.
     */
    public void setFieldA(Integer fieldA){
        this.fieldA = fieldA;
    }

    public void setFieldB(Integer fieldB){
        this.fieldB = fieldB;
    }

    public void setIsHot(Integer isHot){
        this.isHot  = isHot;
    }

    public void setInterestCount(Integer interestCount){
        this.interestCount = interestCount;
    }

    public void setDemandType(Integer demandType){
        this.demandType = demandType;
    }
    public void setReleaseStatus(Integer releaseStatus){
        this.releaseStatus = releaseStatus;
    }
    public void setAuditStatus(Integer auditStatus){
        this.auditStatus = auditStatus;
    }
    public void setInterest(Integer interest){
        this.interest = interest;
    }
    public void setOrderCount(Integer orderCount){
        this.orderCount = orderCount;
    }
    public void setIsUrgent(Integer isUrgent){
        this.isUrgent = isUrgent;
    }
    public long getCreateTime()
    {
        return createTime;
    }

    public void setCreateTime(long createTime)
    {
        this.createTime = createTime;
    }

    public String getIndustryCategory1()
    {
        return industryCategory1;
    }

    public void setIndustryCategory1(String industryCategory1)
    {
        this.industryCategory1 = industryCategory1;
    }

    public String getIndustryCategory2()
    {
        return industryCategory2;
    }

    public void setIndustryCategory2(String industryCategory2)
    {
        this.industryCategory2 = industryCategory2;
    }

    /**
     * Returns the boxed value, which is null until a setter runs; assigning it to an int unboxes
     * it and throws NullPointerException in that case.
     */
    public Integer getIsUrgent()
    {
        return isUrgent;
    }

    /**
     * The int overload autoboxes before storing, so after setIsUrgent(1) getIsUrgent returns
     * Integer 1, the same as calling the Integer version.
     */
    public void setIsUrgent(int isUrgent)
    {
        this.isUrgent = isUrgent;
    }

    public Integer getFieldA()
    {
        return fieldA;
    }

    public void setFieldA(int fieldA)
    {
        this.fieldA = fieldA;
    }

    public Integer getFieldB()
    {
        return fieldB;
    }

    public void setFieldB(int fieldB)
    {
        this.fieldB = fieldB;
    }

    public String getField1()
    {
        return field1;
    }

    public void setField1(String field1)
    {
        this.field1 = field1;
    }

    public String getField2()
    {
        return field2;
    }

    public void setField2(String field2)
    {
        this.field2 = field2;
    }

    public Integer getIsHot()
    {
        return isHot;
    }

    public void setIsHot(int isHot)
    {
        this.isHot = isHot;
    }

    public long getReleaseDate()
    {
        return releaseDate;
    }

    public void setReleaseDate(long releaseDate)
    {
        this.releaseDate = releaseDate;
    }

    public Integer getInterestCount()
    {
        return interestCount;
    }

    public void setInterestCount(int interestCount)
    {
        this.interestCount = interestCount;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public Integer getDemandType()
    {
        return demandType;
    }

    public void setDemandType(int demandType)
    {
        this.demandType = demandType;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getProblemDes()
    {
        return problemDes;
    }

    public void setProblemDes(String problemDes)
    {
        this.problemDes = problemDes;
    }

    public String getPictureUrlMin()
    {
        return pictureUrlMin;
    }

    public void setPictureUrlMin(String pictureUrlMin)
    {
        this.pictureUrlMin = pictureUrlMin;
    }

    public Integer getReleaseStatus()
    {
        return releaseStatus;
    }

    public void setReleaseStatus(int releaseStatus)
    {
        this.releaseStatus = releaseStatus;
    }

    public Integer getAuditStatus()
    {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus)
    {
        this.auditStatus = auditStatus;
    }

    public Integer getInterest()
    {
        return interest;
    }

    public void setInterest(int interest)
    {
        this.interest = interest;
    }

    public Integer getOrderCount()
    {
        return orderCount;
    }

    public void setOrderCount(int orderCount)
    {
        this.orderCount = orderCount;
    }

    public String getKeyword()
    {
        return keyword;
    }

    public void setKeyword(String keyword)
    {
        this.keyword = keyword;
    }

    public double getBudgetCost() {
        return budgetCost;
    }

    public void setBudgetCost(double budgetCost) {
        this.budgetCost = budgetCost;
    }

    public double getCrowdCost() {
        return crowdCost;
    }

    public void setCrowdCost(double crowdCost) {
        this.crowdCost = crowdCost;
    }
}
