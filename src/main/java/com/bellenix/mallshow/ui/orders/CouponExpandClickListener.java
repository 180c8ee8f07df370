/*
 * Toggles the coupon footer of the order detail list, then refreshes the coupon list to match the
 * new state.
 */
package com.bellenix.mallshow.ui.orders;

import android.view.View;
import android.widget.ImageView;

import com.bellenix.mallshow.R;

class CouponExpandClickListener implements View.OnClickListener {
    final OrderDetailFragment fragment;

    CouponExpandClickListener(final OrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.recalculatePrice();
        this.fragment.toggleFooterExpand();
        ImageView downImg = (ImageView) this.fragment.footerView.findViewById(R.id.list_view_footer_ordercoupon_img_down);
        // 8 is View.GONE. The arrow is read after toggleFooterExpand, so the flag passed follows
        // the arrow's new visibility.
        if (downImg.getVisibility() == 8) {
            this.fragment.refreshCouponList(true);
        } else {
            this.fragment.refreshCouponList(false);
        }
    }
}
