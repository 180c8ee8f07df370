/*
 * Top bar variant for a profile editing screen. The three-argument constructor inflates
 * top_bar_edit_profile and attaches it; the shorter constructors delegate to it with null
 * attributes and style 0. initView looks up the bar parts declared by TopBar, points the back and
 * save handles at the left and right layouts, and starts with setBackgroundAlpha(0).
 */
package com.bellenix.mallshow.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bellenix.mallshow.R;

public class TopBarEditProfile extends TopBar {
	
	public TopBarEditProfile(Context context) {
		this(context, null);
	}

	public TopBarEditProfile(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopBarEditProfile(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Runs after super returns, so the inflated views are added to a fully constructed layout.
		initView();
	}

	@Override
	protected void initView() {
		// Inflating with a null parent discards the layout root's own layout params, so the params
		// passed to addView set full width and wrap-content height.
		contentView = ((LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.top_bar_edit_profile, null);
		addView(contentView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		statusBar = contentView.findViewById(R.id.status_bar);
		topBarLine = contentView.findViewById(R.id.top_bar_line);
		mainLayout = (ViewGroup) contentView.findViewById(R.id.top_bar_main_layout);
		titleLayout = (ViewGroup) contentView.findViewById(R.id.top_bar_title_layout);
		leftLayout = (ViewGroup) contentView.findViewById(R.id.top_bar_left_layout);
		rightLayout = (ViewGroup) contentView.findViewById(R.id.top_bar_right_layout);
		// The whole left and right containers serve as the back and save handles, so callers
		// attach listeners to each side rather than to a single child inside it.
		backButton = leftLayout;
		saveButton = rightLayout;
		setBackgroundAlpha(0);
	}
	

}
