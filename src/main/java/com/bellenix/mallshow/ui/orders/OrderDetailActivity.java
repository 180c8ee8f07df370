/*
 * Hosts the order detail layout and builds its top-bar title from a retail name, a mall name and a
 * pay flag. When the activity is being recreated these three values come from saved instance
 * state; otherwise they come from the launching intent's extras. onSaveInstanceState writes them
 * back under the same keys, so a recreated activity shows the same title.
 */
package com.bellenix.mallshow.ui.orders;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.BaseActivity;

public class OrderDetailActivity extends BaseActivity {
  String tag=getClass().getSimpleName();
	private String retailName;
	private String mallName;
	
	private boolean pay = false;

	@Override
	protected void initContent(Bundle savedInstanceState) {
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// Saved state takes priority over the intent. Blank or missing names leave the field null,
		// which getTopBarTitle treats as absent.
		if (savedInstanceState != null) {
			String retailName = savedInstanceState.getString("retailName");
			if (!TextUtils.isEmpty(retailName)) {
				this.retailName = retailName;
			}
			String mallName = savedInstanceState.getString("mallName");
			if (!TextUtils.isEmpty(mallName)) {
				this.mallName = mallName;
			}
			if (savedInstanceState.containsKey("pay")) {
				this.pay = savedInstanceState.getBoolean("pay",false);
			}
		}else if (bundle != null) {
			String retailName = bundle.getString("retailName");
			if (!TextUtils.isEmpty(retailName)) {
				this.retailName = retailName;
			}
			String mallName = bundle.getString("mallName");
			if (!TextUtils.isEmpty(mallName)) {
				this.mallName = mallName;
			}
			if (bundle.containsKey("pay")) {
				this.pay = bundle.getBoolean("pay", false);
			}
		}
	}

	@Override
	protected String getTopBarTitle() {
		String topTitle = "详情";
		if (pay) {
			if (this.retailName!=null) {
				topTitle=this.retailName;
				if (this.mallName!=null) {
					topTitle=topTitle+"("+this.mallName+")-支付";
				}
			}else{
				topTitle="支付";
			}
		}else{
			if (this.retailName!=null) {
				topTitle=this.retailName;
				if (this.mallName!=null) {
					topTitle=topTitle+"("+this.mallName+")-详情";
				}
			}else{
				topTitle="详情";
			}
		}
		return topTitle;
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_order_detail);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("retailName", this.retailName);
		outState.putString("mallName", this.mallName);
		outState.putBoolean("pay", this.pay);
		super.onSaveInstanceState(outState);
	}
}
