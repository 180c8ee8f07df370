/*
 * Handles the order-detail response for the orders list. On success it converts the data to an
 * Order, stores it in the shared session state and opens the detail activity. On failure it hides
 * the loading indicator and shows the error message in a dialog.
 */
package com.bellenix.mallshow.ui.orders;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.util.JsonUtil;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.user.domain.Order;

class OrderDetailCallback implements ResultListener {

	final OrdersListFragment fragment;
	
	OrderDetailCallback(OrdersListFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(ResponseObject result) {
		Order orderDetail = JsonUtil.convert(result.getData(), Order.class);
		SessionState.getInstance().setOrder(orderDetail);
		fragment.openOrderDetail(orderDetail);
		UiHelper.dismissLoading();
	}

	@Override
	public void onError(String msg) {
		UiHelper.dismissLoading();
		UiHelper.showConfirmDialog(fragment.context, null, "提示", msg, null);
	}
}
