/*
 * Subclassing Jackson's TypeReference keeps the generic type List<Coupon> at runtime, so a coupon
 * list in response data can be converted.
 */
package com.bellenix.mallshow.ui.questionnaires;

import com.fasterxml.jackson.core.type.TypeReference;
import com.bellenix.retail.domain.Coupon;

import java.util.List;

class CouponListTypeReference extends TypeReference<List<Coupon>> {
    final SubmitResponseCallback callback;
    CouponListTypeReference(SubmitResponseCallback callback) {
        this.callback = callback;
    }
}
