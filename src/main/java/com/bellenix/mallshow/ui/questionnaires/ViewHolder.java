/*
 * Caches the child views of one question row so QuestionAdapter can rebind a recycled row without
 * looking them up again. The adapter fills the fixed views once when it inflates the row. On each
 * bind it clears and refills checkBoxes and reads segmentedButtons by option index.
 */
package com.bellenix.mallshow.ui.questionnaires;

import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bellenix.mallshow.widgets.MyRadioGroup;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

public final class ViewHolder {

	public boolean bound;
	public TextView questionTitle;
	/**
	 * Holds the free-text field of a type-4 radio option set during a type-1 bind, and is kept
	 * while the row is recycled.
	 */
	public TextView focusedEditText;
	ViewGroup optionLayout;
	ViewGroup segmentedOptionLayout;
	SegmentedGroup segmentedGroup;
	ViewGroup editTextOptionLayout;
	public LinearLayout checkBoxOptionLayout;
	MyRadioGroup radioBoxGroup;
	public LinearLayout checkBoxGroup;
	EditText optionContentEditText;
	ViewGroup radioBoxOptionLayout;
	public TextView negativeText;
	public TextView normalText;
	public  TextView positiveText;
	private List<RadioButton> radioButtons = new ArrayList<RadioButton>();
	/**
	 * Cleared and refilled on each type-2 bind; its index follows option order.
	 */
	List<CheckBox> checkBoxes = new ArrayList<CheckBox>();
	/**
	 * Eleven buttons in option0 to option10 order, filled once per inflated row.
	 */
	List<RadioButton> segmentedButtons = new ArrayList<RadioButton>();
	final QuestionsFragment fragment;

	public ViewHolder(QuestionsFragment fragment) {
		this.fragment = fragment;
		bound = false;
	}


}
