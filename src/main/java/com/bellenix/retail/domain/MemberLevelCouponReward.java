/*
 * Wraps a single Coupon template as the reward of a member level, reached through MemberLevel's
 * rewards list.
 */
package com.bellenix.retail.domain;

import com.bellenix.common.domain.BasicDomain;

/**
 * 会员升级奖励的优惠券
 */
public class MemberLevelCouponReward extends BasicDomain {
    private static final long serialVersionUID = 1L;

    private Coupon coupon;

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }
}
