/*
 * Top bar for a settings screen with a back icon, a message icon and a red unread marker. The
 * three-argument constructor inflates top_bar_settings, attaches it at full width and wrap-content
 * height and stores each child view. The left and right containers become the back and message
 * handles. setHasUnreadMessage is the only state this class changes after setup.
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

public class TopBarSettings extends TopBar {

	public ImageView backImage;
	public ImageView messageImage;
	public ImageView redPoint;
	public View messageButton;

	public TopBarSettings(Context context) {
		this(context, null);
	}

	public TopBarSettings(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopBarSettings(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	@Override
	protected void initView() {
		contentView = ((LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.top_bar_settings, null);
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
		messageImage = (ImageView) contentView.findViewById(R.id.top_bar_message_image);
		redPoint = (ImageView) contentView.findViewById(R.id.red_point);
		backButton = leftLayout;
		// messageButton is the right container rather than the icon, so one listener on it covers
		// the whole right side.
		messageButton = rightLayout;
	}
	
	public void setHasUnreadMessage(boolean hasMessage){
		// INVISIBLE rather than GONE keeps the marker's space in the layout, so hiding it leaves
		// its neighbours where they were.
		redPoint.setVisibility(hasMessage ? View.VISIBLE : View.INVISIBLE);
	}

}
