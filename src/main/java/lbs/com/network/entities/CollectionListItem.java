/*
 * Plain data holder for one row of a collection list, with name, introduction, two display
 * strings, interest count, owner name and image address, each read and written through its own
 * getter and setter.
 */
package lbs.com.network.entities;

public class CollectionListItem {
    private String id;
   private String name;//名称
    private String introduction;//简介
   private String fieidA;//浏览量、点击量
    private String textA;//工作日（需求）、收藏量（成果）
    /**
     * Primitive int with package access rather than private, so it reads 0 when never set, while
     * the String fields read null.
     */
    int interestCount;
    private String ownerName;
    private String imgUrl;

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public int getInterestCount() {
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getFieidA() {
        return fieidA;
    }

    public void setFieidA(String fieidA) {
        this.fieidA = fieidA;
    }

    public String getTextA() {
        return textA;
    }

    public void setTextA(String textA) {
        this.textA = textA;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
