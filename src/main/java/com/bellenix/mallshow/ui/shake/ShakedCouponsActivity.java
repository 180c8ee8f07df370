/*
 * Hosts a UserCouponListFragment built for COUPONS_LIST_SHAKED; ShakeActivity.openShakedCoupons
 * opens this screen. The title comes from the SHAKED_COUPONS_DESC_LABEL text resource.
 */
package com.bellenix.mallshow.ui.shake;

import android.os.Bundle;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.ui.coupons.CouponsListType;
import com.bellenix.mallshow.ui.coupons.UserCouponListFragment;
import com.bellenix.mallshow.util.TextResources;

public class ShakedCouponsActivity extends BaseActivity {
	protected final String logTag = getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_shaked_coupons);
		
		UserCouponListFragment fragment = UserCouponListFragment.newInstance(CouponsListType.COUPONS_LIST_SHAKED);
		// commitAllowingStateLoss lets the transaction go through even after the activity's state
		// is saved, at the cost of the change possibly being lost on restore.
		this.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, UserCouponListFragment.TAG).
			commitAllowingStateLoss();
	}
	
	@Override
    protected void initContent(Bundle savedInstanceState) {
       
    }

	@Override
	protected String getTopBarTitle() {
		return TextResources.getString("SHAKED_COUPONS_DESC_LABEL");
	}
}
