/*
 * Jackson type token for List<SaleCoupon> that lets SaleListCallback convert a sale's coupons; the
 * stored callback is only kept.
 */
package com.bellenix.mallshow.ui.sales;

import com.fasterxml.jackson.core.type.TypeReference;
import com.bellenix.retail.domain.SaleCoupon;

import java.util.List;

class SaleCouponListTypeReference extends TypeReference<List<SaleCoupon>> {
	final SaleListCallback listCallback;
	SaleCouponListTypeReference(SaleListCallback listCallback) {
		this.listCallback = listCallback;
	}
}
