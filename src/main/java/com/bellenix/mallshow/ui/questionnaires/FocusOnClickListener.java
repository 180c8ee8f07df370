/*
 * Moves focus to whichever view is clicked. QuestionAdapter attaches it to the free-text field of
 * a radio option.
 */
package com.bellenix.mallshow.ui.questionnaires;

import android.view.View;

class FocusOnClickListener				implements View.OnClickListener {
	final QuestionAdapter	adapter;
	FocusOnClickListener(QuestionAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onClick(View view) {
		view.requestFocus();
	}
}
