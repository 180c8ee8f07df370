/*
 * Shows a pageable list of coupons for a mall, brand or store, or the coupons granted by a
 * member-level upgrade, and drives buying and using them. loadData picks the request by list type,
 * and CouponsListCallback fills the items and userCoupons. CouponsAdapter then calls
 * countOwnedCoupons and findOwnedCoupon for each row and routes row taps back to confirmBuyCoupon,
 * useUserCoupon, showUserCouponsOfCoupon and openCouponDetail. A purchase attempted while signed
 * out is parked and resumed in onActivityResult after login. Bus events for a bought coupon or a
 * used user coupon reload the list.
 */
package com.bellenix.mallshow.ui.coupons;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bellenix.enums.UserCouponStatusEnum;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.interfaces.CouponBoughtEventInterface;
import com.bellenix.mallshow.interfaces.PullViewInSideInterface;
import com.bellenix.mallshow.interfaces.UserCouponUsedEventInterface;
import com.bellenix.mallshow.model.CouponHolder;
import com.bellenix.mallshow.model.UserCouponHolder;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.ui.base.PullListFragment;
import com.bellenix.mallshow.ui.base.PullMode;
import com.bellenix.mallshow.ui.orders.OrderDetailActivity;
import com.bellenix.mallshow.ui.retails.RetailsActivity;
import com.bellenix.mallshow.ui.retails.RetailsPageType;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.mallshow.util.DialogCallback;
import com.bellenix.mallshow.util.EventBusHolder;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.mallshow.widgets.ScrollableContainer;
import com.bellenix.retail.domain.Brand;
import com.bellenix.retail.domain.Coupon;
import com.bellenix.retail.domain.Mall;
import com.bellenix.retail.domain.MemberLevelCouponReward;
import com.bellenix.retail.domain.Retail;
import com.bellenix.user.domain.UserCoupon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//优惠券列表，可以有品牌下的、商城下的
public class CouponsFragment extends PullListFragment<Coupon> implements CouponBoughtEventInterface, PullViewInSideInterface, UserCouponUsedEventInterface, ScrollableContainer {
    private String logTag = getClass().getSimpleName();
    private Mall mall;//商城下时，创建Fragment时传入的商城
    private Brand brand;//品牌下时，创建Fragment时传入的品牌
    private Retail retail;//门店下，可以显示门店下优惠券，此时门店也是创建Fragment时传入的
    /**
     * Read from the arguments; decides which request loadData sends and how paid coupons are used.
     */
    protected CouponsListType listType;
    private CouponsAdapter couponsAdapter;
    /**
     * pendingCoupon and pendingBuy are set together when buying needs a login first.
     * onActivityResult buys pendingCoupon only if pendingBuy is still true and isLoggedIn is
     * true.
     */
    private Coupon pendingCoupon = null;
    private boolean pendingBuy = false;//是否有等待购买的优惠券，如果有，登录后需要购买
    /**
     * Set whenever a login screen is started from here, by a buy attempt or a header tap;
     * onActivityResult acts only while it is true and clears it.
     */
    boolean loginPending = false;
    /**
     * Set by the host through setShouldShowLoading and reset by CouponsListCallback after each
     * response, so the loading dialog shows for at most one load.
     */
    boolean shouldShowLoading;

    private boolean showBrandCoupon;//显示品牌的优惠券
    private boolean showRetailCoupon;//显示门店优惠券
    /**
     * Read from the host intent; loadData uses it only when listType matches none of the three
     * source types and the value is positive.
     */
    private long brandId;
    /**
     * Read from the host intent and passed to the coupon-detail request; it is 0 when the extra is
     * missing.
     */
    private long retailId;
    /**
     * Created in getHeaderView; updateFooterText writes into it, so the header must exist before
     * that runs.
     */
    private TextView headerTextView;
    private boolean memberLevelUpRewards = false;//是不是会员级别升级赠送的优惠券

