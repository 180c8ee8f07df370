/*
 * Collapsible top bar for a mall detail screen that blends between two looks as content scrolls.
 * setScale takes a value s and grows the search layout by s. It shrinks the title text and search
 * icon by 1-s, toggles the divider line and passes 1-s to setBackgroundAlpha; setMinScale just
 * forwards to it. setSearchShow swaps the title and search icon with the search layout by
 * visibility alone, apart from the scale values.
 */
package com.bellenix.mallshow.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellenix.mallshow.R;

public class TopBarMallDetail extends TopBar {

	public View titleSearchLayout;
	public ImageView backImage;
	public ImageView searchImage;
	public ImageView scanImage;

	public TopBarMallDetail(Context context) {
		this(context, null);
	}

	public TopBarMallDetail(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopBarMallDetail(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	@Override
	protected void initView() {
		contentView = ((LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.top_bar_mall_detail, null);
		addView(contentView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		statusBar = contentView.findViewById(R.id.status_bar);
		topBarLine = contentView.findViewById(R.id.top_bar_line);
		mainLayout = (ViewGroup) contentView.findViewById(R.id.top_bar_main_layout);
		titleLayout = (ViewGroup) contentView.findViewById(R.id.top_bar_title_layout);
		leftLayout = (ViewGroup) contentView.findViewById(R.id.top_bar_left_layout);
		rightLayout = (ViewGroup) contentView.findViewById(R.id.top_bar_right_layout);
		titleText = (TextView) contentView.findViewById(R.id.top_bar_title_text);
		titleSearchLayout = contentView.findViewById(R.id.top_bar_title_search_layout);
		backImage = (ImageView) contentView.findViewById(R.id.top_bar_back_image);
		scanImage = (ImageView) contentView.findViewById(R.id.top_bar_scan_image);
		searchImage = (ImageView) contentView.findViewById(R.id.top_bar_search_image);
		// Only the back handle is assigned here, and it is the whole left container.
		backLayout = leftLayout;
		// Starting alpha 0 matches what setScale(1) passes, the fully expanded state with the
		// search layout at full size.
		setBackgroundAlpha(0);
	}
	
	/**
	 * s is applied unclamped. Example: s = 1 gives the search layout full size, title text and
	 * search icon scale 0, line gone and alpha 0. s = 0.05 gives the search layout 0.05, title and
	 * icon 0.95, line visible and alpha 0.95.
	 */
	public void setScale(float s){

		titleSearchLayout.setScaleX(s);
		titleSearchLayout.setScaleY(s);
		searchImage.setScaleX(1-s);
		searchImage.setScaleY(1-s);
		titleText.setScaleX(1-s);
		titleText.setScaleY(1-s);
		// The divider shows only near the collapsed end, when s is below 0.1; at exactly 0.1 it
		// stays gone.
		if (s < 0.1)
			topBarLine.setVisibility(VISIBLE);
		else
			topBarLine.setVisibility(GONE);
		setBackgroundAlpha(1-s);
	}
	
	/**
	 * Starting state before the first scroll: the same as setScale(s).
	 */
	public void setMinScale(float s){
		setScale(s);
	}

	/**
	 * The back area is hidden in the layout until this is called.
	 */
	public void showBack(){
		leftLayout.setVisibility(VISIBLE);
	}

	public void setSearchShow(boolean show)
	{
		// Only visibility changes here. Scale set by setScale is kept, so a view shown again
		// returns at whatever scale it last had.
		if (show)
		{
			titleText.setVisibility(GONE);
			searchImage.setVisibility(GONE);
			titleSearchLayout.setVisibility(VISIBLE);

		}
		else{
			titleText.setVisibility(VISIBLE);
			searchImage.setVisibility(VISIBLE);
			titleSearchLayout.setVisibility(GONE);
		}
	}

}
