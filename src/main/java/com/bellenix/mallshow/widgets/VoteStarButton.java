/*
 * Circular vote button with a text label over an image. The constructors chain to the
 * three-argument form, which inflates vote_star_button and adds it at full width and wrap-content
 * height. setVoted switches between a red image with white text and a white image with black text.
 * setWin switches between the red image and the circle_bule image, with white text in both cases,
 * so the look set by the last call of either method wins.
 */
package com.bellenix.mallshow.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellenix.mallshow.R;

public class VoteStarButton extends RelativeLayout{
	
	/**
	 * Kept private; callers reach the label and image through the public fields instead.
	 */
	private View root;
	public ImageView image;
	public TextView text;

	public VoteStarButton(Context context) {
		this(context, null);
	}

	public VoteStarButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VoteStarButton(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}
	
	protected void initView(){
		root = ((LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.vote_star_button, null);
		addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		image = (ImageView) root.findViewById(R.id.image);
		text = (TextView) root.findViewById(R.id.text);
	}
	
	public void setButtonText(String t){
		text.setText(t);
	}
	
	/**
	 * Sets text color and image together, so the two never disagree after a call.
	 */
	public void setVoted(boolean isVoted){
		if(isVoted){
			text.setTextColor(Color.WHITE);
			image.setImageResource(R.drawable.shape_vote_star_button_circle_red);
		}else{
			text.setTextColor(Color.BLACK);
			image.setImageResource(R.drawable.shape_vote_star_button_circle_white);
		}
	}
	
	/**
	 * A true flag gives the same look as setVoted(true); only the false case differs from
	 * setVoted.
	 */
	public void setWin(boolean isVoted){
		if(isVoted){
			text.setTextColor(Color.WHITE);
			image.setImageResource(R.drawable.shape_vote_star_button_circle_red);
		}else{
			text.setTextColor(Color.WHITE);
			image.setImageResource(R.drawable.shape_vote_star_button_circle_bule);
		}
	}

}
