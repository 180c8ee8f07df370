/*
 * Shows a list of coupons whose source depends on the CouponsListType in the fragment arguments.
 * Shake lists come from the session's coupon list. The per-coupon list comes from a list passed in
 * the intent, or from the session's own coupons filtered by the couponId extra. Every other type
 * makes a paged server request whose reply UserCouponListCallback feeds back through setItems.
 * Tapping a row fetches detail, and one of two callbacks opens the matching screen. onCreate must
 * run before any load, since it reads the intent extras, builds the adapter and registers on the
 * event bus.
 */
package com.bellenix.mallshow.ui.coupons;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bellenix.domain.City;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.interfaces.PullViewInSideInterface;
import com.bellenix.mallshow.interfaces.UserCouponUsedEventInterface;
import com.bellenix.mallshow.model.UserCouponHolder;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.ui.base.PullListFragment;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.mallshow.util.EventBusHolder;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.TextResources;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.mallshow.widgets.ScrollableContainer;
import com.bellenix.retail.domain.Mall;
import com.bellenix.user.domain.UserCoupon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Coupons list .
 */
public class UserCouponListFragment extends PullListFragment<UserCoupon> implements PullViewInSideInterface, UserCouponUsedEventInterface, ScrollableContainer {

    public static String TAG6 = UserCouponListFragment.class.getSimpleName();

    private UserCouponAdapter adapter;

    private Mall mall;

    /**
     * listType is null when the arguments carry no list type, which sends loadData to the server
     * branch with the mall/coupons endpoint.
     */
    protected CouponsListType listType;

    /**
     * onCreate sets this to 0 when the extra is absent; it selects which held coupons the
     * per-coupon list shows.
     */
    private Long couponId;
    /**
     * brandId applies only to the default mall/coupons request, and only when positive.
     */
    private long brandId;
    private long retailId;
    private long shakeId;
    /**
     * UserCouponDetailCallback reads this to choose fromMain for the per-coupon list.
     */
    boolean shouldSelectAndPay;
    /**
     * Both list replies clear this flag, so only a load right after setShouldShowLoading(true)
     * shows the dialog.
     */
    boolean shouldShowLoading = false;
    /**
     * This is the cached source for the shake and per-coupon lists; once non-null, it is reused on
     * every reload instead of rebuilt.
     */
    private List<UserCoupon> userCoupons;

    public static UserCouponListFragment newInstance(CouponsListType listType) {
        UserCouponListFragment fragment = new UserCouponListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ExtraKey.COUPONS_LIST_TYPE.getKey(), listType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both ids are sent, and UserCouponDetailCallback opens the owned coupon's detail from the
     * reply.
     */
    private void loadUserCouponDetail(final Long userCouponId, final Long couponId) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("userCouponId", userCouponId);
        paramMap.put("couponId", couponId);
        if (!UiHelper.loading) {
            UiHelper.showLoading(context);
        }
        ApiClient.requestAsync(context, false, "user/userCouponDetail", true, paramMap, new UserCouponDetailCallback(this));
    }