    /**
     * Stores the source object under the key matching listType, and only if it has the matching
     * class; a source of another class is not stored.
     */
    public static CouponsFragment newInstance(PullMode pullMode, CouponsListType listType, Object couponsSource) {
        CouponsFragment fragment = new CouponsFragment();
        Bundle bundle = new Bundle();
        // The pull mode is null when the two-argument overload is used.
        bundle.putSerializable(ExtraKey.PULL_MODE.getKey(), pullMode);
        bundle.putSerializable(ExtraKey.COUPONS_LIST_TYPE.getKey(), listType);
        if (listType == CouponsListType.COUPONS_LIST_MALL) {
            if (couponsSource instanceof Mall) {
                bundle.putSerializable(ExtraKey.MALL.getKey(), (Mall) couponsSource);
            }
        } else if (listType == CouponsListType.COUPONS_LIST_BRAND) {
            if (couponsSource instanceof Brand) {
                bundle.putSerializable(ExtraKey.BRAND.getKey(), (Brand) couponsSource);
            }
        } else if (listType == CouponsListType.COUPONS_LIST_RETAIL) {
            if (couponsSource instanceof Retail) {
                bundle.putSerializable(ExtraKey.RETAIL.getKey(), (Retail) couponsSource);
            }
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as the three-argument form with a null pull mode.
     */
    public static CouponsFragment newInstance(CouponsListType listType, Object couponsSource) {
        return newInstance(null, listType, couponsSource);
    }

    //品牌下时，需要赋值brand，商城下时，需要赋值mall
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // These flags and ids come from the host activity's intent, not from the fragment
        // arguments, so every CouponsFragment in one activity sees the same values.
        Intent intent = getActivity().getIntent();
        // When true, loadData lists the session's upgrade rewards instead of querying, and the
        // owned-coupon lookups return nothing.
        memberLevelUpRewards = intent.getBooleanExtra("isMemberLevelUpRewards", false);

        showBrandCoupon = intent.getBooleanExtra("isShowBrandCoupon", false);
        showRetailCoupon = intent.getBooleanExtra("isShowRetailCoupon", false);
        brandId = intent.getLongExtra("brandId", 0);
        retailId = intent.getLongExtra("retailId", 0);
        // Created here so that onActivityCreated can install it and check whether it already holds
        // items.
        couponsAdapter = new CouponsAdapter(context, this);
        if (hasParam(ExtraKey.MALL)) {
            mall = (Mall) getTypedParam(ExtraKey.MALL);
        }
        if (hasParam(ExtraKey.RETAIL)) {
            retail = (Retail) getTypedParam(ExtraKey.RETAIL);
        }
        if (hasParam(ExtraKey.COUPONS_LIST_TYPE)) {
            listType = (CouponsListType) getTypedParam(ExtraKey.COUPONS_LIST_TYPE);
        }
        if (hasParam(ExtraKey.BRAND)) {
            brand = (Brand) getTypedParam(ExtraKey.BRAND);
        }

        // Registered here and unregistered in onDestroy, so the onEvent reloads are active for the
        // fragment's whole life.
        EventBusHolder.getBus().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        bundle.putSerializable(ExtraKey.MALL.getKey(), mall);
        bundle.putSerializable(ExtraKey.BRAND.getKey(), brand);
        bundle.putSerializable(ExtraKey.RETAIL.getKey(), retail);
        bundle.putSerializable(ExtraKey.COUPONS_LIST_TYPE.getKey(), listType);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHolder.getBus().unregister(this);
    }

    @Override
    protected String getNoMoreText() {
        return getString(R.string.NO_MORE_COUPON_TIP);
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.NO_COUPON_TIP);
    }

    /**
     * Any bought-coupon event reloads the list so owned counts are recomputed.
     */
    @Override
    public void onEvent(CouponHolder couponEvent) {
        reload(false);
    }

    /**
     * A used user coupon changes owned state too, so the list reloads the same way.
     */
    @Override
    public void onEvent(UserCouponHolder userCouponEvent) {
        reload(false);
    }

    /**
     * Lets an enclosing container trigger this list's pull-to-refresh.
     */
    @Override
    public void onPullDownOutSide() {
        onPullDownToRefresh(getPullToRefreshListView());
    }

    @Override
    public void setShouldShowLoading(boolean shouldShowLoading) {
        // Read by the next loadData; CouponsListCallback resets it after each response.
        this.shouldShowLoading = shouldShowLoading;
    }

