package com.bellenix.mallshow.ui.account;

import android.content.Intent;
import android.view.View;

import com.bellenix.mallshow.ui.orders.OrdersActivity;

/**
 * Opens OrdersActivity with isShowAll=true. The row is enabled only after refreshUserInfo.
 */
class MyOrdersClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    MyOrdersClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("isShowAll", true);
        intent.setClass(this.fragment.getActivity(), OrdersActivity.class);
        this.fragment.startActivity(intent);

    }
}
