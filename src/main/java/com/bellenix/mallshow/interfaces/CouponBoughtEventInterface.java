/*
 * Listener invoked with a CouponHolder after a coupon is bought.
 */
package com.bellenix.mallshow.interfaces;

import com.bellenix.mallshow.model.CouponHolder;

public interface CouponBoughtEventInterface {
    void onEvent(CouponHolder couponHolder);
}
