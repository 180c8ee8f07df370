/*
 * Binds each Questionnaire to a list row and reuses row views through a view holder kept in the
 * view's tag. For every row it loads the brand logo and fills in the name, the count and the mall
 * name. It then builds one reward string that joins coin points, member points and coupon names
 * with "+". Last, it picks a status label and left/right backgrounds from whether the user
 * finished the questionnaire or its quota is used up. Every field is set on every call, so a
 * recycled row never shows the previous item's data.
 */
package com.bellenix.mallshow.ui.questionnaires;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.BaseListAdapter;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.retail.domain.Coupon;
import com.bellenix.retail.domain.Questionnaire;
import com.bellenix.retail.domain.QuestionnaireCouponReward;

import java.util.List;

public class QuestionnaireAdapter extends BaseListAdapter<Questionnaire> {
    
    public QuestionnaireAdapter(Context context) {
    	super(context);
    }
    
    @Override
    public View newItemView(int position, View convertView, ViewGroup parent) {
        // Get the current object
        Questionnaire item = getItem(position);
        
        // Create new view or reuse the existing view
	    QuestionnaireViewHolder listItem;
	    // A null convertView means no row can be recycled, so the layout is inflated and each
	    // child is looked up once; the references are kept in the holder so recycled rows skip
	    // findViewById.
	    if (convertView == null) {
	    	listItem = new QuestionnaireViewHolder(this);
	    	// With a null root, the layout_ attributes on the layout's root element are not
	    	// resolved against the list.
	    	convertView = inflater.inflate(R.layout.list_item_questionnaire_layout, null);
	    	listItem.leftLayout = (LinearLayout)convertView
	    			.findViewById(R.id.retail_detail_questionnaires_questionnaire_img_left);
	    	listItem.rightLayout = (LinearLayout)convertView
	    			.findViewById(R.id.retail_detail_questionnaires_questionnaire_img_right);
	    	listItem.questionLayout = (RelativeLayout)convertView
	    			.findViewById(R.id.retail_detail_questionnaires_question_layout);
	    	listItem.logoImage = (ImageView)convertView
	    			.findViewById(R.id.list_item_questionnaire_layout_img_logo);
	    	listItem.answerLabel = (TextView)convertView
	    			.findViewById(R.id.retail_detail_questionnaires_questionnaire_label_answer);
	    	listItem.mallNameText = (TextView)convertView
	    			.findViewById(R.id.retail_detail_questionnaires_questionnaire_text_mallname);
	    	listItem.label1 = (TextView)convertView
	    			.findViewById(R.id.retail_detail_questionnaires_questionnaire_label_1);
	    	listItem.label2 = (TextView)convertView
	    			.findViewById(R.id.retail_detail_questionnaires_questionnaire_label_2);
	    	listItem.label3 = (TextView)convertView
	    			.findViewById(R.id.retail_detail_questionnaires_questionnaire_label_3);
	    	listItem.label4 = (TextView)convertView
	    			.findViewById(R.id.retail_detail_questionnaires_questionnaire_label_4);
	    	listItem.label5 = (TextView)convertView
	    			.findViewById(R.id.retail_detail_questionnaires_questionnaire_label_5);
	    	listItem.label6 = (TextView)convertView
	    			.findViewById(R.id.retail_detail_questionnaires_questionnaire_label_6);
	    	listItem.nameText = (TextView)convertView
	    			.findViewById(R.id.retail_detail_questionnaires_questionnaire_text_questionnairename);
	    	listItem.countText = (TextView)convertView
	    			.findViewById(R.id.retail_detail_questionnaires_questionnaire_text_count);
	    	listItem.bellenixPointsRewardText = (TextView)convertView
	    			.findViewById(R.id.retail_detail_questionnaires_questionnaire_text_imallpointsreward);
	    	listItem.memberPointsRewardText = (TextView)convertView
	    			.findViewById(R.id.retail_detail_questionnaires_questionnaire_text_memberpointsreward);
	    	listItem.couponRewardText = (TextView)convertView
	    			.findViewById(R.id.retail_detail_questionnaires_questionnaire_text_couponreward);
            listItem.rewardText = (TextView)convertView
                    .findViewById(R.id.retail_detail_questionnaires_questionnaire_text_reward);
	    	// The holder stored here is what the else branch reads back and casts, so both
	    	// branches must use the same holder type.
	    	convertView.setTag(listItem);
	    }
	    else {
	    	listItem = (QuestionnaireViewHolder)convertView.getTag();
	    }

        // Display the Logo of shop
        ApiClient.displayImage2(context, listItem.logoImage, item.getBrandLogoImageUrl(), R.drawable.product_logo_placeholder);

        // Update text fields
        listItem.nameText.setText(item.getName() + "");
        // The count field shows the questionnaire's total number, not the number still open.
        listItem.countText.setText(item.getTotalNumber() + "");

        // 增加商家异常处理
        if (item.getMallName() != null) {
            // The else branch clears the text so a recycled row does not keep the mall name of an
            // earlier item.
            listItem.mallNameText.setText(item.getMallName() + "");
        }
        else {
            listItem.mallNameText.setText("");
        }
        
        // Update the belleNix Points reward
        String reward = "";
        // hasFirstReward records whether anything has been appended yet, so "+" only goes between
        // parts; e.g. 10 coin points, 0 member points and coupons A and B give "10猫币+A+B".
        boolean hasFirstReward = false;
        // Only positive amounts are shown; a null or zero coin reward adds nothing.
        if (item.getBellenixPointsReward() != null &&
                item.getBellenixPointsReward().intValue() > 0) {
        	reward = item.getBellenixPointsReward() + "猫币";
        	hasFirstReward = true;
        }
        
        // Update the member points reward
        if (item.getMemberPointsReward() != null &&
            item.getMemberPointsReward().intValue() > 0) {
            if (hasFirstReward) {
                reward += "+";
            }
            hasFirstReward = true;
            reward += item.getMemberPointsReward() + "猫粮";
        }
        
        // Update the coupon reward
        boolean hasCouponReward = false;
        // A null or empty rewards list skips the coupon part, leaving the string from the point
        // rewards as it is.
        if (item.getRewards() != null &&
                !item.getRewards().isEmpty()) {
            
            // Get the rewards
        	List<QuestionnaireCouponReward> rewards = item.getRewards();
        	if ((rewards != null) && (rewards.size() > 0)) {
        		// Append each coupon
        		for (QuestionnaireCouponReward couponReward : rewards) {
        			// A reward entry with a null coupon is skipped and adds no separator.
        			if (couponReward.getCoupon() != null) {
        				Coupon coupon = couponReward.getCoupon();
        				// Both branches add "+", so a separator goes before a coupon whenever any
        				// earlier part, point or coupon, was appended.
        				if (hasCouponReward) {
                            reward += "+";
                        }
                        else
                        if (hasFirstReward) { // Set the plus sign before the first reward
                            reward += "+";
                        }
        				
                        reward += coupon.getName();
                        hasCouponReward = true;
                        hasFirstReward = true;
        			}
        		}
        	}
        }
       
        // The else branch clears the text so a row with no rewards does not show a recycled row's
        // old reward.
        if (hasFirstReward) {
            listItem.rewardText.setText(reward);
        }
        else {
            listItem.rewardText.setText("");
        }
        
        // Update state information
        if (item.getUserDid()) {
            // The user's own completion is checked first, so a questionnaire the user finished
            // shows the completed label even when its quota is full.
            listItem.answerLabel.setText("已完成");
            listItem.leftLayout.setBackgroundResource(R.drawable.questionnaire_left_yellow);
            listItem.rightLayout.setBackgroundResource(R.drawable.questionnaire_right_yellow);
        }
        else {
            // Check the current number
            if (item.getTotalNumber().intValue() <= item.getDoneNumber().intValue()) {
                // Reached when the total is at or below the done count, e.g. total 50 and done 50;
                // both counts are unboxed here, so neither may be null.
                listItem.answerLabel.setText("已抢完");
                listItem.leftLayout.setBackgroundResource(R.drawable.questionnaire_left_yellow);
                listItem.rightLayout.setBackgroundResource(R.drawable.questionnaire_right_yellow);
            }
            else {
                // Only a questionnaire the user has not done that still has quota left gets the
                // green backgrounds.
                listItem.answerLabel.setText("快抢答");
                listItem.leftLayout.setBackgroundResource(R.drawable.questionnaire_left_green);
                listItem.rightLayout.setBackgroundResource(R.drawable.questionnaire_right_green);
            }
        }

        // Return the view
        return convertView;
    }
}
