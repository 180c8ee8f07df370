/*
 * Shows one order either for paying (intent extra "pay") or for viewing a stored order. In pay
 * mode it loads the shop's coupons and the user's membership from "user/retail/couponsAndMember"
 * and lets the user pick a coupon or member discount and a pay method. Each change recomputes the
 * final price and the reward figures, and submitting posts "user/createOrder/2" before a payment
 * handler takes over. In view mode it reads the order from SessionState and only displays its
 * method, status, used coupon, prices and rewards. onActivityCreated must run first: it reads the
 * intent, binds views through initViews and refreshOrderState, then starts the load, whose
 * callback calls onCouponsLoaded; recalculatePrice, selectPayMethod and applyRewards then share
 * selectedCoupon, memberDiscount, finalPrice, payMethod and userMember.
 */
package com.bellenix.mallshow.ui.orders;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellenix.enums.CouponTypeEnum;
import com.bellenix.enums.OrderStatusEnum;
import com.bellenix.enums.PayMethodEnum;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.payment.alipay.AlipayPayment;
import com.bellenix.mallshow.payment.dispatch.PaymentDispatcher;
import com.bellenix.mallshow.payment.wechat.WechatPay;
import com.bellenix.mallshow.ui.base.BaseFragment;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.mallshow.util.FormatUtils;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;
import com.bellenix.retail.domain.Coupon;
import com.bellenix.retail.domain.OrderCouponReward;
import com.bellenix.retail.domain.Retail;
import com.bellenix.user.domain.Order;
import com.bellenix.user.domain.UserCoupon;
import com.bellenix.user.domain.UserMember;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each click listener, text watcher and network callback is constructed with this fragment, so the
 * package-private fields and methods here are what those helpers reach.
 */
public class OrderDetailFragment extends BaseFragment {

    public String logTag = getClass().getSimpleName();
    /**
     * Every coupon from the last load, plus a made-up member-discount entry appended by
     * onCouponsLoaded when memberDiscount lies strictly between 0 and 1. refreshCouponList shows
     * either all of it or only the first two.
     */
    List<UserCoupon> couponList = new ArrayList<UserCoupon>();
    /**
     * Set from the intent's "pay" extra. When true the screen takes an amount and creates a new
     * order; when false it only shows the session order.
     */
    boolean isPayMode;
    /**
     * Either a real user coupon or the made-up member entry with uid 10001. recalculatePrice and
     * submitOrder decide what to apply and send by its coupon type.
     */
    UserCoupon selectedCoupon = null;
    UserMember userMember = null;
    Retail retail = null;
    Order order = null;
    /**
     * Filled in by startPayment from the uid of the order being paid.
     */
    Long orderId = null;
    /**
     * Read from the intent only in pay mode with useCoupon set; onCouponsLoaded preselects the
     * coupon whose uid matches it.
     */
    private Long userCouponId;
    /**
     * Intent flag that makes onCouponsLoaded preselect a coupon, pick a pay method and expand the
     * list.
     */
    private boolean useCoupon;
    /**
     * Price multiplier, where 1 means no discount; only values strictly between 0 and 1 are
     * applied, e.g. 0.5 turns 100 into 50.
     */
    float memberDiscount = 1;
    boolean useMemberDiscount = false;
    /**
     * The amount the user typed; recalculatePrice always starts from this value.
     */
    float originalPrice = 0;
    /**
     * Consumed by onResume: when set, coupons are reloaded once and the flag is cleared.
     */
    boolean needsReload;
    boolean hasLoaded = false;
    boolean isRefreshing = false;
    /**
     * Created with the field so the adapter exists before the list view is bound and before any
     * load result arrives.
     */
    CouponListAdapter couponAdapter = new CouponListAdapter(this);
    boolean isStepTwo;
    View footerView;
    /**
     * Last price after discounts, written by recalculatePrice; selectPayMethod bases the reward
     * figures on it.
     */
    private float finalPrice;
    /**
     * Reward coupons returned by the load; only the first one is ever shown.
     */
    private List<OrderCouponReward> couponRewards;
    /**
     * Kept together with layoutListener so onDestroyView can detach the exact listener that was
     * added.
     */
    private View layoutRoot;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    LinearLayout payLayout;
    TextView hintMoneyLabel;

