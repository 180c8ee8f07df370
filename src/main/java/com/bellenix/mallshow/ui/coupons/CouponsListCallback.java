/*
 * Applies a coupon-list response to its CouponsFragment. It hides loading, converts the wrapper's
 * rows to coupons, takes the session's user coupons as the fragment's owned list, recomputes
 * paging from the record count, refreshes the header and shows the items. On error it shows the
 * message and calls the fragment's loadMore.
 */
package com.bellenix.mallshow.ui.coupons;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.util.JsonUtil;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.model.CouponsWrapper;
import com.bellenix.retail.domain.Coupon;

import java.util.ArrayList;
import java.util.List;

//list coupons callback
class CouponsListCallback implements ResultListener {

	final CouponsFragment fragment;
	
	CouponsListCallback(CouponsFragment fragment) {
		this.fragment = fragment;
		
	}
	
	@Override
	public void onSuccess(ResponseObject result) {
		fragment.hideLoadingDialog();
		fragment.shouldShowLoading = false;
		CouponsWrapper couponWrapper = JsonUtil.convert(result.getData(), CouponsWrapper.class);
	    List<Coupon> coupons = (List<Coupon>) JsonUtil.convert(couponWrapper.getRows(), new CouponListTypeReference(this));
	    // Assigned before setItems, so the adapter's owned-coupon lookups read the fresh list when
	    // the rows are bound.
	    fragment.userCoupons = SessionState.getInstance().getCoupons();
	    fragment.pendingIndex = couponWrapper.getRecords();
	    // Rounds up; for example, 21 records at pageSize 10 give 2 + 1 = 3 pages.
	    fragment.totalPages = fragment.pendingIndex / fragment.pageSize + ((fragment.pendingIndex % fragment.pageSize == 0) ? 0 : 1);
		// Null rows become an empty list, so the fragment still gets its items set.
		if(coupons == null) {
	    	coupons = new ArrayList<Coupon>();
	    }
	    fragment.updateFooterText();
	    fragment.setItems(coupons);
	}

	@Override
	public void onError(String errorTip) {
		fragment.hideLoadingDialog();
		fragment.shouldShowLoading = false;
		UiHelper.showConfirmDialog(fragment.context, null, "提示", errorTip, null);
		fragment.loadMore();
	}

}
