/*
 * Paged list of the user's orders for one tab of OrdersActivity. onCreate copies the showAll flag
 * and the tab index from the host. loadData sends a request with an optional status, optional
 * brand and member filters, page and pageSize, and OrdersPageCallback passes the results back
 * through setItems. Tapping an order fetches its full detail, and OrderDetailCallback then calls
 * openOrderDetail to start OrderDetailActivity.
 */
package com.bellenix.mallshow.ui.orders;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.bellenix.enums.OrderStatusEnum;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.PullListFragment;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.user.domain.Order;

import java.util.HashMap;
import java.util.Map;

public class OrdersListFragment extends
		PullListFragment<Order> {
	private static final String tag = OrdersListFragment.class.getSimpleName();

	private OrderListAdapter adapter;

	private boolean showAll = false;
	/**
	 * Tab index copied from OrdersActivity. When the fragment is hosted elsewhere it stays -1,
	 * which, like 0, adds no status filter.
	 */
	private int status = -1;

	private void fetchOrderDetail(Long uid) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orderId", uid);
		if (UiHelper.loading == false){
			UiHelper.showLoading(context);
		}
		ApiClient.requestAsync(context, false, "user/orderDetail", true,
				params, new OrderDetailCallback(this));
	}

	void openOrderDetail(Order order) {
		Intent intent = new Intent();
		// Only the retail and mall names travel in the intent. OrderDetailCallback has already
		// placed the full Order in SessionState.
		intent.putExtra("retailName", order.getRetailName());
		intent.putExtra("mallName", order.getMallName());
		intent.setClass(context, OrderDetailActivity.class);
		Log.d(tag, "Starting OrderDetailActivity");
		Log.d(tag, "" + System.currentTimeMillis());
		startActivity(intent);
	}

	@Override
	public void onItemSelected(Order order) {
		if (order != null) {
			fetchOrderDetail(order.getUid());
		}
	}

	@Override
	protected void loadData(boolean isRefresh) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Example: tab 1 sends the PAY_SUCCESSCULLY code and tab 2 the PAY_CASH_SUCCESSCULLY code.
		// Tab 0 leaves flag at -1 and sends no status, and the flag > 0 check also drops any code
		// of 0 or below.
		int flag = -1;
		if (status == 1) {
			flag = OrderStatusEnum.PAY_SUCCESSCULLY.getCode();
		} else if (status == 2) {
			flag = OrderStatusEnum.PAY_CASH_SUCCESSCULLY.getCode();
		}
		// Without showAll, the list is narrowed by brandId and memberId from the host intent.
		// Missing extras default to 0 and are then left out.
		if (showAll == false) {
			Intent intent = getActivity().getIntent();

			Long brandId = intent.getLongExtra("brandId", 0);
			Long memberId = intent.getLongExtra("memberId", 0);
			if (brandId > 0) {
				params.put("brandId", brandId);
			}
			if (memberId > 0) {
				params.put("memberId", memberId);
			}
		}
		if (flag > 0) {
			params.put("status", flag);
		}
		params.put("page", page);
		params.put("pageSize", pageSize);
		// Only a refresh shows the loading spinner; loads of later pages show none from here.
		if (isRefresh == true) {
			if (UiHelper.loading == false){
				UiHelper.showLoading(context);
			}
		}
		ApiClient.requestAsync(context, false, "user/orders", true, params,
				new OrdersPageCallback(this));
	}

	@Override
	protected String getEmptyText() {
		return getString(R.string.NO_ORDER_TIP);
	}

	@Override
	protected String getNoMoreText() {
		return getString(R.string.NO_MORE_ORDER_TIP);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setAdapter(adapter);
		// Loads only when the adapter is empty. The adapter is created once in onCreate, so a
		// recreated view whose adapter still holds items does not refetch.
		if (adapter.isEmpty()) {
			loadData(true);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new OrderListAdapter(context);
		if (getActivity() instanceof OrdersActivity) {
			showAll = ((OrdersActivity) getActivity()).isShowAll();
			status = ((OrdersActivity) getActivity()).getCurrentTab();
		}
	}
}
