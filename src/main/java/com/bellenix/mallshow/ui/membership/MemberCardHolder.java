/*
 * Caches the views of one member card row and repaints them from login state and a UserMember. The
 * constructor finds every view once and resolves the white and grey colors, then bind() may be
 * called repeatedly. It chooses one of three looks: logged out or no member, a locked card for
 * missing or non-positive levels, or an active card for levels 1 to 20. setListener wires clicks
 * on the not-logged-in hint to an OnCardClickListener through MemberCardClickWrapper.
 */
package com.bellenix.mallshow.ui.membership;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellenix.mallshow.R;
import com.bellenix.user.domain.UserMember;

public class MemberCardHolder {

	private Context context;
	
	public RelativeLayout cardLayout;
	public ImageView logoImage;
	public LinearLayout levelNameLayout;
	public TextView levelText;
	public TextView levelLabel;
	public TextView nameText;
	public LinearLayout notLoginLayout;
	public LinearLayout noLayout;
	public TextView noText;
	public LinearLayout lockLayout;
	public LinearLayout faceValueLayout;
	public TextView faceValueText;
	public TextView pointText;
	public TextView pointLabel;
	
	/**
	 * Read by MemberCardClickWrapper on each click of the not-logged-in hint.
	 */
	OnCardClickListener listener;
	
	/**
	 * Indexed directly by member level, so entry n is the background for level n; the 21 entries
	 * cover levels 0 to 20, and index 0 also serves the locked and logged-out cards.
	 */
	private int[] levelBackgrounds = new int[]{ 
			R.drawable.member_background_round_corner_level_0, 
			R.drawable.member_background_round_corner_level_1,
			R.drawable.member_background_round_corner_level_2, 
			R.drawable.member_background_round_corner_level_3,					
			R.drawable.member_background_round_corner_level_4, 
			R.drawable.member_background_round_corner_level_5,
			R.drawable.member_background_round_corner_level_6, 
			R.drawable.member_background_round_corner_level_7,					
			R.drawable.member_background_round_corner_level_8, 
			R.drawable.member_background_round_corner_level_9,
			R.drawable.member_background_round_corner_level_10, 
			R.drawable.member_background_round_corner_level_11,					
			R.drawable.member_background_round_corner_level_12, 
			R.drawable.member_background_round_corner_level_13,
			R.drawable.member_background_round_corner_level_14, 
			R.drawable.member_background_round_corner_level_15,					
			R.drawable.member_background_round_corner_level_16, 
			R.drawable.member_background_round_corner_level_17,
			R.drawable.member_background_round_corner_level_18, 
			R.drawable.member_background_round_corner_level_19,					
			R.drawable.member_background_round_corner_level_20 };
	
	/**
	 * Resolved once here so each bind() call only swaps colors without resource lookups.
	 */
	private int whiteColor;
	private int greyColor;
	
	/**
	 * The layout must hold every id below with the matching view type, or the casts fail.
	 */
	public MemberCardHolder(Context context, View layout) {
		this.context = context;	
		cardLayout = (RelativeLayout) layout.findViewById(R.id.list_item_membercard_layout_card);
		logoImage = (ImageView) layout.findViewById(R.id.list_item_membercard_layout_img_logo);
		levelNameLayout = (LinearLayout) layout.findViewById(R.id.list_item_membercard_layout_layout_levelname);
		levelText = (TextView) layout.findViewById(R.id.list_item_membercard_layout_text_level);
		levelLabel = (TextView) layout.findViewById(R.id.list_item_membercard_layout_label_level);
		nameText = (TextView) layout.findViewById(R.id.list_item_membercard_layout_text_name);
		notLoginLayout = (LinearLayout) layout.findViewById(R.id.list_item_membercard_layout_layout_tip_notlogin);
		noLayout = (LinearLayout) layout.findViewById(R.id.list_item_membercard_layout_layout_no);
		noText = (TextView) layout.findViewById(R.id.list_item_membercard_layout_text_no);
		lockLayout = (LinearLayout) layout.findViewById(R.id.list_item_membercard_layout_layout_lock);
		faceValueLayout = (LinearLayout) layout.findViewById(R.id.list_item_membercard_layout_layout_facevalue);
		faceValueText = (TextView) layout.findViewById(R.id.list_item_membercard_layout_text_facevalue);
		pointText = (TextView) layout.findViewById(R.id.list_item_membercard_layout_text_point);
		pointLabel = (TextView) layout.findViewById(R.id.list_item_membercard_layout_label_point);
		
		whiteColor = this.context.getResources().getColor(R.color.white);
		greyColor = this.context.getResources().getColor(R.color.text_color_member_grey);
	}
	
