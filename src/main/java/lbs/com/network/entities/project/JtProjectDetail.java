/*
 * Project details read from JSON: descriptive text, the owner's and company's details, a
 * thumbnail, the price, the interest figures and a module number. Only introduce and interested
 * have setters, so these are the only fields a screen can change after the reply is parsed.
 */
package lbs.com.network.entities.project;

/*
    项目
 */
public class JtProjectDetail {
    private String id;
    private String name;
    private String advertisement;
    private String introduce;
    private String ownerName;
    private String ownerMobile;
    private String companyName;
    private String minImgUrl;
    /**
     * A string here, while interested is an int and Expert's interestCount is an int.
     */
    private String interestCount;
    private double price;
    /**
     * An int with a setter, so it can be changed locally after loading without another request.
     */
    private int interested;
    private int module;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAdvertisement() {
        return advertisement;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getOwnerMobile() {
        return ownerMobile;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getMinImgUrl() {
        return minImgUrl;
    }

    public String getInterestCount() {
        return interestCount;
    }

    public double getPrice() {
        return price;
    }

    public int getInterested() {
        return interested;
    }

    public void setInterested(int interested) {
        this.interested = interested;
    }

    public int getModule() {
        return module;
    }
}
