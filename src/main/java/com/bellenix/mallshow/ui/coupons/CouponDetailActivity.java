/*
 * Hosts the coupon detail screen with its layout and title, and offers two static loaders that
 * show the shared loading indicator when it is not already up, then send an asynchronous request
 * whose reply goes to a callback built around the calling activity.
 */
package com.bellenix.mallshow.ui.coupons;

import android.os.Bundle;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.mallshow.util.UiHelper;

import java.util.HashMap;
import java.util.Map;

public class CouponDetailActivity extends BaseActivity {

	String tag = getClass().getSimpleName();

	/**
	 * Looks up one user-owned coupon by its id, with CouponOpenCallback handling the reply.
	 */
	public static void loadUserCouponDetail(final BaseActivity context,
			final Long uid) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userCouponId", uid);
		if (!UiHelper.loading) {
			UiHelper.showLoading(context);
		}
		ApiClient.requestAsync(context, false, "user/userCouponDetail", true,
				params, new CouponOpenCallback(context));
	}

	/**
	 * Sends both the coupon id and the sharing retail id, with CouponDetailCallback handling the
	 * reply.
	 */
	public static void loadCouponDetail(final BaseActivity context,
			final Long uid, final Long shareRetailId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("couponId", uid);
		params.put("retailId", shareRetailId);
		if (!UiHelper.loading) {
			UiHelper.showLoading(context);
		}
		ApiClient.requestAsync(context, false, "couponDetail", true, params,
				new CouponDetailCallback(context));
	}

	@Override
	protected String getTopBarTitle() {
		return getString(R.string.coupon_detail_title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_detail);
	}
	@Override
	protected void initContent(Bundle savedInstanceState) {
	}
}
