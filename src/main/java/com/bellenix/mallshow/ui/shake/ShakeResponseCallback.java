/*
 * Handles the reply to the request sent by requestShake, and both result methods first hide the
 * loading indicator. An error shows a message dialog; a reply that is unsuccessful or lacks data
 * re-enables shaking without opening a dialog. A successful reply refreshes the points tip, stores
 * any returned limit and shows either the won coupon or a no-prize message. The dialogs receive
 * this object so that their listeners can reach the activity and set canShake back to true.
 */
package com.bellenix.mallshow.ui.shake;

import com.bellenix.domain.ResponseObject;
import com.bellenix.model.ShakeWrapper;
import com.bellenix.mallshow.util.JsonUtil;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.user.domain.UserCoupon;
import com.bellenix.user.domain.UserShake;
import com.bellenix.user.domain.UserShakeLimit;

class ShakeResponseCallback implements ResultListener {
	final ShakeActivity activity;

	ShakeResponseCallback(ShakeActivity shakeActivity) {
		activity = shakeActivity;
	}

	public void onError(String message) {
		UiHelper.dismissLoading();
		UiHelper.showConfirmDialog(activity, new ShakeErrorDialogListener(this), new ShakeErrorDismissListener(this), "提示", message, null);
	}

	public void onSuccess(ResponseObject responseObject) {
		UiHelper.dismissLoading();
		if (responseObject.getIsSuccessful()) {
			activity.updatePointsTip();
			ShakeWrapper shakeWrapper = JsonUtil.convert(
					responseObject.getData(), ShakeWrapper.class);
			if (shakeWrapper == null) {
				activity.setCanShake(true);
				return;
			}
			UserShake userShake = JsonUtil.convert(
					shakeWrapper.getUserShake(), UserShake.class);
			UserShakeLimit userShakeLimit = JsonUtil
					.convert(shakeWrapper.getUserShakeLimit(),
							UserShakeLimit.class);
			// A reply without a limit keeps the previous one, so tickShakeText still has data to
			// show.
			if (userShakeLimit != null) {
				activity.userShakeLimit = userShakeLimit;
			}

			// Without a user shake entry nothing is shown and shaking is re-enabled.
			if (userShake == null) {
				activity.setCanShake(true);
				return;
			}
			if (userShake.getUserCoupon() != null) {
				UserCoupon userCoupon = userShake.getUserCoupon();
				activity.showCouponDialog(activity, userCoupon, new CouponDialogListener(this, userCoupon));
			} else {
				UiHelper.showConfirmDialog(activity, new NoPrizeDialogListener(this), new NoPrizeDismissListener(this), "提示", "很遗憾, 没有摇到奖品哦, 请继续努力~", "确认");
			}
		} else {
			activity.setCanShake(true);
		}
	}
}
