/*
 * Jackson type token that keeps the generic type List of OrderCouponReward, so the load callback
 * can convert untyped response data into that list.
 */
package com.bellenix.mallshow.ui.orders;

import com.fasterxml.jackson.core.type.TypeReference;
import com.bellenix.retail.domain.OrderCouponReward;

import java.util.List;

class CouponRewardTypeReference extends TypeReference<List<OrderCouponReward>> {
    final OrderDetailLoadCallback parent;

    CouponRewardTypeReference(final OrderDetailLoadCallback parent) {
        this.parent = parent;
    }
}
