/*
 * Drives the coupon and flash-sale screens under Robolectric against a StubServer whose store
 * every test can read and edit directly. Each test logs a user in through AppHarness, builds an
 * activity with the extras it reads, and waits with settleUntil for the asynchronous replies
 * before asserting on row text, dialog text or started intents. The server store is then checked
 * for the effect, such as copies held, coin balance or a copy's status. The private helpers open a
 * mall's or a shop's coupon list, draw list rows as views so their buttons can be clicked, and
 * query the store. Setup and teardown bracket each test by starting the harness and restoring the
 * default time zone.
 */
package com.bellenix.mallshow.coupons;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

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

/** The coupon and flash-sale jobs, each through the app's own screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CouponJobsTest {

    /**
     * Set fresh by each setUp; the tests read and change server.store to seed cases and check the
     * effect of a purchase or a use.
     */
    private StubServer server;
    /**
     * Captured when JUnit builds the instance for each test, so it holds the default zone from
     * before any test body changes it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        // Starts the app harness and keeps its StubServer, so every test begins with the store as
        // AppHarness.start leaves it.
        server = AppHarness.start();
    }

    @After
    public void tearDown() {
        // salesTabsShowTheirRowsAndTheCountdown sets the JVM-wide default zone; restoring it keeps
        // that change from leaking into later tests in the same process.
        TimeZone.setDefault(zone);
    }

    // ---- a mall's and a shop's coupons

    @Test
    public void mallCouponsShowTheLoginPromptAndBuyableRows() {
        // No login here, so the list is drawn for a logged-out user; the header check below
        // depends on that.
        CouponsFragment list = mallCoupons();
        // Mall 1 lists eight coupons as the StubServer serves them.
        assertEquals(8, AppHarness.rows(list).size());
        assertEquals("使用猫币购买优惠券, 赶快登录查看吧!", AppHarness.header(list));
        // The row text is passed as the assertion message, so a failure prints the whole row.
        assertTrue(AppHarness.row(list, "满100减20"), AppHarness.row(list, "满100减20").contains("30猫币|购买|"));
        assertTrue(AppHarness.row(list, "书签赠品券"), AppHarness.row(list, "书签赠品券").contains("共：500个"));
    }

    @Test
    public void shopCouponsShowOwnedUsedSoldOutExpiredAndNotStartedRows() {
        // User 101 holds 120 coins, which the header shows, and owns or has used several of shop
        // 1's coupons; the row endings below depend on that account.
        AppHarness.logIn("13900000101", "pass101");
        CouponsFragment list = shopCoupons(1L, 1L);
        assertEquals("您的钱包有120猫币, 快去购买优惠券吧!", AppHarness.header(list));
        // An owned, usable copy shows its count and ends with the use button label.
        assertTrue(AppHarness.row(list, "咖啡满30减10"), AppHarness.row(list, "咖啡满30减10").contains("拥有：1个") && AppHarness.row(list, "咖啡满30减10").endsWith("|使用|"));
        assertTrue(AppHarness.row(list, "免费美式一杯").endsWith("已使用|"));
        // A coupon with no copies left still shows its total and price, but its button reads as
        // sold out.
        assertTrue(AppHarness.row(list, "甜点八折券"), AppHarness.row(list, "甜点八折券").contains("共：20个|价格: |15猫币|已抢完|"));
        assertTrue(AppHarness.row(list, "满50减5").endsWith("已过期|"));
        assertTrue(AppHarness.row(list, "新店开业券").endsWith("未开始|"));
    }

    // ---- buy with coins, from a list and from the detail

    @Test
    public void buyingFromAListAsksToLogInThenBuysAndUpdatesTheRow() {
        SessionState.getInstance().setLoaded(true); // logged in on this phone before: the prompt offers the login
        CouponsFragment list = shopCoupons(2L, 2L);
        // The button is found on a freshly drawn row view; clicking it while logged out brings up
        // the login prompt instead of the purchase confirmation.
        AppHarness.click(rowView(list, "满100减20").findViewById(R.id.retail_detail_coupons_coupon_button_convert));
        assertEquals(list.getString(R.string.login_confirm_content), AppHarness.dialogText());
        AppHarness.clickDialog(true);
        // Confirming the prompt must have started LoginActivity; its intent is kept so the result
        // can be delivered to it.
        Intent login = AppHarness.started(list.getActivity(), LoginActivity.class);
        AppHarness.logIn("13900000101", "pass101");
        // Logging in first and then returning RESULT_OK lets the list continue the pending
        // purchase as the logged-in user 101.
        Shadows.shadowOf(list.getActivity()).receiveResult(login, Activity.RESULT_OK, new Intent());
        // User 101 already held one copy of coupon 106, so a second copy shows the purchase went
        // through.
        assertTrue(AppHarness.settleUntil(5000, () -> copies(101, 106) == 2));
        // Worked number: 120 coins before, minus the 30-coin price of 满100减20, leaves 90.
        assertEquals(90, AppHarness.coins(101));
        // The row is rebuilt from a refreshed load, so the test waits until the owned count reads
        // 2.
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.rows(list).stream().anyMatch(r -> r.contains("满100减20") && r.contains("拥有：2个"))));
    }

    @Test
    public void theStandInRefusesAPurchaseBeyondTheCoinsOrTheLimit() {
        // User 103 has fewer than 30 coins, so the first attempt must be refused on coins.
        AppHarness.logIn("13900000103", "pass103");
        CouponsFragment list = shopCoupons(2L, 2L);
        AppHarness.click(rowView(list, "满100减20").findViewById(R.id.retail_detail_coupons_coupon_button_convert));
        // The confirmation quotes the price and the coupon name before anything is sent.
        assertEquals("确认花30猫币购买优惠券【满100减20】么?", AppHarness.dialogText());
        AppHarness.clickDialog(true);
        // The refusal comes back asynchronously as a new dialog, which replaces the confirmation
        // text.
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.dialogText().equals("猫币不足, 需要30猫币")));
        AppHarness.clickDialog(true);

        // Raw maps from the store are edited in place; the unchecked cast reads the nested member
        // record where the coin balance lives.
        Map<String, Object> user = server.store.byId("users", 103);
        ((Map<String, Object>) user.get("bellenixMember")).put("bellenixPoints", 200);
        for (int i = 0; i < 3; i++) { // three bought meanwhile on another phone: the limit
            // A mutable HashMap is inserted because Map.of is immutable; ids go in as int while
            // the helpers query with long.
            server.store.insert("userCoupons", new java.util.HashMap<>(Map.of("userId", 103, "couponId", 106, "getType", 1)));
        }
        AppHarness.click(rowView(list, "满100减20").findViewById(R.id.retail_detail_coupons_coupon_button_convert));
        AppHarness.clickDialog(true);
        // With three copies already held, the fourth purchase hits the limit of three per person.
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.dialogText().equals("每人最多购买3张")));
        // The refused purchase leaves the 200 coins untouched.
        assertEquals(200, AppHarness.coins(103));
    }

    @Test
    public void aCouponsDetailShowsItsFieldsAndBuysIt() {
        AppHarness.logIn("13900000102", "pass102");
        CouponsFragment list = shopCoupons(5L, 5L);
        // The left part of the row opens the coupon's detail rather than buying.
        AppHarness.click(rowView(list, "书签赠品券").findViewById(R.id.retail_detail_coupons_layout_coupon_left));
        CouponDetailActivity detail = AppHarness.open(list.getActivity(), CouponDetailActivity.class);
        String shown = AppHarness.screenText(detail);
        // Each expected field is checked on its own so the failure message names the missing one
        // and shows the whole screen text.
        for (String field : new String[] {"书香阁", "书签赠品券", "10猫币", "无限制", "共500个", "尚未购买", "尚未获得", "到店领取精美书签一枚"}) {
            assertTrue(field + " in " + shown, shown.contains(field));
        }
        // The detail reuses the list row's layout, so its buy button keeps the same id inside the
        // detail's coupon block.
        AppHarness.click(detail.findViewById(R.id.fragment_coupon_detail_layout_coupon).findViewById(R.id.retail_detail_coupons_coupon_button_convert));
        assertEquals("确认花10猫币购买优惠券【书签赠品券】么?", AppHarness.dialogText());
        AppHarness.clickDialog(true);
        // After buying, the detail's action switches to the use label.
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.screenText(detail).contains("去使用")));
        assertEquals(1, copies(102, 108));
        // Worked number: the assertion implies 30 coins before; 30 minus the 10-coin price gives
        // 20.
        assertEquals(20, AppHarness.coins(102));
        // Taking the first match relies on user 102 holding only the copy just bought; its
        // generated coupon number must then appear on the detail.
        String no = (String) server.store.find("userCoupons", u -> Store.same(u.get("userId"), 102)).get(0).get("couponNo");
        assertTrue(AppHarness.screenText(detail).contains(no));
    }

    // ---- my copies of a coupon, and one of them by how it was obtained

    @Test
    public void myCopiesOfACouponOpenEachWithHowItWasObtained() {
        AppHarness.logIn("13900000101", "pass101");
        // The list type extra selects the copies-of-one-coupon mode, and couponId picks coupon
        // 108, of which user 101 holds two copies.
        UserCouponsOfCouponActivity copies = Robolectric.buildActivity(UserCouponsOfCouponActivity.class, new Intent()
                .putExtra(ExtraKey.COUPONS_LIST_TYPE.getKey(), CouponsListType.COUPONS_LIST_USERCOUPONS_OF_COUPON)
                .putExtra("couponId", 108L)).setup().get();
        UserCouponListFragment list = AppHarness.fragment(copies, UserCouponListFragment.class);
        // Dates are stripped so the comparison does not depend on when the store's dates fall.
        assertEquals(Arrays.asList("书签赠品券|书香阁|1080000106|可使用|", "书签赠品券|书香阁|1080000107|可使用|"),
                withoutDates(AppHarness.rows(list)));

        UserCouponsOfCouponActivity shaken = Robolectric.buildActivity(UserCouponsOfCouponActivity.class, new Intent()
                .putExtra(ExtraKey.COUPONS_LIST_TYPE.getKey(), CouponsListType.COUPONS_LIST_USERCOUPONS_OF_COUPON)
                .putExtra("couponId", 106L)).setup().get();
        UserCouponListFragment shakenList = AppHarness.fragment(shaken, UserCouponListFragment.class);
        // Clicking one copy opens that copy's detail, which shows how it was obtained.
        AppHarness.clickRow(shakenList, 0);
        CouponDetailActivity detail = AppHarness.open(shaken, CouponDetailActivity.class);
        String shown = AppHarness.screenText(detail);
        // The detail of a copy won by shaking shows the shop, coupon name, the way it was
        // obtained, its coupon number, the threshold and the held count.
        for (String field : new String[] {"拾味小厨", "满100减20", "摇一摇", "1060000104", "满100元", "共1个"}) {
            assertTrue(field + " in " + shown, shown.contains(field));
        }
    }

    // ---- use a coupon

    @Test
    public void usingAFreeCouponFromTheListAndFromItsDetailMarksItUsed() {
        AppHarness.logIn("13900000101", "pass101");
        CouponsFragment list = shopCoupons(5L, 5L);
        // A free coupon's use button asks for confirmation and then marks a copy used without any
        // payment screen.
        AppHarness.click(rowView(list, "书签赠品券").findViewById(R.id.retail_detail_coupons_coupon_button_userequest));
        assertEquals("亲, 确认使用【书签赠品券】么? 使用之前请首先和相关人员确认.", AppHarness.dialogText());
        AppHarness.clickDialog(true);
        // The copy used from the list is 107; 4 is the status value the store holds once a copy is
        // used.
        assertTrue(AppHarness.settleUntil(5000, () -> status(107) == 4));

        UserCouponsOfCouponActivity copies = Robolectric.buildActivity(UserCouponsOfCouponActivity.class, new Intent()
                .putExtra(ExtraKey.COUPONS_LIST_TYPE.getKey(), CouponsListType.COUPONS_LIST_USERCOUPONS_OF_COUPON)
                .putExtra("couponId", 108L)).setup().get();
        UserCouponListFragment copyList = AppHarness.fragment(copies, UserCouponListFragment.class);
        // Copy 106 is still usable and heads the list, so clicking row 0 below opens it.
        assertTrue(AppHarness.rows(copyList).toString(), AppHarness.rows(copyList).get(0).contains("1080000106|可使用"));
        AppHarness.clickRow(copyList, 0);
        CouponDetailActivity detail = AppHarness.open(copies, CouponDetailActivity.class);
        AppHarness.click(detail.findViewById(R.id.fragment_coupon_detail_text_usecoupon));
        AppHarness.clickDialog(true);
        // After using from the detail, the screen's status text changes and the store marks copy
        // 106 used as well.
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.screenText(detail).contains("已经使用")));
        assertEquals(4, status(106));
    }

    @Test
    public void aCouponThatNeedsPayingGoesToTheShopPickerOrThePayScreen() {
        AppHarness.logIn("13900000101", "pass101");
        CouponsFragment shopList = shopCoupons(1L, 1L);
        // Using a coupon that needs paying from a shop's list knows the shop, so it goes straight
        // to the order screen.
        AppHarness.click(rowView(shopList, "咖啡满30减10").findViewById(R.id.retail_detail_coupons_coupon_button_userequest));
        Intent pay = AppHarness.started(shopList.getActivity(), OrderDetailActivity.class);
        // The copy id and the shop are handed over as extras for the payment.
        assertEquals(101L, pay.getLongExtra("userCouponId", 0));
        assertEquals(1L, ((Retail) pay.getSerializableExtra("Retail")).getUid().longValue());

        CouponsFragment mallList = mallCoupons();
        // From the mall list no shop is fixed, so the same use request opens the shop picker in
        // its use-coupon mode.
        AppHarness.click(rowView(mallList, "咖啡满30减10").findViewById(R.id.retail_detail_coupons_coupon_button_userequest));
        Intent picker = AppHarness.started(mallList.getActivity(), RetailsActivity.class);
        assertEquals(RetailsPageType.RETAILS_USECOUPON, picker.getSerializableExtra(ExtraKey.RETAILS_ACTIVITY_TYPE.getKey()));
        assertEquals(101L, picker.getLongExtra("userCouponId", 0));

        AppHarness.click(rowView(shopList, "甜点八折券").findViewById(R.id.retail_detail_coupons_layout_coupon_left));
        CouponDetailActivity detail = AppHarness.open(shopList.getActivity(), CouponDetailActivity.class);
        // Tapping the brand name on a coupon's detail lists the shops that accept coupon 103, in a
        // different picker mode.
        AppHarness.click(detail.findViewById(R.id.fragment_coupon_detail_text_brandname));
        Intent shops = AppHarness.started(detail, RetailsActivity.class);
        assertEquals(RetailsPageType.RETAILS_COUPON, shops.getSerializableExtra(ExtraKey.RETAILS_ACTIVITY_TYPE.getKey()));
        assertEquals(103L, shops.getLongExtra("couponId", 0));
    }

    // ---- brand coupons, my brand coupons, level-up reward coupons

    @Test
    public void brandCouponsMyBrandCouponsAndLevelUpRewardsRunWhenStarted() {
        AppHarness.logIn("13900000101", "pass101");
        // The brand flag and brandId make CouponsActivity list only brand 2's coupons.
        CouponsActivity brand = Robolectric.buildActivity(CouponsActivity.class, new Intent()
                .putExtra("isShowBrandCoupon", true).putExtra("brandId", 2L)).setup().get();
        CouponsFragment brandList = AppHarness.fragment(brand, CouponsFragment.class);
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.rows(brandList).size() == 1));
        assertTrue(AppHarness.rows(brandList).get(0).contains("满100减20"));

        // The matching flag on UserCouponsActivity lists user 101's copies from brand 1, usable,
        // used and expired alike.
        UserCouponsActivity mine = Robolectric.buildActivity(UserCouponsActivity.class, new Intent()
                .putExtra("isShowBrandUserCoupon", true).putExtra("brandId", 1L)).setup().get();
        UserCouponListFragment myList = AppHarness.fragment(mine, UserCouponListFragment.class);
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.rows(myList).size() == 3));
        assertEquals(Arrays.asList("咖啡满30减10|晨光咖啡|1010000101|可使用|", "免费美式一杯|晨光咖啡|已使用|", "满50减5|晨光咖啡|已过期|"),
                withoutDates(AppHarness.rows(myList)));

        // The rewards are placed in SessionState before the activity starts; the list is asserted
        // without settling, so it is drawn from the session rather than a server reply.
        MemberLevelCouponReward reward = new MemberLevelCouponReward();
        // Coupon 107 is built from the StubServer's own coupon view so it carries the fields the
        // row draws.
        reward.setCoupon(coupon(107));
        SessionState.getInstance().setMemberRewards(Collections.singletonList(reward));
        MemberLevelUpRewardsActivity rewards = Robolectric.buildActivity(MemberLevelUpRewardsActivity.class, new Intent()
                .putExtra("isMemberLevelUpRewards", true)).setup().get();
        CouponsFragment rewardList = AppHarness.fragment(rewards, CouponsFragment.class);
        assertEquals(1, AppHarness.rows(rewardList).size());
        assertTrue(AppHarness.rows(rewardList).get(0), AppHarness.rows(rewardList).get(0).contains("满300减50"));
    }

    // ---- my coupons by status in the city, and its push routing

    @Test
    public void myCouponsByStatusShowEachPageAndAPushOpensTheCoupon() {
        AppHarness.logIn("13900000101", "pass101");
        PushNotification push = new PushNotification();
        // Type 22 with a userCouponId field is routed by MainActivity to that copy's detail,
        // opened below.
        push.setType(22);
        push.setCustomFields(Collections.singletonMap("userCouponId", (Object) 102L));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()
                .putExtra("from_notification", true).putExtra(ExtraKey.PUSH_NOTIFICATION.getKey(), push)).setup().get();
        // TabMainCoupons is added by hand with commitNow so its child pages exist at once.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TabMainCoupons()).commitNow();
        List<UserCouponListFragment> pages = new ArrayList<>();
        // The result is not asserted; if fewer than three pages appear, the indexed reads below
        // fail instead.
        AppHarness.settleUntil(3000, () -> AppHarness.fragment(main, TabMainCoupons.class).getChildFragmentManager().getFragments().size() == 3);
        for (Fragment f : AppHarness.fragment(main, TabMainCoupons.class).getChildFragmentManager().getFragments()) {
            // The pages are taken in the child manager's order, which the indexes 0, 1 and 2 below
            // rely on.
            pages.add((UserCouponListFragment) f);
        }
        // Worked numbers: five rows on the first page, the used 免费美式一杯 on the second and the
        // expired 满50减5 on the third.
        assertTrue(AppHarness.settleUntil(8000, () -> AppHarness.rows(pages.get(0)).size() == 5 && AppHarness.rows(pages.get(1)).size() == 1
                && AppHarness.rows(pages.get(2)).size() == 1));
        assertTrue(AppHarness.rows(pages.get(1)).get(0).contains("免费美式一杯"));
        assertEquals(Collections.singletonList("满50减5|晨光咖啡|已过期|"), withoutDates(AppHarness.rows(pages.get(2))));

        CouponDetailActivity detail = AppHarness.open(main, CouponDetailActivity.class);
        assertTrue(AppHarness.screenText(detail).contains("免费美式一杯"));
        // The detail opened from the push shows copy 102's way of being obtained.
        assertTrue(AppHarness.screenText(detail).contains("做问卷赠送"));
    }

    // ---- coupons won by shaking, and the shake's prizes

    @Test
    public void shakenCouponsAndTheShakePrizesOpenTheirDetail() {
        AppHarness.logIn("13900000101", "pass101");
        // shakeId 1 makes the list show the copies user 101 won from that shake.
        ShakedCouponsActivity shaken = Robolectric.buildActivity(ShakedCouponsActivity.class, new Intent()
                .putExtra("shakeId", 1L)).setup().get();
        UserCouponListFragment list = AppHarness.fragment(shaken, UserCouponListFragment.class);
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.rows(list).size() == 1));
        AppHarness.clickRow(list, 0);
        assertTrue(AppHarness.screenText(AppHarness.open(shaken, CouponDetailActivity.class)).contains("摇一摇"));

        // Shake 1 is given two prize coupons, 106 and 110, so the prizes list has two rows in that
        // order.
        server.store.byId("shakes", 1).put("couponIds", Arrays.asList(106, 110));
        ShakeActivity.loadShake(shaken, 1L, null, 1L, null, true);
        ShakeActivity shake = AppHarness.open(shaken, ShakeActivity.class);
        UserCouponListFragment prizes = AppHarness.fragment(shake, UserCouponListFragment.class);
        assertEquals(2, AppHarness.rows(prizes).size());
        // Prize 110 is not held by user 101, so its row opens the coupon's detail.
        AppHarness.clickRow(prizes, 1);
        CouponDetailActivity detail = AppHarness.open(shake, CouponDetailActivity.class);
        assertTrue(AppHarness.screenText(detail).contains("秒杀满200减100"));
        // Prize 106 is held, so its row opens the list of the user's copies, one here.
        AppHarness.clickRow(prizes, 0);
        UserCouponsOfCouponActivity owned = AppHarness.open(shake, UserCouponsOfCouponActivity.class);
        assertEquals(1, AppHarness.rows(AppHarness.fragment(owned, UserCouponListFragment.class)).size());
    }

    // ---- a new-coupon push opens the coupon

    @Test
    public void aNewCouponPushOpensTheCouponsDetail() {
        AppHarness.logIn("13900000101", "pass101");
        PushNotification push = new PushNotification();
        // Type 21 together with couponId makes the shop screen open that coupon's detail on start.
        push.setType(21);
        Retail retail = new Retail();
        retail.setUid(2L);
        retail.setBrandId(2L);
        RetailDetailActivity shop = Robolectric.buildActivity(RetailDetailActivity.class, new Intent()
                .putExtra("Retail", retail).putExtra("from_notification", true).putExtra("retailId", 2L)
                .putExtra("couponId", 106L).putExtra(ExtraKey.PUSH_NOTIFICATION.getKey(), push)).setup().get();
        CouponDetailActivity detail = AppHarness.open(shop, CouponDetailActivity.class);
        assertTrue(AppHarness.screenText(detail).contains("满100减20"));
    }

    // ---- flash sales

    @Test
    public void salesTabsShowTheirRowsAndTheCountdown() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai")); // the countdown's clock
        AppHarness.logIn("13900000101", "pass101");
        SalesActivity sales = Robolectric.buildActivity(SalesActivity.class).setup().get();
        SaleCouponFragment ended = AppHarness.fragment(sales, SaleCouponFragment.class);
        // The first tab, selected on start, is the ended sales tab.
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.rows(ended).size() == 1));
        assertTrue(AppHarness.rows(ended).get(0), AppHarness.rows(ended).get(0).contains("秒杀满100减60|共10个|已经结束"));
        assertTrue(AppHarness.header(ended), AppHarness.header(ended).startsWith("秒杀已经结束"));

        tab(sales, 1);
        // Each tab's fragment is found by the tag string the activity gives it.
        SaleCouponFragment running = (SaleCouponFragment) sales.getSupportFragmentManager().findFragmentByTag(sales.getString(R.string.tab_sales_tag_now));
        // The countdown header starts with four minutes left, read in the zone set above.
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.rows(running).size() == 3 && AppHarness.header(running).contains("距离结束: 04:")));
        assertTrue(AppHarness.rows(running).get(0), AppHarness.rows(running).get(0).contains("剩余3个, 共5个"));

        tab(sales, 2);
        SaleCouponFragment upcoming = (SaleCouponFragment) sales.getSupportFragmentManager().findFragmentByTag(sales.getString(R.string.tab_sales_tag_new));
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.rows(upcoming).size() == 1 && AppHarness.header(upcoming).contains("秒杀马上开始")));
        assertTrue(AppHarness.rows(upcoming).get(0).contains("尚未开始"));
    }

    @Test
    public void grabbingASaleCouponFromItsDetailAndFromTheList() {
        // No one is logged in yet, so the first grab must bring up the login prompt.
        SalesActivity sales = Robolectric.buildActivity(SalesActivity.class).setup().get();
        tab(sales, 1);
        SaleCouponFragment running = (SaleCouponFragment) sales.getSupportFragmentManager().findFragmentByTag(sales.getString(R.string.tab_sales_tag_now));
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.rows(running).size() == 3));
        AppHarness.click(rowView(running, "秒杀10元咖啡券").findViewById(R.id.list_item_sale_button_buy));
        assertEquals(running.getString(R.string.login_confirm_content), AppHarness.dialogText());
        // Declining the prompt leaves no purchase, so the login below starts from a clean state.
        AppHarness.clickDialog(false);

        AppHarness.logIn("13900000101", "pass101");
        AppHarness.clickRow(running, 0);
        CouponDetailActivity detail = AppHarness.open(sales, CouponDetailActivity.class);
        // The detail repeats the list's count of copies left out of the total.
        assertTrue(AppHarness.screenText(detail).contains("剩余3个, 共5个"));
        AppHarness.click(detail.findViewById(R.id.retail_detail_coupons_coupon_button_buysale));
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.screenText(detail).contains("已抢购")));
        // Grabbing from the detail gives user 101 one copy of coupon 110.
        assertEquals(1, copies(101, 110));

        AppHarness.click(rowView(running, "秒杀5元书券").findViewById(R.id.list_item_sale_button_buy));
        // A sale with no copies left is refused by the server, and the reply shows as a dialog.
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.dialogText().equals("优惠券已抢完")));
        AppHarness.clickDialog(true);
        AppHarness.click(rowView(running, "秒杀10元咖啡券").findViewById(R.id.list_item_sale_button_buy));
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.rows(running).stream().anyMatch(r -> r.contains("秒杀10元咖啡券") && r.contains("已抢购"))));
        assertEquals(107, AppHarness.coins(101));
        // The store's boughtNumber for sale 102 rises with the grab; Store.num reads the stored
        // value as a long.
        assertEquals(3L, Store.num(server.store.byId("saleCoupons", 102).get("boughtNumber")));
    }

    // ---- helpers

    /** The coupons tab of a mall's detail screen (mall 1) in the main screen, loaded. */
    private static CouponsFragment mallCoupons() {
        // A fresh MainActivity is built each call, so each call's list belongs to its own
        // activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        assertTrue(AppHarness.settleUntil(8000, () -> AppHarness.screenText(main).contains("静安广场")));
        MallListFragment malls = AppHarness.fragment(main, MallListFragment.class);
        Mall mall = new Mall();
        mall.setUid(1L);
        mall.setName("静安广场");
        // A Mall with only uid and name is enough to open its detail; the second argument is
        // passed as it stands.
        malls.openMallAt(mall, 3);
        // The short settle lets the detail's fragments attach before CouponsFragment is looked up.
        AppHarness.settle(300);
        CouponsFragment list = AppHarness.fragment(main, CouponsFragment.class);
        assertTrue(AppHarness.settleUntil(8000, () -> AppHarness.rows(list).size() > 0));
        return list;
    }

    /** The coupons tab of a shop's detail screen, loaded. */
    private static CouponsFragment shopCoupons(long retailId, long brandId) {
        // Only uid and brandId are set; the shop screen loads the rest itself.
        Retail retail = new Retail();
        retail.setUid(retailId);
        retail.setBrandId(brandId);
        RetailDetailActivity shop = Robolectric.buildActivity(RetailDetailActivity.class,
                new Intent().putExtra("Retail", retail)).setup().get();
        CouponsFragment list = AppHarness.fragment(shop, CouponsFragment.class);
        assertTrue(AppHarness.settleUntil(8000, () -> AppHarness.rows(list).size() > 0));
        // The other tabs of the shop screen may raise dialogs of their own; closing them makes
        // AppHarness.dialogText read the coupon dialogs the tests trigger.
        AppHarness.settle(300);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) { // the other tabs' replies
            dialog.dismiss();
        }
        return list;
    }

    private Coupon coupon(long uid) {
        // Converts the StubServer's coupon view through JsonUtil into the app's Coupon type, so
        // test data matches what the app parses.
        return JsonUtil.convert(CouponApi.couponView(server.store, server.store.byId("coupons", uid)), Coupon.class);
    }

    private int copies(long userId, long couponId) {
        // Counts user copies of one coupon; Store.same is used because ids may be stored as int
        // while the arguments are long.
        return server.store.find("userCoupons", u -> Store.same(u.get("userId"), userId) && Store.same(u.get("couponId"), couponId)).size();
    }

    private long status(long userCouponId) {
        // Throws if the copy id is missing from the store, which fails the calling test.
        return Store.num(server.store.byId("userCoupons", userCouponId).get("status"));
    }

    private static void tab(SalesActivity sales, int index) {
        ((android.widget.TabHost) sales.findViewById(android.R.id.tabhost)).setCurrentTab(index);
        // The short settle lets the chosen tab's fragment attach before the caller looks it up by
        // tag.
        AppHarness.settle(100);
    }

    /** Each row of a list as its adapter draws it. */
    private static List<View> rowViews(PullListFragment<?> list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh view, so each call reflects its
            // current data and rows must be fetched again after a reload.
            rows.add(list.getAdapter().getView(i, null, list.getListView()));
        }
        return rows;
    }

    /**
     * Returns the first row whose shown text contains the name; a name that is a substring of
     * another row's text could match that row first.
     */
    private static View rowView(PullListFragment<?> list, String name) {
        for (View row : rowViews(list)) {
            if (AppHarness.shownText(row).contains(name)) {
                return row;
            }
        }
        // The failure lists every row's text so a missing name can be seen.
        throw new AssertionError("no row " + name + " in " + AppHarness.rows(list));
    }

    private static List<String> withoutDates(List<String> rows) {
        List<String> out = new ArrayList<>();
        for (String row : rows) {
            // Removes each |-terminated field that holds a four-digit-year date, so "A|B|<date
            // field>|已过期|" becomes "A|B|已过期|".
            out.add(row.replaceAll("[^|]*\\d{4}-\\d\\d-\\d\\d[^|]*\\|", ""));
        }
        return out;
    }
}