    LayoutInflater layoutInflater;
    /**
     * Holds a PayMethodEnum code and starts as Alipay; submitOrder and startPayment branch on it.
     */
    int payMethod = PayMethodEnum.ALI_PAY.getCode();
    /**
     * Joins the brand name (or the order's shop name when no retail is set, or nothing) with
     * discount times ten and "折". For discount 0.5 the float 5.0 is appended, giving "Brand5.0折".
     */
    String buildDiscountLabel(float discount){
        String result="";
        if(retail!=null){
            result=retail.getBrandName();
        }else if(order!=null){
            result=order.getRetailName();
        }
        return result+10*discount+"折";
    }
    /**
     * Stores the method and derives default rewards from finalPrice. Coins are finalPrice/20
     * truncated and points are finalPrice truncated, so 59.9 gives 2 coins and 59 points; member
     * rates, when set, replace either figure. It then updates the button label and moves the
     * checked icon to the chosen row.
     */
    void selectPayMethod(int payMethod) {
        this.payMethod = payMethod;
        int money = 0;
        int score = 0;
        money = (int) (finalPrice / 20);
        score = (int) finalPrice;
        if (userMember != null) {
            if (userMember.getBellenixPointRate() != null) {
                money = userMember.getBellenixPointsReward(finalPrice);
            }
            if (userMember.getPointRate() != null) {
                score = userMember.getPointsReward(finalPrice);
            }
        }
        // Rewards are applied before the branch below so that the cash branch can overwrite the
        // reward coupon text that applyRewards may have set.
        applyRewards(payMethod, money, score);

        if (payMethod == PayMethodEnum.ALI_PAY.getCode()) {
            payButton.setText(PayMethodEnum.ALI_PAY.getDescription() + "支付");
            alipayIcon.setImageResource(R.drawable.icon_couponcheck_checked);
            wechatIcon.setImageResource(R.drawable.icon_couponcheck_unchecked);
            cashIcon.setImageResource(R.drawable.icon_couponcheck_unchecked);
        } else if (payMethod == PayMethodEnum.WECHAT_PAY.getCode()) {
            payButton.setText(PayMethodEnum.WECHAT_PAY.getDescription() + "支付");
            alipayIcon.setImageResource(R.drawable.icon_couponcheck_unchecked);
            wechatIcon.setImageResource(R.drawable.icon_couponcheck_checked);
            cashIcon.setImageResource(R.drawable.icon_couponcheck_unchecked);
        } else if (payMethod == PayMethodEnum.CASH_PAY.getCode()) {
            payButton.setText(PayMethodEnum.CASH_PAY.getDescription() + "支付");
            alipayIcon.setImageResource(R.drawable.icon_couponcheck_unchecked);
            wechatIcon.setImageResource(R.drawable.icon_couponcheck_unchecked);
            cashIcon.setImageResource(R.drawable.icon_couponcheck_checked);
            // Cash pays no rewards, so the coupon reward shown by applyRewards just above is
            // replaced with "无".
            couponText.setText("无");
            if (isPayMode)
                Toast.makeText(
                        getActivity(),
                        "亲, 使用矮猫支付（支付宝或者微信支付"
                                + "）成功以后可以额外获得奖励哦!", Toast.LENGTH_SHORT)
                        .show();
        }
    }

    /**
     * Outside pay mode the order's stored rewards replace the passed figures. When they are
     * missing or not positive it falls back to the final price: a final price of 45.6 gives 45
     * points and 2 coins. This fallback needs the order's final price to be set.
     */
    private void applyRewards(int payMethod, int money, int score) {
        if (!isPayMode && order != null) {
            if (order.getPointsReward() != null
                    && order.getPointsReward() > 0) {
                score = order.getPointsReward();
            } else {
                score = order.getFinalPrice().intValue();
            }
            if (order.getBellenixPointsReward() != null
                    && order.getBellenixPointsReward() > 0) {
                money = order.getBellenixPointsReward();
            } else {
                money = order.getFinalPrice().intValue() / 20;
            }
        }
        // Cash always shows zero for both figures; the other methods only clamp negative values to
        // zero.
        if (payMethod != PayMethodEnum.CASH_PAY.getCode()) {
            if (money < 0)
                money = 0;
            if (score < 0)
                score = 0;
        } else {
            money = 0;
            score = 0;
        }

        // Each int is turned into a String first, because TextView.setText(int) would treat the
        // number as a string resource id.
        coinText.setText(money + "");
        foodText.setText(score + "");
        // Pay mode shows the first reward coupon from the load. View mode prefers the order's
        // reward string and falls back to its first reward coupon. When neither exists the coupon
        // text is left unchanged.
        if (isPayMode) {
            if (couponRewards != null && couponRewards.size() > 0) {
                Coupon reward = couponRewards.get(0).getCoupon();
                couponText.setText(reward.getBrandName() + "-"
                        + reward.getName());
            }
        } else if (order != null) {
            if (order.getCouponsRewardString() != null
                    && order.getCouponsRewardString().length() > 0) {
                couponText.setText(order.getCouponsRewardString());
            } else if (order.getCouponsReward() != null
                    && order.getCouponsReward().size() > 0) {
                Coupon coupon = order.getCouponsReward().get(0).getCoupon();
                couponText.setText(coupon.getBrandName() + "-"
                        + coupon.getName());
            }
        }

    }

