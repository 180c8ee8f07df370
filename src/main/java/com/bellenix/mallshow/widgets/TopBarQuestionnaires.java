/*
 * Top bar for a questionnaires screen with a title and a search icon. The constructors chain to
 * the three-argument form. It calls initView after the base constructor to inflate
 * top_bar_questionnaires, attach it at full width and wrap-content height, and store the shared
 * bar views plus searchImage. initView assigns no back or action handle and makes no
 * setBackgroundAlpha call.
 */
package com.bellenix.mallshow.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellenix.mallshow.R;

public class TopBarQuestionnaires extends TopBar {

	/**
	 * Public so the screen can attach a search listener; filled by initView during construction.
	 */
	public ImageView searchImage;

	public TopBarQuestionnaires(Context context) {
		this(context, null);
	}

	public TopBarQuestionnaires(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopBarQuestionnaires(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	@Override
	protected void initView() {
		contentView = ((LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.top_bar_questionnaires, null);
		addView(contentView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		statusBar = contentView.findViewById(R.id.status_bar);
		topBarLine = contentView.findViewById(R.id.top_bar_line);
		mainLayout = (ViewGroup) contentView.findViewById(R.id.top_bar_main_layout);
		titleLayout = (ViewGroup) contentView.findViewById(R.id.top_bar_title_layout);
		leftLayout = (ViewGroup) contentView.findViewById(R.id.top_bar_left_layout);
		rightLayout = (ViewGroup) contentView.findViewById(R.id.top_bar_right_layout);
		titleText = (TextView) contentView.findViewById(R.id.top_bar_title_text);
		searchImage = (ImageView) contentView.findViewById(R.id.top_bar_search_image);
	}

}
