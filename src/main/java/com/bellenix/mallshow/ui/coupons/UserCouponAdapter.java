/*
 * Supplies coupon rows to UserCouponListFragment, reusing the CouponItemHolder kept in a recycled
 * row's tag and asking the fragment whether to bind compactly or in full.
 */
package com.bellenix.mallshow.ui.coupons;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.BaseListAdapter;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.user.domain.UserCoupon;

/**
 * Coupons list adapter .
 */
public class UserCouponAdapter extends BaseListAdapter<UserCoupon> {
    UserCouponListFragment fragment;

    public UserCouponAdapter(Context context, UserCouponListFragment fragment) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public View newItemView(int position, View convertView, ViewGroup parent) {
        UserCoupon coupon = this.getItem(position);

        CouponItemHolder holder;
        // A row is inflated and tagged only when none is recycled; the getTag cast relies on every
        // row carrying a CouponItemHolder.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.list_item_usercoupon_layout, null);
            holder = new CouponItemHolder(this.context, convertView);
            convertView.setTag(holder);
        } else {
            holder = (CouponItemHolder) convertView.getTag();
        }

        // updateFooterText is true only for shake lists, which get the compact binding.
        if (fragment.updateFooterText()) {
            holder.bindCompact(coupon);
        } else {
            holder.bind(coupon);
        }

        ApiClient.displayImage2(this.context, holder.logoImage, coupon.getBrandLogoImageUrl(), R.drawable.product_logo_placeholder);

        return convertView;
    }


}
