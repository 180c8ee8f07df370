/*
 * Handles the reply to a shake data request. On success it converts the payload into a shake and
 * the user's shake limit, builds user coupons from the shake's coupons and gives them to the
 * session state. It then either starts ShakeActivity with everything in extras, when created from
 * the main flow, or hands the shake to the context if that is already a ShakeActivity. Errors hide
 * the loading indicator and show the message in a dialog.
 */
package com.bellenix.mallshow.ui.shake;

import android.content.Intent;
import android.os.Bundle;

import com.bellenix.domain.ResponseObject;
import com.bellenix.domain.Shake;
import com.bellenix.domain.ShakeCoupon;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.ui.coupons.CouponsListType;
import com.bellenix.mallshow.util.JsonUtil;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.model.ShakeWrapper;
import com.bellenix.retail.domain.Coupon;
import com.bellenix.user.domain.UserCoupon;
import com.bellenix.user.domain.UserShakeLimit;

import java.util.ArrayList;
import java.util.List;

final class ShakeDataCallback implements ResultListener {

    final boolean fromMain;
    final Bundle extras;
    final Long mallId;
    final Long retailId;
    final BaseActivity context;

    ShakeDataCallback(final boolean _fromMain, final Bundle _extras,
                      final Long _mallId, final Long _retailId, final BaseActivity _context) {
        fromMain = _fromMain;
        extras = _extras;
        mallId = _mallId;
        retailId = _retailId;
        context = _context;
    }

    @Override
    public void onSuccess(final ResponseObject response) {
        UiHelper.dismissLoading();
        // An unsuccessful response returns silently with no dialog; within this class only onError
        // shows one.
        if (!response.getIsSuccessful()) {
            return;
        }
        final ShakeWrapper wrapper = JsonUtil.convert(response.getData(), ShakeWrapper.class);
        // A payload that does not convert to a wrapper also ends silently.
        if (wrapper == null) {
            return;
        }
        final Shake shake = JsonUtil.convert(wrapper.getShake(), Shake.class);
        final UserShakeLimit shakeLimit = JsonUtil.convert(wrapper.getUserShakeLimit(), UserShakeLimit.class);
        // A null shake skips everything below, including the session update; a null shake limit is
        // still passed on in the extras.
        if (shake != null) {
            final List<UserCoupon> coupons = new ArrayList<UserCoupon>();
            if (shake.getCoupons() != null) {
                for (final ShakeCoupon shakeCoupon : shake.getCoupons()) {
                    final Coupon c = shakeCoupon.getCoupon();
                    if (c != null) {
                        final UserCoupon coupon = new UserCoupon();
                        coupon.initCouponProperties(c);
                        // Each built coupon gets uid 0 instead of an id from the user's coupons,
                        // so all of them share that uid.
                        coupon.setUid(0L);
                        coupons.add(coupon);
                    }
                }
            }
            // The session receives the list even when it is empty, e.g. a shake with no coupons,
            // or none with a coupon, gives an empty list.
            SessionState.getInstance().setCouponList(coupons);
            if (fromMain) {
                // A bundle passed in is reused and written into, so the caller's extras gain these
                // keys.
                final Bundle args = (extras == null) ? new Bundle() : extras;
                args.putSerializable(ExtraKey.COUPONS_LIST_TYPE.getKey(), CouponsListType.COUPONS_LIST_SHAKE);
                // Ids are added only when present; a null mall or retail id leaves that key out.
                if (mallId != null) {
                    args.putLong("mallId", mallId.longValue());
                }
                if (retailId != null) {
                    args.putLong("retailId", retailId.longValue());
                }
                args.putSerializable(ExtraKey.SHAKE.getKey(), shake);
                args.putSerializable(ExtraKey.USER_SHAKE_LIMIT.getKey(), shakeLimit);
                final Intent intent = new Intent();
                intent.setClass(context, ShakeActivity.class);
                intent.putExtras(args);
                context.startActivity(intent);
            } else if (context instanceof ShakeActivity) {
                ((ShakeActivity) context).setShake(shake);
            }
        }
    }

    @Override
    public void onError(final String message) {
        UiHelper.dismissLoading();
        UiHelper.showConfirmDialog(context, null, "提示", message, null);
    }
}
