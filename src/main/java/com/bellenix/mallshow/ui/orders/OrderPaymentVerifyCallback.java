/*
 * Handles the server's answer to an order verification. A converted order whose status is 2 counts
 * as paid: the fragment's order is replaced, any used coupon is broadcast on the event bus, the
 * order state is refreshed and the rewards page opens. Any other status, a null order or a request
 * error ends in a dialog.
 */
package com.bellenix.mallshow.ui.orders;

import android.util.Log;
import android.widget.Toast;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.model.UserCouponHolder;
import com.bellenix.mallshow.util.EventBusHolder;
import com.bellenix.mallshow.util.JsonUtil;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.model.UserWrapper;
import com.bellenix.user.domain.Order;

class OrderPaymentVerifyCallback implements ResultListener {
    final OrderPaymentVerifier owner;

    OrderPaymentVerifyCallback(final OrderPaymentVerifier owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(ResponseObject res) {
        Order order = JsonUtil.convert(res.getData(), Order.class);
        // When the data converts to null, the loading dialog is dismissed and a failure is shown.
        if (order != null) {
            boolean hasLevelUp;
            UserWrapper user = res.getCurrentUser();
            // A level-up entry on the current user is passed on only as a flag to the rewards
            // page.
            if (user != null && user.getLevelUp() != null) {
                hasLevelUp = true;
            } else {
                hasLevelUp = false;
            }
            Log.d(this.owner.fragment.logTag, order.getBody());
            UiHelper.dismissLoading();
            // The loading dialog is dismissed before this check, so both outcomes leave no
            // spinner. A null status counts as failure.
            if (order.getStatus() == null || order.getStatus().intValue() != 2) {
                UiHelper.showConfirmDialog(this.owner.fragment.getActivity(), null, "提示", "支付失败", null);
                return;
            }
            Toast.makeText(this.owner.fragment.getActivity(), "支付成功", 0).show();
            this.owner.fragment.order = order;
            // These are the defaults when the server sends no rewards: one coin per 20 units of
            // the final price, truncated by integer division, and one food point per unit. A final
            // price of 57 gives 2 coins and 57 food.
            int catcoin = order.getFinalPrice().intValue() / 20;
            int catfood = order.getFinalPrice().intValue();
            if (this.owner.fragment.order.getBellenixPointsReward() != null) {
                catcoin = this.owner.fragment.order.getBellenixPointsReward().intValue();
            }
            if (this.owner.fragment.order.getPointsReward() != null) {
                catfood = this.owner.fragment.order.getPointsReward().intValue();
            }
            if (this.owner.fragment.order.getUsedUserCoupon() != null) {
                EventBusHolder.getBus().post(new UserCouponHolder(this.owner.fragment.order.getUsedUserCoupon()));
            }
            this.owner.fragment.refreshOrderState();
            this.owner.fragment.openRewardsPage(catcoin, catfood, hasLevelUp);
        } else {
            UiHelper.dismissLoading();
            UiHelper.showConfirmDialog(this.owner.fragment.getActivity(), null, "提示", "支付失败", null);
        }
    }

    @Override
    public void onError(String message) {
        UiHelper.dismissLoading();
        UiHelper.showConfirmDialog(this.owner.fragment.getActivity(), null, "提示", message, null);
    }
}
