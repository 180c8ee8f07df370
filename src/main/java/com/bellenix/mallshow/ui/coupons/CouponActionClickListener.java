/*
 * Handles a click on the coupon action: when the fragment's canBuy flag is set it buys the
 * displayed coupon, and otherwise it opens OrderDetailActivity in pay mode with the session's
 * retail and this user coupon attached.
 */
package com.bellenix.mallshow.ui.coupons;

import android.content.Intent;
import android.view.View;

import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.ui.orders.OrderDetailActivity;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.retail.domain.Retail;

class CouponActionClickListener implements ClickCallback {
		
	final CouponDetailFragment fragment;
	
	CouponActionClickListener(CouponDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View sender) {
		if (fragment.canBuy) {
			fragment.buyCoupon(fragment.userCoupon);
		} else {
			Retail retail = SessionState.getInstance().getRetail();
			Intent intent = new Intent();
			intent.setClass(fragment.getActivity(), OrderDetailActivity.class);
			intent.putExtra("pay", true);
			intent.putExtra(ExtraKey.RETAIL.getKey(), retail);
			intent.putExtra("retailName", retail.getName());
			intent.putExtra("brandName", retail.getBrandName());
			intent.putExtra("mallName", retail.getMallName());
			intent.putExtra("useCoupon", true);
			// The coupon is passed by its uid, not as an object, and the extra keys are plain
			// strings, so any renaming must match wherever the intent is read.
			intent.putExtra("userCouponId", fragment.userCoupon.getUid());
			fragment.startActivity(intent);
		}
	}
}
