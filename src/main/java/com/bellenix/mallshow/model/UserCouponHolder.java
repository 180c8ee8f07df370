/*
 * Stores one UserCoupon that is passed to its only constructor.
 */
package com.bellenix.mallshow.model;

import com.bellenix.user.domain.UserCoupon;

/**
 * User coupon holder.
 *
 */
public final class UserCouponHolder {

    private UserCoupon userCoupon;

    public UserCouponHolder(UserCoupon userCoupon) {
        this.userCoupon = userCoupon;
    }
}
