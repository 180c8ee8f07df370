/*
 * Top bar for the scanner screen. Each constructor chains to the three-argument one, which lets
 * TopBar set the background and then runs initView. initView inflates top_bar_capture, adds it at
 * full width, binds the shared slots by id, and exposes the left and right areas as leftButton and
 * rightButton for the screen's click listeners.
 */
package com.bellenix.mallshow.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellenix.mallshow.R;

/**
 * Scanner bar: a back area on the left and a close text on the right.
 */
public class TopBarCapture extends TopBar {

	public View leftButton;
	public View rightButton;

	public TopBarCapture(Context context) {
		this(context, null);
	}

	public TopBarCapture(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopBarCapture(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Runs after TopBar's constructor, so the background is settled before the content view is
		// added.
		initView();
	}

	@Override
	protected void initView() {
		contentView = ((LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.top_bar_capture, null);
		addView(contentView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		statusBar = contentView.findViewById(R.id.status_bar);
		topBarLine = contentView.findViewById(R.id.top_bar_line);
		mainLayout = (ViewGroup) contentView.findViewById(R.id.top_bar_main_layout);
		titleLayout = (ViewGroup) contentView.findViewById(R.id.top_bar_title_layout);
		leftLayout = (ViewGroup) contentView.findViewById(R.id.top_bar_left_layout);
		rightLayout = (ViewGroup) contentView.findViewById(R.id.top_bar_right_layout);
		titleText = (TextView) contentView.findViewById(R.id.top_bar_title_text);
		// The containers themselves are the targets, so a tap anywhere in either area counts, not
		// only on the icon or text inside it.
		leftButton = leftLayout;
		rightButton = rightLayout;
	}

}
