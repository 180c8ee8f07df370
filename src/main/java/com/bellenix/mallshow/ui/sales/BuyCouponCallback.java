/*
 * Handles the reply to a buy request. A successful reply shows a short success toast, an error
 * shows the server message in a dialog, and a reply of either kind reloads the list.
 */
package com.bellenix.mallshow.ui.sales;

import android.widget.Toast;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.UiHelper;

class BuyCouponCallback implements ResultListener {
	final SaleCouponFragment fragment;

	BuyCouponCallback(SaleCouponFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(ResponseObject responseObject) {
		if(responseObject.getIsSuccessful()) {
            Toast.makeText(fragment.getActivity(),"成功抢购优惠券!", Toast.LENGTH_SHORT).show();
        }
        // Reloads even when the reply reports no success, so the rows' bought state follows the
        // server.
        fragment.setSaleType(fragment.saleType);
		UiHelper.dismissLoading();
	}

	@Override
	public void onError(String errorMessage) {
		UiHelper.dismissLoading();
		UiHelper.showConfirmDialog(fragment.getActivity(), null, "提示", errorMessage, null);
	}
}
