/*
 * Top bar for a shake screen with a back icon, a title and a rule text on the right. The
 * constructors chain to the three-argument form, whose initView inflates top_bar_shake and
 * attaches it at full width and wrap-content height. It then stores the shared bar views plus the
 * extra children. The left and right containers are exposed as backLayout and ruleLayout for click
 * handling, and no other behaviour is added.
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

public class TopBarShake extends TopBar {

	public ImageView backImage;
	public TextView ruleText;
	public View ruleLayout;
	
	public TopBarShake(Context context) {
		this(context, null);
	}

	public TopBarShake(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopBarShake(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	@Override
	protected void initView() {
		contentView = ((LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.top_bar_shake, null);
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
		ruleText = (TextView) contentView.findViewById(R.id.top_bar_rule_text);	
		backLayout = leftLayout;
		// ruleLayout is the whole right container rather than ruleText, so a listener on it covers
		// the area around the label too.
		ruleLayout = rightLayout;
	}
}
