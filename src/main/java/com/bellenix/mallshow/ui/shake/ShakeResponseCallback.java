package com.bellenix.mallshow.ui.shake;

import com.bellenix.domain.ResponseObject;
import com.bellenix.model.ShakeWrapper;
import com.bellenix.mallshow.util.JsonUtil;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.user.domain.UserCoupon;
import com.bellenix.user.domain.UserShake;
import com.bellenix.user.domain.UserShakeLimit;

/**
 * Result of the "shake" request. Every path sets canShake back to true, either directly or through
 * a dialog or dismiss listener.
 */
class ShakeResponseCallback implements ResultListener {
	final ShakeActivity activity;

	ShakeResponseCallback(ShakeActivity shakeActivity) {
		activity = shakeActivity;
	}

	public void onError(String message) {
		UiHelper.dismissLoading();
		UiHelper.showConfirmDialog(activity, new ShakeErrorDialogListener(this), new ShakeErrorDismissListener(this), "提示", message, null);
	}

	public void onSuccess(ResponseObject paramResponseObject) {
		UiHelper.dismissLoading();
		if (paramResponseObject.getIsSuccessful()) {
			activity.updatePointsTip();
			// The data holds userShake and userShakeLimit. A null limit keeps the previous one.
			ShakeWrapper localShakeWrapper = (ShakeWrapper) JsonUtil.convert(
					paramResponseObject.getData(), ShakeWrapper.class);
			if (localShakeWrapper == null) {
				activity.setCanShake(true);
				return;
			}
			UserShake localUserShake = (UserShake) JsonUtil.convert(
					localShakeWrapper.getUserShake(), UserShake.class);
			UserShakeLimit localUserShakeLimit = (UserShakeLimit) JsonUtil
					.convert(localShakeWrapper.getUserShakeLimit(),
							UserShakeLimit.class);
			if (localUserShakeLimit != null) {
				activity.userShakeLimit = localUserShakeLimit;
			}

			// Without a user shake entry nothing is shown and shaking is re-enabled.
			if (localUserShake == null) {
				activity.setCanShake(true);
				return;
			}
			if (localUserShake.getUserCoupon() != null) {
				UserCoupon userCoupon = localUserShake.getUserCoupon();
				activity.showCouponDialog(activity, userCoupon, new CouponDialogListener(this, userCoupon));
			} else {
				UiHelper.showConfirmDialog(activity, new NoPrizeDialogListener(this), new NoPrizeDismissListener(this), "提示", "很遗憾, 没有摇到奖品哦, 请继续努力~", "确认");
			}
		} else {
			// An unsuccessful response shows nothing and only re-enables shaking.
			activity.setCanShake(true);
		}
	}
}
