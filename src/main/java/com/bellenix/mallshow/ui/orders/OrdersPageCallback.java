/*
 * Handles one page of the orders request. The response data is read as a wrapper holding a total
 * record count and a rows value, and the rows are converted to a list of Order. The total sets the
 * fragment's page count, then the list is handed to the fragment and the spinner is hidden.
 */
package com.bellenix.mallshow.ui.orders;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.util.JsonUtil;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.model.OrdersWrapper;
import com.bellenix.user.domain.Order;

import java.util.ArrayList;
import java.util.List;

class OrdersPageCallback implements ResultListener {

	final OrdersListFragment fragment;
	
	OrdersPageCallback(OrdersListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(ResponseObject result) {
		OrdersWrapper wrapper = JsonUtil.convert(result.getData(),
				OrdersWrapper.class);
		List<Order> orderList = (List<Order>) JsonUtil.convert(wrapper.getRows(),
				new OrderListTypeReference(this));
		fragment.pendingIndex = wrapper.getRecords();
		// Ceiling division: 25 records with pageSize 10 gives 2 + 1 = 3 pages, and 20 records
		// gives exactly 2.
		fragment.totalPages = fragment.pendingIndex / fragment.pageSize
				+ (fragment.pendingIndex % fragment.pageSize == 0 ? 0 : 1);
		// A null conversion result becomes an empty list, so setItems always receives a list.
		if (orderList == null) {
			orderList = new ArrayList<Order>();
		}
		fragment.setItems(orderList);
		UiHelper.dismissLoading();
	}

	@Override
	public void onError(String msg) {
		// The spinner is dismissed before the dialog is shown, and the fragment's loadMore is
		// called afterwards.
		UiHelper.dismissLoading();
		UiHelper.showConfirmDialog(fragment.context, null, "提示", msg, null);
		fragment.loadMore();
	}
}
