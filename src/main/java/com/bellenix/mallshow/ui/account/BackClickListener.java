/*
 * Click handler that sends every click, whatever the view, to the edit-introduction screen's back
 * action, as if the user had pressed Back.
 */
package com.bellenix.mallshow.ui.account;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	BackClickListener(EditIntroductionActivity activity) {
		this.activity = activity;
	}

	final EditIntroductionActivity activity;

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
