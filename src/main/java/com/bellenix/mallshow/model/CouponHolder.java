/*
 * Wraps either a Coupon or a UserCoupon; each constructor sets one field and leaves the other
 * null.
 */
package com.bellenix.mallshow.model;

import com.bellenix.retail.domain.Coupon;
import com.bellenix.user.domain.UserCoupon;

/**
 * Coupon holder.
 */
public final class CouponHolder {

    private Coupon coupon;
    private UserCoupon userCoupon;

    public CouponHolder(Coupon coupon) {
        this.coupon = coupon;
    }

    public CouponHolder(UserCoupon userCoupon) {
        this.userCoupon = userCoupon;
    }
}