    /**
     * Only the coupon id is sent; CouponDetailCallback2 then chooses between the held-copies list
     * and the plain detail page.
     */
    private void loadCouponDetail(final UserCoupon userCoupon) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("couponId", userCoupon.getCouponId());
        if (!UiHelper.loading) {
            UiHelper.showLoading(context);
        }
        ApiClient.requestAsync(context, false, "couponDetail", true, paramMap, new CouponDetailCallback2(this));
    }
    
    @Override
	public void setShouldShowLoading(boolean shouldShowLoading) {
		this.shouldShowLoading = shouldShowLoading;
	}

	@Override
    protected void onItemSelected(UserCoupon item) {
        // Shake rows go through coupon detail, where CouponDetailCallback2 checks whether the user
        // holds copies; every other list fetches user-coupon detail.
        if (listType == CouponsListType.COUPONS_LIST_SHAKE) {
            loadCouponDetail(item);
        } else {
            loadUserCouponDetail(item.getUid(), item.getCouponId());
        }
    }
    
	@Override
    protected void loadData(boolean refresh) {
        // Shake and per-coupon lists are local. Each forms a single page with pendingIndex equal
        // to the item count, and no server call is made.
        if (listType == CouponsListType.COUPONS_LIST_SHAKE) {
            if(userCoupons == null ) {
                userCoupons = SessionState.getInstance().getCouponList();
            }
            pendingIndex = userCoupons.size();
            totalPages = 1;
            this.setItems(userCoupons);
        } else if (listType == CouponsListType.COUPONS_LIST_USERCOUPONS_OF_COUPON) {
        	if(userCoupons == null ) {
        		userCoupons = new ArrayList<UserCoupon>();
        		List<UserCoupon> userSelfCoupons = SessionState.getInstance().getCoupons();
        		if(userSelfCoupons != null){//怕掉登录
        			for (UserCoupon userCoupon : userSelfCoupons) {
						// Only session coupons whose coupon id equals the couponId extra are kept;
						// for example, an extra of 7 keeps every held copy of coupon 7.
						if(userCoupon.getCouponId().longValue() == couponId.longValue()) {
							userCoupons.add(userCoupon);
						}
					}
        		}
        	}
        	pendingIndex = userCoupons.size();
        	totalPages = 1;
        	this.setItems(userCoupons);
        	updateHeaderText();
        }
        else {
            // This default endpoint serves any list type without its own branch below.
            String url = "mall/coupons";
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("page", page);
            params.put("pageSize", pageSize);

            // Choose API endpoint according to list type
            if (listType == CouponsListType.COUPONS_LIST_CITY_AVAILABLE) {
                City city = SessionState.getInstance().getCurrentCityOrDefault();
                params.put("status", 1); // Only get coupons with an available status.
                params.put("cityId", city.getUid());
                url = "user/coupons/status";

            }
            else if(listType == CouponsListType.COUPONS_LIST_CITY_USED){
                City city = SessionState.getInstance().getCurrentCityOrDefault();
                // The three city lists differ only in the status code sent, and each uses the
                // current or default city.
                params.put("status", 4);
                params.put("cityId", city.getUid());
                url = "user/coupons/status";
            }
            else if(listType == CouponsListType.COUPONS_LIST_CITY_EXPIRED){
                City city = SessionState.getInstance().getCurrentCityOrDefault();
                params.put("status", 3);
                params.put("cityId", city.getUid());
                url = "user/coupons/status";
            }
            else if(listType == CouponsListType.COUPONS_LIST_SHAKED){
                url = "user/coupons/shake";
                params.put("shakeId",shakeId);
            } else if (brandId > 0) {
                params.put("brandId", brandId);
            }
            // UserCouponListCallback hides this dialog and clears the flag whether the request
            // succeeds or fails.
            if(shouldShowLoading){
            	showLoadingDialog();
            }
            ApiClient.requestAsync(context, false, url, true, params, new UserCouponListCallback(this));
        }
    }


    @Override
    protected String getEmptyText() {
        return this.getString(R.string.NO_COUPON_TIP);
    }

    @Override
    protected String getNoMoreText() {
        return this.getString(R.string.NO_MORE_COUPON_TIP);
    }


	/**
	 * This is true only for shake lists, and the adapter uses it to pick the compact row binding.
	 */
	public boolean updateFooterText() {
        return listType == CouponsListType.COUPONS_LIST_SHAKE;
    }


    @Override
    public View getScrollableView() {
        return this.getListView();
    }

    private TextView headerText;

    @Override
    protected View getHeaderView() {
        View header = layoutInflater.inflate(R.layout.list_view_header_layout, null);
        headerText = (TextView)header.findViewById(R.id.list_view_text_header);
        updateHeaderText();
        return header;
    }

    /**
     * Shows the points balance when logged in (0 without a member account), and the login prompt
     * otherwise. Shake lists use their own labels. headerText must already exist, so call
     * this only after getHeaderView.
     */
    final void updateHeaderText() {
        String stgText = "使用猫币购买优惠券, 赶快登录查看吧!";
        if (SessionState.getInstance().isLoggedIn()) {
            //当前位置信息已获取
            if (SessionState.getInstance().getBellenixMember() != null) {
                //is login,获取会员信息
                stgText = "您的钱包有BELLENIX_POINTS_NUMBER猫币, 快去购买优惠券吧!".replace("BELLENIX_POINTS_NUMBER", SessionState.getInstance().getBellenixMember().getBellenixPoints().intValue() + "");
            }
            else {
                //未登录
                stgText = "您的钱包有BELLENIX_POINTS_NUMBER猫币, 快去购买优惠券吧!".replace("BELLENIX_POINTS_NUMBER", "0");
            }
        }

        // This check runs last so the shake and shaken lists override the login or balance text.
        if (listType == CouponsListType.COUPONS_LIST_SHAKE) {
            stgText = TextResources.getString("SHAKE_DESC_LABEL");
        } else if (listType == CouponsListType.COUPONS_LIST_SHAKED) {
            stgText = TextResources.getString("SHAKED_COUPONS_DESC_LABEL");
        }

        headerText.setText(stgText);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.setAdapter(this.adapter);

        // The first load runs only while the adapter holds no rows, so returning to a filled list
        // does not reload it.
        if (adapter.isEmpty()) {
            loadData(true);
        }
    }

    @SuppressWarnings("unchecked")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getActivity().getIntent();
        // Missing extras default to 0 or false; a missing userCouponListOfCoupon leaves
        // userCoupons null, so loadData builds the list itself.
        couponId = intent.getLongExtra("couponId", 0L);
        brandId = intent.getLongExtra("brandId", 0L);
        retailId = intent.getLongExtra("retailId", 0L);
        shakeId = intent.getLongExtra("shakeId", 0L);
        shouldSelectAndPay = intent.getBooleanExtra("isShouldSelectAndPay", false);
        userCoupons = (List<UserCoupon>)intent.getSerializableExtra("userCouponListOfCoupon");

        // The adapter is built here so that onActivityCreated can attach it.
        adapter = new UserCouponAdapter(this.context, this);
        if (this.hasParam(ExtraKey.MALL)) {
            mall = (Mall) this.getTypedParam(ExtraKey.MALL);
        }
        if (this.hasParam(ExtraKey.COUPONS_LIST_TYPE)) {
            listType = (CouponsListType) this.getTypedParam(ExtraKey.COUPONS_LIST_TYPE);
        }

        EventBusHolder.getBus().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHolder.getBus().unregister(this);
    }

    @Override
    public void onEvent(UserCouponHolder couponHolder) {

    }

    @Override
    public void onPullDownOutSide() {
        // Pull gestures from an enclosing container are routed to this list's own refresh.
        onPullDownToRefresh(getPullToRefreshListView());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the mall and list type are saved; onCreate reads the intent extras again.
        outState.putSerializable(ExtraKey.MALL.getKey(), mall);
        outState.putSerializable(ExtraKey.COUPONS_LIST_TYPE.getKey(), listType);

        super.onSaveInstanceState(outState);
    }

}
