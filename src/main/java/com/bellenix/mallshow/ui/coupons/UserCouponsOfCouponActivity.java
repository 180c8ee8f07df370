/*
 * Hosts a UserCouponListFragment in fragment_container. The list type in the launch extras picks
 * the fragment's mode, and the new fragment replaces whatever the container already holds.
 */
package com.bellenix.mallshow.ui.coupons;

import android.os.Bundle;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.ui.base.ExtraKey;

public class UserCouponsOfCouponActivity extends BaseActivity {
    String logTag = getClass().getSimpleName();

    @Override
    protected String getTopBarTitle() {
        return "拥有的优惠";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_coupons_of_coupon);
        // CouponsFragment.showUserCouponsOfCoupon launches this screen with the
        // COUPONS_LIST_USERCOUPONS_OF_COUPON type.
        CouponsListType couponsListType = (CouponsListType) getTypedParam(ExtraKey.COUPONS_LIST_TYPE);
        if (couponsListType == CouponsListType.COUPONS_LIST_USERCOUPONS_OF_COUPON) {
            UserCouponListFragment fragment = UserCouponListFragment
                    .newInstance(CouponsListType.COUPONS_LIST_USERCOUPONS_OF_COUPON);
            // This runs on every onCreate, including recreation, so a freshly built fragment
            // replaces any restored one. commitAllowingStateLoss lets the commit go through even
            // after state has been saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, UserCouponListFragment.TAG)
                    .commitAllowingStateLoss();
        } else {
            UserCouponListFragment fragment = UserCouponListFragment
                    .newInstance(CouponsListType.COUPONS_LIST_SHAKED);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, UserCouponListFragment.TAG)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
    }

}
