/*
 * Screen for the user's owned coupons that only inflates activity_user_coupons. initContent is
 * empty, so whatever the screen shows is declared in that layout.
 */
package com.bellenix.mallshow.ui.coupons;

import android.os.Bundle;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.BaseActivity;

public class UserCouponsActivity extends BaseActivity {
    String logTag = getClass().getSimpleName();

    @Override
    protected String getTopBarTitle() {
        return "拥有的优惠";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_coupons);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
    }

}
