/*
 * List adapter that renders one row per order: logo, shop name, final and original price, used
 * coupon, member discount, a coloured status label and the creation time. Rows reuse recycled
 * views through a holder stored in the view tag, so lookups by id happen only when a row is first
 * inflated.
 */
package com.bellenix.mallshow.ui.orders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellenix.enums.OrderStatusEnum;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.BaseListAdapter;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.user.domain.Order;

import java.text.SimpleDateFormat;

public class OrderListAdapter extends BaseListAdapter<Order> {

	public OrderListAdapter(Context context) {
		super(context);
	}

	@Override
	public View newItemView(int position, View convertView, ViewGroup parent) {
		View view = null;
		OrderItemHolder holder = null;
		Order item = getItem(position);
		
		// A null convertView means no recycled row is available. The holder is created once and
		// attached with setTag, so later calls can fetch it with getTag.
		if (convertView==null) {
			holder = new OrderItemHolder(this);
			
			view = inflater.inflate(R.layout.list_item_order_layout,null);
			
			holder.logo = (ImageView) view.findViewById(R.id.list_item_order_img_logo);
			holder.retailName = (TextView) view.findViewById(R.id.list_item_order_text_retailname);
			holder.finalPrice = (TextView) view.findViewById(R.id.list_item_order_text_finalprice);
			holder.originalPrice = (TextView) view.findViewById(R.id.list_item_order_text_originalprice);
			holder.couponName = (TextView) view.findViewById(R.id.list_item_order_text_couponname);
			holder.memberDiscount = (TextView) view.findViewById(R.id.list_item_order_text_memberdiscount);
			holder.status = (TextView) view.findViewById(R.id.list_item_order_text_status);
			holder.time = (TextView) view.findViewById(R.id.list_item_order_text_time);

			view.setTag(holder);
		}else{
			holder = (OrderItemHolder)convertView.getTag();
			view = convertView;
		}
		
		String logoUrl = item.getBrandLogoImageUrl();
		ApiClient.displayImage2(context, holder.logo, logoUrl, R.drawable.product_logo_placeholder);
		
		holder.retailName.setText(item.getRetailName());
		holder.finalPrice.setText(item.getFinalPrice()+"元");
		holder.originalPrice.setText("原价: "+item.getOriginalPrice());
		// A null coupon name shows the explicit none label rather than the text null; both
		// branches set the view so recycled rows are overwritten.
		if(item.getUsedCouponName()!=null){
			holder.couponName.setText("优惠: " +item.getUsedCouponName());
		}else{
			holder.couponName.setText("优惠: 无");
		}
		holder.memberDiscount.setText("会员折扣: " + item.getUsedMemberLevelDiscountStr());
		
		
		// Status codes are compared by int value against the enum codes. Any code that matches
		// none of the four falls back to the new-order label and colour.
		if(item.getStatus().intValue()==OrderStatusEnum.REQUEST_PAY.getCode().intValue()){
			holder.status.setText("新订单");
			holder.status.setTextColor(context.getResources().getColor(R.color.text_color_order_new));
		}else if(item.getStatus().intValue()==OrderStatusEnum.WAIT_PAY.getCode().intValue()){
			holder.status.setText("待买单");
			holder.status.setTextColor(context.getResources().getColor(R.color.text_color_order_wait));
		}else if(item.getStatus().intValue()==OrderStatusEnum.PAY_SUCCESSCULLY.getCode().intValue()){
			holder.status.setText("已买单");
			holder.status.setTextColor(context.getResources().getColor(R.color.text_color_order_grey));
		}else if(item.getStatus().intValue()==OrderStatusEnum.PAY_CASH_SUCCESSCULLY.getCode().intValue()){
			holder.status.setText("现金买单");
			holder.status.setTextColor(context.getResources().getColor(R.color.text_color_order_grey));
		}else{
			holder.status.setText("新订单");
			holder.status.setTextColor(context.getResources().getColor(R.color.text_color_order_new));
		}
		
		// The time line shows the created time when one exists and is cleared otherwise.
		if(item.getCreatedTime()!=null){
			java.sql.Timestamp tt = item.getCreatedTime();
	        // Formats to year-month-day with 24-hour hours, minutes and seconds. If formatting
	        // throws, the unknown placeholder set just before is shown.
	        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        String timeStr = "未知";
	        try {
	        	timeStr = time.format(tt);
	        } catch (Exception e) {
	        }
	        holder.time.setText(timeStr);
		}else{
			holder.time.setText("");
		}

		return view;
	}
}
