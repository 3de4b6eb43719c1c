/*
 * Carries the fields of a consultation order as strings, with fluent setters that return this so
 * one expression can fill an order, as in new ConsultOrder().setConsultType(t).setPayType(p).
 * Prices and amounts are kept as text: nothing here parses, rounds or checks them, and no relation
 * is enforced between the consult, discount, member, order, pay and refund amounts.
 */
package lbs.com.network.entities.order;

/**
 * 咨询订单
 */

public class ConsultOrder {
    /**
     * consultType and payType are free-form strings here, not codes checked against any enum.
     */
    private String consultType;
    private String consultPrice;
    private String discountPrice;
    private String memberPrice;
    private String orderAmount;
    private String payAmount;
    private String refundAmount;
    private String payType;
    private String orderChannel;
    private String orderRemarks;
    private String sellerId;

    /**
     * Each setter returns the same instance, so chained calls all mutate one object, and any
     * reference taken partway through a chain sees the later changes.
     */
    public ConsultOrder setSellerId(String sellerId) {
        this.sellerId = sellerId;
        return this;
    }

    public String getSellerId() {
        return sellerId;
    }

    public ConsultOrder setConsultType(String consultType) {
        this.consultType = consultType;
        return this;
    }

    public String getConsultType() {
        return consultType;
    }

    public ConsultOrder setConsultPrice(String consultPrice) {
        this.consultPrice = consultPrice;
        return this;
    }

    public String getConsultPrice() {
        return consultPrice;
    }

    public ConsultOrder setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
        return this;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public ConsultOrder setMemberPrice(String memberPrice) {
        this.memberPrice = memberPrice;
        return this;
    }

    public String getMemberPrice() {
        return memberPrice;
    }

    public ConsultOrder setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
        return this;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public ConsultOrder setPayAmount(String payAmount) {
        this.payAmount = payAmount;
        return this;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public ConsultOrder setRefundAmount(String refundAmount) {
        this.refundAmount = refundAmount;
        return this;
    }

    public String getRefundAmount() {
        return refundAmount;
    }

    public ConsultOrder setPayType(String payType) {
        this.payType = payType;
        return this;
    }

    public String getPayType() {
        return payType;
    }

    public ConsultOrder setOrderChannel(String orderChannel) {
        this.orderChannel = orderChannel;
        return this;
    }

    public String getOrderChannel() {
        return orderChannel;
    }

    public ConsultOrder setOrderRemarks(String orderRemarks) {
        this.orderRemarks = orderRemarks;
        return this;
    }

    public String getOrderRemarks() {
        return orderRemarks;
    }
}
