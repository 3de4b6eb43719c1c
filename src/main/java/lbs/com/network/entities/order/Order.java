/*
 * One order read from JSON: order number, the commodity's id, name, type and quantity, the amount,
 * the seller and buyer names, an image URL and a numeric creation time. It has getters only and is
 * Serializable, so it can be handed to a detail screen.
 */
package lbs.com.network.entities.order;

import java.io.Serializable;

/*
    订单
 */
public class Order implements Serializable {
    private String orderNo;
    private String commodityId;
    private String commodityName;
    /**
     * Boxed, so it stays null when the JSON has no value; unboxing a null to int throws
     * NullPointerException.
     */
    private Integer commodityType;
    /**
     * Primitive, so a missing value reads as 0.
     */
    private int commodityQuantity;
    private double orderAmount;
    private String sellerName;
    private String buyerName;
    private String imgUrl;
    private long createTime;

    public String getOrderNo() {
        return orderNo;
    }

    public String getCommodityId() {
        return commodityId;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public Integer getCommodityType() {
        return commodityType;
    }

    public int getCommodityQuantity() {
        return commodityQuantity;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public String getSellerName() {
        return sellerName;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public long getCreateTime() {
        return createTime;
    }
}
