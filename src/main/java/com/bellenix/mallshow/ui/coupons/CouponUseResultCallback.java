/*
 * Handles the reply to a confirmed coupon use. On success it hides the loading indicator, marks
 * the fragment's coupon USED, rebinds the views, calls refreshAfterBuy(false), posts a
 * UserCouponHolder on the event bus and shows a toast. Here the status is changed before the event
 * is posted, the reverse of the order in CouponPayResultCallback.
 */
package com.bellenix.mallshow.ui.coupons;

import android.widget.Toast;

import com.bellenix.domain.ResponseObject;
import com.bellenix.enums.UserCouponStatusEnum;
import com.bellenix.mallshow.model.UserCouponHolder;
import com.bellenix.mallshow.util.EventBusHolder;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.UiHelper;

class CouponUseResultCallback implements ResultListener {
	
	final CouponUseConfirmListener parent;
	
	CouponUseResultCallback(CouponUseConfirmListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onSuccess(ResponseObject result) {
		UiHelper.dismissLoading();
		parent.listener.fragment.userCoupon.setStatus(UserCouponStatusEnum.USED.getCode());
		parent.listener.fragment.bindViews();
		parent.listener.fragment.refreshAfterBuy(false);
		EventBusHolder.getBus().post(new UserCouponHolder(parent.listener.fragment.userCoupon));
		Toast.makeText(parent.listener.fragment.getActivity(), "优惠券使用成功", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onError(String errorMessage) {
		UiHelper.dismissLoading();
		UiHelper.showConfirmDialog(parent.listener.fragment.getActivity(), null, "提示", errorMessage, null);
	}
}