    /**
     * Opens OrderRewardsActivity with the order's shop, prices (as strings) and uid, plus the
     * earned coins, points and level-up flag. The coupon name and brand are added only when the
     * order carries at least one reward coupon. order must be non-null here.
     */
    void openRewardsPage(int coins, int points, boolean levelUp) {
        Intent i = new Intent();
        i.putExtra("coins", coins);
        i.putExtra("points", points);
        i.putExtra("retailName", order.getRetailName());
        i.putExtra("retailId", order.getRetailId());
        i.putExtra("originalPrice", "" + order.getOriginalPrice());
        i.putExtra("finalPrice", "" + order.getFinalPrice());
        i.putExtra("orderId", order.getUid());
        i.putExtra("isLevelUp", levelUp);
        if (order.getCouponsReward() != null
                && order.getCouponsReward().size() > 0) {
            String couponName = order.getCouponsReward().get(0).getCoupon()
                    .getName();
            String couponBrandName = order.getCouponsReward().get(0)
                    .getCoupon().getBrandName();
            i.putExtra("couponName", couponName);
            i.putExtra("brandName", couponBrandName);
        }
        i.setClass(getActivity(), OrderRewardsActivity.class);
        startActivity(i);
    }

    private TextView coinLabel, rewardsLabel, usedCouponLabel, couponText;
    TextView coinText;

    /**
     * With coupons present, the collapsed view passes only the first one or two to the adapter and
     * the expanded view passes all of them. The footer toggle appears only when more than two
     * exist, so 5 coupons collapsed show 2 rows plus the footer. An empty or null list hides the
     * list and shows the no-coupon layout.
     */
    void refreshCouponList(boolean isExpanded) {
        List<UserCoupon> coupons = new ArrayList<UserCoupon>();
        if (couponList != null && couponList.size() > 0) {

            couponListView.setVisibility(View.VISIBLE);
            noCouponLayout.setVisibility(View.GONE);
            noUsedCouponLayout.setVisibility(View.GONE);
            if (isExpanded)
                coupons.addAll(couponList);
            else {
                // limit the list to 2 items only
                if (couponList != null && couponList.size() >= 2) {
                    coupons.add(couponList.get(0));
                    coupons.add(couponList.get(1));
                } else {
                    coupons.add(couponList.get(0));
                }
            }
            // show the footer view only if there are more than 2 items
            if (couponList != null && couponList.size() > 2) {
                footerView.setVisibility(View.VISIBLE);
            } else {
                footerView.setVisibility(View.GONE);
            }

            couponAdapter.setCoupons(coupons);
        } else {
            couponListView.setVisibility(View.GONE);
            noCouponLayout.setVisibility(View.VISIBLE);
            noUsedCouponLayout.setVisibility(View.GONE);
        }
    }

    /**
     * In pay mode the shop must be known with a non-negative uid; otherwise a dialog is shown and
     * no request is sent. View mode takes the shop and brand from the order, so order must be set.
     * The loading dialog is opened only if one is not already showing, and OrderDetailLoadCallback
     * receives the response.
     */
    @SuppressWarnings("unchecked")
    private void loadCouponsAndMember(boolean showLoading) {
        Map<String, Object> params = new HashMap<String, Object>();
        if (isPayMode) {
            if (retail == null || retail.getUid() < 0) {
                UiHelper.showConfirmDialog(getActivity(), null, "提示", "当前商户为空",
                        null);
                return;
            }
            params.put("retailId", retail.getUid());
            params.put("brandId", retail.getBrandId());
        } else {
            params.put("retailId", order.getRetailId());
            params.put("brandId", order.getBrandId());
        }

        if (!UiHelper.loading)
            UiHelper.showLoading(getActivity());

        ApiClient.requestAsync(getActivity(), false, "user/retail/couponsAndMember",
                true, params, new OrderDetailLoadCallback(this));
    }

