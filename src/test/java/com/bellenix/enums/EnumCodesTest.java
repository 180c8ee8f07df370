/*
 * Pins the integer codes of several enums: each constant must be found again by its own code,
 * unknown or null codes must find nothing, and some codes are fixed to given numbers. The
 * coupon-status check ties TimeStatusEnum codes to UserCouponStatusEnum, so renumbering either
 * enum breaks it.
 */
package com.bellenix.enums;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EnumCodesTest {

    @Test
    public void everyCodeFindsItsConstant() {
        // A round trip per constant catches two constants sharing one code, since getByCode can
        // then return only one of them.
        for (PayMethodEnum e : PayMethodEnum.values()) {
            assertSame(e, PayMethodEnum.getByCode(e.getCode()));
        }
        for (UserCouponStatusEnum e : UserCouponStatusEnum.values()) {
            assertSame(e, UserCouponStatusEnum.getByCode(e.getCode()));
        }
        for (CouponGetTypeEnum e : CouponGetTypeEnum.values()) {
            assertSame(e, CouponGetTypeEnum.getByCode(e.getCode()));
        }
        for (PointSourceTypeEnum e : PointSourceTypeEnum.values()) {
            assertSame(e, PointSourceTypeEnum.getByCode(e.getCode()));
        }
        for (MessageTypeEnum e : MessageTypeEnum.values()) {
            assertSame(e, MessageTypeEnum.getByCode(e.getCode()));
        }
    }

    @Test
    public void unknownOrNullCodeFindsNothing() {
        assertNull(PayMethodEnum.getByCode(3));
        // Passing null compiles only because getByCode takes a reference type, and it must return
        // null here rather than throw.
        assertNull(UserCouponStatusEnum.getByCode(null));
        assertNull(CouponGetTypeEnum.getByCode(10001));
        assertNull(MessageTypeEnum.getByCode(0));
    }

    @Test
    public void payMethodCodesAreThoseOfThePayButtons() {
        // These exact numbers are asserted, so renumbering a constant fails here even though the
        // round trip above still passes.
        assertSame(PayMethodEnum.ALI_PAY, PayMethodEnum.getByCode(1));
        assertSame(PayMethodEnum.WECHAT_PAY, PayMethodEnum.getByCode(2));
        assertSame(PayMethodEnum.CASH_PAY, PayMethodEnum.getByCode(9));
    }

    @Test
    public void userCouponStatusCodesAreThoseTheListsSend() {
        assertSame(UserCouponStatusEnum.NORMAL, UserCouponStatusEnum.getByCode(1));
        assertSame(UserCouponStatusEnum.EXPIRED, UserCouponStatusEnum.getByCode(3));
        assertSame(UserCouponStatusEnum.USED, UserCouponStatusEnum.getByCode(4));
        assertSame(UserCouponStatusEnum.REQUEST_TO_USE, UserCouponStatusEnum.getByCode(11));
    }

    @Test
    public void couponTimeStatusReadsAsUserCouponStatus() {
        // UserCoupon.initCouponProperties stores the template's time status as the coupon's status
        assertSame(UserCouponStatusEnum.NORMAL, UserCouponStatusEnum.getByCode(TimeStatusEnum.STARTED.getCode()));
        assertSame(UserCouponStatusEnum.NOT_START, UserCouponStatusEnum.getByCode(TimeStatusEnum.NOT_START.getCode()));
        assertSame(UserCouponStatusEnum.EXPIRED, UserCouponStatusEnum.getByCode(TimeStatusEnum.EXPIRED.getCode()));
    }

    @Test
    public void pointSourceCodesIndexTheSevenIcons() {
        for (PointSourceTypeEnum e : PointSourceTypeEnum.values()) {
            assertTrue(e.getCode() >= 0 && e.getCode() < 7);
        }
    }
}
