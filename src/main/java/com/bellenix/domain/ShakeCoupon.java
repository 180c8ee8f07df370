/*
 * Shake entry built on BasicDomain that points to one Coupon, held by reference with no copying or
 * null checks.
 */
package com.bellenix.domain;

import com.bellenix.common.domain.BasicDomain;
import com.bellenix.retail.domain.Coupon;

/**
 * 摇一摇包含的优惠券
 */
public class ShakeCoupon extends BasicDomain {
    private static final long serialVersionUID = 1L;

    private Coupon coupon;

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }
}
