/*
 * Shows the coupon list screen with a fixed top-bar title and the activity_coupons layout;
 * initContent is empty, so nothing is added beyond that layout.
 */
package com.bellenix.mallshow.ui.coupons;

import android.os.Bundle;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.BaseActivity;

public class CouponsActivity extends BaseActivity {

	String tag = getClass().getSimpleName();

	@Override
	protected String getTopBarTitle() {
		return "会员独享优惠";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupons);
	}
	@Override
	protected void initContent(Bundle savedInstanceState) {
	}
}
