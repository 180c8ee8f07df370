/*
 * Toggles one multiple-choice option in the fragment's shared answers list when its check box is
 * clicked. A click first removes every stored answer whose option id equals this option's uid.
 * Only if none was removed does it add a new answer. That answer holds the question uid, the
 * option uid and the option content, and it is added once for each check box in the row list whose
 * id equals this option's index. QuestionAdapter sets that id with setId.
 */
package com.bellenix.mallshow.ui.questionnaires;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import com.bellenix.retail.domain.Question;
import com.bellenix.retail.domain.QuestionOption;
import com.bellenix.user.domain.UserQuestionAnswer;

import java.util.Iterator;
import java.util.List;

class CheckBoxClickListener				implements View.OnClickListener {
	final QuestionAdapter	adapter;
	final QuestionOption option;
	final  List checkBoxes;
	final int index;
	final Question question;
	CheckBoxClickListener(QuestionAdapter adapter, QuestionOption option, List checkBoxes,
			int index, Question question) {
		this.adapter = adapter;
		this.option = option;
		this.checkBoxes = checkBoxes;
		this.index = index;
		this.question = question;
	}
	@Override
	public void onClick(View view) {
		boolean hasQuestionOption = false;
		for (@SuppressWarnings("rawtypes")
		Iterator it = adapter.fragment.answers
				.iterator(); it.hasNext();) {
			UserQuestionAnswer answer0 = (UserQuestionAnswer) it.next();
			long optionUid = option.getUid();
			
			// The stored option id and the uid are compared as numbers after unboxing, so a null
			// stored id is skipped first.
			if (answer0.getQuestionOptionId() != null
					&& answer0.getQuestionOptionId()== optionUid) {
				hasQuestionOption = true;
				// Removing through the iterator lets the scan delete matches without a
				// ConcurrentModificationException.
				it.remove();
			}

		}
		// Nothing was removed, so this click selects the option rather than clearing it.
		if (!hasQuestionOption) {
			if (checkBoxes != null) {
				for (Object checkBoxObject : checkBoxes) {
					final CheckBox checkBox = (CheckBox) checkBoxObject;					
					Log.d(adapter.fragment.tag,
							"checkBox id: "
									+ checkBox.getId()
									+ "  index: "
									+ index);
					if (checkBox.getId() == index) {
						UserQuestionAnswer answer = new UserQuestionAnswer();
						answer.setQuestionId(question
								.getUid());
						answer.setQuestionOptionId(option
								.getUid());
						answer.setContent(option
								.getContent() + "");
						adapter.fragment.answers.add(answer);
					}
				}
			}
		}
	}
}
