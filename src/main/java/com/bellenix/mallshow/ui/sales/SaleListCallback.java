/*
 * Handles the "sale" reply. It stores the Sale in the session, redraws the header and timer,
 * converts the sale's coupons to a list, takes the user's coupons when the reply has a user, and
 * replaces the rows. An error shows the message in a dialog and calls loadMore.
 */
package com.bellenix.mallshow.ui.sales;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.util.JsonUtil;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.model.UserWrapper;
import com.bellenix.retail.domain.Sale;
import com.bellenix.retail.domain.SaleCoupon;

import java.util.ArrayList;
import java.util.List;

class SaleListCallback implements ResultListener { 
	final SaleCouponFragment fragment;
	SaleListCallback(SaleCouponFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onSuccess(ResponseObject responseObject) {
		
		Sale sale = JsonUtil.convert(responseObject.getData(), Sale.class);
		SessionState.getInstance().setSale(sale);
		fragment.updateHeader(sale);
		List<SaleCoupon> coupons = null;
		if(sale != null){
			coupons = (List<SaleCoupon>) JsonUtil.convert(sale.getSaleCoupons(),
				new	SaleCouponListTypeReference(this));
		}
		// No sale, or no coupons, gives an empty list, so the rows are still cleared.
		if (coupons == null) {
            coupons = new ArrayList<SaleCoupon>();
        }
		UserWrapper user = responseObject.getCurrentUser();
        // Without a user in the reply, the previous userCoupons stay.
        if (user != null) {
            fragment.userCoupons = user.getCoupons();
        }
        fragment.pendingIndex = coupons.size();
        // Ceiling division: 25 coupons with a pageSize of 10 give 2 + 1 = 3 pages. pageSize must
        // be above zero.
        fragment.totalPages = fragment.pendingIndex/fragment.pageSize + (fragment.pendingIndex%fragment.pageSize == 0 ? 0 : 1);
        // The whole sale comes in one reply: it replaces the rows of an earlier load.
        fragment.getAdapter().clear();
        fragment.setItems(coupons);
		UiHelper.dismissLoading();
	}

	@Override
	public void onError(String errorMessage) {
		UiHelper.dismissLoading();
		UiHelper.showConfirmDialog(fragment.context, null, "提示", errorMessage, null);
		fragment.loadMore();
	}
}
