/*
 * Top bar for a profile page that switches between the viewer's own profile and someone else's.
 * initView inflates top_bar_mine, maps the left and right containers to backView and actionView,
 * hides the title and right layouts and calls setBackgroundAlpha(0). setState fills the action
 * label and picks the settings text or the back image from a ProfileFlags value. setTitleShow
 * reveals or hides the title and right layout together, and the two methods set different view
 * fields, so they can be called in either order.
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
import com.bellenix.mallshow.ui.account.ProfileFlags;

public class TopBarMine extends TopBar {

	public ImageView backImage;
	public TextView actionText;
	public TextView settingText;
	public View actionView;

	public TopBarMine(Context context) {
		this(context, null);
	}

	public TopBarMine(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopBarMine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	@Override
	protected void initView() {
		contentView = ((LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.top_bar_mine, null);
		addView(contentView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		statusBar = contentView.findViewById(R.id.status_bar);
		topBarLine = contentView.findViewById(R.id.top_bar_line);
		mainLayout = (ViewGroup) contentView.findViewById(R.id.top_bar_main_layout);
		titleLayout = (ViewGroup) contentView.findViewById(R.id.top_bar_title_layout);
		leftLayout = (ViewGroup) contentView.findViewById(R.id.top_bar_left_layout);
		rightLayout = (ViewGroup) contentView.findViewById(R.id.top_bar_right_layout);
		titleText = (TextView) contentView.findViewById(R.id.top_bar_title_text);
		actionText = (TextView) contentView.findViewById(R.id.top_bar_action_text);
		settingText = (TextView) contentView.findViewById(R.id.top_bar_setting_text);
		backImage = (ImageView) contentView.findViewById(R.id.top_bar_back_image);
		backView = leftLayout;
		actionView = rightLayout;
		
		// Title and right container start hidden; setTitleShow(true) is the only method here that
		// shows them again.
		titleLayout.setVisibility(View.GONE);
		rightLayout.setVisibility(View.GONE);
		
		setBackgroundAlpha(0);
	}
	
	/**
	 * Each branch sets both settingText and backImage visibility, so the outcome depends only on
	 * the current flags and not on an earlier call. Example: another user's profile with
	 * isFollowing false shows the back image, hides the settings text and sets the follow label.
	 */
	public void setState(ProfileFlags flags){
		// When isOwnProfile is true, isLoggedIn picks the label and isInActivity chooses back
		// image or settings text; otherwise the back image shows and isFollowing picks
		// the label.
		if (flags.isOwnProfile()){
			if (flags.isLoggedIn())
				actionText.setText("编辑资料");
			else
				actionText.setText("登陆注册");
			
			if (flags.isInActivity()){				
				settingText.setVisibility(View.GONE);
				backImage.setVisibility(View.VISIBLE);
			}
			else{			
			settingText.setVisibility(View.VISIBLE);
			backImage.setVisibility(View.GONE);
			}
		}else{
			settingText.setVisibility(View.GONE);
			backImage.setVisibility(View.VISIBLE);
			if (flags.isFollowing()){
				actionText.setText("已经关注");
			
			}
			else
				actionText.setText("+关注");

		}		
	}
	
	/**
	 * Shows and hides titleLayout and rightLayout as a pair; the left side is never touched here.
	 */
	public void setTitleShow(boolean show)
	{
		if (show)
		{
			titleLayout.setVisibility(View.VISIBLE);
			rightLayout.setVisibility(View.VISIBLE);

		}
		else{
			titleLayout.setVisibility(GONE);
			rightLayout.setVisibility(GONE);
		}
	}

}
