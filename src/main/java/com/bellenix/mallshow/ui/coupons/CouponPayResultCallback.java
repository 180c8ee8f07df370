/*
 * Handles the reply to redeeming a free coupon from CouponPayClickListener. It hides the loading
 * indicator, shows a toast and posts a UserCouponHolder for the fragment's coupon on the event
 * bus. Then it marks that coupon USED locally, rebinds the views and calls refreshAfterBuy(false).
 * Errors hide the indicator and show the message in a dialog.
 */
package com.bellenix.mallshow.ui.coupons;

import android.widget.Toast;

import com.bellenix.domain.ResponseObject;
import com.bellenix.enums.UserCouponStatusEnum;
import com.bellenix.mallshow.model.UserCouponHolder;
import com.bellenix.mallshow.util.EventBusHolder;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.UiHelper;

class CouponPayResultCallback implements ResultListener {

	final CouponPayClickListener parent;
	
	CouponPayResultCallback(CouponPayClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onSuccess(ResponseObject result) {
		UiHelper.dismissLoading();
		
		Toast.makeText(parent.fragment.getActivity(), "优惠券使用成功", Toast.LENGTH_SHORT).show();
		//通知优惠券状态发生了变化
		EventBusHolder.getBus().post(new UserCouponHolder(parent.fragment.userCoupon));
		
		//直接更新状态
		parent.fragment.userCoupon.setStatus(UserCouponStatusEnum.USED.getCode());
		parent.fragment.bindViews();
		parent.fragment.refreshAfterBuy(false);
	}
	
	@Override
	public void onError(String errorMessage) {
		UiHelper.dismissLoading();
		UiHelper.showConfirmDialog(parent.fragment.getActivity(), null, "提示", errorMessage, null);
	}
}
