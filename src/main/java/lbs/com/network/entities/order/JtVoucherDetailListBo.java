/*
 * One voucher. Amount, status, start and end time and name are all strings, so the money must be
 * parsed before arithmetic and the dates before comparison.
 */
package lbs.com.network.entities.order;

/*
    优惠券
 */
public class JtVoucherDetailListBo {
    private String money;
    private String status;
    private String starTime;
    private String endTime;
    private String name;

    public String getMoney() {
        return money;
    }

    public String getStatus() {
        return status;
    }

    public String getStarTime() {
        return starTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getName() {
        return name;
    }
}
