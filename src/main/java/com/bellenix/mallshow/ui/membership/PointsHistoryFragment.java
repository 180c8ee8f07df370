/*
 * Shows a paged, pull-to-refresh list of a user's points history for one brand, fetched from the
 * user/point/history endpoint. onActivityCreated takes the brand id from the host intent.
 * onResume, onRefresh and onLoadMore each set the page state and call requestHistory, whose
 * listener receives this fragment. showHistory merges a page into the shared histories list, hands
 * it to the adapter and settles the pull indicators and the footer, while page, totalPages and
 * isReloading carry state between these calls.
 */
package com.bellenix.mallshow.ui.membership;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.BaseListFragment;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.mallshow.util.DateFormatter;
import com.bellenix.mallshow.util.ProgressHelper;
import com.bellenix.user.domain.UserPointHistory;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;
import me.maxwin.view.XListView.IXListViewListener;

public class PointsHistoryFragment extends BaseListFragment implements
		IXListViewListener {
    private XListView listView;
	private String tag = this.getClass().getSimpleName();
	private Integer page = 1;
	Integer pageSize = 10;
	int lastIndex = -1;
	/**
	 * Total page count; while it is -1 or 0, updateFooter shows the empty-history tip.
	 */
	int totalPages = -1;
  private View footerView;
  private TextView noDataTip;
  int redColor;
  int blackColor;
  LayoutInflater inflater;
  /**
   * Set before a resume reload and cleared in showHistory, so fetching a later page again does not
   * append it a second time.
   */
  private boolean isReloading;
  /**
   * Read from the intent extra, 0 when the extra is absent, and sent with every request.
   */
  private Long brandId;
  int[] icons = new int[]{
      R.drawable.icon_message_default,
      R.drawable.icon_message_default,
      R.drawable.icon_message_questionnaire,
      R.drawable.icon_zhifubao,
      R.drawable.icon_message_coupon,
      R.drawable.tab_main_mine,
      R.drawable.icon_message_default
  };
  
  private PointsHistoryAdapter adapter;
  private List<UserPointHistory> histories = new ArrayList<UserPointHistory>();
  
  /**
   * Must run after onCreateView has stored the inflater and the view exists; adds the footer that
   * carries the no-data tip.
   */
  private void setupListView() {
      // setup the list view
      listView = (XListView) getView().findViewById(android.R.id.list);
      listView.setAdapter(null);
      listView.setPullRefreshEnable(true);
      listView.setPullLoadEnable(true);
      listView.setXListViewListener(this);
      footerView = inflater.inflate(R.layout.list_view_footer_layout, null);
      noDataTip = (TextView) footerView.findViewById(R.id.no_data_tip_text_view);
      listView.addFooterView(footerView);
  }

  /**
   * Page 1 replaces the list, and later pages are appended unless this is a reload. With 20 items
   * over two pages, a resume reload of page 2 leaves 20 items rather than 30.
   */
  private void showHistory(List<UserPointHistory> newHistorisHistories) {
  	if (page == 1) {
  		histories.clear();
  		histories.addAll(newHistorisHistories);
		} else {
			if (!isReloading) {
				histories.addAll(newHistorisHistories);
			}
		}
  	
  	isReloading = false;
  	adapter.setHistories(histories);
  	
  	finishRefresh();
  	updateFooter(newHistorisHistories);
  }
  
  private void reloadHistory(boolean showProgressDialog) {
  	isReloading = true;
  	requestHistory(showProgressDialog);
  }
  
  /**
   * Ends both pull indicators and shows the time of this refresh.
   */
  final void finishRefresh() {
  	listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(DateFormatter.format(new Date(System
				.currentTimeMillis()), "HH:mm:ss"));
		
  }

	/**
	 * On the last page or beyond, load-more is disabled and the footer shows a tip. totalPages 2
	 * with page 2 gives the no-more tip, and totalPages -1 or 0 gives the no-history tip.
	 * Otherwise load-more is turned back on and the footer is hidden.
	 */
	private void updateFooter(List<UserPointHistory> newHistories) {
		if (totalPages <= page) {
			String noHistoryTip;
			if (totalPages > 0) {
				noHistoryTip = getString(R.string.NO_MORE_HISTORY_TIP);
			} else {
				noHistoryTip = getString(R.string.NO_HISTORY_TIP);
			}
			
			listView.setPullLoadEnable(false);
      footerView.setVisibility(View.VISIBLE);
      noDataTip.setText(noHistoryTip);
		} else {
			listView.setPullLoadEnable(true);
      footerView.setVisibility(View.GONE);
		}
	}
  
  private void requestHistory(boolean showProgressDialog) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("brandId", brandId);
		params.put("page", page);
		params.put("pageSize", pageSize);

		// Only the resume reload asks for the dialog, and the dialog is skipped if one is already
		// showing.
		if (showProgressDialog && !ProgressHelper.isShowing) {
			ProgressHelper.show(hostActivity);
		}
		
		ApiClient.request(hostActivity, false, "user/point/history", true, params, new PointsHistoryResponseListener(this));
  }

  /*********************************************************************************/
  /*          the Fragment and XListviewlistener's methods - START                      */
  /*********************************************************************************/
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupListView();
		
		brandId = getActivity().getIntent().getLongExtra("brandId", 0L);
		
		adapter = new PointsHistoryAdapter(getActivity());
		setListAdapter(adapter);
		redColor = getActivity().getResources().getColor(R.color.text_color_member_pointsadd_red);
		blackColor = getActivity().getResources().getColor(R.color.text_color_member_pointsadd_black);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		return inflater.inflate(R.layout.fragment_points_history, container, false);
	}

	@Override
	public void onLoadMore() {
		// Advances the page before requesting, so the response is appended to the list.
		page++;
		requestHistory(false);
		
	}

	@Override
	public void onRefresh() {
		// Back to page 1, whose response replaces the list rather than adding to it.
		page = 1;
    listView.setSelection(0);
		requestHistory(false);
		
	}
	
  @Override
  public void onResume() {
  	super.onResume();
  	// Every resume fetches the current page again with a progress dialog, flagged as a reload.
  	reloadHistory(true);
  }
  /*********************************************************************************/
  /*          the Fragment and XListviewlistener's methods - END                   */
  /*********************************************************************************/
}
