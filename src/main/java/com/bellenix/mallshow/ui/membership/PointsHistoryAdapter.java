/*
 * Renders rows of UserPointHistory for a list. Each row shows a source description and icon taken
 * from PointSourceTypeEnum, a formatted update time, and the point change colored by sign. Row
 * views are recycled, with their child views cached in a PointsHistoryViewHolder stored as the
 * view's tag.
 */
package com.bellenix.mallshow.ui.membership;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellenix.enums.PointSourceTypeEnum;
import com.bellenix.enums.TimeFormatTypeEnum;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.BaseListAdapter;
import com.bellenix.mallshow.util.FormatUtils;
import com.bellenix.user.domain.UserPointHistory;

public class PointsHistoryAdapter extends BaseListAdapter<UserPointHistory> {
	
	/**
	 * Indexed by the source type code, so codes must stay within 0 to 6; OTHER always uses index
	 * 0.
	 */
	private int[] iconResIds = new int[]{
			R.drawable.icon_message_default,
			R.drawable.icon_message_default, 
	        R.drawable.icon_message_questionnaire,
			R.drawable.icon_zhifubao, 
	        R.drawable.icon_message_coupon,
			R.drawable.tab_main_mine,
			R.drawable.icon_message_default, };
	
	private int positiveColor;
	private int negativeColor;
	
	public PointsHistoryAdapter(Context context) {
		super(context);
		positiveColor = context.getResources().getColor(R.color.text_color_member_pointsadd_red);
		negativeColor = context.getResources().getColor(R.color.text_color_member_pointsadd_black);
	}

	@Override
	public View newItemView(int position, View convertView, ViewGroup parent) {
		
		UserPointHistory history = this.getItem(position);

        PointsHistoryViewHolder holder = null;
        
		// A fresh row is inflated and its views cached through setTag; a recycled row reuses that
		// holder, so every field below is reset on each call to clear values left from an earlier
		// row.
		if (convertView == null) {
			
			convertView = inflater.inflate(R.layout.list_item_point_history_layout, null);
			holder = new PointsHistoryViewHolder();
			holder.iconImage = (ImageView) convertView.findViewById(R.id.list_item_point_history_img_icon);
			holder.fromText = (TextView) convertView.findViewById(R.id.list_item_point_history_text_from);
			holder.timeText = (TextView) convertView.findViewById(R.id.list_item_point_history_text_time);
			holder.pointsText = (TextView) convertView.findViewById(R.id.list_item_point_history_text_point);
			convertView.setTag(holder);
		} else {
			holder = (PointsHistoryViewHolder) convertView.getTag();
		}
		
		
		// A null source type falls back to OTHER.
		PointSourceTypeEnum typeEnum = PointSourceTypeEnum.OTHER;
		if(history.getSourceType() != null){
			typeEnum = PointSourceTypeEnum.getByCode(history.getSourceType());
		}
		
		holder.fromText.setText(typeEnum.getDescription());
		
		if(typeEnum == PointSourceTypeEnum.OTHER){
			holder.iconImage.setImageResource(iconResIds[0]);
		} else {
			holder.iconImage.setImageResource(iconResIds[typeEnum.getCode()]);
		}

		// A null time clears the text instead of leaving the recycled row's value.
		if(history.getUpdatedTime() != null){
			holder.timeText.setText(FormatUtils.formatDate(history.getUpdatedTime(), TimeFormatTypeEnum.MMdd_HHmm));
		} else {
			holder.timeText.setText("");
		}
		// Null points clear this row's text.
		if(history.getAddedPoints() != null){
			// 5 shows "+5" in positiveColor; 0 shows "0" and -3 shows "-3", both in negativeColor.
			if(history.getAddedPoints() > 0){
				holder.pointsText.setText("+" + history.getAddedPoints());
				holder.pointsText.setTextColor(positiveColor);
			} else {
				holder.pointsText.setText(String.valueOf(history.getAddedPoints()));
				holder.pointsText.setTextColor(negativeColor);
			}
		} else {
			holder.pointsText.setText("");
		}
			
		return convertView;
	}

}
