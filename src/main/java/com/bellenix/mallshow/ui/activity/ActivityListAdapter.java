/*
 * Binds Activity items to rows of list_item_activity_layout, filling in the name, description,
 * validity time and image. Recycled rows are reused through an ActivityViewHolder stored as the
 * row's tag.
 */
package com.bellenix.mallshow.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.BaseListAdapter;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.retail.domain.Activity;

public class ActivityListAdapter extends BaseListAdapter<Activity>{
	
	

	public ActivityListAdapter(Context context) {
		super(context);
	}

	@Override
	public View newItemView(int position, View convertView, ViewGroup parent) {
		Activity activity = getItem(position);	
		ActivityViewHolder holder;
		// A new row is inflated and its views are looked up once. A recycled row's holder comes
		// from getTag, so every convertView reused here must have been created by this method.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_activity_layout, null);
			holder = new ActivityViewHolder();
			holder.logoView = (ImageView) convertView.findViewById(R.id.list_item_activity_img_logo);
			holder.titleView = (TextView) convertView.findViewById(R.id.list_item_activity_text_title);
			holder.contentView = (TextView) convertView.findViewById(R.id.list_item_activity_text_content);
			holder.timeView = (TextView) convertView.findViewById(R.id.list_item_activity_text_time);
			convertView.setTag(holder);
		}else {
			holder = (ActivityViewHolder) convertView.getTag();
		}
		holder.titleView.setText(activity.getName());
		holder.contentView.setText(activity.getDescription());
		holder.timeView.setText(activity.getValidateTimeStr());
		String imgUrl = activity.getImageUrl();
		
		// Runs on every bind, recycled rows included, with product_logo_placeholder as the
		// placeholder image.
		ApiClient.displayImage2(context, holder.logoView, imgUrl, R.drawable.product_logo_placeholder);
		return convertView;
	}

}
