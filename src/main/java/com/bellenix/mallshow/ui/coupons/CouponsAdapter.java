/*
 * Binds each Coupon to a row view. For a signed-in user it asks the fragment how many copies they
 * own, which owned copy to show and whether another can be bought. It then attaches three click
 * listeners that all call back into the same fragment.
 */
package com.bellenix.mallshow.ui.coupons;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.BaseListAdapter;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.retail.domain.Coupon;
import com.bellenix.user.domain.UserCoupon;

public class CouponsAdapter extends BaseListAdapter<Coupon> {

	CouponsFragment fragment;
	
	public CouponsAdapter(Context context, CouponsFragment fragment) {
		super(context);
		this.fragment = fragment;
	}
	
	@Override
	public View newItemView(int position, View convertView, ViewGroup parent) {
		Coupon coupon = getItem(position);
		int count = 0;
		UserCoupon userCoupon = null;
		boolean hasOwned = false, canBuy = false;
		if (SessionState.getInstance().isLoggedIn()) {
			count = fragment.countOwnedCoupons(coupon);
			if(count > 0) {
				userCoupon = fragment.findOwnedCoupon(coupon);
				hasOwned = true;
			}
			//未过期且未达到每人购买上限时可以购买
			canBuy = !coupon.getIsExpired() && count < coupon.getUserMaxBuyNumber().intValue();
		}
		CouponViewHolder holder = null;
		// With no owned copy, a placeholder UserCoupon built from the coupon is shown. Otherwise
		// the owned copy gets the owned count and the coupon's current points price written into
		// it.
		if(userCoupon == null) {
			userCoupon = new UserCoupon();
			userCoupon.initCouponProperties(coupon);
		} else {
			userCoupon.setCouponNumber(count);
			userCoupon.setBellenixPointsPrice(coupon.getBellenixPointsPrice());
		}
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_coupon_layout, null);
			holder = new CouponViewHolder( context, convertView, userCoupon, canBuy);
			convertView.setTag(holder);
		} else {
			holder = (CouponViewHolder) convertView.getTag();
		}
		// The third argument marks the coupon as sold out once bought reaches total, e.g. 50 of
		// 50.
		holder.updateCoupon(userCoupon, hasOwned, coupon.getBoughtNumber().intValue() >= coupon.getTotalNumber().intValue(), canBuy);
		// Listeners are recreated on every bind, so a recycled view never keeps a previous row's
		// coupon.
		holder.setLeftClickListener(new CouponCountClickListener(this, hasOwned, userCoupon, coupon));
		holder.setUseClickListener(new CouponUseClickListener(this, userCoupon, coupon));
		holder.setConvertClickListener(new CouponBuyClickListener(this, coupon));
		return convertView;
	}
}
