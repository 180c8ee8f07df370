/*
 * Binds a list of questionnaire questions to list rows and picks a layout for each row from the
 * question's option type: 1 radio buttons, 2 check boxes, 4 a free-text field, 3 an eleven-step
 * segmented scale. Each bind looks up the question's stored answer in the fragment's shared
 * answers list and restores it in the widgets. It then attaches listener objects that write the
 * user's changes back to that list. Rows are recycled through a ViewHolder tag, so every bind
 * resets visibility, rebuilds the dynamic option views and swaps listeners. When fragment.userDone
 * is set, inputs are disabled and per-option or per-band result percentages are shown where the
 * data asks for them.
 */
package com.bellenix.mallshow.ui.questionnaires;

import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.util.FormatUtils;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.mallshow.widgets.MyRadioGroup;
import com.bellenix.retail.domain.Question;
import com.bellenix.retail.domain.QuestionOption;
import com.bellenix.user.domain.UserQuestionAnswer;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class QuestionAdapter extends BaseAdapter {
	/**
	 * Replaced as a whole by setQuestions; getCount and getView index into it, so it must not be
	 * null.
	 */
	private List<Question> questions = new ArrayList<Question>();
	/**
	 * Position of the row whose field was last touched, written by FocusTouchListener and
	 * EditTouchListener, with -1 for none. getView requests focus again when that position is
	 * rebound, so focus survives row recycling.
	 */
	int focusedPosition = -1;
	/**
	 * Only the most recently created free-text watcher is held here. getView removes a row's
	 * previous watcher, kept in editWatchers, before attaching a new one.
	 */
	private TextWatcher textWatcher;
	/**
	 * Maps each recycled free-text EditText to the watcher currently attached, so the next bind
	 * can detach it before adding another. Weak keys let entries go once an EditText is no longer
	 * referenced elsewhere.
	 */
	private final Map<EditText, TextWatcher> editWatchers = new WeakHashMap<EditText, TextWatcher>();
	/**
	 * Supplies the shared answers list, the inflater, the userDone flag and the activity that the
	 * adapter and its listeners use.
	 */
	final QuestionsFragment	fragment;

	public QuestionAdapter(final QuestionsFragment fragment, Context context,
			List<Question> questions) {
		this.fragment =fragment;
		// The context argument is not kept; every inflation goes through fragment.inflater.
		this.setQuestions(questions);

	}

	public void setQuestions(List<Question> questions) {
		// notifyDataSetChanged makes the list call getView again for visible rows, which rebinds
		// them from the new list.
		this.questions = questions;
		notifyDataSetChanged();
	}

	/**
	 * Only creates the watcher and stores it in textWatcher. getView attaches it after setting the
	 * text and records it in editWatchers.
	 */
	private void bindEditText(final ViewHolder viewHolder,
			final Question question) {

		EditText editText = viewHolder.optionContentEditText;
		textWatcher = new QuestionTextWatcher(this, editText, question);

	}

	@Override
	public boolean areAllItemsEnabled() {

		// Defers to BaseAdapter, which reports every item as enabled.
		return super.areAllItemsEnabled();
	}

	@Override
	public int getCount() {
		return questions.size();
	}

	@Override
	public Object getItem(int position) {
		// No item object is exposed; getItemId returns the question's uid instead.
		return null;
	}

	@Override
	public long getItemId(final int position) {
		return questions.get(position).getUid();
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		final Question question = questions.get(position);
		ViewHolder viewHolder;
		int questionWidth = (int) UiHelper.computeGridItemWidth();
		// A new row is inflated once and its child views are cached in a ViewHolder stored as the
		// view's tag; a recycled row reuses that holder.
		if (convertView == null) {
			viewHolder = new ViewHolder(fragment);
			// Inflated with a null parent, so layout params declared on the XML root are not
			// applied.
			convertView = fragment.inflater.inflate(R.layout.list_item_question_layout, null);
			viewHolder.questionTitle = (TextView) convertView.findViewById(R.id.question_title_text_view);
			viewHolder.segmentedOptionLayout = (ViewGroup) convertView.findViewById(R.id.segmented_control_option_layout);
			viewHolder.optionLayout = (ViewGroup) convertView.findViewById(R.id.segmented_control_tips_layout);
			viewHolder.segmentedGroup = (SegmentedGroup) convertView.findViewById(R.id.segmented_control_radio_groups);
			viewHolder.negativeText =  (TextView) convertView.findViewById(R.id.list_item_question_layout_segmented_negative);
			viewHolder.normalText =  (TextView) convertView.findViewById(R.id.list_item_question_layout_segmented_normal);
			viewHolder.positiveText =  (TextView) convertView.findViewById(R.id.list_item_question_layout_segmented_positive);
			viewHolder.editTextOptionLayout = (ViewGroup) convertView
					.findViewById(R.id.edit_text_option_layout);
			viewHolder.optionContentEditText = (EditText) convertView
					.findViewById(R.id.option_content_text);
			viewHolder.radioBoxOptionLayout = (ViewGroup) convertView
					.findViewById(R.id.radio_box_option_layout);
			
			
			viewHolder.radioBoxGroup = (MyRadioGroup) convertView
					.findViewById(R.id.radio_box_option_group);
			viewHolder.checkBoxOptionLayout = (LinearLayout) convertView
					.findViewById(R.id.check_box_option_layout);
			
			viewHolder.checkBoxGroup = (LinearLayout) convertView
					.findViewById(R.id.check_box_option_group);
			// The eleven buttons option0 to option10 are stored in order, so index i in
			// segmentedButtons serves option i of a type-3 question.
			viewHolder.segmentedButtons.add((RadioButton)convertView
					.findViewById(R.id.option0));
			viewHolder.segmentedButtons.add((RadioButton)convertView
					.findViewById(R.id.option1));
			viewHolder.segmentedButtons.add((RadioButton)convertView
					.findViewById(R.id.option2));
			viewHolder.segmentedButtons.add((RadioButton)convertView
					.findViewById(R.id.option3));
			viewHolder.segmentedButtons.add((RadioButton)convertView
					.findViewById(R.id.option4));
			viewHolder.segmentedButtons.add((RadioButton)convertView
					.findViewById(R.id.option5));
			viewHolder.segmentedButtons.add((RadioButton)convertView
					.findViewById(R.id.option6));
			viewHolder.segmentedButtons.add((RadioButton)convertView
					.findViewById(R.id.option7));
			viewHolder.segmentedButtons.add((RadioButton)convertView
					.findViewById(R.id.option8));
			viewHolder.segmentedButtons.add((RadioButton)convertView
					.findViewById(R.id.option9));
			viewHolder.segmentedButtons.add((RadioButton)convertView
					.findViewById(R.id.option10));
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// For example, showOrder 3 and title "Age" display as "3.Age".
		viewHolder.questionTitle.setText(question.getShowOrder() + "."
				+ question.getTitle());
		// Drops focus left over from the question this recycled row showed before.
		if (viewHolder.focusedEditText != null) {
			viewHolder.focusedEditText.clearFocus();
		}
		if (viewHolder.optionContentEditText != null) {
			viewHolder.optionContentEditText.clearFocus();
		}
		UserQuestionAnswer userQuestionAnswer = null;
		String content = null;
		// Takes the first answer for this question only. A check-box question may have several
		// answers, but the type-2 branch scans the list itself. Every stored answer must have a
		// question id because it is unboxed here.
		if (fragment.answers != null) {

			for (Iterator<UserQuestionAnswer> it = fragment.answers
					.iterator(); it.hasNext();) {
				UserQuestionAnswer answer0 = (UserQuestionAnswer) it.next();
				if (answer0.getQuestionId().longValue() == question.getUid()) {
					userQuestionAnswer = answer0;
					content = answer0.getContent();
					break;
				}

			}
		}
		// Type 1, single choice. The group's listener is removed before the old views and check
		// are cleared, so the rebuild and the restore below do not reach RadioCheckListener and
		// rewrite answers.
		if (Integer.valueOf(1).equals(question.getOptionType())) {
			viewHolder.editTextOptionLayout.setVisibility(View.GONE);
			viewHolder.radioBoxOptionLayout.setVisibility(View.VISIBLE);
			viewHolder.checkBoxOptionLayout.setVisibility(View.GONE);
			viewHolder.segmentedOptionLayout.setVisibility(View.GONE);
			viewHolder.radioBoxGroup.setOnCheckedChangeListener(null);
			viewHolder.radioBoxGroup.removeAllViews();
			viewHolder.radioBoxGroup.clearCheck();
			int optionSize = question.getOptions().size();
			// Collects only the rows of type-4 options; RadioCheckListener reads the edit field of
			// the first one.
			final List<RelativeLayout> relativeLayouts = new ArrayList<RelativeLayout>();
			for (int i = 0; i < optionSize; i++) {

				QuestionOption questionOption = question.getOptions().get(i);
				// Each option row is inflated on every bind, with the group as parent for layout
				// params but not attached; addView attaches it below.
				RelativeLayout relativeLayout = (RelativeLayout) fragment.inflater
						.inflate(R.layout.widget_custom_radio_button,
								viewHolder.radioBoxGroup, false);
				final RadioButton radioButton = (RadioButton) relativeLayout
						.findViewById(R.id.radio_button);
				final EditText editText = (EditText) relativeLayout
						.findViewById(R.id.edit);
				final TextView textView = (TextView) relativeLayout
						.findViewById(R.id.text);
				// The option index becomes the button id. MyRadioGroup passes it to
				// RadioCheckListener as the cursor, which picks the option by that index.
				radioButton.setId(i);
				radioButton.setText(questionOption.getContent());
				if (fragment.userDone) {
					editText.setEnabled(false);
					radioButton.setEnabled(false);
					if (questionOption.getShowResult() != null
							&& questionOption.getShowResult()) {
						textView.setVisibility(View.VISIBLE);
						// A null result keeps the 0f default, so the label still shows a formatted
						// zero percent.
						Float result = 0f;
						String s = " (0%)";
						if (questionOption.getResult() != null) {
							result = questionOption.getResult();
						}
						if (result != null) {
							s = " (" + FormatUtils.formatPercent(result) + "%)";
						}
						textView.setText(s);
					}
				}

				// An option of type 4 carries its own free-text field
				if (questionOption.getOptionType() != null
						&& questionOption.getOptionType() == 4) {
					// With several type-4 options, focusedEditText ends as the last one's field.
					viewHolder.focusedEditText = editText;

					relativeLayouts.add(relativeLayout);
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					// Places the field to the right of its radio button, whose id is the option
					// index.
					lp.addRule(RelativeLayout.RIGHT_OF, radioButton.getId());
					editText.setLayoutParams(lp);
					editText.setOnClickListener(new FocusOnClickListener(this));
					editText.setVisibility(View.VISIBLE);
					// The watcher is added before the saved text is restored below, so restoring
					// text also passes through OptionTextWatcher, which does nothing once userDone
					// is set.
					editText.addTextChangedListener(new OptionTextWatcher(this,
							question, questionOption, relativeLayout));
				}
				viewHolder.radioBoxGroup.addView(relativeLayout);
				// Restores the saved choice by matching the option uid to the answer's option id.
				// The group has no listener yet, so this check writes no answer.
				if (userQuestionAnswer != null && userQuestionAnswer.getQuestionOptionId() != null && questionOption.getUid().equals(userQuestionAnswer.getQuestionOptionId())) {
					viewHolder.radioBoxGroup.check(radioButton.getId());
					if (questionOption.getOptionType() != null
							&& questionOption.getOptionType() == 4) {
						if (userQuestionAnswer.getContent() != null) {
							editText.setText(userQuestionAnswer.getContent());
						} else {
							editText.setText("");
						}
					}
				}
			}
			if (viewHolder.focusedEditText != null) {
				viewHolder.focusedEditText
						.setOnTouchListener(new FocusTouchListener(this, position));
			}
			// Restores focus when this row was the last one touched.
			if (-1 != focusedPosition && focusedPosition == position) {
				viewHolder.focusedEditText.requestFocus();
			}

			// Attached only after every option is added and restored, so it reacts to later
			// changes alone.
			viewHolder.radioBoxGroup
				.setOnCheckedChangeListener(new RadioCheckListener(this, question, relativeLayouts));
		} else if (Integer.valueOf(2).equals(question.getOptionType())) {
			viewHolder.editTextOptionLayout.setVisibility(View.GONE);
			viewHolder.radioBoxOptionLayout.setVisibility(View.GONE);
			viewHolder.checkBoxOptionLayout.setVisibility(View.VISIBLE);
			viewHolder.segmentedOptionLayout.setVisibility(View.GONE);
			viewHolder.checkBoxGroup.removeAllViews();
			viewHolder.checkBoxes.clear();
			int optionSize = question.getOptions().size();
			for (int i = 0; i < optionSize; i++) {
				final int index = i;
				final QuestionOption questionOption = question.getOptions().get(index);
				// Every CheckBoxClickListener of this row shares this list, which keeps filling as
				// the loop adds boxes.
				final List<CheckBox> checkBoxs1 = viewHolder.checkBoxes;
				RelativeLayout relativeLayout = (RelativeLayout) fragment.inflater
						.inflate(R.layout.widget_custom_check_box,
								viewHolder.checkBoxGroup, false);
				final CheckBox checkBox = (CheckBox) relativeLayout
						.findViewById(R.id.check_box);
				final EditText editText = (EditText) relativeLayout
						.findViewById(R.id.edit);
				final TextView textView = (TextView) relativeLayout
						.findViewById(R.id.text);
				// The option index becomes the box id; CheckBoxClickListener and the restore loop
				// below find boxes by this id.
				checkBox.setId(index);
				if (fragment.userDone) {
					editText.setEnabled(false);
					checkBox.setEnabled(false);
					if (questionOption.getShowResult() != null
							&& questionOption.getShowResult()) {
						textView.setVisibility(View.VISIBLE);
						Float result = 0f;
						String s = " (0%)";
						if (questionOption.getResult() != null) {
							result = questionOption.getResult();
						}
						if (result != null) {		
							s = " (" + FormatUtils.formatPercent(result) + "%)";
						}
						textView.setText(s);
					}
				}
				checkBox.setText(questionOption.getContent());
				checkBox.setOnClickListener(new CheckBoxClickListener(this,
						questionOption, checkBoxs1, index, question));
				viewHolder.checkBoxGroup.addView(relativeLayout);
				viewHolder.checkBoxes.add(checkBox);
				// Checks this option's box if any stored answer carries its uid. The inner loop
				// finds the box just added by its index id.
				if (fragment.answers != null) {
					for (UserQuestionAnswer answer0 : fragment.answers) {
						if (answer0.getQuestionOptionId() != null
								&& answer0.getQuestionOptionId().intValue() == questionOption
										.getUid().longValue()) {
							if (viewHolder.checkBoxes != null) {
								for (CheckBox box : viewHolder.checkBoxes) {	
									if (box.getId() == index) {
										box.setChecked(true);
									}
								}
							}
	
						}
	
					}
				}
			}

		} else if (Integer.valueOf(4).equals(question.getOptionType())) {
			// Type 4, free text. The shared EditText is tagged with the current question, so
			// QuestionTextWatcher ignores edits made while the row shows another question.
			viewHolder.editTextOptionLayout.setVisibility(View.VISIBLE);
			viewHolder.radioBoxOptionLayout.setVisibility(View.GONE);
			viewHolder.checkBoxOptionLayout.setVisibility(View.GONE);
			viewHolder.segmentedOptionLayout.setVisibility(View.GONE);
			viewHolder.optionContentEditText.setTag(question);
			
			
			final EditText editText = viewHolder.optionContentEditText;
			// Restores focus on the last touched row and moves the cursor to the end of its text.
			if (-1 != focusedPosition && focusedPosition == position) {
				viewHolder.optionContentEditText.requestFocus();
				viewHolder.optionContentEditText.setSelection(viewHolder.optionContentEditText.getText().length());
			}
			if (fragment.userDone) {
				editText.setEnabled(false);
			}
 			
			if (viewHolder.optionContentEditText != null) {
				viewHolder.optionContentEditText
						.setOnTouchListener(new EditTouchListener(this, position, editText));
			}
			// Detaches the watcher from the previous bind of this field; without this, each rebind
			// would add one more watcher to the same EditText.
			TextWatcher oldWatcher = editWatchers.get(viewHolder.optionContentEditText);
			if (oldWatcher != null) {
				viewHolder.optionContentEditText.removeTextChangedListener(oldWatcher);
			}
			// Restores the saved text, or empties the field when there is no answer.
			if (userQuestionAnswer != null) {

				viewHolder.optionContentEditText.setText(userQuestionAnswer
						.getContent());
			} else {
				viewHolder.optionContentEditText.setText("");
			}
			// The new watcher is attached only after setText, so restoring the text does not write
			// an answer.
			bindEditText(viewHolder, question);
			viewHolder.optionContentEditText
					.addTextChangedListener(textWatcher);
			editWatchers.put(viewHolder.optionContentEditText, textWatcher);
		} else if (Integer.valueOf(3).equals(question.getOptionType())) {
			viewHolder.editTextOptionLayout.setVisibility(View.GONE);
			viewHolder.radioBoxOptionLayout.setVisibility(View.GONE);
			viewHolder.checkBoxOptionLayout.setVisibility(View.GONE);
			viewHolder.segmentedOptionLayout.setVisibility(View.VISIBLE);
			int count = question.getOptions().size();
			// Capped at 11 because segmentedButtons holds eleven buttons; a question with 15
			// options shows only the first 11.
			if (count > 11) {
				count = 11;
			}
			
			
			// content is null when no answer was found or the answer had no content; a matching
			// button is checked in the loop below.
			if (content == null) {
				viewHolder.segmentedGroup.clearCheck();
		}
			
			// Options 0-2 count as negative, 3-7 as neutral, 8-10 as positive
			float negativeResult = 0.0f;
			float normalResult = 0.0f;
			float positiveResult = 0.0f;
			for (int i=0; i < count; i++) {
				QuestionOption op = question.getOptions().get(i);
				RadioButton button =   viewHolder.segmentedButtons.get(i);
				if (userQuestionAnswer != null && userQuestionAnswer.getQuestionOptionId() != null && question.getOptions().get(i).getUid().equals(userQuestionAnswer.getQuestionOptionId())) {
					viewHolder.segmentedGroup.check(button.getId());
				}
				// When done, results are summed by position into three bands. For example, results
				// 0.1, 0.2 and 0.05 at positions 0 to 2 give negativeResult 0.35.
				if (fragment.userDone) {
					if (i >= 0 && i <= 2) {
					if (op.getResult() != null) {
						negativeResult += op.getResult();
					}
					} else if (i >= 3 && i <=7) {
						if (op.getResult() != null) {
						normalResult += op.getResult();
					}
				
					} else if (i >= 8 && i<= 10) {
						if(op.getResult() != null) {
						positiveResult += op.getResult();	
					}
					}	
					button.setEnabled(false);
				}
				// The listener is replaced on each bind, so the button always writes an answer for
				// the question now shown.
				button.setOnClickListener(new OptionClickListener(this, question, op));
 			
			}
			viewHolder.negativeText.setText("非常不满意");
			viewHolder.normalText.setText("中立");
			viewHolder.positiveText.setText("非常满意");
// When done, the group takes the disabled tint. If the question's showResult is true, each label
// also gets its band's summed percentage.
if (fragment.userDone) {
	viewHolder.segmentedGroup.setTintColor(fragment.getResources().getColor(R.color.segmented_control_button_disabled_color));
	
	if (question.getShowResult() != null && question.getShowResult()) {
		
		String s = " (" + FormatUtils.formatPercent(negativeResult) + "%)";
		viewHolder.negativeText.setText("非常不满意" + s);

		s = " (" + FormatUtils.formatPercent(normalResult) + "%)";
		viewHolder.normalText.setText("中立" + s);	

		s = " (" + FormatUtils.formatPercent(positiveResult) + "%)";
		viewHolder.positiveText.setText("非常满意" + s);	
		
	}
	
	
}	
	
		}
		return convertView;
	}

}
