/*
 * Supplies the coupon rows of the order detail fragment from the adapter's own copy of the coupon
 * list. Selection is tracked by coupon uid, with 0 meaning none. Each bind attaches a new
 * CouponItemClickListener, which writes the selection fields back into this adapter and the
 * fragment.
 */
package com.bellenix.mallshow.ui.orders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellenix.mallshow.R;
import com.bellenix.user.domain.UserCoupon;

import java.util.ArrayList;
import java.util.List;

public class CouponListAdapter extends BaseAdapter {

	final OrderDetailFragment fragment;
	
	private List<UserCoupon> coupons = new ArrayList<UserCoupon>();
	/**
	 * A value of 0 means no coupon is selected; getView compares each row's uid with it.
	 */
	Long selectedCouponId = 0L;
	/**
	 * -1 means no position is selected.
	 */
	int selectedPosition = -1;

	public CouponListAdapter(OrderDetailFragment inFragment) {
		fragment = inFragment;
	}

	public void setSelectedCouponId(long couponId) {
		this.selectedCouponId = couponId;

	}

	/**
	 * Copies the entries, so later changes to the caller's list are not shown; a null argument
	 * makes addAll throw. The list height is adjusted after the data change is announced.
	 */
	public void setCoupons(List<UserCoupon> coupons) {
		this.coupons.clear();
		this.coupons.addAll(coupons);
		notifyDataSetChanged();
		fragment.adjustListHeight();
	}

	@Override
	public int getCount() {
		return this.coupons == null ? 0 : this.coupons.size();
	}

	@Override
	public Object getItem(int position) {
		return this.coupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the coupon uid as the row id, so the uid must be non-null.
		return coupons.get(position).getUid();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final UserCoupon coupon = this.coupons.get(position);
		CouponViewHolder holder = null;
		// Inflates and looks up views only for a new row. A reused row gets its holder back from
		// the tag.
		if (convertView == null) {
			holder = new CouponViewHolder(fragment);
			convertView = fragment.layoutInflater.inflate(
					R.layout.list_item_order_coupon_layout, null);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.list_item_order_coupon_text_couponname);
			holder.validityText = (TextView) convertView
					.findViewById(R.id.list_item_order_coupon_text_time);
			holder.checkIcon = (ImageView) convertView
					.findViewById(R.id.list_item_order_coupon_img_check);

			holder.background = (LinearLayout) convertView
					.findViewById(R.id.list_item_order_coupon_layout_coupon);
			convertView.setTag(holder);
		} else {
			holder = (CouponViewHolder) convertView.getTag();
		}

		// get type 10001 is the member discount
		if (coupon.getGetType() != null
				&& coupon.getGetType().intValue() == 10001) {
			// The member-discount row takes its label from the fragment's memberDiscount instead
			// of the coupon name.
			holder.nameText.setText("会员优惠: "
					+ fragment.buildDiscountLabel(fragment.memberDiscount));
		} else {
			holder.nameText.setText(coupon.getName());
		}
		holder.validityText.setText(coupon.getValidateTimeStr(true));

		// The listener is replaced on each bind, so a reused row reports its current position and
		// coupon.
		convertView.setOnClickListener(new CouponItemClickListener(this, coupon, position));
		
		// Sets the checked icon and background for the selected uid and the unchecked pair for
		// every other row.
		if (coupon.getUid().longValue() == selectedCouponId) {
			holder.checkIcon
					.setImageResource(R.drawable.icon_couponcheck_checked);
			holder.background
					.setBackgroundResource(R.drawable.layout_background_ordercoupon_checked);
		} else {
			holder.checkIcon
					.setImageResource(R.drawable.icon_couponcheck_unchecked);
			holder.background
					.setBackgroundResource(R.drawable.layout_background_ordercoupon_unchecked);
		}
		return convertView;
	}

}
