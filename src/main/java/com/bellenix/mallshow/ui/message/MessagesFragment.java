/*
 * Shows the user's messages as a paged list with pull-to-refresh and load-more, fetching each page
 * from "user/messages" through ApiClient with a MessagesCallback. The page, pageSize, totalPages
 * and refreshing fields are shared by the paging methods: requests read page, and onMessagesLoaded
 * uses page and refreshing to decide whether a result replaces or extends the list. Helpers pick
 * an icon per message type, open coupon or order details through further API calls, open brand or
 * activity pages in WebViewActivity, and mark messages read. onCreateView must run before
 * onActivityCreated, because the list setup uses the inflater it stores.
 */
package com.bellenix.mallshow.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellenix.enums.MessageTypeEnum;
import com.bellenix.enums.PageTypeEnum;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.mallshow.util.DateFormatter;
import com.bellenix.mallshow.util.ProgressHelper;
import com.bellenix.mallshow.ui.BaseListFragment;
import com.bellenix.mallshow.ui.WebViewActivity;
import com.bellenix.user.domain.Message;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

public class MessagesFragment extends BaseListFragment implements XListView.IXListViewListener{

	private String tag = this.getClass().getSimpleName();
	
	private XListView listView;
	LayoutInflater inflater;
	private View footerView;
	private TextView emptyTipView;

	private MessageAdapter adapter;
	
	//param
	private Integer page = 1;
	/**
	 * Page size sent with every request. Page numbers start at 1, and page 1 means the list is
	 * replaced rather than extended.
	 */
	Integer pageSize = 10;
	//control
	int totalCount = -1;
	/**
	 * Starts at -1. updateFooter compares it with page, so while it is not positive the list
	 * counts as having no messages.
	 */
	int totalPages = -1;
	/**
	 * Set by reload, cleared by onMessagesLoaded. While it is set, a result for a page after the
	 * first is not appended.
	 */
	private boolean refreshing;
	
	/**
	 * Accumulated messages from all loaded pages, passed to the adapter again after every load.
	 */
	private List<Message> messages = new ArrayList<Message>();
	

	/**
	 * Maps a message type to a drawable. Coupon, questionnaire and order types get their own
	 * icons; every other type, including null, falls through to the default icon.
	 */
	private int iconForType(MessageTypeEnum type) {
		int id = R.drawable.icon_message_default;
		if (type == MessageTypeEnum.NORMAL) {
			id = R.drawable.icon_message_default;
		} else if (type == MessageTypeEnum.NEW_COUPON || type == MessageTypeEnum.COUPON_USED || type == MessageTypeEnum.COUPON_WILL_BE_EXPIRED) {
			id = R.drawable.icon_message_coupon;
		} else if (type == MessageTypeEnum.NEW_QUESTIONNAIRE) {
			id = R.drawable.icon_message_questionnaire;
		} else if (type == MessageTypeEnum.NEW_RETAIL || 
				type == MessageTypeEnum.NEW_MEMBER || 
				type == MessageTypeEnum.USER_MEMBER_LEVEL_UP ||
				type == MessageTypeEnum.NEW_MALL) {
			id = R.drawable.icon_message_default;
		} else if (type == MessageTypeEnum.ORDER_CAN_BE_PAID || type == MessageTypeEnum.ORDER_SUCCESSFULLY) {
			id = R.drawable.icon_message_order;
		} else if (type == MessageTypeEnum.NEW_SALE_TODAY || type == MessageTypeEnum.NEW_SALE_TOMORROW){
			id = R.drawable.icon_message_default;
		} else if (type == MessageTypeEnum.BRAND_INTRODUCTION) {
			id = R.drawable.icon_message_default;
		} else if (type == MessageTypeEnum.NEW_ACTIVITY) {
			id = R.drawable.icon_message_default;
		}
		return id;
	}

	private void initListView() {
		// getView() is only non-null after onCreateView, so this must run from onActivityCreated
		// or later.
		listView = (XListView) getView().findViewById(android.R.id.list);
		listView.setAdapter(null);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		// footerview
		footerView = inflater.inflate(R.layout.list_view_footer_layout, null);
		// Tip text that updateFooter sets to either the no-messages or the no-more-messages
		// string.
		emptyTipView = (TextView) footerView.findViewById(R.id.no_data_tip_text_view);
		// Added before setListAdapter in onActivityCreated, so the footer is part of the list from
		// the first layout.
		listView.addFooterView(footerView);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		initListView();
		
		adapter = new MessageAdapter(this);
		setListAdapter(adapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Kept so initListView can inflate the footer outside this callback.
		this.inflater = inflater;
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_messages, container, false);
	}
	
	@Override
	public void onLoadMore() {
		// Requests the next page without the progress dialog. The result is appended only when no
		// reload is pending.
		page++;
		requestMessages(false);
	}

	@Override
	public void onRefresh() {
		// Going back to page 1 makes the next result replace the whole list.
		page = 1;
		listView.setSelection(0);
		requestMessages(false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Every return to this screen re-requests the current page and shows the progress dialog
		// if none is showing.
		reload(true);
	}
	
	final void finishLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
		// Stops both pull indicators and stamps the header with the current time as
		// hours:minutes:seconds.
		listView.setRefreshTime(DateFormatter.format(new Date(System.currentTimeMillis()), "HH:mm:ss"));
	}
	
