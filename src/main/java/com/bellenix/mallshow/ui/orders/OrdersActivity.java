/*
 * Shows the user's order history as three tabs, each hosting OrdersListFragment, whose tag and
 * text resources are named all, done and cash. Each tab change records the selected index in
 * currentTab. Each list fragment reads that index and the showAll flag from this activity in its
 * own onCreate to choose its filters. showAll and fromRetailDetail come from saved state or the
 * launch extras and are saved back in onSaveInstanceState. fromRetailDetail affects only the
 * title.
 */
package com.bellenix.mallshow.ui.orders;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.BaseActivity;

public class OrdersActivity extends BaseActivity {
  String tag=getClass().getSimpleName();

	private FragmentTabHost tabHost;

	/**
	 * The three arrays are parallel: index i gives tab i its fragment class, tag and label. The
	 * same index becomes the fragment's status value (0 all, 1 done, 2 cash).
	 */
	private Class<?>[] tabFragments = { OrdersListFragment.class,
			OrdersListFragment.class, OrdersListFragment.class };
	private int[] tabTagIds = { R.string.tab_orders_tag_all,
			R.string.tab_orders_tag_done, R.string.tab_orders_tag_cash };
	private int[] tabTextIds = { R.string.tab_orders_text_all,
			R.string.tab_orders_text_done, R.string.tab_orders_text_cash };
	private int currentTab = 0;

	private boolean showAll = false;
	private boolean fromRetailDetail = false;

	private View createTabIndicator(int index) {

		View view = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator_top_layout, null);

		TextView titleView = (TextView) view.findViewById(android.R.id.title);
		titleView.setText(tabTextIds[index]);

		return view;
	}

	private void setupTabs() {
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);

		// setup must come before addTab. Tab fragments are placed into sub_real_tabcontent.
		tabHost.setup(this, getSupportFragmentManager(),
				R.id.sub_real_tabcontent);
		final int size = tabFragments.length;
		for (int i = 0; i < size; i++) {
			TabHost.TabSpec tab = tabHost.newTabSpec(getString(tabTagIds[i]))
					.setIndicator(createTabIndicator(i));
			tabHost.addTab(tab, tabFragments[i], null);
		}
		tabHost.setOnTabChangedListener(new TabChangeListener(this));
	}

	/**
	 * Called from TabChangeListener, so getCurrentTab reports the most recently selected index
	 * rather than the starting 0.
	 */
	final void saveCurrentTab() {
		currentTab = tabHost.getCurrentTab();
	}

	@Override
	protected void initContent(Bundle savedInstanceState) {
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// Saved state takes priority over the intent extras. Keys that are absent leave both flags
		// false.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("isShowAll")) {
				this.showAll = savedInstanceState.getBoolean("isShowAll", false);
			}
			if (savedInstanceState.containsKey("isShowAll")) {
				this.fromRetailDetail = savedInstanceState.getBoolean(
						"fromRetailDetail", false);
			}
		} else if (bundle != null) {
			if (bundle.containsKey("isShowAll")) {
				this.showAll = bundle.getBoolean("isShowAll", false);
			}
			if (bundle.containsKey("fromRetailDetail")) {
				this.fromRetailDetail = bundle.getBoolean("fromRetailDetail",
						false);
			}
		}
	}

	public int getCurrentTab() {
		return currentTab;
	}
	
	@Override
	protected String getTopBarTitle() {
		// Only the wording changes; the tabs and filters are the same either way.
		if(fromRetailDetail){
			return "会员买单记录";
		}else{
		return "我的买单记录";
		}
	}

	public boolean isShowAll() {
		return showAll;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orders);
		setupTabs();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("isShowAll", this.showAll);
		outState.putBoolean("fromRetailDetail", this.fromRetailDetail);
		super.onSaveInstanceState(outState);
	}
}
