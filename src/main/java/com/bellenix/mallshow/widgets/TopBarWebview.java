/*
 * Top bar for a web page screen with a back icon, a title and a share icon. The three-argument
 * constructor runs initView, which inflates top_bar_webview and attaches it at full width and
 * wrap-content height. initView stores the shared bar views and the two icons. The left container
 * is exposed as backLayout and the right one as shareLayout, so listeners go on each whole side
 * rather than on the icon.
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

public class TopBarWebview extends TopBar {

	public ImageView backImage;
	public ImageView shareImage;
	public View shareLayout;

	public TopBarWebview(Context context) {
		this(context, null);
	}

	public TopBarWebview(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopBarWebview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	@Override
	protected void initView() {
		contentView = ((LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.top_bar_webview, null);
		addView(contentView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		statusBar = contentView.findViewById(R.id.status_bar);
		topBarLine = contentView.findViewById(R.id.top_bar_line);
		mainLayout = (ViewGroup) contentView.findViewById(R.id.top_bar_main_layout);
		titleLayout = (ViewGroup) contentView.findViewById(R.id.top_bar_title_layout);
		leftLayout = (ViewGroup) contentView.findViewById(R.id.top_bar_left_layout);
		rightLayout = (ViewGroup) contentView.findViewById(R.id.top_bar_right_layout);
		// Callers set the page title through titleText; nothing in this class updates it.
		titleText = (TextView) contentView.findViewById(R.id.top_bar_title_text);
		backImage = (ImageView) contentView.findViewById(R.id.top_bar_back_image);
		shareImage = (ImageView) contentView.findViewById(R.id.top_bar_share_image);
		backLayout = leftLayout;
		shareLayout = rightLayout;
	}
}
