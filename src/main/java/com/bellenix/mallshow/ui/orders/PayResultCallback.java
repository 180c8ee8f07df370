/*
 * Handles the order submission response. It stores the returned order in the session, opens the
 * order detail screen in step-two mode with the shop and mall names, and marks the fragment for
 * reloading. Errors are shown in a dialog.
 */
package com.bellenix.mallshow.ui.orders;

import android.content.Intent;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.util.JsonUtil;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.user.domain.Order;

class PayResultCallback implements ResultListener {
    final OrderDetailFragment fragment;

    PayResultCallback(final OrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResponseObject res) {
        Order order = JsonUtil.convert(res.getData(), Order.class);
        UiHelper.dismissLoading();
        // Only the names and the step flag go in the intent extras; the full order is handed over
        // through the session singleton.
        SessionState.getInstance().setOrder(order);
        Intent intent = new Intent();
        intent.putExtra("retailName", order.getRetailName());
        intent.putExtra("mallName", order.getMallName());
        intent.putExtra("step2", true);
        intent.setClass(this.fragment.getActivity(), OrderDetailActivity.class);
        this.fragment.startActivity(intent);
        this.fragment.needsReload = true;
    }

    @Override
    public void onError(String message) {
        UiHelper.dismissLoading();
        UiHelper.showConfirmDialog(this.fragment.getActivity(), null, "提示", message, null);
    }
}
