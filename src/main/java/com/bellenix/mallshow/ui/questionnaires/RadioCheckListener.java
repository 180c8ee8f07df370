/*
 * Stores a radio question's answer when MyRadioGroup reports a new checked id, which
 * QuestionAdapter sets to the option index. Changes are ignored once the fragment is done, and so
 * is any cursor outside the options list. For a valid index it replaces every answer for the
 * question with one that names the chosen option. A type-4 option takes its content from the edit
 * field of the first collected row layout; any other option uses its own content.
 */
package com.bellenix.mallshow.ui.questionnaires;

import android.widget.EditText;
import android.widget.RelativeLayout;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.widgets.MyRadioGroup;
import com.bellenix.mallshow.widgets.OnCheckedIdChangeListener;
import com.bellenix.retail.domain.Question;
import com.bellenix.retail.domain.QuestionOption;
import com.bellenix.user.domain.UserQuestionAnswer;

import java.util.Iterator;
import java.util.List;

class RadioCheckListener				implements OnCheckedIdChangeListener {
	final QuestionAdapter	adapter;
	final Question question;
	final List relativeLayouts;
	RadioCheckListener(QuestionAdapter adapter, Question question, List relativeLayouts) {
		this.adapter = adapter;
		this.question = question;
		this.relativeLayouts = relativeLayouts;
	}
	
	@Override
	public void onCheckedIdChanged(MyRadioGroup group, int cursor) {
		if (adapter.fragment.userDone)
			return;
		// A negative cursor writes nothing and leaves any stored answer in place.
		if (cursor < 0) return;
		// The bounds check keeps get(cursor) from throwing when the id does not match an option
		// index; an empty or null options list writes nothing.
		if (question.getOptions() != null && question.getOptions().size() != 0 && cursor < question.getOptions().size()){
		QuestionOption selectedOption = question.getOptions()
		.get(cursor);
		for (Iterator<UserQuestionAnswer> it = 
				adapter.fragment.answers
				.iterator(); it.hasNext();) {
			UserQuestionAnswer answer0 = (UserQuestionAnswer) it.next();
			if (answer0.getQuestionId().longValue() == question.getUid())
				it.remove();
		}
		UserQuestionAnswer answer = new UserQuestionAnswer();
		answer.setQuestionId(question.getUid());
		answer.setQuestionOptionId(selectedOption.getUid());
		if (selectedOption.getOptionType() != null
				&& selectedOption.getOptionType() == 4) {
			if (relativeLayouts.size() > 0) {
			// relativeLayouts holds only rows of type-4 options, so with several such options the
			// text comes from the first one.
			answer.setContent(((EditText) ((RelativeLayout) relativeLayouts.get(0))
					.findViewById(R.id.edit)).getText().toString());
			} else {
				answer.setContent("");
			}
		} else {
			answer.setContent(selectedOption.getContent() + "");
		}
		adapter.fragment.answers.add(answer);
	}}}
