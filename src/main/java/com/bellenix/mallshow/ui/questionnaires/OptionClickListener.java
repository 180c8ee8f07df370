/*
 * Records the answer to a segmented rating question when one of its buttons is clicked. It first
 * deletes every existing answer for the question from the fragment's shared list. It then adds one
 * answer that holds the clicked option's uid and its content as text, so this path leaves exactly
 * one answer for the question.
 */
package com.bellenix.mallshow.ui.questionnaires;

import android.view.View;

import com.bellenix.retail.domain.Question;
import com.bellenix.retail.domain.QuestionOption;
import com.bellenix.user.domain.UserQuestionAnswer;

import java.util.Iterator;

class OptionClickListener				implements View.OnClickListener {
	final QuestionAdapter	adapter;
	final Question question;
	final QuestionOption		 op;
	OptionClickListener(QuestionAdapter adapter, Question question, QuestionOption op) {
		this.adapter = adapter;
		this.question = question;
		this.op = op;
	}
	
	@Override
	public void onClick(View v) {

		for (Iterator<UserQuestionAnswer> it = 
				adapter.fragment.answers
				.iterator(); it.hasNext();) {
			UserQuestionAnswer answer0 = (UserQuestionAnswer) it
					.next();
			// The stored question id is unboxed for a value comparison, so every stored answer
			// must carry a question id.
			if (answer0.getQuestionId().longValue() == question.getUid())
				it.remove();
		}
		UserQuestionAnswer answer = new UserQuestionAnswer();
		answer.setQuestionId(question.getUid());
		answer.setQuestionOptionId(op.getUid());
		answer.setContent("" + op.getContent());
		adapter.fragment.answers.add(answer);					
	}
}
