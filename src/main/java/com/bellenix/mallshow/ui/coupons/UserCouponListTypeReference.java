/*
 * Subclassing Jackson's TypeReference keeps the List<UserCoupon> element type at runtime, which
 * lets UserCouponListCallback convert rows into coupons.
 */
package com.bellenix.mallshow.ui.coupons;

import com.fasterxml.jackson.core.type.TypeReference;
import com.bellenix.user.domain.UserCoupon;

import java.util.List;

class UserCouponListTypeReference extends TypeReference<List<UserCoupon>> {
    final UserCouponListCallback callback;

    UserCouponListTypeReference(UserCouponListCallback callback) {
        this.callback = callback;
    }


}
