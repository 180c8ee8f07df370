/*
 * Opens RetailsActivity with the RETAILS_COUPON page type, passing the displayed coupon's coupon
 * id and brand id as extras. The click does not check login or coupon status.
 */
package com.bellenix.mallshow.ui.coupons;

import android.content.Intent;
import android.view.View;

import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.ui.retails.RetailsActivity;
import com.bellenix.mallshow.ui.retails.RetailsPageType;

class CouponRetailsOpenListener implements View.OnClickListener {
	
	final CouponDetailFragment fragment;
	
	CouponRetailsOpenListener(CouponDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(fragment.getActivity(), RetailsActivity.class);
		intent.putExtra("couponId", fragment.userCoupon.getCouponId());
		intent.putExtra("brandId", fragment.userCoupon.getBrandId());
		intent.putExtra(ExtraKey.RETAILS_ACTIVITY_TYPE.getKey(), RetailsPageType.RETAILS_COUPON);
		fragment.startActivity(intent);
	}
}
