/*
 * Click handler that makes a view act as the back button of the given name-editing activity.
 */
package com.bellenix.mallshow.ui.account;

import android.view.View;

class EditNameBackListener implements View.OnClickListener {
	
	final EditNameActivity activity;

	EditNameBackListener(EditNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}
