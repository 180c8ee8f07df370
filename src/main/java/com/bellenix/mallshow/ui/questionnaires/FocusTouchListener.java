/*
 * On touch release, stores the row position in the adapter's focusedPosition so that getView
 * re-requests focus on that row. It returns false so the touch is still handled normally.
 */
package com.bellenix.mallshow.ui.questionnaires;

import android.view.MotionEvent;
import android.view.View;

class FocusTouchListener				implements View.OnTouchListener {
	final QuestionAdapter	adapter;
	final int position;
	FocusTouchListener(QuestionAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {adapter.focusedPosition = position;}
		return false;
	}
}
