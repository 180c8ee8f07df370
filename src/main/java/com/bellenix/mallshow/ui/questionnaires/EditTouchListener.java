/*
 * On touch release, records this row's position in the adapter so getView can give the free-text
 * field focus again after the row is rebound. It also moves the cursor to the end of the current
 * text.
 */
package com.bellenix.mallshow.ui.questionnaires;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

class EditTouchListener				implements View.OnTouchListener {
	final QuestionAdapter	adapter;
	final int position;
	final EditText editText;
	EditTouchListener(QuestionAdapter adapter, int position, EditText editText) {
		this.adapter = adapter;
		this.position = position;
		this.editText = editText;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			adapter.focusedPosition = position;
			editText.setSelection(editText.getText().length());
			System.out.println("indexindex" + adapter.focusedPosition);
		}
		// Returning false leaves the event unconsumed, so the EditText still handles the touch
		// itself.
		return false;
	}
}
