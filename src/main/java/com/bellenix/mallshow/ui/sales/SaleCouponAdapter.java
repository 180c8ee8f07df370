/*
 * Builds each row of the sale coupon list, reusing row views through a ViewHolder kept in the view
 * tag. It fills in the logo, brand name and coupon name, then picks the status shown from the
 * fragment's sale type, read through updateFooterText. A coupon the user owns, checked through
 * isBought, overrides that status. Each row's buy button sends its coupon back to the fragment
 * through BuyClickListener.
 */
package com.bellenix.mallshow.ui.sales;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.BaseListAdapter;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.retail.domain.SaleCoupon;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class SaleCouponAdapter extends BaseListAdapter<SaleCoupon> {
	/**
	 * Owning fragment, read for the sale type and coupon ownership and called back on a buy.
	 */
	SaleCouponFragment fragment;
	public SaleCouponAdapter(Context context, SaleCouponFragment fragment) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public View newItemView(int position, View convertView, ViewGroup parent) {
        SaleCoupon saleCoupon = getItem(position);
        ViewHolder holder;
        // Only a freshly inflated view needs its child views looked up; a recycled view carries
        // its holder in the tag.
        if(convertView == null){
        	holder = new ViewHolder(this);
        	convertView = inflater.inflate(R.layout.list_item_sale_layout, null);
        	holder.logo = (ImageView)convertView.findViewById(R.id.list_item_sale_img_logo);
        	holder.retailName = (TextView)convertView.findViewById(R.id.list_item_sale_text_retailname);
        	holder.countText = (TextView)convertView.findViewById(R.id.list_item_sale_text_count);
        	holder.couponName = (TextView)convertView.findViewById(R.id.list_item_sale_text_couponname);
        	holder.moneyText = (TextView)convertView.findViewById(R.id.list_item_sale_text_money);
        	holder.timeText = (TextView)convertView.findViewById(R.id.list_item_sale_text_time);
        	holder.buyButton = (Button)convertView.findViewById(R.id.list_item_sale_button_buy);
        	convertView.setTag(holder);
        }
        else {
        	holder = (ViewHolder) convertView.getTag();
        }
        // Without a brand on the sale coupon, an empty url is passed along with the placeholder
        // drawable.
        String logoImageUrl = "";
        if(saleCoupon != null && saleCoupon.getBrand() != null) {
        	logoImageUrl = saleCoupon.getBrand().getLogoImageUrl();
        }
        ApiClient.displayImage2(context,  holder.logo ,logoImageUrl , R.drawable.product_logo_placeholder);
        holder.retailName.setText(saleCoupon.getCoupon().getBrandName());
        holder.couponName.setText(saleCoupon.getCoupon().getName());
        // A new listener is set on every bind, because a recycled button would otherwise still buy
        // the coupon of the row it showed before.
        holder.buyButton.setOnClickListener(new BuyClickListener(this ,saleCoupon));
        boolean isBought = fragment.isBought(saleCoupon);
        fragment.isBought(saleCoupon);
        // Type 0 is an ended sale, so only the total count and the ended label show. For any type
        // other than 0, 1 or 2, no branch runs and a recycled row keeps its earlier status.
        if (fragment.updateFooterText() == 0) {
            holder.timeText.setVisibility(View.VISIBLE);
            holder.buyButton.setVisibility(View.GONE);
            holder.countText.setText("共"+saleCoupon.getTotalNumber()+"个");
            holder.timeText.setText("已经结束");
        } else if (fragment.updateFooterText() == 1) {
            holder.timeText.setVisibility(View.GONE);
            holder.buyButton.setVisibility(View.VISIBLE);
            // For example, 100 in total with 37 bought shows 63 left of 100.
            holder.countText.setText("剩余"+(saleCoupon.getTotalNumber()-saleCoupon.getBoughtNumber())+"个, 共"+saleCoupon.getTotalNumber()+"个");
        } else if (fragment.updateFooterText() == 2) {
            holder.buyButton.setVisibility(View.GONE);
            holder.timeText.setVisibility(View.VISIBLE);
            holder.countText.setText("共"+saleCoupon.getTotalNumber()+"个");
            holder.timeText.setText("尚未开始");
        } 
        // This check comes last so it wins over every type: an owned coupon hides the buy button
        // and shows the bought label.
        if (isBought) {
            holder.timeText.setVisibility(View.VISIBLE);
            holder.buyButton.setVisibility(View.GONE);
            holder.countText.setText("共"+saleCoupon.getTotalNumber()+"个");
            holder.timeText.setText("已抢购");
        }

        if (saleCoupon.getCreatedTime() != null) {
            final Timestamp tm = saleCoupon.getCreatedTime();
            DateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");

            try {
                formatter.format(tm);
            } catch (Exception ignored) {
            }
        }
        return convertView;
    }
}
