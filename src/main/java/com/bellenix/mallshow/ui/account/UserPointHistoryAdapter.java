/*
 * List adapter that renders each UserPointHistory row: source description, an icon chosen by
 * source type code, the formatted update time, and the points change coloured by its sign. A row's
 * views are cached in a PointHistoryViewHolder stored as the view's tag, so findViewById runs only
 * when a new row is inflated. Null time or points render as empty text, and a null source type
 * falls back to OTHER.
 */
package com.bellenix.mallshow.ui.account;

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

public class UserPointHistoryAdapter extends BaseListAdapter<UserPointHistory> {
	/**
	 * Indexed by the source type's numeric code. With eight entries, any code other than OTHER
	 * must lie between 0 and 7. Index 0 also serves OTHER.
	 */
	private int[] iconResIds = { R.drawable.icon_message_default,
			R.drawable.icon_message_default,
			R.drawable.icon_message_questionnaire, R.drawable.icon_zhifubao,
			R.drawable.icon_message_coupon, R.drawable.icon_message_coupon,
			R.drawable.icon_message_default, R.drawable.icon_message_default };
	/**
	 * Field initializers run only after the superclass constructor returns, which is why the
	 * inherited context can be used here.
	 */
	private int redColor = context.getResources().getColor(
			R.color.text_color_member_pointsadd_red);
	private int blackColor = context.getResources().getColor(
			R.color.text_color_member_pointsadd_black);

	public UserPointHistoryAdapter(Context context) {
		super(context);
	}

	@Override
	public View newItemView(int position, View convertView, ViewGroup parent) {
		UserPointHistory userPointHistory = this.getItem(position);
		PointHistoryViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.list_item_imallpoint_history_layout, null);
			viewHolder = new PointHistoryViewHolder();
			viewHolder.iconView = (ImageView) convertView
					.findViewById(R.id.list_item_imallpoint_history_img_icon);
			viewHolder.fromView = (TextView) convertView
					.findViewById(R.id.list_item_imallpoint_history_text_from);
			viewHolder.timeView = (TextView) convertView
					.findViewById(R.id.list_item_imallpoint_history_text_time);
			viewHolder.pointsView = (TextView) convertView
					.findViewById(R.id.list_item_imallpoint_history_text_point);
			convertView.setTag(viewHolder);
		} else {
			// Recycled rows reuse the holder saved in the tag when the row was inflated.
			viewHolder = (PointHistoryViewHolder) convertView.getTag();
		}
		// Defaults to OTHER when the item carries no source type code.
		PointSourceTypeEnum sourceType = PointSourceTypeEnum.OTHER;
		if (userPointHistory.getSourceType() != null) {
			sourceType = PointSourceTypeEnum.getByCode(userPointHistory
					.getSourceType());
		}
		viewHolder.fromView.setText(sourceType.getDescription());

		// in case there is no type specified
		if (sourceType == PointSourceTypeEnum.OTHER)
			viewHolder.iconView.setImageResource(iconResIds[0]);
		else
			viewHolder.iconView.setImageResource(iconResIds[sourceType
					.getCode()]);

		if (userPointHistory.getUpdatedTime() != null) {
			viewHolder.timeView.setText(FormatUtils.formatDate(
					userPointHistory.getUpdatedTime(),
					TimeFormatTypeEnum.MMdd_HHmm));
		} else {
			// The text is cleared explicitly so a recycled row does not keep the previous item's
			// time.
			viewHolder.timeView.setText("");
		}

		if (userPointHistory.getAddedBellenixPoints() != null) {
			// Positive amounts show "+" in red. Other amounts are shown in black as they are.
			// Example: -30 shows "-30".
			if (userPointHistory.getAddedBellenixPoints() > 0) {
				viewHolder.pointsView.setText("+"
						+ userPointHistory.getAddedBellenixPoints());
				viewHolder.pointsView.setTextColor(redColor);
			} else {
				viewHolder.pointsView.setText(String.valueOf(userPointHistory.getAddedBellenixPoints()));
				viewHolder.pointsView.setTextColor(blackColor);
			}
		} else {
			// The text is cleared so a recycled row does not show the previous item's points; the
			// colour is left as it was.
			viewHolder.pointsView.setText("");
		}
		return convertView;
	}
}
