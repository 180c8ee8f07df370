/*
 * Describes one coupon offered in a Sale, with its brand, its price and the counts of copies in
 * total and bought.
 */
package com.bellenix.retail.domain;

import com.bellenix.common.domain.BasicDomain;

/**
 * 秒杀的优惠券, price 是猫币价格
 */
public class SaleCoupon extends BasicDomain {
    private static final long serialVersionUID = 1L;

    /**
     * The coupon appears both as couponId and as a Coupon object; nothing here keeps the two in
     * step.
     */
    private Long couponId;
    private Coupon coupon;
    private Brand brand;
    /**
     * An Integer, so prices are whole units.
     */
    private Integer price;
    /**
     * Neither count is checked here: boughtNumber may exceed totalNumber, and both are null until
     * set.
     */
    private Integer totalNumber;
    private Integer boughtNumber;

    public Long getCouponId() {
        return couponId;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public Brand getBrand() {
        return brand;
    }

    public Integer getPrice() {
        return price;
    }

    public Integer getTotalNumber() {
        return totalNumber;
    }

    public Integer getBoughtNumber() {
        return boughtNumber;
    }

    public void setCouponId(Long couponId) {
        this.couponId = couponId;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setTotalNumber(Integer totalNumber) {
        this.totalNumber = totalNumber;
    }

    public void setBoughtNumber(Integer boughtNumber) {
        this.boughtNumber = boughtNumber;
    }
}
