package com.bellenix.mallshow.coupons;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bellenix.common.domain.PushNotification;
import com.bellenix.mallshow.AppHarness;
import com.bellenix.mallshow.ui.MainActivity;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.TabMainCoupons;
import com.bellenix.mallshow.ui.account.LoginActivity;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.ui.base.PullListFragment;
import com.bellenix.mallshow.ui.coupons.CouponDetailActivity;
import com.bellenix.mallshow.ui.coupons.CouponsActivity;
import com.bellenix.mallshow.ui.coupons.CouponsFragment;
import com.bellenix.mallshow.ui.coupons.CouponsListType;
import com.bellenix.mallshow.ui.coupons.UserCouponListFragment;
import com.bellenix.mallshow.ui.coupons.UserCouponsActivity;
import com.bellenix.mallshow.ui.coupons.UserCouponsOfCouponActivity;
import com.bellenix.mallshow.ui.malls.MallListFragment;
import com.bellenix.mallshow.ui.membership.MemberLevelUpRewardsActivity;
import com.bellenix.mallshow.ui.orders.OrderDetailActivity;
import com.bellenix.mallshow.ui.retails.RetailDetailActivity;
import com.bellenix.mallshow.ui.retails.RetailsActivity;
import com.bellenix.mallshow.ui.retails.RetailsPageType;
import com.bellenix.mallshow.ui.sales.SaleCouponFragment;
import com.bellenix.mallshow.ui.sales.SalesActivity;
import com.bellenix.mallshow.ui.shake.ShakeActivity;
import com.bellenix.mallshow.ui.shake.ShakedCouponsActivity;
import com.bellenix.mallshow.util.JsonUtil;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.retail.domain.Coupon;
import com.bellenix.retail.domain.Mall;
import com.bellenix.retail.domain.MemberLevelCouponReward;
import com.bellenix.retail.domain.Retail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import server.CouponApi;
import server.Store;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The coupon and flash-sale jobs (issue 8), each through the app's own screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CouponJobsTest {

    private StubServer server;
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        server = AppHarness.start();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    // ---- 1. a mall's and a shop's coupons

    @Test
    public void mallCouponsShowTheLoginPromptAndBuyableRows() {
        CouponsFragment list = mallCoupons();
        assertEquals(8, rows(list).size());
        assertEquals("使用猫币购买优惠券, 赶快登录查看吧!", header(list));
        assertTrue(row(list, "满100减20"), row(list, "满100减20").contains("30猫币|购买|"));
        assertTrue(row(list, "书签赠品券"), row(list, "书签赠品券").contains("共：500个"));
    }

    @Test
    public void shopCouponsShowOwnedUsedSoldOutExpiredAndNotStartedRows() {
        logIn("13900000101", "pass101");
        CouponsFragment list = shopCoupons(1L, 1L);
        assertEquals("您的钱包有120猫币, 快去购买优惠券吧!", header(list));
        assertTrue(row(list, "咖啡满30减10"), row(list, "咖啡满30减10").contains("拥有：1个") && row(list, "咖啡满30减10").endsWith("|使用|"));
        assertTrue(row(list, "免费美式一杯").endsWith("已使用|"));
        assertTrue(row(list, "甜点八折券"), row(list, "甜点八折券").contains("共：20个|价格: |15猫币|已抢完|"));
        assertTrue(row(list, "满50减5").endsWith("已过期|"));
        assertTrue(row(list, "新店开业券").endsWith("未开始|"));
    }

    // ---- 2. buy with coins, from a list and from the detail

    @Test
    public void buyingFromAListAsksToLogInThenBuysAndUpdatesTheRow() {
        SessionState.getInstance().setLoaded(true); // logged in on this phone before: the prompt offers the login
        CouponsFragment list = shopCoupons(2L, 2L);
        click(rowView(list, "满100减20").findViewById(R.id.retail_detail_coupons_coupon_button_convert));
        assertEquals(list.getString(R.string.login_confirm_content), dialogText());
        clickDialog(true);
        Intent login = started(list.getActivity(), LoginActivity.class);
        logIn("13900000101", "pass101");
        Shadows.shadowOf(list.getActivity()).receiveResult(login, Activity.RESULT_OK, new Intent());
        assertTrue(AppHarness.settleUntil(5000, () -> copies(101, 106) == 2));
        assertEquals(90, coins(101));
        assertTrue(AppHarness.settleUntil(5000, () -> rows(list).stream().anyMatch(r -> r.contains("满100减20") && r.contains("拥有：2个"))));
    }

    @Test
    public void theStandInRefusesAPurchaseBeyondTheCoinsOrTheLimit() {
        logIn("13900000103", "pass103");
        CouponsFragment list = shopCoupons(2L, 2L);
        click(rowView(list, "满100减20").findViewById(R.id.retail_detail_coupons_coupon_button_convert));
        assertEquals("确认花30猫币购买优惠券【满100减20】么?", dialogText());
        clickDialog(true);
        assertTrue(AppHarness.settleUntil(5000, () -> dialogText().equals("猫币不足, 需要30猫币")));
        clickDialog(true);

        Map<String, Object> user = server.store.byId("users", 103);
        ((Map<String, Object>) user.get("bellenixMember")).put("bellenixPoints", 200);
        for (int i = 0; i < 3; i++) { // three bought meanwhile on another phone: the limit
            server.store.insert("userCoupons", new java.util.HashMap<>(Map.of("userId", 103, "couponId", 106, "getType", 1)));
        }
        click(rowView(list, "满100减20").findViewById(R.id.retail_detail_coupons_coupon_button_convert));
        clickDialog(true);
        assertTrue(AppHarness.settleUntil(5000, () -> dialogText().equals("每人最多购买3张")));
        assertEquals(200, coins(103));
    }

    @Test
    public void aCouponsDetailShowsItsFieldsAndBuysIt() {
        logIn("13900000102", "pass102");
        CouponsFragment list = shopCoupons(5L, 5L);
        click(rowView(list, "书签赠品券").findViewById(R.id.retail_detail_coupons_layout_coupon_left));
        CouponDetailActivity detail = open(list.getActivity(), CouponDetailActivity.class);
        String shown = AppHarness.screenText(detail);
        for (String field : new String[] {"书香阁", "书签赠品券", "10猫币", "无限制", "共500个", "尚未购买", "尚未获得", "到店领取精美书签一枚"}) {
            assertTrue(field + " in " + shown, shown.contains(field));
        }
        click(detail.findViewById(R.id.fragment_coupon_detail_layout_coupon).findViewById(R.id.retail_detail_coupons_coupon_button_convert));
        assertEquals("确认花10猫币购买优惠券【书签赠品券】么?", dialogText());
        clickDialog(true);
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.screenText(detail).contains("去使用")));
        assertEquals(1, copies(102, 108));
        assertEquals(20, coins(102));
        String no = (String) server.store.find("userCoupons", u -> Store.same(u.get("userId"), 102)).get(0).get("couponNo");
        assertTrue(AppHarness.screenText(detail).contains(no));
    }

    // ---- 3, 4. my copies of a coupon, and one of them by how it was obtained

    @Test
    public void myCopiesOfACouponOpenEachWithHowItWasObtained() {
        logIn("13900000101", "pass101");
        UserCouponsOfCouponActivity copies = Robolectric.buildActivity(UserCouponsOfCouponActivity.class, new Intent()
                .putExtra(ExtraKey.COUPONS_LIST_TYPE.getKey(), CouponsListType.COUPONS_LIST_USERCOUPONS_OF_COUPON)
                .putExtra("couponId", 108L)).setup().get();
        UserCouponListFragment list = fragment(copies, UserCouponListFragment.class);
        assertEquals(Arrays.asList("书签赠品券|书香阁|1080000106|可使用|", "书签赠品券|书香阁|1080000107|可使用|"),
                withoutDates(rows(list)));

        UserCouponsOfCouponActivity shaken = Robolectric.buildActivity(UserCouponsOfCouponActivity.class, new Intent()
                .putExtra(ExtraKey.COUPONS_LIST_TYPE.getKey(), CouponsListType.COUPONS_LIST_USERCOUPONS_OF_COUPON)
                .putExtra("couponId", 106L)).setup().get();
        UserCouponListFragment shakenList = fragment(shaken, UserCouponListFragment.class);
        clickRow(shakenList, 0);
        CouponDetailActivity detail = open(shaken, CouponDetailActivity.class);
        String shown = AppHarness.screenText(detail);
        for (String field : new String[] {"拾味小厨", "满100减20", "摇一摇", "1060000104", "满100元", "共1个"}) {
            assertTrue(field + " in " + shown, shown.contains(field));
        }
    }

    // ---- 5. use a coupon

    @Test
    public void usingAFreeCouponFromTheListAndFromItsDetailMarksItUsed() {
        logIn("13900000101", "pass101");
        CouponsFragment list = shopCoupons(5L, 5L);
        click(rowView(list, "书签赠品券").findViewById(R.id.retail_detail_coupons_coupon_button_userequest));
        assertEquals("亲, 确认使用【书签赠品券】么? 使用之前请首先和相关人员确认.", dialogText());
        clickDialog(true);
        assertTrue(AppHarness.settleUntil(5000, () -> status(107) == 4));

        UserCouponsOfCouponActivity copies = Robolectric.buildActivity(UserCouponsOfCouponActivity.class, new Intent()
                .putExtra(ExtraKey.COUPONS_LIST_TYPE.getKey(), CouponsListType.COUPONS_LIST_USERCOUPONS_OF_COUPON)
                .putExtra("couponId", 108L)).setup().get();
        UserCouponListFragment copyList = fragment(copies, UserCouponListFragment.class);
        assertTrue(rows(copyList).toString(), rows(copyList).get(0).contains("1080000106|可使用"));
        clickRow(copyList, 0);
        CouponDetailActivity detail = open(copies, CouponDetailActivity.class);
        click(detail.findViewById(R.id.fragment_coupon_detail_text_usecoupon));
        clickDialog(true);
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.screenText(detail).contains("已经使用")));
        assertEquals(4, status(106));
    }

    @Test
    public void aCouponThatNeedsPayingGoesToTheShopPickerOrThePayScreen() {
        logIn("13900000101", "pass101");
        CouponsFragment shopList = shopCoupons(1L, 1L);
        click(rowView(shopList, "咖啡满30减10").findViewById(R.id.retail_detail_coupons_coupon_button_userequest));
        Intent pay = started(shopList.getActivity(), OrderDetailActivity.class);
        assertEquals(101L, pay.getLongExtra("userCouponId", 0));
        assertEquals(1L, ((Retail) pay.getSerializableExtra("Retail")).getUid().longValue());

        CouponsFragment mallList = mallCoupons();
        click(rowView(mallList, "咖啡满30减10").findViewById(R.id.retail_detail_coupons_coupon_button_userequest));
        Intent picker = started(mallList.getActivity(), RetailsActivity.class);
        assertEquals(RetailsPageType.RETAILS_USECOUPON, picker.getSerializableExtra(ExtraKey.RETAILS_ACTIVITY_TYPE.getKey()));
        assertEquals(101L, picker.getLongExtra("userCouponId", 0));

        click(rowView(shopList, "甜点八折券").findViewById(R.id.retail_detail_coupons_layout_coupon_left));
        CouponDetailActivity detail = open(shopList.getActivity(), CouponDetailActivity.class);
        click(detail.findViewById(R.id.fragment_coupon_detail_text_brandname));
        Intent shops = started(detail, RetailsActivity.class);
        assertEquals(RetailsPageType.RETAILS_COUPON, shops.getSerializableExtra(ExtraKey.RETAILS_ACTIVITY_TYPE.getKey()));
        assertEquals(103L, shops.getLongExtra("couponId", 0));
    }

    // ---- 6. brand coupons, my brand coupons, level-up reward coupons

    @Test
    public void brandCouponsMyBrandCouponsAndLevelUpRewardsRunWhenStarted() {
        logIn("13900000101", "pass101");
        CouponsActivity brand = Robolectric.buildActivity(CouponsActivity.class, new Intent()
                .putExtra("isShowBrandCoupon", true).putExtra("brandId", 2L)).setup().get();
        CouponsFragment brandList = fragment(brand, CouponsFragment.class);
        assertTrue(AppHarness.settleUntil(5000, () -> rows(brandList).size() == 1));
        assertTrue(rows(brandList).get(0).contains("满100减20"));

        UserCouponsActivity mine = Robolectric.buildActivity(UserCouponsActivity.class, new Intent()
                .putExtra("isShowBrandUserCoupon", true).putExtra("brandId", 1L)).setup().get();
        UserCouponListFragment myList = fragment(mine, UserCouponListFragment.class);
        assertTrue(AppHarness.settleUntil(5000, () -> rows(myList).size() == 3));
        assertEquals(Arrays.asList("咖啡满30减10|晨光咖啡|1010000101|可使用|", "免费美式一杯|晨光咖啡|已使用|", "满50减5|晨光咖啡|已过期|"),
                withoutDates(rows(myList)));

        MemberLevelCouponReward reward = new MemberLevelCouponReward();
        reward.setCoupon(coupon(107));
        SessionState.getInstance().setMemberRewards(Collections.singletonList(reward));
        MemberLevelUpRewardsActivity rewards = Robolectric.buildActivity(MemberLevelUpRewardsActivity.class, new Intent()
                .putExtra("isMemberLevelUpRewards", true)).setup().get();
        CouponsFragment rewardList = fragment(rewards, CouponsFragment.class);
        assertEquals(1, rows(rewardList).size());
        assertTrue(rows(rewardList).get(0), rows(rewardList).get(0).contains("满300减50"));
    }

    // ---- 7. my coupons by status in the city, and its push routing

    @Test
    public void myCouponsByStatusShowEachPageAndAPushOpensTheCoupon() {
        logIn("13900000101", "pass101");
        PushNotification push = new PushNotification();
        push.setType(22);
        push.setCustomFields(Collections.singletonMap("userCouponId", (Object) 102L));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()
                .putExtra("from_notification", true).putExtra(ExtraKey.PUSH_NOTIFICATION.getKey(), push)).setup().get();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TabMainCoupons()).commitNow();
        List<UserCouponListFragment> pages = new ArrayList<>();
        AppHarness.settleUntil(3000, () -> fragment(main, TabMainCoupons.class).getChildFragmentManager().getFragments().size() == 3);
        for (Fragment f : fragment(main, TabMainCoupons.class).getChildFragmentManager().getFragments()) {
            pages.add((UserCouponListFragment) f);
        }
        assertTrue(AppHarness.settleUntil(8000, () -> rows(pages.get(0)).size() == 5 && rows(pages.get(1)).size() == 1
                && rows(pages.get(2)).size() == 1));
        assertTrue(rows(pages.get(1)).get(0).contains("免费美式一杯"));
        assertEquals(Collections.singletonList("满50减5|晨光咖啡|已过期|"), withoutDates(rows(pages.get(2))));

        CouponDetailActivity detail = open(main, CouponDetailActivity.class);
        assertTrue(AppHarness.screenText(detail).contains("免费美式一杯"));
        assertTrue(AppHarness.screenText(detail).contains("做问卷赠送"));
    }

    // ---- 8. coupons won by shaking, and the shake's prizes

    @Test
    public void shakenCouponsAndTheShakePrizesOpenTheirDetail() {
        logIn("13900000101", "pass101");
        ShakedCouponsActivity shaken = Robolectric.buildActivity(ShakedCouponsActivity.class, new Intent()
                .putExtra("shakeId", 1L)).setup().get();
        UserCouponListFragment list = fragment(shaken, UserCouponListFragment.class);
        assertTrue(AppHarness.settleUntil(5000, () -> rows(list).size() == 1));
        clickRow(list, 0);
        assertTrue(AppHarness.screenText(open(shaken, CouponDetailActivity.class)).contains("摇一摇"));

        server.store.byId("shakes", 1).put("couponIds", Arrays.asList(106, 110));
        ShakeActivity.loadShake(shaken, 1L, null, 1L, null, true);
        ShakeActivity shake = open(shaken, ShakeActivity.class);
        UserCouponListFragment prizes = fragment(shake, UserCouponListFragment.class);
        assertEquals(2, rows(prizes).size());
        clickRow(prizes, 1);
        CouponDetailActivity detail = open(shake, CouponDetailActivity.class);
        assertTrue(AppHarness.screenText(detail).contains("秒杀满200减100"));
        clickRow(prizes, 0);
        UserCouponsOfCouponActivity owned = open(shake, UserCouponsOfCouponActivity.class);
        assertEquals(1, rows(fragment(owned, UserCouponListFragment.class)).size());
    }

    // ---- 9. a new-coupon push opens the coupon

    @Test
    public void aNewCouponPushOpensTheCouponsDetail() {
        logIn("13900000101", "pass101");
        PushNotification push = new PushNotification();
        push.setType(21);
        Retail retail = new Retail();
        retail.setUid(2L);
        retail.setBrandId(2L);
        RetailDetailActivity shop = Robolectric.buildActivity(RetailDetailActivity.class, new Intent()
                .putExtra("Retail", retail).putExtra("from_notification", true).putExtra("retailId", 2L)
                .putExtra("couponId", 106L).putExtra(ExtraKey.PUSH_NOTIFICATION.getKey(), push)).setup().get();
        CouponDetailActivity detail = open(shop, CouponDetailActivity.class);
        assertTrue(AppHarness.screenText(detail).contains("满100减20"));
    }

    // ---- 10. flash sales

    @Test
    public void salesTabsShowTheirRowsAndTheCountdown() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai")); // the countdown's clock
        logIn("13900000101", "pass101");
        SalesActivity sales = Robolectric.buildActivity(SalesActivity.class).setup().get();
        SaleCouponFragment ended = fragment(sales, SaleCouponFragment.class);
        assertTrue(AppHarness.settleUntil(5000, () -> rows(ended).size() == 1));
        assertTrue(rows(ended).get(0), rows(ended).get(0).contains("秒杀满100减60|共10个|已经结束"));
        assertTrue(header(ended), header(ended).startsWith("秒杀已经结束"));

        tab(sales, 1);
        SaleCouponFragment running = (SaleCouponFragment) sales.getSupportFragmentManager().findFragmentByTag(sales.getString(R.string.tab_sales_tag_now));
        assertTrue(AppHarness.settleUntil(5000, () -> rows(running).size() == 3 && header(running).contains("距离结束: 04:")));
        assertTrue(rows(running).get(0), rows(running).get(0).contains("剩余3个, 共5个"));

        tab(sales, 2);
        SaleCouponFragment upcoming = (SaleCouponFragment) sales.getSupportFragmentManager().findFragmentByTag(sales.getString(R.string.tab_sales_tag_new));
        assertTrue(AppHarness.settleUntil(5000, () -> rows(upcoming).size() == 1 && header(upcoming).contains("秒杀马上开始")));
        assertTrue(rows(upcoming).get(0).contains("尚未开始"));
    }

    @Test
    public void grabbingASaleCouponFromItsDetailAndFromTheList() {
        SalesActivity sales = Robolectric.buildActivity(SalesActivity.class).setup().get();
        tab(sales, 1);
        SaleCouponFragment running = (SaleCouponFragment) sales.getSupportFragmentManager().findFragmentByTag(sales.getString(R.string.tab_sales_tag_now));
        assertTrue(AppHarness.settleUntil(5000, () -> rows(running).size() == 3));
        click(rowView(running, "秒杀10元咖啡券").findViewById(R.id.list_item_sale_button_buy));
        assertEquals(running.getString(R.string.login_confirm_content), dialogText());
        clickDialog(false);

        logIn("13900000101", "pass101");
        clickRow(running, 0);
        CouponDetailActivity detail = open(sales, CouponDetailActivity.class);
        assertTrue(AppHarness.screenText(detail).contains("剩余3个, 共5个"));
        click(detail.findViewById(R.id.retail_detail_coupons_coupon_button_buysale));
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.screenText(detail).contains("已抢购")));
        assertEquals(1, copies(101, 110));

        click(rowView(running, "秒杀5元书券").findViewById(R.id.list_item_sale_button_buy));
        assertTrue(AppHarness.settleUntil(5000, () -> dialogText().equals("优惠券已抢完")));
        clickDialog(true);
        click(rowView(running, "秒杀10元咖啡券").findViewById(R.id.list_item_sale_button_buy));
        assertTrue(AppHarness.settleUntil(5000, () -> rows(running).stream().anyMatch(r -> r.contains("秒杀10元咖啡券") && r.contains("已抢购"))));
        assertEquals(107, coins(101));
        assertEquals(3L, Store.num(server.store.byId("saleCoupons", 102).get("boughtNumber")));
    }

    // ---- helpers

    private static void logIn(String cellphone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.cellphone_edit_text)).setText(cellphone);
        ((TextView) login.findViewById(R.id.password_edit_text)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        assertTrue(AppHarness.settleUntil(5000, () -> SessionState.getInstance().isCityLocated()));
    }

    /** The coupons tab of a mall's detail screen (mall 1) in the main screen, loaded. */
    private static CouponsFragment mallCoupons() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        assertTrue(AppHarness.settleUntil(8000, () -> AppHarness.screenText(main).contains("静安广场")));
        MallListFragment malls = fragment(main, MallListFragment.class);
        Mall mall = new Mall();
        mall.setUid(1L);
        mall.setName("静安广场");
        malls.openMallAt(mall, 3);
        AppHarness.settle(300);
        CouponsFragment list = fragment(main, CouponsFragment.class);
        assertTrue(AppHarness.settleUntil(8000, () -> rows(list).size() > 0));
        return list;
    }

    /** The coupons tab of a shop's detail screen, loaded. */
    private static CouponsFragment shopCoupons(long retailId, long brandId) {
        Retail retail = new Retail();
        retail.setUid(retailId);
        retail.setBrandId(brandId);
        RetailDetailActivity shop = Robolectric.buildActivity(RetailDetailActivity.class,
                new Intent().putExtra("Retail", retail)).setup().get();
        CouponsFragment list = fragment(shop, CouponsFragment.class);
        assertTrue(AppHarness.settleUntil(8000, () -> rows(list).size() > 0));
        AppHarness.settle(300);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) { // the other tabs' replies
            dialog.dismiss();
        }
        return list;
    }

    private Coupon coupon(long uid) {
        return JsonUtil.convert(CouponApi.couponView(server.store, server.store.byId("coupons", uid)), Coupon.class);
    }

    private int copies(long userId, long couponId) {
        return server.store.find("userCoupons", u -> Store.same(u.get("userId"), userId) && Store.same(u.get("couponId"), couponId)).size();
    }

    @SuppressWarnings("unchecked")
    private long coins(long userId) {
        return Store.num(((Map<String, Object>) server.store.byId("users", userId).get("bellenixMember")).get("bellenixPoints"));
    }

    private long status(long userCouponId) {
        return Store.num(server.store.byId("userCoupons", userCouponId).get("status"));
    }

    private static void tab(SalesActivity sales, int index) {
        ((android.widget.TabHost) sales.findViewById(android.R.id.tabhost)).setCurrentTab(index);
        AppHarness.settle(100);
    }

    /** The fragment of the given type the activity shows, at any depth. */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            Fragment f = all.get(i);
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            if (f != null && f.isAdded()) {
                all.addAll(f.getChildFragmentManager().getFragments());
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Waits for the activity to start a screen of the given type; its intent. */
    private static Intent started(Activity from, Class<?> type) {
        Intent[] found = new Intent[1];
        assertTrue("no " + type.getSimpleName(), AppHarness.settleUntil(5000, () -> {
            Intent intent;
            while ((intent = Shadows.shadowOf(from).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        }));
        return found[0];
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /** Each row of a list as its adapter draws it. */
    private static List<View> rowViews(PullListFragment<?> list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getView(i, null, list.getListView()));
        }
        return rows;
    }

    private static List<String> rows(PullListFragment<?> list) {
        List<String> rows = new ArrayList<>();
        for (View row : rowViews(list)) {
            rows.add(text(row));
        }
        return rows;
    }

    private static View rowView(PullListFragment<?> list, String name) {
        for (View row : rowViews(list)) {
            if (text(row).contains(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name + " in " + rows(list));
    }

    private static String row(PullListFragment<?> list, String name) {
        return text(rowView(list, name));
    }

    private static void clickRow(PullListFragment<?> list, int index) {
        list.getListView().performItemClick(null, list.getListView().getHeaderViewsCount() + index, index);
        AppHarness.settle(50);
    }

    /** The texts of the list's header views. */
    private static String header(PullListFragment<?> list) {
        ListView view = list.getListView();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < view.getHeaderViewsCount(); i++) {
            out.append(text(((HeaderViewListAdapter) view.getAdapter()).getView(i, null, view)));
        }
        return out.toString().replaceAll("\\|$", "").replace("|", " ");
    }

    private static List<String> withoutDates(List<String> rows) {
        List<String> out = new ArrayList<>();
        for (String row : rows) {
            out.add(row.replaceAll("[^|]*\\d{4}-\\d\\d-\\d\\d[^|]*\\|", ""));
        }
        return out;
    }

    /** The shown texts of a view, each followed by "|". */
    private static String text(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static void click(View view) {
        view.performClick();
        AppHarness.settle(50);
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
    }

    private static void clickDialog(boolean positive) {
        click(ShadowDialog.getLatestDialog().findViewById(positive ? R.id.dialog_positive_button : R.id.dialog_negative_button));
    }
}
