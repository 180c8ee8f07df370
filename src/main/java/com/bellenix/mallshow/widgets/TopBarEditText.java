/*
 * Top bar with done and cancel text for a text editing screen, built the same way as the other
 * bars in this package. The constructors chain to the three-argument form, which calls initView to
 * inflate top_bar_edit_text, add it at full width and wrap-content height, and look up the views.
 * Unlike several sibling bars, it makes no setBackgroundAlpha call.
 */
package com.bellenix.mallshow.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellenix.mallshow.R;

public class TopBarEditText extends TopBar {

	/**
	 * Public so the owning screen can set labels or listeners directly; both fields are filled
	 * once by initView during construction.
	 */
	public TextView doneText;
	public TextView cancelText;

	public TopBarEditText(Context context) {
		this(context, null);
	}

	public TopBarEditText(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopBarEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	@Override
	protected void initView() {
		contentView = ((LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.top_bar_edit_text, null);
		addView(contentView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		statusBar = contentView.findViewById(R.id.status_bar);
		topBarLine = contentView.findViewById(R.id.top_bar_line);
		mainLayout = (ViewGroup) contentView.findViewById(R.id.top_bar_main_layout);
		titleLayout = (ViewGroup) contentView.findViewById(R.id.top_bar_title_layout);
		leftLayout = (ViewGroup) contentView.findViewById(R.id.top_bar_left_layout);
		rightLayout = (ViewGroup) contentView.findViewById(R.id.top_bar_right_layout);
		titleText = (TextView) contentView.findViewById(R.id.top_bar_title_text);
		doneText = (TextView) contentView.findViewById(R.id.top_bar_done_text);
		cancelText = (TextView) contentView.findViewById(R.id.top_bar_cancel_text);
		// The back and save handles are the containers rather than doneText or cancelText, so a
		// listener on them covers each whole side of the bar.
		backButton = leftLayout;
		saveButton = rightLayout;
	}

}
