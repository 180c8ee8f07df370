/*
 * Top bar for a mall list screen with a title, a city name, and scan, search and back icons. The
 * three-argument constructor inflates top_bar_mall_list into the bar at full width and
 * wrap-content height. It then stores each child in a public field so the screen can set images
 * and listeners itself. The left container doubles as the city handle, and setCityName is the only
 * method that changes what the bar shows.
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

public class TopBarMallList extends TopBar {

	/**
	 * Public view handles, each filled once by initView during construction.
	 */
	public ImageView titleImage;
	public ImageView cityNameImage;
	public TextView cityNameText;
	public ImageView searchImage;
	public ImageView scanImage;
	public ImageView backImage;
	public View cityView;

	public TopBarMallList(Context context) {
		this(context, null);
	}

	public TopBarMallList(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopBarMallList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	@Override
	protected void initView() {
		contentView = ((LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.top_bar_mall_list, null);
		addView(contentView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		statusBar = contentView.findViewById(R.id.status_bar);
		topBarLine = contentView.findViewById(R.id.top_bar_line);
		mainLayout = (ViewGroup) contentView.findViewById(R.id.top_bar_main_layout);
		titleLayout = (ViewGroup) contentView.findViewById(R.id.top_bar_title_layout);
		leftLayout = (ViewGroup) contentView.findViewById(R.id.top_bar_left_layout);
		rightLayout = (ViewGroup) contentView.findViewById(R.id.top_bar_right_layout);
		titleImage = (ImageView) contentView.findViewById(R.id.top_bar_title_image);
		titleText = (TextView) contentView.findViewById(R.id.top_bar_title_text);
		cityNameImage = (ImageView) contentView.findViewById(R.id.top_bar_city_name_image);
		cityNameText = (TextView) contentView.findViewById(R.id.top_bar_city_name_text);
		scanImage = (ImageView) contentView.findViewById(R.id.top_bar_scan_image);
		searchImage = (ImageView) contentView.findViewById(R.id.top_bar_search_image);
		backImage = (ImageView) contentView.findViewById(R.id.top_bar_back_image);
		// cityView is the left container itself, so one listener on it covers the city name text
		// and image together.
		cityView = leftLayout;
	}
	
	/**
	 * The bar keeps its views and the city name set before; it holds nothing else to put back.
	 */
	public void reset(){
	}

	/**
	 * Writes straight to the text view with no check on the value; the text stays until the next
	 * call.
	 */
	public void setCityName(String cityName){
		cityNameText.setText(cityName);
	}

}
