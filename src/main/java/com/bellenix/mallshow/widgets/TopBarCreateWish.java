/*
 * Top bar for creating a wish. Constructors chain to the three-argument one, which lets TopBar
 * choose the background and then runs initView. initView inflates top_bar_create_wish at full
 * width, binds the shared slots and the back text, and makes the left area the backButton that a
 * screen attaches its listener to.
 */
package com.bellenix.mallshow.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellenix.mallshow.R;

/**
 * Create-wish bar: back area with a back label, and a title set by the screen.
 */
public class TopBarCreateWish extends TopBar {

	public TextView backLabel;

	public TopBarCreateWish(Context context) {
		this(context, null);
	}

	public TopBarCreateWish(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopBarCreateWish(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	@Override
	protected void initView() {
		contentView = ((LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.top_bar_create_wish, null);
		addView(contentView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		statusBar = contentView.findViewById(R.id.status_bar);
		topBarLine = contentView.findViewById(R.id.top_bar_line);
		mainLayout = (ViewGroup) contentView.findViewById(R.id.top_bar_main_layout);
		titleLayout = (ViewGroup) contentView.findViewById(R.id.top_bar_title_layout);
		leftLayout = (ViewGroup) contentView.findViewById(R.id.top_bar_left_layout);
		rightLayout = (ViewGroup) contentView.findViewById(R.id.top_bar_right_layout);
		titleText = (TextView) contentView.findViewById(R.id.top_bar_title_text);
		// Exposed so a screen can change the back text; top_bar_back_text must be a TextView in
		// the layout or the cast throws.
		backLabel = (TextView) contentView.findViewById(R.id.top_bar_back_text);
		// The whole left layout is the back target, not just the label inside it.
		backButton = leftLayout;
	}

}
