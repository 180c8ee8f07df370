/*
 * Writes the free-text answer of a type-4 question into the fragment's shared answers list after
 * each edit. It acts only while the EditText's tag is its own question, because QuestionAdapter
 * reuses one field across questions and retags it on each bind. Empty text removes the question's
 * answers. Text over 100 characters shows a limit dialog and is cut to 100. Any other text
 * replaces older answers for the question with one that holds the text and no option id.
 */
package com.bellenix.mallshow.ui.questionnaires;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.util.FormatUtils;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.retail.domain.Question;
import com.bellenix.user.domain.UserQuestionAnswer;

import java.util.Iterator;

class QuestionTextWatcher				implements TextWatcher {

	final QuestionAdapter	adapter;
	final EditText editText;
	final Question question;
	QuestionTextWatcher(QuestionAdapter adapter, EditText editText,Question question) {
		this.adapter = adapter;
		this.editText = editText;
		this.question = question;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	

			Question question0 = (Question) editText.getTag();
			if (question0 != null && question0.equals(question)) {
				String content = s.toString();
				// An emptied field clears the previous answer.
				if (content == null || "".equals(content)) {
					for (Iterator<UserQuestionAnswer> it = 
							adapter.fragment.answers
							.iterator(); it.hasNext();) {
						if (it.next().getQuestionId().longValue() == question.getUid())
							it.remove();
					}
					return;
				}
				// For example, pasting 120 characters shows the dialog with the limit 100. setText
				// then keeps the first 100, and that nested change passes through this method
				// again and is stored.
				if (content.length() > 100) {
					UiHelper
							.showConfirmDialog(
									adapter.fragment.getActivity(),
									null,
									null,
									FormatUtils
											.formatResource(
													adapter.fragment.getActivity(),
													R.string.CONTENT_LENGTH_LIMIT_TIP,
													new Object[] { 100 }),
									null);
					// Returning right after the cut leaves the storing to the nested call made by
					// setText.
					editText.setText(content.subSequence(0, 100));
					return;
				}
				// Any earlier answer for the question is removed first, so each question keeps at
				// most one free-text answer.
				for (Iterator<UserQuestionAnswer> it = 
						adapter.fragment.answers
						.iterator(); it.hasNext();) {
					UserQuestionAnswer answer0 = (UserQuestionAnswer) it.next();
					if (answer0.getQuestionId().longValue() == question.getUid())
						it.remove();
				}
				UserQuestionAnswer answer = new UserQuestionAnswer();
				answer.setQuestionId(question.getUid());
				answer.setContent(content + "");
				adapter.fragment.answers.add(answer);
				// Keeps the cursor at the end of the text.
				Selection.setSelection(s, content.length());

			}

		

	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {
		
		
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
		
		
	}
}
