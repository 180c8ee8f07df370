/*
 * Pull-to-refresh list of retails whose behaviour is driven by the RetailsListType read from its
 * arguments. That type chooses the adapter, the header, the background, the request URL and
 * parameters in loadData, and what happens when an item is picked. onCreate reads the arguments.
 * onActivityCreated attaches the adapter and requests data only when the adapter is empty, and
 * RetailsListCallback receives each response. Follow changes start at onFollowClick, which may
 * show a confirmation through ListFollowConfirmListener before toggleFollow sends a request whose
 * result goes to RetailFollowCallback.
 */
package com.bellenix.mallshow.ui.retails;

import static com.bellenix.mallshow.ui.retails.RetailsListType.RETAILS_LIST_FOLLOW;
import static com.bellenix.mallshow.ui.retails.RetailsListType.RETAILS_LIST_MALL;
import static com.bellenix.mallshow.ui.retails.RetailsListType.RETAILS_LIST_MEMBER;
import static com.bellenix.mallshow.ui.retails.RetailsListType.RETAILS_LIST_SEARCH;
import static com.bellenix.mallshow.ui.retails.RetailsListType.RETAILS_LIST_SHAKE;
import static com.bellenix.mallshow.ui.retails.RetailsListType.RETAILS_LIST_USECOUPON;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bellenix.common.domain.PushNotification;
import com.bellenix.common.domain.PushNotificationCustomFields;
import com.bellenix.enums.MessageTypeEnum;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.TextResources;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.mallshow.interfaces.NotificationHandleInterface;
import com.bellenix.mallshow.interfaces.PullViewInSideInterface;
import com.bellenix.mallshow.ui.base.BaseListAdapter;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.ui.base.PullListFragment;
import com.bellenix.mallshow.ui.base.PullMode;
import com.bellenix.mallshow.ui.orders.OrderDetailActivity;
import com.bellenix.mallshow.widgets.ScrollableContainer;
import com.bellenix.retail.domain.Mall;
import com.bellenix.retail.domain.Member;
import com.bellenix.retail.domain.Retail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RetailListFragment extends PullListFragment<Retail> implements NotificationHandleInterface, PullViewInSideInterface, ScrollableContainer {
    public static String TAG = RetailListFragment.class.getSimpleName();

    /**
     * Set only when a MALL argument was given. loadData reads it for the mall list and for
     * searches limited to a mall.
     */
    private Mall mall;
    /**
     * Null when no type argument was given, as with RetailsActivity's no-argument fragment. No
     * branch in loadData then matches, and only the default request with paging is sent.
     */
    protected RetailsListType listType;

    private BaseListAdapter<Retail> adapter;
    /**
     * When set through setShouldShowLoading, loadData shows a loading dialog before each request.
     */
    boolean showLoading = false;

    /**
     * Stores pull mode, mall and list type as serializable arguments, which onCreate reads back.
     */
    public static RetailListFragment newInstance(PullMode pullMode, Mall mall, RetailsListType listType) {
        RetailListFragment fragment = new RetailListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ExtraKey.PULL_MODE.getKey(), pullMode);
        args.putSerializable(ExtraKey.MALL.getKey(), mall);
        args.putSerializable(ExtraKey.RETAILS_LIST_TYPE.getKey(), listType);
        fragment.setArguments(args);
        return fragment;
    }

    public static RetailListFragment newInstance(RetailsListType listType) {
        RetailListFragment fragment = new RetailListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ExtraKey.RETAILS_LIST_TYPE.getKey(), listType);
        fragment.setArguments(args);
        return fragment;
    }

    public static RetailListFragment newInstance(Mall mall, RetailsListType listType) {
        RetailListFragment fragment = new RetailListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ExtraKey.RETAILS_LIST_TYPE.getKey(), listType);
        args.putSerializable(ExtraKey.MALL.getKey(), mall);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(hasParam(ExtraKey.MALL)){
            this.mall = (Mall)getTypedParam(ExtraKey.MALL);
        }
        if (hasParam(ExtraKey.RETAILS_LIST_TYPE)) {
            this.listType = (RetailsListType) getTypedParam(ExtraKey.RETAILS_LIST_TYPE);
        }
        // Shake lists use RetailsAdapter. Every other type, including a missing one, uses
        // RetailListAdapter, which needs this fragment to route follow clicks.
        if (listType == RETAILS_LIST_SHAKE) {
            adapter = new RetailsAdapter(context);
        } else {
            adapter = new RetailListAdapter(context, this);
        }
    }

    @Override
    protected View getHeaderView() {
        View v = null;
        // Only shake lists get a header, which carries a tip text; other types return null.
        if (listType == RETAILS_LIST_SHAKE) {
            v = this.layoutInflater.inflate(R.layout.list_view_header_retail_layout, null);
            TextView textView = (TextView) v.findViewById(R.id.retails_overview_header_text_tips);
            textView.setText(TextResources.getString("TAB_TIP_DATASOURCE_7"));
        }
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setAdapter(adapter);
        // The adapter is created in onCreate, so when the view is rebuilt for the same instance it
        // may still hold items. The request is sent only if it is empty, and afterwards the
        // launching intent is checked for a notification.
        if (adapter.isEmpty()) {
            loadData(true);
        }
        handleIntent(getActivity().getIntent());
    }

    @Override
    protected int getDividerHeight() {
        return 18;
    }

    @Override
    protected int getBackgroundRes() {
        return listType == RETAILS_LIST_SHAKE ? R.drawable.products_bg : 0;
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.NO_PRODUCT_TIP);
    }

    @Override
    protected String getNoMoreText() {
        return getString(R.string.NO_MORE_PRODUCT_TIP);
    }

    @Override
    protected void loadData(boolean refresh) {
        // Default endpoint, used for RETAILS_LIST_MALL and whenever no branch below matches, such
        // as a null type.
        String url = "onlineRetails/2";
        Map<String, Object> data = new HashMap<String, Object>();
        if (listType == RETAILS_LIST_FOLLOW) {
            url = "user/followRetails";
        }else if(listType == RETAILS_LIST_SEARCH){
            url = "searchRetails";
            // Search terms come from the hosting activity's intent extras, not from the fragment
            // arguments.
            Intent intent = getActivity().getIntent();
            String area = intent.getStringExtra("area");
            String queryString = intent.getStringExtra("queryString");

            if(queryString != null){
                data.put("queryString", queryString);
            }

            // The area extra, compared ignoring case, sets the scope. "mall" sends the mall and
            // city ids and needs the mall argument to be set, "city" sends only the city id, and
            // "all" or any other value adds no scope.
            if(area != null && area.equalsIgnoreCase("mall")){
                data.put("mallId", this.mall.getUid());
                data.put("cityId", SessionState.getInstance().getCurrentCityOrDefault().getUid());
            }else if(area != null && area.equalsIgnoreCase("city")){
                data.put("cityId", SessionState.getInstance().getCurrentCityOrDefault().getUid());
            }else if(area != null && area.equalsIgnoreCase("all")){

            }

        }else if(listType == RETAILS_LIST_USECOUPON){
            url = "coupon/canBeUsedOnlineRetails";
            Intent intent = getActivity().getIntent();
            // A missing extra defaults to -1. Only positive ids are sent, so an id of 0 is also
            // left out, while the city id is always sent.
            Long couponId = intent.getLongExtra("couponId", -1L);
            Long brandId = intent.getLongExtra("brandId", -1L);

            if(couponId > 0L){
                data.put("couponId", couponId);
            }
            if(brandId > 0L){
                data.put("brandId", brandId);
            }
            data.put("cityId", SessionState.getInstance().getCurrentCityOrDefault().getUid());
        }else if(listType == RETAILS_LIST_MEMBER){
            url = "memberRetails";
            // Without a session member, no member, brand or city id is sent, only the paging
            // values.
            Member member = SessionState.getInstance().getMember();
            if(member != null){
                data.put("memberId", member.getUid());
                data.put("brandId", member.getBrandId());
                data.put("cityId", SessionState.getInstance().getCurrentCityOrDefault().getUid());
            }
        }else if (listType == RETAILS_LIST_SHAKE) {
            url = "shake/retails";
            data.put("cityId", SessionState.getInstance().getCurrentCityOrDefault().getUid());
        }else if(listType == RetailsListType.RETAILS_LIST_COUPON){
            // Sends the same request as RETAILS_LIST_USECOUPON. The two types differ only in
            // onItemSelected and in auto-opening a single result.
            url = "coupon/canBeUsedOnlineRetails";
            Intent intent = getActivity().getIntent();
            Long couponId = intent.getLongExtra("couponId", -1L);
            Long brandId = intent.getLongExtra("brandId", -1L);

            if(couponId > 0L){
                data.put("couponId", couponId);
            }
            if(brandId > 0L){
                data.put("brandId", brandId);
            }
            data.put("cityId", SessionState.getInstance().getCurrentCityOrDefault().getUid());
        }else if (listType == RETAILS_LIST_MALL) {
            // With no mall or a negative uid, only the paging values go with the default URL;
            // otherwise the mall id and tabIndex 0 are added.
            if(mall != null && mall.getUid() >= 0L){
                data.put("mallId", mall.getUid());
                data.put("tabIndex", 0);
            }
        }
        // The refresh argument is not read here; page and pageSize come from the base class as
        // they are at call time.
        data.put("page", page);
        data.put("pageSize", pageSize);

        if (showLoading) {
            showLoadingDialog();
        }
        ApiClient.requestAsync(context, false, url, true, data, new RetailsListCallback(this));
    }

    @Override
    protected void onItemSelected(Retail retail) {
        // Read for every type but used only for the coupon-use order screen; it is -1 when the
        // extra is absent.
        Long userCouponId = getActivity().getIntent().getLongExtra("userCouponId", -1L);
        // In coupon-use mode, picking a retail opens OrderDetailActivity in pay mode with the
        // retail and the user's coupon id instead of the retail details.
        if(listType == RETAILS_LIST_USECOUPON){
            Intent intent = new Intent();
            intent.setClass(getActivity(), OrderDetailActivity.class);
            intent.putExtra("pay",true);
            intent.putExtra("retailName", retail.getName());
            intent.putExtra("brandName", retail.getBrandName());
            intent.putExtra("mallName", retail.getMallName());
            intent.putExtra("useCoupon", true);
            intent.putExtra("userCouponId", userCouponId);

            intent.putExtra(ExtraKey.RETAIL.getKey(), retail);
            startActivity(intent);
        }else if (listType == RETAILS_LIST_SHAKE) {
            Bundle args = new Bundle();
            args.putBoolean("showShake", true);
            RetailDetailActivity.openDetail(getBaseActivity(), retail.getUid(), args);
        } else {
            RetailDetailActivity.openDetail(getBaseActivity(), retail.getUid(), null);
        }
    }

    public void onFollowClick(final Retail item, final FollowCallback callback) {
        // Logged out, the user is sent to login or register instead of
        // following.
        if(!SessionState.getInstance().isLoggedIn()){
            UiHelper.startLoginOrRegister(getActivity());
        }else{
            // Unfollowing first asks for confirmation through a dialog whose listener holds the
            // item and callback; following is sent at once.
            if(item.getIsFollower() != null && item.getIsFollower()){
                String message2 = "是否取消关注【"+item.getName()+"】？";
                UiHelper.showConfirmCancelDialog(context, new ListFollowConfirmListener(this, item, callback), "确认", message2, "确认", "取消");
            }else{
                toggleFollow(item, callback);
            }
        }
    }

    /**
     * Chooses follow or unfollow from the retail's current flag, so the flag must still hold the
     * old state when this is called. A null flag counts as not following.
     */
    public void toggleFollow(Retail retail, FollowCallback callback){
        String url = "user/follow/retail";
        if(retail.getIsFollower() != null && retail.getIsFollower()){
            url = "user/unfollow/retail";
        }

        Map<String, Object> data = new HashMap<String, Object>();
        data.put("retailId", retail.getUid());
        ApiClient.requestAsync(context, false, url, true, data, new RetailFollowCallback(this, retail, callback));
    }

    @Override
    public void setShouldShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setItems(List<Retail> data) {
        super.setItems(data);
        if(listType == RETAILS_LIST_USECOUPON && data != null && data.size() == 1){
            Retail retail = data.get(0);
            postDelayed(new OpenRetailTask(this, retail),500);
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent != null) {
            if (intent.getBooleanExtra("from_notification", false)) {
                // The flag is reset on the intent itself, so the same notification is not acted on
                // again when this runs later with the same intent.
                intent.putExtra("from_notification", false);
                PushNotification notification = (PushNotification) intent.getSerializableExtra(ExtraKey.PUSH_NOTIFICATION.getKey());
                if (notification != null) {
                    Map<String, Object> customFields = notification.getCustomFields();
                    PushNotificationCustomFields fields = new PushNotificationCustomFields(customFields);
                    MessageTypeEnum type = MessageTypeEnum.getByCode(notification.getType());
                    // Only shake-retail notifications are acted on, and only while this is the
                    // shake list. The retail id comes from the notification's custom fields.
                    if (type == MessageTypeEnum.SHAKE_RETAIL) {
                        Long retailId = fields.getRetailId();
                        if (listType == RETAILS_LIST_SHAKE) {
                            Bundle args = new Bundle();
                            args.putBoolean("showShake", true);
                            RetailDetailActivity.openDetail(getBaseActivity(), retailId, args);
                        }
                    }
                }
            }
        }

    }

    @Override
    public void onPullDownOutSide() {
        onPullDownToRefresh(getPullToRefreshListView());
    }

    @Override
    public View getScrollableView() {
        return getListView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The mall and type are written alongside the base class's own saved state.
        outState.putSerializable(ExtraKey.MALL.getKey(), mall);
        outState.putSerializable(ExtraKey.RETAILS_LIST_TYPE.getKey(), listType);
        super.onSaveInstanceState(outState);
    }

}
