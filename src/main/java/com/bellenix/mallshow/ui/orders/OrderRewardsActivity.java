/*
 * Hosts the order rewards layout under a fixed payment-success title. The rewards fragment casts
 * its host to this class in onActivityCreated, so that fragment must only be placed in this
 * activity.
 */
package com.bellenix.mallshow.ui.orders;

import android.os.Bundle;
import android.view.View;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.BaseActivity;

public class OrderRewardsActivity extends BaseActivity {
	String tag=getClass().getSimpleName();

	public void setSubmitListener(View.OnClickListener onClickListener) {

	}

	@Override
	protected void initContent(Bundle savedInstanceState) {
		
	}
	
	@Override
	protected String getTopBarTitle() {
		return "买单成功";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_rewards);
	}

}
