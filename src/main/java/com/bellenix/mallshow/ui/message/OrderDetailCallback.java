/*
 * Receives the order-detail reply for an order message. It stores the converted Order in the
 * SessionState singleton and opens OrderDetailActivity; on error it shows a dialog.
 */
package com.bellenix.mallshow.ui.message;

import android.content.Intent;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.ui.orders.OrderDetailActivity;
import com.bellenix.mallshow.util.JsonUtil;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.user.domain.Order;

class OrderDetailCallback implements ResultListener {
    final Messages2Fragment fragment;

    OrderDetailCallback(Messages2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResponseObject responseObject) {
        UiHelper.dismissLoading();

        Order order = JsonUtil.convert(responseObject.getData(), Order.class);
        // A null conversion leaves only the dismissed indicator, with no screen opened and no
        // message shown.
        if (order != null) {
            // The order itself is handed over through the session and set before the activity
            // starts; the intent carries only the retail and mall names.
            SessionState.getInstance().setOrder(order);

            Intent intent = new Intent();
            intent.putExtra("retailName", order.getRetailName());
            intent.putExtra("mallName", order.getMallName());
            intent.setClass(fragment.getActivity(), OrderDetailActivity.class);
            fragment.startActivity(intent);
        }
    }

    @Override
    public void onError(String errorMessage) {
        UiHelper.dismissLoading();
        UiHelper.showConfirmDialog(fragment.getActivity(), null, "提示", errorMessage, null);
    }
}
