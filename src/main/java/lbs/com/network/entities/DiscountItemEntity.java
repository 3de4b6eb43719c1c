package lbs.com.network.entities;

/*
    优惠券条目
 */
public class DiscountItemEntity {
}
