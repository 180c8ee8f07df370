/*
 * Routes a click on the coupon's pay control into one of three paths. A coupon that needs payment
 * and was opened from the main screen is bought. A free coupon is redeemed through the
 * user/useUserCoupon request, whose reply goes to CouponPayResultCallback. A paid coupon opened
 * elsewhere opens the order screen in pay mode with the coupon applied.
 */
package com.bellenix.mallshow.ui.coupons;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.ui.orders.OrderDetailActivity;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.retail.domain.Retail;

import java.util.HashMap;
import java.util.Map;

class CouponPayClickListener implements View.OnClickListener {
	
	final CouponDetailFragment fragment;
	
	CouponPayClickListener(CouponDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		// Both of the first two branches act only when the coupon's status code is 1; with any
		// other code the click does nothing.
		if (fragment.fromMain && fragment.userCoupon.getNeedPay()) {
			//需要购买的优惠券
			if (fragment.userCoupon.getStatus().intValue() == 1) {
				fragment.buyCoupon(fragment.userCoupon);
			}
		} else if (!fragment.userCoupon.getNeedPay()) {
			//无需购买的优惠券
			if (fragment.userCoupon.getStatus().intValue() == 1) {
				Map<String, Object> parameters = new HashMap<String, Object>();
				parameters.put("userCouponId", fragment.userCoupon.getUid());
				// Skips showing the spinner when UiHelper reports that one is already showing.
				if (!UiHelper.loading) {
					UiHelper.showLoading((Context) fragment.getActivity());
				}
				ApiClient.requestAsync(
						fragment.getActivity(), 
						false, 
						"user/useUserCoupon",
						true, 
						parameters, 
						new CouponPayResultCallback(this));
			}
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
			intent.putExtra("userCouponId", fragment.userCoupon.getUid());
			fragment.startActivity(intent);
		}
	}
}
