/*
 * Checks UserCoupon's status text, its used flag, copying from a Coupon template and its validity
 * texts. getStatusString(true) is tested in order of priority: not started wins over expired,
 * expired wins over the status code, codes 1 and 11 give the usable text, and code 4 gives the
 * used text. getStatusString(false) gives the buy text even for code 4.
 */
package com.bellenix.user.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bellenix.enums.TimeStatusEnum;
import com.bellenix.enums.UserCouponStatusEnum;
import com.bellenix.retail.domain.Coupon;

import org.junit.Test;

import java.sql.Timestamp;

public class UserCouponTest {

    private static final Timestamp FROM = Timestamp.valueOf("2015-06-01 10:00:00");
    private static final Timestamp TO = Timestamp.valueOf("2015-06-30 22:30:00");

    /**
     * Sets the two time flags and the status code directly, without a template, so each test picks
     * the branch it wants.
     */
    private static UserCoupon coupon(boolean notStart, boolean expired, Integer status) {
        UserCoupon c = new UserCoupon();
        c.setIsNotStart(notStart);
        c.setIsExpired(expired);
        c.setStatus(status);
        return c;
    }

    @Test
    public void notStartedComesBeforeExpired() {
        // Both flags are true and the not-started text comes out, so that check must come before
        // the expired one.
        assertEquals("尚未开始", coupon(true, true, 1).getStatusString(true));
    }

    @Test
    public void expiredCoupon() {
        assertEquals("已经过期", coupon(false, true, 1).getStatusString(true));
    }

    @Test
    public void usableAndRequestedCouponsCanBeUsedInAnOrder() {
        assertEquals("可以在买单的时候使用", coupon(false, false, 1).getStatusString(true));
        assertEquals("可以在买单的时候使用", coupon(false, false, 11).getStatusString(true));
    }

    @Test
    public void usedCouponInAnOrder() {
        assertEquals("已经使用", coupon(false, false, 4).getStatusString(true));
    }

    @Test
    public void outsideAnOrderEveryStatusCanBeBought() {
        assertEquals("可购买", coupon(false, false, 4).getStatusString(false));
    }

    @Test
    public void usedIsTheUsedStatusCode() {
        assertTrue(coupon(false, false, UserCouponStatusEnum.USED.getCode()).getIsUsed());
        // A null status must give false rather than throw.
        assertFalse(coupon(false, false, null).getIsUsed());
    }

    @Test
    public void templateTimeStatusBecomesTheStatus() {
        Coupon template = new Coupon();
        template.setTimeStatus(TimeStatusEnum.EXPIRED.getCode());
        template.setIsExpired(true);
        template.setIsNotStart(false);
        UserCoupon c = new UserCoupon();
        // The template's timeStatus code must become the coupon's status, read back here as
        // EXPIRED, and its expired flag must drive the text.
        c.initCouponProperties(template);
        assertEquals(UserCouponStatusEnum.EXPIRED, UserCouponStatusEnum.getByCode(c.getStatus()));
        assertEquals("已经过期", c.getStatusString(true));
    }

    @Test
    public void validityTextOfEachBoundCombination() {
        // One coupon is changed step by step: no bounds, then only the start, both bounds, and
        // only the end. With false only the date is shown (2015-06-01); with true both bounds show
        // hours and minutes (2015-06-01 10:00).
        UserCoupon c = new UserCoupon();
        assertEquals("永久有效", c.getValidateTimeStr(false));
        c.setValidFromTime(FROM);
        assertEquals("有效期自: 2015-06-01", c.getValidateTimeStr(false));
        c.setValidToTime(TO);
        assertEquals("2015-06-01 10:00 至 2015-06-30 22:30", c.getValidateTimeStr(true));
        c.setValidFromTime(null);
        assertEquals("有效期至: 2015-06-30", c.getValidateTimeStr(false));
    }

    @Test
    public void validToTextShowsOnlyTheEnd() {
        UserCoupon c = new UserCoupon();
        c.setValidFromTime(FROM);
        // Only the start is set, and the permanent text still appears because this text looks at
        // the end alone.
        assertEquals("永久有效", c.getValidateToTimeStr(false));
        c.setValidToTime(TO);
        assertEquals("2015-06-30 之前", c.getValidateToTimeStr(false));
        // With true the end shows to the second (2015-06-30 22:30:00); with false it shows only
        // the date.
        assertEquals("2015-06-30 22:30:00 之前", c.getValidateToTimeStr(true));
    }
}