    private void registerLayoutListener() {
        // Listen for layout changes of the activity's content view
        Window window = getActivity().getWindow();
        // The content view of the activity window is observed, so every layout pass of the whole
        // screen reaches KeyboardLayoutListener.
        final View activityRoot = window.getDecorView().findViewById(
                android.R.id.content);
        // The root is saved so the same view tree observer is used for removal.
        layoutRoot = activityRoot;
        layoutListener = new KeyboardLayoutListener(this, window);
        activityRoot
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(layoutListener);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onDestroyView() {
        // Detaching here keeps later layout passes from calling back into a fragment whose views
        // are gone; removeGlobalOnLayoutListener is the older API name, hence the deprecation
        // suppression.
        if (layoutRoot != null && layoutListener != null) {
            layoutRoot.getViewTreeObserver().removeGlobalOnLayoutListener(
                    layoutListener);
        }
        // Clearing both references makes a second onDestroyView skip the removal.
        layoutRoot = null;
        layoutListener = null;
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Saved for initViews, which inflates the list footer with it.
        layoutInflater = inflater;
        return inflater.inflate(R.layout.fragment_order_detail, container,
                false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes any loading dialog so it does not stay on screen while the fragment is paused.
        UiHelper.dismissLoading();
        Log.e(logTag, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared after the check, so one resume triggers at most one reload.
        if (needsReload) {
            loadCouponsAndMember(true);
        }
        needsReload = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Intent i = getActivity().getIntent();
        // "pay" and "step2" default to false, so an intent without extras opens view mode.
        isPayMode = i.getBooleanExtra("pay", false);
        isStepTwo = i.getBooleanExtra("step2", false);
        useCoupon = i.getBooleanExtra("useCoupon", false);

        // The retail passed to the activity wins; the session's retail is only the fallback.
        retail = (Retail) getBaseActivity().getTypedParam(ExtraKey.RETAIL);
        if (retail == null) {
            retail = SessionState.getInstance().getRetail();
        }
        // View mode always takes the session order. Pay mode reads the preselected coupon id when
        // useCoupon is set, and otherwise clears any order.
        if (!isPayMode) {
            order = SessionState.getInstance().getOrder();
        } else {
            if (useCoupon) {
                // A missing extra yields 0, which matches only a coupon whose uid is 0.
                userCouponId = i.getLongExtra("userCouponId", 0);
            } else {
                order = null;
            }
        }
        // Views must be bound before registering the listener and before the load, because the
        // load callback writes into these views.
        initViews();
        registerLayoutListener();
        loadCouponsAndMember(true);
    }

    private TextView foodLabel;
    TextView foodText;
    private ImageView alipayIcon, wechatIcon, cashIcon;
    private ImageView foodHelpIcon, coinHelpIcon, couponHelpIcon;
    private TextView chooseCouponLabel;
    EditText moneyEdit;
    private TextView usedCouponText;
    TextView realMoneyText;
    private TextView saveMoneyText;
    private Button payButton;
    private ListView couponListView;
    private LinearLayout noCouponLayout, noUsedCouponLayout;
    private LinearLayout cashLayout;
    LinearLayout alipayLayout;
    LinearLayout wechatLayout;

    /**
     * In view mode it locks the amount field and the method rows, restores the order's method, and
     * labels the pay button by status: paid, paid in cash, expired or cancelled, each disabling
     * the button. Otherwise the button names the order's method. It then shows the used coupon or
     * member discount and the saved amount. These status checks need the order's status to be
     * non-null. Pay mode only swaps the coupon labels.
     */
    final void refreshOrderState() {
        if (!isPayMode) {
            usedCouponLabel.setVisibility(View.VISIBLE);
            // Modify TextView
            chooseCouponLabel.setVisibility(View.GONE);
            moneyEdit.setEnabled(false);

            alipayLayout.setEnabled(false);
            wechatLayout.setEnabled(false);
            cashLayout.setEnabled(false);

            if (order != null && order.getPayMethod() != null
                    && order.getPayMethod() > 0) {
                // finalPrice is still 0 at this point, but in view mode applyRewards replaces the
                // rewards with the order's own figures.
                selectPayMethod(order.getPayMethod());
            }
            if (order != null
                    && order.getStatus().intValue() == OrderStatusEnum.PAY_SUCCESSCULLY
                            .getCode().intValue()) {
                payButton.setText("已经成功支付");
                payButton.setEnabled(false);
            } else if (order != null
                    && order.getStatus().intValue() == OrderStatusEnum.PAY_CASH_SUCCESSCULLY
                            .getCode().intValue()) {
                payButton.setText("已现金支付");
                payButton.setEnabled(false);
            } else if (order != null
                    && order.getStatus().intValue() == OrderStatusEnum.PAY_EXPIRED.getCode().intValue()) {
                payButton.setText("支付失效");
                payButton.setEnabled(false);
            } else if (order != null
                    && order.getStatus().intValue() == OrderStatusEnum.PAY_FAILED.getCode().intValue()) {
                payButton.setText("已经取消支付");
                payButton.setEnabled(false);
            } else if (order != null && order.getPayMethod() != null
                    && order.getPayMethod() > 0) {
                PayMethodEnum method = PayMethodEnum.getByCode(order
                        .getPayMethod());
                payButton.setText(method.getDescription() + "支付");
            }
            // Modify Edit Text

            if (order != null && order.getOriginalPrice() != null) {
                moneyEdit.setText(FormatUtils.formatAmount(order
                        .getOriginalPrice()));
                moneyEdit.setTextColor(getResources().getColor(
                        R.color.text_color_coupon_grey));
            }

            // used coupon
            noCouponLayout.setVisibility(View.GONE);
            noUsedCouponLayout.setVisibility(View.VISIBLE);
            couponListView.setVisibility(View.GONE);
            if (order != null) {
                UserCoupon coupon = order.getUsedUserCoupon();
                if (coupon != null) {
                    selectedCoupon = coupon;
                    Log.e(logTag,
                            "Used coupon: " + order.getUsedUserCoupon().getUid());
                    List<UserCoupon> coupons = new ArrayList<UserCoupon>();
                    // Only deduction and discount coupons are listed as a single selected row; any
                    // other type keeps the empty layout.
                    if (coupon.getCouponType().intValue() == CouponTypeEnum.DEDUCTION
                            .getCode().intValue()
                            || coupon.getCouponType().intValue() == CouponTypeEnum.DISCOUNT
                                    .getCode().intValue()) {

                        noCouponLayout.setVisibility(View.GONE);
                        noUsedCouponLayout.setVisibility(View.GONE);
                        couponListView.setVisibility(View.VISIBLE);
                        usedCouponText.setText(coupon.getName());
                        coupons.add(coupon);
                        couponAdapter.setSelectedCouponId(coupon.getUid());
                        couponAdapter.setCoupons(coupons);
                        footerView.setVisibility(View.GONE);
                    } else {
                        noCouponLayout.setVisibility(View.GONE);
                        noUsedCouponLayout.setVisibility(View.VISIBLE);
                        couponListView.setVisibility(View.GONE);
                    }
                }
                // member coupon
                if (order.getUseUserMemberDiscount() != null
                        && order.getUseUserMemberDiscount()
                        && order.getUsedMemberLevelDiscount() != null
                        && order.getUsedMemberLevelDiscount() > 0
                        && order.getUsedMemberLevelDiscount() < 1) {
                    useMemberDiscount = true;
                    memberDiscount = order.getUsedMemberLevelDiscount();
                    List<UserCoupon> coupons = new ArrayList<UserCoupon>();
                    UserCoupon memberCoupon = new UserCoupon();
                    memberCoupon.setName("会员优惠：" + buildDiscountLabel(memberDiscount));
                    memberCoupon.setGetType(10001);
                    // Uid 10001 and get type 10001 match the member entry built in
                    // onCouponsLoaded, so the adapter's selection id points at this row.
                    memberCoupon.setUid(10001l);
                    coupons.add(memberCoupon);
                    selectedCoupon = memberCoupon;
                    noCouponLayout.setVisibility(View.GONE);
                    noUsedCouponLayout.setVisibility(View.GONE);
                    couponListView.setVisibility(View.VISIBLE);
                    usedCouponText.setText(memberCoupon.getName());
                    couponAdapter.setSelectedCouponId(memberCoupon.getUid());
                    couponAdapter.setCoupons(coupons);
                    footerView.setVisibility(View.GONE);

                }

                if (order.getFinalPrice() != null
                        && order.getOriginalPrice() != null) {
                    String realPrice = FormatUtils.formatAmount(order
                            .getFinalPrice());
                    realMoneyText.setText(realPrice);

                    // Saved amount is original minus final, e.g. 100 − 85 shows 15.
                    Float savePrice = order.getOriginalPrice()
                            - order.getFinalPrice();
                    saveMoneyText.setText(FormatUtils.formatAmount(savePrice)
                            + "");

                    int money = 0;
                    int score = 0;
                    money = (int) (order.getFinalPrice() / 20);
                    score = (int) order.getFinalPrice().intValue();

                    // Stored rewards win when positive; otherwise a final price of 85 gives 4
                    // coins and 85 points.
                    if (order.getBellenixPointsReward() == null
                            || order.getBellenixPointsReward() <= 0) {
                        money = order.getFinalPrice().intValue() / 20;
                    } else {
                        money = order.getBellenixPointsReward();
                    }
                    if (order.getPointsReward() == null
                            || order.getPointsReward() <= 0) {
                        score = order.getFinalPrice().intValue();

                    } else {
                        score = order.getPointsReward();
                    }
                    // The order's own method is used when present, so the cash rule in
                    // applyRewards still zeroes the figures for cash orders.
                    applyRewards(order.getPayMethod() != null ? order.getPayMethod()
                            : payMethod, money, score);
                }
            }
        } else {
            // Pay mode lets the user choose, so only the "choose coupon" label is visible.
            usedCouponLabel.setVisibility(View.GONE);
            chooseCouponLabel.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        // Does nothing when the fragment has no view yet; every later step relies on these fields
        // being bound.
        if (getView() != null) {
            chooseCouponLabel = (TextView) getView().findViewById(
                    R.id.fragment_order_label_choosecoupon);
            usedCouponLabel = (TextView) getView().findViewById(
                    R.id.fragment_order_label_usedcoupon);
            alipayIcon = (ImageView) getView().findViewById(
                    R.id.fragment_order_img_alipay);
            wechatIcon = (ImageView) getView().findViewById(
                    R.id.fragment_order_img_wechat);
            cashIcon = (ImageView) getView().findViewById(
                    R.id.fragment_order_img_cash);
            rewardsLabel = (TextView) getView().findViewById(
                    R.id.fragment_order_label_rewards);
            foodLabel = (TextView) getView().findViewById(
                    R.id.fragment_order_label_food);
            foodText = (TextView) getView().findViewById(
                    R.id.fragment_order_text_food);
            foodHelpIcon = (ImageView) getView().findViewById(
                    R.id.fragment_order_img_food_help);
            coinLabel = (TextView) getView().findViewById(
                    R.id.fragment_order_label_coin);
            coinText = (TextView) getView().findViewById(
                    R.id.fragment_order_text_coin);
            coinHelpIcon = (ImageView) getView().findViewById(
                    R.id.fragment_order_img_coin_help);
            couponText = (TextView) getView().findViewById(
                    R.id.fragment_order_text_coupon);
            couponHelpIcon = (ImageView) getView().findViewById(
                    R.id.fragment_order_img_coupon_help);

            moneyEdit = (EditText) getView().findViewById(
                    R.id.fragment_order_text_money);
            usedCouponText = (TextView) getView().findViewById(
                    R.id.fragment_order_text_usedcoupon);
            realMoneyText = (TextView) getView().findViewById(
                    R.id.fragment_order_text_realmoney);
            saveMoneyText = (TextView) getView().findViewById(
                    R.id.fragment_order_text_savemoney);
            payButton = (Button) getView().findViewById(
                    R.id.fragment_order_button_buyorder);
            noCouponLayout = (LinearLayout) getView().findViewById(
                    R.id.fragment_order_nocouponpadding);
            noUsedCouponLayout = (LinearLayout) getView().findViewById(
                    R.id.fragment_order_nousedcouponpadding);

            alipayLayout = (LinearLayout) getView().findViewById(
                    R.id.fragment_order_layout_alipay);
            wechatLayout = (LinearLayout) getView().findViewById(
                    R.id.fragment_order_layout_wechat);
            cashLayout = (LinearLayout) getView().findViewById(
                    R.id.fragment_order_layout_cash);
            hintMoneyLabel = (TextView) getView().findViewById(
                    R.id.fragment_order_text_hint_money);

            payLayout = (LinearLayout) getView().findViewById(
                    R.id.fragment_order_layout_pay);
            couponListView = (ListView) getView().findViewById(
                    R.id.fragment_order_list_choosecoupon);

            // Start-up values before any price or coupon is known.
            realMoneyText.setText("0.00");
            usedCouponText.setText("没有使用优惠券");
            // The cat-food label names the retail in pay mode and the order's shop in view mode;
            // with neither set it keeps its layout text.
            if (isPayMode) {
                if (retail != null)
                    foodLabel.setText("赠送【" + retail.getName() + "】猫粮");
            } else if (order != null)
                foodLabel.setText("赠送【" + order.getRetailName() + "】猫粮");

            couponListView.setAdapter(couponAdapter);
            // The footer is inflated with no parent, so the ListView supplies its layout params
            // when it is added as a footer.
            footerView = layoutInflater.inflate(
                    R.layout.list_view_footer_ordercoupon_layout, null);
            footerView.setOnClickListener(new CouponExpandClickListener(this));
            couponListView.addFooterView(footerView);
            // Zero divider height also makes the divider term in adjustListHeight zero.
            couponListView.setDividerHeight(0);

            foodHelpIcon.setOnClickListener(new CatFoodHintClickListener(this));
            coinHelpIcon.setOnClickListener(new CatCoinHintClickListener(this));
            couponHelpIcon.setOnClickListener(new EmptyClickListener(this));
            // Each method row has its own listener class: one for Alipay, one for WeChat and one
            // for cash.
            alipayLayout.setOnClickListener(new ShowStepOneClickListener(this));
            wechatLayout.setOnClickListener(new ShowStepTwoClickListener(this));
            cashLayout.setOnClickListener(new ShowStepNineClickListener(this));
            // Typing an amount goes through AmountInputWatcher.
            moneyEdit.addTextChangedListener(new AmountInputWatcher(this));
            payButton.setOnClickListener(new PayButtonClickListener(this));
            // Runs last because it reads and writes most of the views bound above.
            refreshOrderState();
        }
    }

    /**
     * Starts from the typed amount. A valid member discount takes precedence over any coupon;
     * otherwise a deduction coupon subtracts its amount and floors at zero (30 − 50 gives 0), and
     * a discount coupon below 1 multiplies (0.8 on 50 gives 40). It then shows the final and saved
     * amounts and recomputes the rewards for the current method.
     */
    final void recalculatePrice() {
        finalPrice = originalPrice;
        if (useMemberDiscount) {
            if (memberDiscount > 0 && memberDiscount < 1) {
                finalPrice = originalPrice * memberDiscount;
                // When the member discount is used, selectedCoupon must be set, since its name is
                // shown.
                usedCouponText.setText("使用【" + selectedCoupon.getName() + "】");
            }
        } else {

            if (selectedCoupon != null) {
                if (selectedCoupon.getCouponType().intValue() == CouponTypeEnum.DEDUCTION
                        .getCode().intValue() && selectedCoupon.getDeductionMoney() != null) {
                    finalPrice = Math.max(0f, originalPrice
                            - selectedCoupon.getDeductionMoney());
                    usedCouponText
                            .setText("使用【" + selectedCoupon.getName() + "】");
                }
                if (selectedCoupon.getCouponType().intValue() == CouponTypeEnum.DISCOUNT
                        .getCode().intValue() && selectedCoupon.getDiscount() != null
                        && selectedCoupon.getDiscount() < 1) {
                    finalPrice = originalPrice * selectedCoupon.getDiscount();
                    usedCouponText
                    .setText("使用【" + selectedCoupon.getName() + "】");
                }
            } else {
                // No coupon leaves finalPrice equal to originalPrice, so the saved amount shows
                // zero.
                usedCouponText.setText("没有使用优惠券");
            }
        }
        String formatMoney = FormatUtils.formatAmount(finalPrice);
        realMoneyText.setText("" + formatMoney);
        saveMoneyText.setText(""
                + FormatUtils.formatAmount(originalPrice - finalPrice));

        // Defaults before member rates: a final price of 40 gives 2 coins and 40 points.
        int money = (int) (finalPrice / 20);
        int score = (int) finalPrice;
        // Check user level rewards
        if (userMember != null) {
            if (userMember.getBellenixPointRate() != null) {
                money = userMember.getBellenixPointsReward(finalPrice);
            }
            if (userMember.getPointRate() != null) {
                score = userMember.getPointsReward(finalPrice);
            }
        }
        applyRewards(payMethod, money, score);
    }

    @SuppressWarnings("unchecked")
    final void submitOrder() {
        // An existing order in view mode goes straight to payment with no new request.
        if (!isPayMode && order != null) {
            startPayment(order);
        } else {
            if (retail == null) {
                UiHelper.showConfirmDialog(getActivity(), null, "提示", "商户为空",
                        null);
                return;
            } else {
                if (payMethod == PayMethodEnum.ALI_PAY.getCode()) {
                    new AlipayPayment(getActivity(),
                            null);
                } else if (payMethod == PayMethodEnum.WECHAT_PAY.getCode()) {
                    // WeChat stops here without a request when WeChat is not installed.
                    WechatPay wxPay = new WechatPay(getActivity(), null);
                    if (!wxPay.checkWeChatInstalled()) {
                        return;
                    }
                } else if (payMethod == PayMethodEnum.CASH_PAY.getCode()) {
                    new PaymentDispatcher(getActivity(), null);
                }
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("cityId", retail.getCityId());
                params.put("mallId", retail.getMallId());
                params.put("brandId", retail.getBrandId());
                params.put("retailId", retail.getUid());
                params.put("retailName", retail.getName());

                // Both prices are parsed from the screen text; Float.valueOf throws
                // NumberFormatException when the text is empty or not a plain number.
                float original = Float.valueOf(moneyEdit.getText().toString());
                params.put("originalPrice", original);
                // realMoneyText holds the FormatUtils output of the last recalculation, so the
                // sent final price matches what the user saw.
                float fianlprice = Float.valueOf(realMoneyText.getText()
                        .toString());
                params.put("finalPrice", fianlprice);
                // The member flag is sent separately; the made-up member entry never adds a
                // userCouponId.
                params.put("useUserMemberDiscount", useMemberDiscount);
                // Only deduction and discount coupons send their id. The member entry's type is
                // not set where it is created, so the null check leaves it out.
                if (selectedCoupon != null
                        && selectedCoupon.getCouponType() != null
                        && (selectedCoupon.getCouponType().intValue() == CouponTypeEnum.DEDUCTION
                                .getCode().intValue() || selectedCoupon.getCouponType().intValue() == CouponTypeEnum.DISCOUNT
                                    .getCode().intValue())) {
                    params.put("userCouponId", selectedCoupon.getUid());
                }

                // Subject and body are built from the displayed amounts, so they match the prices
                // sent above.
                String realPrice = realMoneyText.getText().toString();
                params.put(
                        "subject",
                        retail.getName() + "付款" + realPrice + "元");

                params.put("body", retail.getName() + "消费"
                        + moneyEdit.getText().toString() + "元,实际支付"
                        + realMoneyText.getText().toString() + "元");
                params.put("payMethod", payMethod);

                params.put("seller", "merchant@payments.example");
                params.put("partner", "YOUR_ALIPAY_PARTNER_ID");
                if (!UiHelper.loading)
                    UiHelper.showLoading(getActivity());
                // PayResultCallback handles the created order.
                ApiClient.requestAsync(getActivity(), false, "user/createOrder/2",
                        true, params, new PayResultCallback(this));
            }
        }
    }

    protected void collapseFooter() {
        // INVISIBLE keeps the footer's space, unlike GONE; the toggle then flips the arrows and
        // label.
        footerView.setVisibility(View.INVISIBLE);
        toggleFooterExpand();
    }

    @SuppressWarnings("unused")
    public void startPayment(Order order) {

        // A null order is ignored. An unknown method code records the id but starts no payment.
        if (order != null) {
            orderId = order.getUid();

            if (payMethod == PayMethodEnum.ALI_PAY.getCode()) {
                AlipayPayment appPay = new AlipayPayment(getActivity(),
                        new OrderPaymentVerifier(this));
                appPay.pay(order);
            } else if (payMethod == PayMethodEnum.WECHAT_PAY.getCode()) {
                WechatPay wxPay = new WechatPay(getActivity(),
                        new OrderPaymentVerifierWithToast(this));
                wxPay.startPay(order);
            } else if (payMethod == PayMethodEnum.CASH_PAY.getCode()) {
                PaymentDispatcher pd = new PaymentDispatcher(getActivity(), new CouponUsedPaymentHandler(
                        this, order));
                pd.pay(order);
            }
        }
    }

    /**
     * Called with the load result. It resets the selection, keeps the rewards and membership, and
     * takes the member discount only in pay mode. A null coupon list becomes an empty list before
     * the made-up member entry is appended, so the entry can appear even with no real coupons.
     */
    public void onCouponsLoaded(List<UserCoupon> coupons,
            UserMember userMember, List<OrderCouponReward> rewardList) {
        selectedCoupon = null;
        couponRewards = rewardList;
        this.userMember = userMember;
        if (isPayMode && this.userMember != null && this.userMember.getMemberLevelDiscount()!=null) {
            memberDiscount = this.userMember.getMemberLevelDiscount();
        }
        if (coupons == null) {
            coupons = new ArrayList<UserCoupon>();
        }

        // couponList and coupons are the same list from here, so the preselect loop below also
        // sees the member entry.
        couponList = coupons;
        // add member coupon here
        if (memberDiscount > 0 && memberDiscount < 1) {
            UserCoupon coupon = new UserCoupon();
            coupon.setName("会员优惠：" + buildDiscountLabel(memberDiscount));
            coupon.setGetType(10001);
            coupon.setUid(10001l);
            couponList.add(coupon);
        }
        couponAdapter.setCoupons(couponList);

        if (useCoupon) {
            // Stops at the first coupon whose uid equals userCouponId.
            for (UserCoupon coupon : coupons) {
                if (coupon.getUid() == userCouponId.longValue()) {
                    selectedCoupon = coupon;
                    break;
                }
            }
            if (selectedCoupon != null) {
                // A coupon that needs no payment selects method code 9 and hides the Alipay and
                // WeChat rows; otherwise code 1 is selected with both rows shown.
                if (!selectedCoupon.getNeedPay()) {
                    selectPayMethod(9);
                    alipayLayout.setVisibility(View.GONE);
                    wechatLayout.setVisibility(View.GONE);
                } else {
                    selectPayMethod(1);
                    alipayLayout.setVisibility(View.VISIBLE);
                    wechatLayout.setVisibility(View.VISIBLE);
                }
                // The list is expanded first, then collapseFooter hides the footer and flips it to
                // its other state.
                refreshCouponList(true);
                collapseFooter();
                couponAdapter.setSelectedCouponId(selectedCoupon.getUid());
                couponAdapter.notifyDataSetChanged();
            }
        }else{
            // Without a preselected coupon the list starts collapsed to at most two rows.
            refreshCouponList(false);
        }
        // Only the first reward coupon is shown, and both modes use the same "brand-name" text.
        if (rewardList != null && rewardList.size() > 0) {
            Coupon coupon = rewardList.get(0).getCoupon();
            if (coupon != null) {
                if (isPayMode) {
                    couponText.setText(coupon.getBrandName() + "-"
                            + coupon.getName());
                } else {
                    couponText.setText(coupon.getBrandName() + "-"
                            + coupon.getName());
                }
            }

        }
    }

    protected void toggleFooterExpand() {
        TextView footerText = (TextView) footerView
                .findViewById(R.id.no_data_tip_text_view);
        ImageView downImg = (ImageView) footerView
                .findViewById(R.id.list_view_footer_ordercoupon_img_down);
        ImageView upImg = (ImageView) footerView
                .findViewById(R.id.list_view_footer_ordercoupon_img_up);
        // Each arrow's visibility is flipped. The up-arrow branch runs last, so its text stays:
        // "收起" when the up arrow becomes visible, "显示更多" when it becomes hidden.
        if (downImg.getVisibility() == View.GONE) {
            footerText.setText("显示更多");
            downImg.setVisibility(View.VISIBLE);
        } else {
            downImg.setVisibility(View.GONE);
            footerText.setText("收起");
        }
        if (upImg.getVisibility() == View.GONE) {
            upImg.setVisibility(View.VISIBLE);
            footerText.setText("收起");
        } else {
            upImg.setVisibility(View.GONE);
            footerText.setText("显示更多");
        }
    }

    // adjust the height of list view based on the height of all items inside
    public void adjustListHeight() {
        // Sums the measured heights of all adapter rows, the footer and the dividers, then sets
        // that sum as the ListView's height so all rows fit without the list scrolling itself. For
        // 3 rows of 80 px, a 40 px footer and zero dividers the height becomes 280 px.
        int totalHeight = 0;
        int count = couponAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View listItem = couponAdapter.getView(i, null, couponListView);
            // A spec of 0 has mode bits UNSPECIFIED, so each row measures at its natural size.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        footerView.measure(0, 0);
        totalHeight += footerView.getMeasuredHeight();
        ViewGroup.LayoutParams params = couponListView.getLayoutParams();
        // There are count − 1 gaps between rows; with the zero divider set in initViews this term
        // adds nothing.
        params.height = totalHeight
                + (couponListView.getDividerHeight() * (couponAdapter
                        .getCount() - 1));
        couponListView.setLayoutParams(params);
    }
}
