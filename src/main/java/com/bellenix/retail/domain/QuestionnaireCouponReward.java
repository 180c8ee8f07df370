/*
 * Wraps one Coupon given as a questionnaire reward; a Questionnaire holds a list of these in its
 * rewards field.
 */
package com.bellenix.retail.domain;

import com.bellenix.common.domain.BasicDomain;

/**
 * 问卷奖励的优惠券
 */
public class QuestionnaireCouponReward extends BasicDomain {
    private static final long serialVersionUID = 1L;

    private Coupon coupon;

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }
}
