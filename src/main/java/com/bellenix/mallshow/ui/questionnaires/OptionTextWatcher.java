/*
 * Keeps a radio question's answer in step with the free-text field of its type-4 option. After
 * each edit, unless the fragment is marked done, it removes every answer for the question. It then
 * adds one answer that selects this option and holds the field's current text. The text is read
 * from the edit view found in the option's row layout, not from the Editable passed in.
 */
package com.bellenix.mallshow.ui.questionnaires;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.bellenix.mallshow.R;
import com.bellenix.retail.domain.Question;
import com.bellenix.retail.domain.QuestionOption;
import com.bellenix.user.domain.UserQuestionAnswer;

import java.util.Iterator;

class OptionTextWatcher		implements TextWatcher {
	final QuestionAdapter					adapter;
	final Question			question;
	final QuestionOption	option;
	final RelativeLayout	layout;
	OptionTextWatcher(QuestionAdapter adapter, Question question, QuestionOption option, RelativeLayout layout) {
		this.adapter = adapter;
		
				this.question =question;
				
				this.option = option;
				
				this.layout=layout;
	}
	@Override
	public void afterTextChanged(Editable text) {
		// Once userDone is set, answers no longer change, even when getView restores text into the
		// field.
		if (adapter.fragment.userDone)
			return;
			// Clearing all answers for the question first means a text edit also replaces any
			// answer that selected a different option.
			for (Iterator<UserQuestionAnswer> it = 
					adapter.fragment.answers
					.iterator(); it.hasNext();) {
				UserQuestionAnswer answer0 = (UserQuestionAnswer) it.next();
				if (answer0.getQuestionId().longValue() == question.getUid())
					it.remove();
			}
			UserQuestionAnswer answer = new UserQuestionAnswer();
			answer.setQuestionId(question.getUid());
			answer.setQuestionOptionId(option.getUid());
			answer.setContent(((EditText) layout.findViewById(R.id.edit))
					.getText().toString());
			adapter.fragment.answers.add(answer);
	}
	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence text, int start, int before,
			int count) {
		
	}
}
