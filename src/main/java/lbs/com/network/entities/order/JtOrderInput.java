/*
 * Wraps a list of single orders for one request: the outer object only holds the list reference,
 * and each JtSingleOrder carries one commodity line with fluent setters that return this for
 * chaining. The list is stored and returned as given, so changes made through either the caller's
 * reference or getList are seen by both.
 */
package lbs.com.network.entities.order;

import java.io.Serializable;
import java.util.List;

/**
 * @describe : 技通订单
 */
public class JtOrderInput {

    /**
     * Package-private and null until setList is called; getList then returns null, so callers
     * iterating it must check first.
     */
    List<JtSingleOrder> list;

    public List<JtSingleOrder> getList() {
        return list;
    }

    public void setList(List<JtSingleOrder> list) {
        this.list = list;
    }

    /**
     * Static nested, so instances need no outer JtOrderInput and can be built on their own; the
     * fields are package-private, so code in this package may read them without the getters.
     */
    public static class JtSingleOrder implements Serializable {
        String orderNo;//订单号
        String commodityId;//商品id
        /**
         * Quantity, type, channel and payType are boxed Integers that stay null when unset;
         * unboxing an unset one to int throws NullPointerException.
         */
        Integer commodityQuantity;//商品数量
        Integer commodityType;//商品类型
        String orderRemarks;//订单备注
        Integer orderChannel;//订单渠道
        Integer payType;//支付方式
        String commodityMode;//商品模式

        public String getOrderNo() {
            return orderNo;
        }

        public JtSingleOrder setOrderNo(String orderNo) {
            this.orderNo = orderNo;
            return this;
        }

        public String getCommodityId() {
            return commodityId;
        }

        public JtSingleOrder setCommodityId(String commodityId) {
            this.commodityId = commodityId;
            return this;
        }

        public Integer getCommodityQuantity() {
            return commodityQuantity;
        }

        public JtSingleOrder setCommodityQuantity(Integer commodityQuantity) {
            this.commodityQuantity = commodityQuantity;
            return this;
        }

        public Integer getCommodityType() {
            return commodityType;
        }

        public JtSingleOrder setCommodityType(Integer commodityType) {
            this.commodityType = commodityType;
            return this;
        }

        public String getOrderRemarks() {
            return orderRemarks;
        }

        public JtSingleOrder setOrderRemarks(String orderRemarks) {
            this.orderRemarks = orderRemarks;
            return this;
        }

        public Integer getOrderChannel() {
            return orderChannel;
        }

        public JtSingleOrder setOrderChannel(Integer orderChannel) {
            this.orderChannel = orderChannel;
            return this;
        }

        public Integer getPayType() {
            return payType;
        }

        public JtSingleOrder setPayType(Integer payType) {
            this.payType = payType;
            return this;
        }

        public String getCommodityMode() {
            return commodityMode;
        }

        /**
         * Returning this lets one chain finish the build, e.g. new
         * JtSingleOrder().setOrderNo(n).setCommodityId(c).setCommodityQuantity(2).
         */
        public JtSingleOrder setCommodityMode(String commodityMode) {
            this.commodityMode = commodityMode;
            return this;
        }
    }
}
