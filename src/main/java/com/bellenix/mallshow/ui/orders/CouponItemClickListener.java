/*
 * Handles a tap on one coupon row, but only while the fragment is in pay mode. A second tap on the
 * selected coupon clears the selection, and any other tap selects that coupon. The handler sets
 * the adapter's selected uid and position and the fragment's selectedCoupon together. It then
 * updates the footer, the payment options and the price.
 */
package com.bellenix.mallshow.ui.orders;

import android.view.View;

import com.bellenix.user.domain.UserCoupon;

class CouponItemClickListener implements android.view.View.OnClickListener {
	final CouponListAdapter adapter;
	final UserCoupon coupon;
	final int position;
	CouponItemClickListener(CouponListAdapter inAdapter, UserCoupon inCoupon, int inPosition) {
		adapter = inAdapter;
		coupon = inCoupon;
		position = inPosition;
	}
	
	@Override
	public void onClick(View v) {
		if (adapter.fragment.isPayMode) {
			// get type 10001 is the member discount
			if (this.coupon.getGetType() != null
					&& this.coupon.getGetType().intValue() == 10001) {
				// The member-discount row flips the flag on each tap. Choosing any other coupon
				// turns the flag off.
				this.adapter.fragment.useMemberDiscount = !this.adapter.fragment.useMemberDiscount;
			} else {
				this.adapter.fragment.useMemberDiscount = false;
			}
			// The selected uid is 0 when nothing is selected, so the coupon uid must be non-null
			// for this comparison.
			if (this.adapter.selectedCouponId.longValue() == this.coupon.getUid().longValue()) {
				this.adapter.selectedCouponId = 0L;
				this.adapter.selectedPosition = -1;
				this.adapter.fragment.selectedCoupon = null;
				if (this.adapter.fragment.couponList != null && this.adapter.fragment.couponList.size() > 2)
				this.adapter.fragment.footerView.setVisibility(View.VISIBLE);
			} else {
				this.adapter.selectedCouponId = this.coupon.getUid();
				this.adapter.selectedPosition = this.position;
				this.adapter.fragment.selectedCoupon = this.coupon;
				// A selection at index 2 or later hides the footer. Otherwise the footer is shown
				// only if the list holds more than two coupons.
				if (this.position >= 2) {
					this.adapter.fragment.footerView.setVisibility(View.GONE);
				} else if (this.adapter.fragment.couponList != null && this.adapter.fragment.couponList.size() > 2) {
					this.adapter.fragment.footerView.setVisibility(View.VISIBLE);
				}
			}
			this.adapter.notifyDataSetChanged();

			// Only an explicit FALSE from needPay switches to method 9 and hides both online
			// payment rows. A null value is treated like TRUE and selects method 1.
			if (this.adapter.fragment.selectedCoupon != null && Boolean.FALSE.equals(this.adapter.fragment.selectedCoupon.getNeedPay())) {
				this.adapter.fragment.selectPayMethod(9);
				this.adapter.fragment.alipayLayout.setVisibility(View.GONE);
				this.adapter.fragment.wechatLayout.setVisibility(View.GONE);
			} else {
				this.adapter.fragment.selectPayMethod(1);
				this.adapter.fragment.alipayLayout.setVisibility(View.VISIBLE);
				this.adapter.fragment.wechatLayout.setVisibility(View.VISIBLE);
			}
			this.adapter.fragment.recalculatePrice();
		}
	}
}
