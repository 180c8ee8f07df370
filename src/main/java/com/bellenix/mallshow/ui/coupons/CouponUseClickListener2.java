/*
 * Routes clicks the same three ways as CouponPayClickListener, with two differences. A free coupon
 * with status code 1 is redeemed only after the user confirms in a dialog handled by
 * CouponUseConfirmListener. The pay path opens the order screen only when the session holds a
 * retail, so a click with no retail does nothing.
 */
package com.bellenix.mallshow.ui.coupons;

import android.content.Intent;
import android.view.View;

import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.ui.orders.OrderDetailActivity;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.retail.domain.Retail;

class CouponUseClickListener2 implements View.OnClickListener {
		
	final CouponDetailFragment fragment;
	
	CouponUseClickListener2(CouponDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		if (fragment.fromMain && fragment.userCoupon.getNeedPay()) {
			//需要购买的优惠券
			if (fragment.userCoupon.getStatus().intValue() == 1) {
				fragment.buyCoupon(fragment.userCoupon);
			}
		} else if (!fragment.userCoupon.getNeedPay()) {
			//无需购买的优惠券
			if (fragment.userCoupon.getStatus().intValue() == 1) {
				// The message names the coupon so the user sees which one is about to be used.
				String message = "亲, 确认使用【" + fragment.userCoupon.getName() + "】么? 使用之前请首先和相关人员确认.";
				UiHelper.showConfirmCancelDialog(
						fragment.getActivity(), new CouponUseConfirmListener(this), "提示", message, "确认", "取消");
			}
		} else {
			Retail retail = SessionState.getInstance().getRetail();
			// This check keeps the retail getters below from being called on null.
			if (retail != null) {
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
}
