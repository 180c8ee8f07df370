/*
 * Holds the result of one shake as a single UserCoupon reference, which is null until set.
 */
package com.bellenix.user.domain;

import com.bellenix.common.domain.BasicDomain;

/**
 * 用户摇一摇的结果
 */
public class UserShake extends BasicDomain {
    private static final long serialVersionUID = 1L;

    private UserCoupon userCoupon;

    public UserCoupon getUserCoupon() {
        return userCoupon;
    }

    public void setUserCoupon(UserCoupon userCoupon) {
        this.userCoupon = userCoupon;
    }
}