	/**
	 * Only notLoginLayout receives the click handler; the wrapper forwards to whatever listener is
	 * stored here.
	 */
	public void setListener(OnCardClickListener listener){
		this.listener = listener;
		this.notLoginLayout.setOnClickListener(new MemberCardClickWrapper(this));
	}
	
	/**
	 * Requires both authenticated and a non-null member for the member branches; otherwise no
	 * member field is read.
	 */
	public void bind(boolean authenticated, UserMember member){
		if(authenticated && member != null){
			levelNameLayout.setVisibility(View.VISIBLE);
			notLoginLayout.setVisibility(View.INVISIBLE);	
			
			// A null, zero or negative level goes to the locked branch below.
			if(member.getMemberLevel() != null && member.getMemberLevel() > 0){

				// A level above 20 matches no branch, so the card keeps whatever an earlier bind
				// set.
				if(member.getMemberLevel() <= 20){
					lockLayout.setVisibility(View.INVISIBLE);
					pointText.setTextColor(whiteColor);
					pointLabel.setTextColor(whiteColor);
					faceValueText.setTextColor(whiteColor);
					levelText.setTextColor(whiteColor);
					levelLabel.setTextColor(whiteColor);
					nameText.setTextColor(whiteColor);
			        // Bounds are set because setCompoundDrawables draws nothing for a drawable
			        // with empty bounds.
			        Drawable drawable = context.getResources().getDrawable(R.drawable.money_img_white);
			        if (drawable != null) {
			              drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			        }
			        faceValueText.setCompoundDrawables(drawable, null, null, null);
					// Level 5 picks levelBackgrounds[5].
					cardLayout.setBackgroundResource(levelBackgrounds[member.getMemberLevel()]);

					// Null, zero or negative points all show "0"; 120 points shows "120".
					String pText = member.getPoints() != null && member.getPoints() > 0 ? "" + member.getPoints() : "0";
					pointText.setText(pText);
					
					String fText = member.getMemberLevelDiscountStr();
					faceValueText.setText(fText);
					
					String lText = "" + member.getMemberLevel();
					levelText.setText(lText);
					
					// The name falls back to the level name, then to an empty string.
					String nText = "";
					if(member.getName() != null){
						nText = member.getName();
					} else if(member.getMemberLevelName() != null){
						nText = member.getMemberLevelName();
					}
					nameText.setText(nText);
					
					String noText1 = "";
					if(member.getMemberNo() != null){
						noText1 = member.getMemberNo();
					}
					noText.setText(noText1);
				}
			} else {
				// 显示锁
				lockLayout.setVisibility(View.VISIBLE);
				// Same text updates as the active branch, but in grey and with a fixed level.
				pointText.setTextColor(greyColor);
				pointLabel.setTextColor(greyColor);
				faceValueText.setTextColor(greyColor);
				levelText.setTextColor(greyColor);
				levelLabel.setTextColor(greyColor);
				nameText.setTextColor(greyColor);
		        Drawable drawable = context.getResources().getDrawable(R.drawable.money_img_grey);
		        if (drawable != null) {
		              drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		        }
		        faceValueText.setCompoundDrawables(drawable, null, null, null);
				// Locked cards always use the level-0 background, whatever the member's level.
				cardLayout.setBackgroundResource(levelBackgrounds[0]);

				String pText = member.getPoints() != null && member.getPoints() > 0 ? "" + member.getPoints() : "0";
				pointText.setText(pText);
				
				String fText = member.getMemberLevelDiscountStr();
				faceValueText.setText(fText);
				
				// Shows "0" even when the level is null or negative.
				String lText = "0";
				levelText.setText(lText);
				
				String nText = "";
				if(member.getName() != null){
					nText = member.getName();
				} else if(member.getMemberLevelName() != null){
					nText = member.getMemberLevelName();
				}
				nameText.setText(nText);
				
				String noText1 = "";
				if(member.getMemberNo() != null){
					noText1 = member.getMemberNo();
				}
				noText.setText(noText1);
			}
			
		} else {
			// Hides the level and name block and shows the hint that carries the click handler.
			levelNameLayout.setVisibility(View.INVISIBLE);
			notLoginLayout.setVisibility(View.VISIBLE);
			lockLayout.setVisibility(View.VISIBLE);
			pointText.setTextColor(greyColor);
			pointLabel.setTextColor(greyColor);
			faceValueText.setTextColor(greyColor);
	        Drawable drawable = context.getResources().getDrawable(R.drawable.money_img_grey);
	        if (drawable != null) {
	              drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
	        }
	        faceValueText.setCompoundDrawables(drawable, null, null, null);
			cardLayout.setBackgroundResource(levelBackgrounds[0]);
			// Fixed values replace member data here; level, name and number texts are left as they
			// were.
			pointText.setText("0");
			faceValueText.setText("无折扣");
		}
	}
}
