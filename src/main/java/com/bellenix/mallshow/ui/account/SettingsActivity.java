/*
 * Host screen that creates a new SettingsFragment and puts it into the fragment container under
 * SettingsFragment.TAG on every creation, replacing whatever fragment the container held.
 */
package com.bellenix.mallshow.ui.account;

import android.os.Bundle;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.BaseActivity;

public class SettingsActivity extends BaseActivity {

	String tag = this.getClass().getSimpleName();

	@Override
	protected void initContent(Bundle savedInstanceState) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		SettingsFragment userProfileFragment = new SettingsFragment();
		// commitAllowingStateLoss commits even after state has been saved, so this change may be
		// lost if the activity is restored later.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment_container, userProfileFragment, SettingsFragment.TAG)
				.commitAllowingStateLoss();
	}

}
