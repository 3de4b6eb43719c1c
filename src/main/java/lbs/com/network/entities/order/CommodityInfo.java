/*
 * Describes the goods in an order being submitted. It is built on the client through its setters
 * and is Serializable, so it can travel between screens in an Intent.
 */
package lbs.com.network.entities.order;

import java.io.Serializable;

/*
    提交订单的商品，type：0/1项目，2成果，3需求；price单位万元
 */
public class CommodityInfo implements Serializable {
    private String id;
    private String name;
    private int type;
    /**
     * Price in units of ten thousand yuan, so 1.5 means 15,000 yuan.
     */
    private double price;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
