/*
 * Click handler for a coupon row's buy button: it passes that row's sale coupon uid to the
 * fragment's buySaleCoupon request.
 */
package com.bellenix.mallshow.ui.sales;

import android.view.View;

import com.bellenix.retail.domain.SaleCoupon;

class BuyClickListener implements View.OnClickListener {
	final SaleCouponAdapter adapter;
	final SaleCoupon saleCoupon;
	BuyClickListener(SaleCouponAdapter adapter ,SaleCoupon saleCoupon) {
		this.adapter = adapter;
		this.saleCoupon = saleCoupon;
	}

	@Override
	public void onClick(View v) {
		adapter.fragment.buySaleCoupon(saleCoupon.getUid());
	}
}