    //会员升级赠送时直接显示赠送的优惠券，否则按列表类型查询品牌、门店或商城下的优惠券
    @Override
    protected void loadData(boolean dataInital) {
        if (memberLevelUpRewards) {
            List<Coupon> coupons = new ArrayList<Coupon>();
            // Rewards without a coupon are skipped, and a null reward list yields an empty list.
            List<MemberLevelCouponReward> refcourences = SessionState.getInstance()
                    .getMemberRewards();
            if (refcourences != null) {
                for (MemberLevelCouponReward coupon : refcourences) {
                    if (coupon.getCoupon() != null) {
                        coupons.add(coupon.getCoupon());
                    }
                }
            }
            // pendingIndex holds the record count and totalPages rounds up; for example, 25
            // rewards with pageSize 10 give 2 + 1 = 3 pages.
            pendingIndex = coupons.size();
            totalPages = pendingIndex / pageSize + ((pendingIndex % pageSize == 0) ? 0 : 1);
            setItems(coupons);
            // Returns before any request, so no loading dialog or callback runs in this mode.
            return;
        }
        // This default endpoint also serves brand and store lists; only mall lists switch
        // endpoints.
        String url = "onlineRetailAndUserCoupons";
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        if (listType == CouponsListType.COUPONS_LIST_BRAND) {
            url = "onlineRetailAndUserCoupons";
            paramsMap.put("brandId", brand.getUid());
        } else if (listType == CouponsListType.COUPONS_LIST_RETAIL) {
            url = "onlineRetailAndUserCoupons";
            paramsMap.put("retailId", retail.getUid());
            // Store lists send both the store id and that store's brand id.
            paramsMap.put("brandId", retail.getBrandId());
        } else if (listType == CouponsListType.COUPONS_LIST_MALL) {
            paramsMap.put("mallId", mall.getUid());
            url = "mall/coupons";
        } else if (brandId > 0) {
            paramsMap.put("brandId", brandId);
        }
        paramsMap.put("page", page);
        paramsMap.put("pageSize", pageSize);
        // The dialog is shown only when the host asked for it through setShouldShowLoading.
        if (shouldShowLoading) {
            showLoadingDialog();
        }
        // CouponsListCallback handles the response; it fills the items and clears
        // shouldShowLoading.
        ApiClient.requestAsync(context, false, url, true, paramsMap, new CouponsListCallback(this));
    }

    @Override
    protected void onItemSelected(Coupon selectedItem) {
    }

    /**
     * Signed in, it shows a confirm dialog quoting the points price and name, and
     * CouponBuyConfirmListener calls buyCoupon on confirm. Signed out, it opens the login prompt
     * and remembers the coupon so onActivityResult can buy it after login.
     */
    public void confirmBuyCoupon(Coupon coupon) {
        if (SessionState.getInstance().isLoggedIn()) {
            DialogCallback listener = new CouponBuyConfirmListener(this, coupon);

            UiHelper.showConfirmCancelDialog(getActivity(), listener, "确认购买?",
                    new StringBuilder("确认花").append(coupon.getBellenixPointsPrice()).append("猫币购买优惠券【")
                            .append(coupon.getName()).append("】么?").toString(), "确认", "取消");
        } else {
            // Must be set so the result of the login screen is handled by onActivityResult.
            loginPending = true;
            UiHelper.showLoginConfirm(this);
            pendingCoupon = coupon;
            pendingBuy = true;
        }
    }

