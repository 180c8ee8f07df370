/*
 * Listener invoked with a UserCouponHolder after a user coupon is used.
 */
package com.bellenix.mallshow.interfaces;

import com.bellenix.mallshow.model.UserCouponHolder;

public interface UserCouponUsedEventInterface {
    void onEvent(UserCouponHolder userCouponHolder);
}
