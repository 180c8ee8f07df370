/*
 * Shows a user's profile by hosting a UserProfileFragment built from a User passed as a
 * serializable extra. start packs the user under ExtraKey.USER and launches the screen.
 * initContent reads the user back only when that parameter is present, and onSaveInstanceState
 * writes it under the same key.
 */
package com.bellenix.mallshow.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.user.domain.User;

public class UserProfileActivity extends BaseActivity {

	private User user;
	String tag = this.getClass().getSimpleName();

	/**
	 * Launched with plain startActivity, so no result comes back to the caller.
	 */
	public static void start(Activity start, User user) {
		Intent i = new Intent();
		i.setClass(start, UserProfileActivity.class);
		Bundle b = new Bundle();
		b.putSerializable(ExtraKey.USER.getKey(), user);
		i.putExtras(b);
		start.startActivity(i);
	}

	@Override
	protected void initContent(Bundle savedInstanceState) {
		if (hasParam(ExtraKey.USER)) {
			this.user = (User) getTypedParam(ExtraKey.USER);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_profile);

		// A new fragment is created and replaces the container's contents on every creation of
		// this activity.
		UserProfileFragment userProfileFragment = UserProfileFragment.newInstance(user, true);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment_container, userProfileFragment, UserProfileFragment.TAG)
				.commitAllowingStateLoss();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable(ExtraKey.USER.getKey(), user);
		super.onSaveInstanceState(outState);
	}

}