    /**
     * Sends the purchase with the brand and coupon ids, plus the store id when the fragment was
     * created for a store; BuyCouponCallback receives the response.
     */
    final void buyCoupon(Coupon coupon) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("brandId", coupon.getBrandId());
        paramsMap.put("couponId", coupon.getUid());
        if (retail != null) {
            paramsMap.put("retailId", retail.getUid());
        }
        // Avoids stacking a second loading indicator when one is already showing.
        if (!UiHelper.loading) {
            UiHelper.showLoading(context);
        }
        ApiClient.requestAsync(context, false, "user/buyCoupon", true, paramsMap, new BuyCouponCallback(this, coupon));
    }


    /**
     * Fills the list header text. Signed-in users see their points balance, or 0 when no member
     * record is loaded; everyone else sees a login prompt. It requires headerTextView from
     * getHeaderView.
     */
    final void updateFooterText() {
        String headerText = "";
        if (SessionState.getInstance().isLoggedIn()) {
            headerText = "您的钱包有BELLENIX_POINTS_NUMBER猫币, 快去购买优惠券吧!";
            if (SessionState.getInstance().getBellenixMember() != null) {
                // For example, a balance of 350 replaces the placeholder token with 350.
                headerText = headerText.replace("BELLENIX_POINTS_NUMBER", "" +
                        SessionState.getInstance().getBellenixMember().getBellenixPoints().intValue());
            } else {
                headerText = headerText.replace("BELLENIX_POINTS_NUMBER", "0");
            }
            headerTextView.setTextColor(Color.parseColor("#b2b2b2"));
        } else {
            headerText = "使用猫币购买优惠券, 赶快登录查看吧!";
            headerTextView.setTextColor(Color.parseColor("#ff576d96"));
        }
        headerTextView.setText(headerText);
    }

    @Override
    protected View getHeaderView() {
        View headerView = layoutInflater.inflate(R.layout.list_view_header_layout, null);
        headerTextView = (TextView) headerView.findViewById(R.id.list_view_text_header);
        updateFooterText();
        // Tapping the header starts login only when nobody is signed in; see
        // HeaderLoginClickListener.
        headerView.setOnClickListener(new HeaderLoginClickListener(this));
        return headerView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setAdapter(couponsAdapter);
        // Loads only when the adapter has no items, so a recreated view over an adapter that
        // already holds data keeps that data.
        if (couponsAdapter.isEmpty()) {
            loadData(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only results that follow a login started from this fragment are handled.
        if (loginPending) {
            loginPending = false;
            // pendingBuy is cleared only after a signed-in result, so a failed login leaves the
            // purchase pending for the next login result handled here.
            if (SessionState.getInstance().isLoggedIn() && pendingBuy) {
                if (SessionState.getInstance().isLoggedIn()) {
                    buyCoupon(pendingCoupon);
                }
                pendingBuy = false;
            }
        }
    }

	/*
     * 只显示品牌优惠券或商城列表时，打开门店列表使用优惠券；
	 * 不需支付的优惠券先确认再使用，其余打开订单支付页面
	 */

    public void useUserCoupon(UserCoupon userCoupon, Coupon coupon) {
        // A brand-only display always goes to store selection, whatever the coupon's need-pay flag
        // says.
        if (showBrandCoupon && !showRetailCoupon) {
            openRetailUseCoupon(userCoupon, coupon);
        } else if (!userCoupon.getNeedPay()) {
            String confirmText = new StringBuilder("亲, 确认使用【")
                    .append(userCoupon.getName()).append("】么? 使用之前请首先和相关人员确认.").toString();
            UiHelper.showConfirmCancelDialog(context, new UseCouponConfirmListener(this, userCoupon),
                    "提示", confirmText, "确认",
                    "取消");
        } else if (listType == CouponsListType.COUPONS_LIST_MALL) {
            openRetailUseCoupon(userCoupon, coupon);
        } else {
            // The pay path uses the session's current store, not this fragment's retail field, and
            // passes its store, brand and mall names to the order page.
            Retail retail = SessionState.getInstance().getRetail();
            Intent intent = new Intent();
            intent.setClass(getActivity(), OrderDetailActivity.class);
            intent.putExtra("pay", true);
            intent.putExtra(ExtraKey.RETAIL.getKey(), retail);
            intent.putExtra("retailName", retail.getName());
            intent.putExtra("brandName", retail.getBrandName());
            intent.putExtra("mallName", retail.getMallName());
            intent.putExtra("useCoupon", true);
            intent.putExtra("userCouponId", userCoupon.getUid());
            startActivity(intent);
        }
    }

    /**
     * Opens the store list in its use-coupon mode with the coupon, brand and user-coupon ids.
     */
    public void openRetailUseCoupon(UserCoupon userCoupon, Coupon coupon) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), RetailsActivity.class);
        intent.putExtra(ExtraKey.RETAILS_ACTIVITY_TYPE.getKey(), RetailsPageType.RETAILS_USECOUPON);
        intent.putExtra("couponId", coupon.getUid());
        intent.putExtra("brandId", coupon.getBrandId());
        intent.putExtra("userCouponId", userCoupon.getUid());
        startActivity(intent);
    }

    /**
     * Filters this fragment's userCoupons down to those of couponId and sends them as an ArrayList
     * extra. Unlike countOwnedCoupons, it does not fall back to the session list.
     */
    public void showUserCouponsOfCoupon(Long couponId) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), UserCouponsOfCouponActivity.class);
        intent.putExtra(ExtraKey.COUPONS_LIST_TYPE.getKey(), CouponsListType.COUPONS_LIST_USERCOUPONS_OF_COUPON);
        intent.putExtra("couponId", couponId);
        ArrayList<UserCoupon> userCouponListOfCoupon = new ArrayList<UserCoupon>();
        if (userCoupons != null) {
            for (UserCoupon userCoupon : userCoupons) {
                // Compares the primitive values, so separate Long objects holding the same id
                // match.
                if (userCoupon.getCouponId().longValue() == couponId.longValue()) {
                    userCouponListOfCoupon.add(userCoupon);
                }
            }
        }
        intent.putExtra("userCouponListOfCoupon", userCouponListOfCoupon);
        startActivity(intent);
    }

    public void openCouponDetail(Long couponId) {
        //加载最新的优惠券详情，并且显示
        CouponDetailActivity.loadCouponDetail(getBaseActivity(), couponId, Long.valueOf(retailId));
    }

    /**
     * Reads this fragment's userCoupons and falls back to the session list when it is empty.
     * Returns 0 for upgrade rewards or when isLoggedIn is false.
     */
    public int countOwnedCoupons(Coupon coupon) {
        int count = 0;
        if (!memberLevelUpRewards && SessionState.getInstance().isLoggedIn()) {
            List<UserCoupon> coupons = userCoupons;
            // The fallback covers the case where no list response has filled userCoupons yet.
            if (coupons == null || coupons.isEmpty()) {
                coupons = SessionState.getInstance().getCoupons();
            }
            if (coupons != null && !coupons.isEmpty()) {
                for (UserCoupon userCoupon : coupons) {
                    long couponId = userCoupon.getCouponId();
                    // For example, owned copies with coupon ids 7, 7 and 9 give a count of 2 for
                    // coupon 7.
                    if (coupon.getUid().longValue() == couponId) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Starts empty; each list response replaces it with the session's coupon list, which the
     * adapter lookups and showUserCouponsOfCoupon then read.
     */
    List<UserCoupon> userCoupons = new ArrayList<UserCoupon>();

    /**
     * Returns one owned copy of the coupon, or null under the same conditions in which
     * countOwnedCoupons returns 0. The first match is taken, and a later match replaces it only if
     * its status is NORMAL or REQUEST_TO_USE. So the last usable copy wins, and an unusable copy
     * is returned only when no usable one exists. For example, copies [used, normal, normal]
     * return the third, and [used, used] return the first.
     */
    public UserCoupon findOwnedCoupon(Coupon coupon) {
        UserCoupon foundUserCoupon = null;
        if (!memberLevelUpRewards && SessionState.getInstance().isLoggedIn()) {
            List<UserCoupon> coupons = userCoupons;
            if (coupons == null || coupons.isEmpty()) {
                coupons = SessionState.getInstance().getCoupons();
            }
            if (coupons != null && !coupons.isEmpty()) {
                for (UserCoupon userCoupon : coupons) {
                    long couponId = userCoupon.getCouponId();
                    if (coupon.getUid().longValue() == couponId
                            && (foundUserCoupon == null || userCoupon.getStatus().intValue() == UserCouponStatusEnum.NORMAL.getCode().intValue() || userCoupon
                            .getStatus().intValue() == UserCouponStatusEnum.REQUEST_TO_USE.getCode().intValue())) {
                        foundUserCoupon = userCoupon;
                    }
                }
            }
        }
        return foundUserCoupon;
    }

    /**
     * Exposes the list view to an enclosing scrollable container.
     */
    @Override
    public View getScrollableView() {
        return getListView();
    }

}
