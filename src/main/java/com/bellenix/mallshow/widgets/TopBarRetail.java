/*
 * Scroll-driven top bar for a retail page. setScale(s) shrinks the title text by 1-s and, at a 0.1
 * threshold, switches the background between a red color resource and a transparent one along with
 * the divider line. It then passes 1-s to setBackgroundAlpha; initScale only forwards to it.
 * setSearchShow hides or shows the title text alone.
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

public class TopBarRetail extends TopBar {

	public ImageView followImage;
	public ImageView backImage;
	public View backArea;
	public View followArea;

	public TopBarRetail(Context context) {
		this(context, null);
	}

	public TopBarRetail(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopBarRetail(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	@Override
	protected void initView() {
		contentView = ((LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.top_bar_retail, null);
		addView(contentView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		statusBar = contentView.findViewById(R.id.status_bar);
		topBarLine = contentView.findViewById(R.id.top_bar_line);
		mainLayout = (ViewGroup) contentView.findViewById(R.id.top_bar_main_layout);
		titleLayout = (ViewGroup) contentView.findViewById(R.id.top_bar_title_layout);
		leftLayout = (ViewGroup) contentView.findViewById(R.id.top_bar_left_layout);
		rightLayout = (ViewGroup) contentView.findViewById(R.id.top_bar_right_layout);
		titleText = (TextView) contentView.findViewById(R.id.top_bar_title_text);

		backImage = (ImageView) contentView.findViewById(R.id.top_bar_back_image);
		followImage = (ImageView) contentView.findViewById(R.id.top_bar_follow_image);
		// Unlike most sibling bars, backView points at the back image, while the whole left
		// container is kept separately as backArea.
		backView = backImage;
		backArea = leftLayout;
		followArea = rightLayout;
		// Starting alpha 0 matches what setScale(1) passes, the state with the title scaled to
		// zero.
		setBackgroundAlpha(0);
	}
	
	/**
	 * Example: s = 0.05 gives title scale 0.95, line visible, red background and alpha 0.95. s =
	 * 0.5 gives title scale 0.5, line gone, transparent background and alpha 0.5. The background
	 * resource is always set before setBackgroundAlpha runs.
	 */
	public void setScale(float s){
		titleText.setScaleX(1-s);
		titleText.setScaleY(1-s);
		if (s < 0.1){
			topBarLine.setVisibility(VISIBLE);
			setBackgroundResource(R.color.app_primary_red);
		}
		else
		{
			topBarLine.setVisibility(GONE);
			setBackgroundResource(R.color.transparent);
		}
		setBackgroundAlpha(1-s);
	}
	
	
	/**
	 * Starting state before the first scroll: the same as setScale(s).
	 */
	public void initScale(float s){
		setScale(s);
	}

	/**
	 * Leaves the title's scale alone, so a title shown again keeps the scale from the last
	 * setScale call.
	 */
	public void setSearchShow(boolean show)
	{
		if (show)
		{
			titleText.setVisibility(GONE);

		}
		else{
			titleText.setVisibility(VISIBLE);
		}
	}

}
