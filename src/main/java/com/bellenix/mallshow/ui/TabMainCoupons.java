/*
 * Shows the user's coupons in three pages (available, used and expired) in a ViewPager driven by a
 * sliding tab strip under a top bar. It attaches only to MainActivity and stays registered with
 * the event bus from onCreate to onDestroy. Once the activity is created, it reads the activity's
 * intent for a coupon notification and opens that coupon's detail screen. The inflated view is
 * kept across view recreation and reattached rather than rebuilt.
 */
package com.bellenix.mallshow.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellenix.common.domain.PushNotification;
import com.bellenix.common.domain.PushNotificationCustomFields;
import com.bellenix.domain.City;
import com.bellenix.enums.MessageTypeEnum;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.interfaces.CitySwitchEventInterface;
import com.bellenix.mallshow.interfaces.NotificationHandleInterface;
import com.bellenix.mallshow.model.CityHolder;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.ui.base.BaseFragment;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.ui.coupons.CouponDetailActivity;
import com.bellenix.mallshow.ui.coupons.CouponsListType;
import com.bellenix.mallshow.ui.coupons.UserCouponListFragment;
import com.bellenix.mallshow.util.EventBusHolder;
import com.bellenix.mallshow.widgets.PagerSlidingTabStrip;
import com.bellenix.mallshow.widgets.TabPagerAdapter;
import com.bellenix.mallshow.widgets.TopBarCoupons;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TabMainCoupons extends BaseFragment implements CitySwitchEventInterface,
        NotificationHandleInterface {

    /**
     * Built on the first onCreateView and reused afterwards.
     */
    private View rootView;

    private MainActivity mainActivity;

    private TopBarCoupons topBar;

    private ViewPager viewPager;

    private void initTopBar() {
        topBar.init();
    }

    /**
     * Fragments and titles are added in the same order, so page i shows title i. Only the first
     * page shows a loading indicator.
     */
    private void setupTabs(PagerSlidingTabStrip pagerSlidingTabStrip) {
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        UserCouponListFragment fragment = UserCouponListFragment.newInstance(CouponsListType.COUPONS_LIST_CITY_AVAILABLE);
        fragment.setShouldShowLoading(true);
        fragments.add(fragment);
        fragment = UserCouponListFragment.newInstance(CouponsListType.COUPONS_LIST_CITY_USED);
        fragments.add(fragment);
        fragment = UserCouponListFragment.newInstance(CouponsListType.COUPONS_LIST_CITY_EXPIRED);
        fragments.add(fragment);
        List<String> titles = new ArrayList<String>();
        titles.add("可使用");
        titles.add("已使用");
        titles.add("已过期");
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments, titles));
        // With an offscreen limit equal to the page count, all three pages stay alive while
        // swiping.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(0);
        pagerSlidingTabStrip.setViewPager(viewPager);
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        boolean notification = intent.getBooleanExtra("from_notification", false);
        if (notification) {
            intent.putExtra("from_notification", false);
            PushNotification pn = (PushNotification) intent
                    .getSerializableExtra(ExtraKey.PUSH_NOTIFICATION
                            .getKey());
            if (pn == null) {
                return;
            }
            Map<String, Object> customFields = pn.getCustomFields();
            PushNotificationCustomFields customFieldsObj = new PushNotificationCustomFields(
                    customFields);
            MessageTypeEnum type = MessageTypeEnum.getByCode(pn.getType());

            if (type == MessageTypeEnum.COUPON_USED
                    || type == MessageTypeEnum.COUPON_WILL_BE_EXPIRED) {
                Activity activity = this.getActivity();
                Long userCouponId = customFieldsObj.getUserCouponId();
                if (activity instanceof BaseActivity && userCouponId != null) {
                    CouponDetailActivity.loadUserCouponDetail((BaseActivity) activity,
                            userCouponId);
                }
            }

        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = this.getActivity();
        // Reads the notification from the activity's intent, which MainActivity updates with
        // extras from scans and event-bus intents.
        this.handleIntent(activity.getIntent());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other host activity throws at attach time.
        if (activity instanceof MainActivity) {
            this.mainActivity = (MainActivity) activity;
        } else {
            throw new RuntimeException("Must be MainActivity");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy, so events reach this fragment even while its
        // view is destroyed.
        EventBusHolder.getBus().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // A view can have only one parent, so a reused root is detached from its old container
        // first; adding it while still attached would throw IllegalStateException.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_tab_coupons, container, false);
            topBar = (TopBarCoupons) rootView.findViewById(R.id.coupons_top_bar);
            initTopBar();
            viewPager = (ViewPager) rootView.findViewById(R.id.coupons_viewpager);
            PagerSlidingTabStrip pagerSlidingTabStrip = (PagerSlidingTabStrip) rootView
                    .findViewById(R.id.pagerStrip);
            pagerSlidingTabStrip.setRadius(15);
            setupTabs(pagerSlidingTabStrip);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHolder.getBus().unregister(this);
    }

    /**
     * handle city switch event
     */
    @Override
    public void onEvent(final CityHolder cityEvent) {
        // Only logs the new city's name.
        City city = cityEvent.getCity();
        if (city != null) {
            Log.d(TAG, city.getName());
        }
    }

}
