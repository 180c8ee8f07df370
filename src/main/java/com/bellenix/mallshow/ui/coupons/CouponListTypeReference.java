/*
 * Supplies the List<Coupon> type to JsonUtil, so the rows of a coupon-list response convert into a
 * typed list.
 */
package com.bellenix.mallshow.ui.coupons;

import com.fasterxml.jackson.core.type.TypeReference;
import com.bellenix.retail.domain.Coupon;

import java.util.List;

class CouponListTypeReference extends TypeReference<List<Coupon>> {

	final CouponsListCallback parentCallback;
	
	CouponListTypeReference(CouponsListCallback parentCallback) {
		this.parentCallback = parentCallback;
	}
}