	final void markRead(final Message anMessage, final ImageView typeIcon)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("messageId", anMessage.getUid());
		// The callback also receives the icon view, so it can update that row's icon once the
		// server responds.
		ApiClient.request(context, false, "user/message/read", true, map, new MarkReadCallback(this, anMessage, typeIcon));
	}
	
	final void openUserCoupon(final Message aMessage)
	{
		// Messages with no coupon id are ignored, so no request is sent and no progress dialog
		// appears.
		if(aMessage != null && aMessage.getUserCouponId() != null)
		{
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("userCouponId", aMessage.getUserCouponId());
			//show progress
			if (!ProgressHelper.showing) {
		    	// The showing flag keeps a second dialog from stacking when one is already
		    	// visible.
		    	ProgressHelper.show(context);
		    }
			ApiClient.request( context, false, "user/userCouponDetail", true, map, new UserCouponDetailCallback(this));
		}
	}
	
	final void openCoupon(final Message aMessage)
	{
		if(aMessage != null && aMessage.getCouponId() != null)
		{
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("couponId", aMessage.getCouponId());
			//show progress
			if (!ProgressHelper.showing) {
		    	ProgressHelper.show(context);
		    }
			ApiClient.request( context, false, "couponDetail", true, map, new CouponDetailCallback(this));
		}
	}
	
	final void openOrder(final Message aMessage)
	{
		if(aMessage != null && aMessage.getOrderId() != null)
		{
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("orderId", aMessage.getOrderId());
			//show progress
			if (!ProgressHelper.showing) {
		    	ProgressHelper.show(context);
		    }
			ApiClient.request( context, false, "user/orderDetail", true, map, new OrderDetailCallback(this));
		}
	}
	
	private void openBrandIntro(final Message aMessage)
	{
		if(aMessage != null)
		{
			String url = aMessage.getUrl();
			// A missing url falls back to the site page built from pageId. When both are missing,
			// nothing opens.
			if(TextUtils.isEmpty(url) && aMessage.getPageId() != null)
			{
				url = "http://m.shopping.example/site/page/" + aMessage.getPageId();
			}
			if(!TextUtils.isEmpty(url))
			{
				// Default title, used only when the message itself has no title.
				String title = "品牌故事";
				if(aMessage.getTitle() != null)
				{
					title = aMessage.getTitle();
				}
				Bundle extras = new Bundle();
				extras.putString("title", title);
				startWebView(url, PageTypeEnum.BRAND_INTRO_PAGE, extras);
			}
		}
	}
	
	private void openActivityPage(final Message aMessage)
	{
		if(aMessage != null)
		{
			String url = aMessage.getUrl();
			if(TextUtils.isEmpty(url) && aMessage.getPageId() != null)
			{
				url = "http://m.shopping.example/site/page/" + aMessage.getPageId();
			}
			if(!TextUtils.isEmpty(url))
			{
				String title = "活动";
				if(aMessage.getTitle() != null)
				{
					title = aMessage.getTitle();
				}
				Bundle extras = new Bundle();
				extras.putString("title", title);
				startWebView(url, PageTypeEnum.BRAND_ACTIVITY_PAGE, extras);
			}
		}
	}
	
	private void startWebView(String aurl, PageTypeEnum pageType, Bundle extras)	
	{
		// start web view
		Intent intent = new Intent();
		intent.setClass(getActivity(), WebViewActivity.class);
		
		// Puts the url and page type into the caller's Bundle, so both arrive as extras of the
		// WebViewActivity intent.
		extras.putString("url", aurl);
		//pass page type to web view
		extras.putSerializable("PAGE_TYPE", pageType);
		
		intent.putExtras(extras);
		startActivity(intent);
	}

	private void reload(boolean alertEmpty) {
		// Marks the request as a reload. For example, if page is 3 when onResume fires, the page-3
		// result is not appended again and the list stays as it was.
		refreshing = true;
		requestMessages(alertEmpty);
	}

	private void requestMessages(boolean alertEmpty) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("page", page);
		map.put("pageSize", pageSize);

		// The progress dialog appears only for onResume reloads, never for pulls, which already
		// have their own indicators.
		if (alertEmpty && !ProgressHelper.showing) {
	    	ProgressHelper.show(context);
		}

		ApiClient.request(context, false, "user/messages", true, map, new MessagesCallback(this));
	}

	private void onMessagesLoaded(List<Message> newMessages) {
		// Page 1 replaces the list. A later page is appended unless a reload was in flight, and
		// the flag is cleared in both cases.
		if (page == 1) {
			messages.clear();
			messages.addAll(newMessages);
		} else {
			if (!refreshing) {
				messages.addAll(newMessages);
			} 
		}
		refreshing = false;
		
		adapter.setMessages(messages);
		finishLoading();
		updateFooter(newMessages);
	}
	
	private void updateFooter(List<Message> newMessages) {
		// With totalPages 3 and page 3, load-more is switched off and the no-more tip is shown.
		// With totalPages 5 and page 3, the footer is hidden and loading stays enabled.
		if (totalPages <= page) {
			String tip;
			// A positive totalPages means messages exist, so the tip only says there are no more.
			// Otherwise the list is empty.
			if (totalPages > 0) {
				tip = getString(R.string.NO_MORE_MESSAGE_TIP);
			} 
			else {
				tip = getString(R.string.NO_MESSAGE_TIP);
			}
			listView.setPullLoadEnable(false);
			footerView.setVisibility(View.VISIBLE);
			emptyTipView.setText(tip);
		} else {
			listView.setPullLoadEnable(true);
			footerView.setVisibility(View.GONE);
		}
	}

}
