/*
 * Drives the order and payment screens end to end under Robolectric against a StubServer, then
 * checks what the screens show and what the server's store holds afterwards. Each test logs user
 * 101 in, reaches a pay screen, sets an amount and coupon, and taps through the dialogs. WeChat
 * and Alipay results come from the static paid flags on WXAPIFactory and PayTask, plus
 * OrderApi.payNotify for the server's side. The app's https calls are sent as plain http to the
 * test server through a JVM-wide URL handler. setUp points that handler at the current port, and
 * tearDown unhooks it and resets both paid flags.
 */
package com.bellenix.mallshow.orders;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bellenix.mallshow.AppHarness;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.ui.orders.OrderDetailActivity;
import com.bellenix.mallshow.ui.orders.OrderRewardsActivity;
import com.bellenix.mallshow.ui.orders.OrdersActivity;
import com.bellenix.mallshow.ui.orders.OrdersListFragment;
import com.bellenix.mallshow.ui.retails.RetailDetailActivity;
import com.bellenix.mallshow.util.JsonUtil;
import com.bellenix.mallshow.wxapi.WXPayEntryActivity;
import com.bellenix.retail.domain.Retail;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.OrderApi;
import server.Store;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The order and payment jobs, each through the app's own screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /**
     * Started fresh for each test; its store holds the tables (orders, userCoupons, userMembers,
     * reviews) that the assertions read back.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.start();
        // The port is only known after the server starts, so routing has to come second.
        routeHttps(server.port());
    }

    @After
    public void tearDown() {
        // With the property gone, the installed handler throws IOException for any https open
        // until the next setUp sets a port again.
        System.clearProperty("orders.https.proxy");
        // Both paid flags are static, so a test that sets them would otherwise leave the next test
        // starting as paid.
        PayTask.setPaid(false);
        WXAPIFactory.setPaid(false);
    }

    // ---- pay at a shop: coupons, member discount, amount checks, methods, rewards, hints

    @Test
    public void payingAtAShopWorksOutTheAmountsFromTheCouponOrTheMemberDiscount() {
        AppHarness.logInUser101();
        OrderDetailActivity pay = payScreen(1L);
        // The coupon list holds the shop's coupon first and the member discount second; rows are
        // matched by these indexes below.
        assertEquals(Arrays.asList("咖啡满30减10", "会员优惠: 晨光咖啡9.5折"), coupons(pay));
        assertEquals("晨光咖啡-咖啡满30减10", AppHarness.textOf(pay, R.id.fragment_order_text_coupon));

        // Non-numeric input raises an error dialog, and the amount field is emptied once the
        // dialog is dismissed.
        amount(pay, "abc");
        assertEquals("请输入正确的金额", AppHarness.dialogText());
        AppHarness.clickDialog(true);
        assertEquals("", AppHarness.textOf(pay, R.id.fragment_order_text_money));
        // A leading zero is not kept: "05" leaves "0" in the field, and a dialog is also shown,
        // which the next line dismisses.
        amount(pay, "05");
        assertEquals("0", AppHarness.textOf(pay, R.id.fragment_order_text_money));
        AppHarness.clickDialog(true);
        // Digits past the second decimal are dropped, so "12.345" stays as "12.34".
        amount(pay, "12.345");
        assertEquals("12.34", AppHarness.textOf(pay, R.id.fragment_order_text_money));

        amount(pay, "20");
        // At 20 with no saving applied, the display shows final 20.00, saved 0.00, 2 coins (one
        // per 10.00) and 20 points (one per 1.00).
        assertEquals("20.00|0.00|2|20", amounts(pay));
        clickCoupon(pay, 0);
        // Tapping row 0 takes 10 off: 20 becomes 10.00, saved 10.00, 1 coin, 10 points. The 30.0
        // minimum is not checked here, only when buying.
        assertEquals("10.00|10.00|1|10", amounts(pay));
        amount(pay, "5");
        // At 5 the saving is capped at the amount: final 0.00, saved 5.00, and no coins or points.
        assertEquals("0.00|5.00|0|0", amounts(pay));
        amount(pay, "20");
        // Buying 20 with the 30-minus-10 coupon is refused here, with a dialog naming the 30.0
        // minimum.
        AppHarness.click(pay.findViewById(R.id.fragment_order_button_buyorder));
        assertEquals("支付金额大于30.0元才能使用该优惠券哦!", AppHarness.dialogText());
        AppHarness.clickDialog(true);
        clickCoupon(pay, 1);
        // Member discount of 9.5折: 20 × 0.95 = 19.00, saved 1.00, floor(19/10) = 1 coin, 19
        // points.
        assertEquals("19.00|1.00|1|19", amounts(pay));

        AppHarness.click(pay.findViewById(R.id.fragment_order_layout_wechat));
        assertEquals("微信支付", AppHarness.textOf(pay, R.id.fragment_order_button_buyorder));
        AppHarness.click(pay.findViewById(R.id.fragment_order_img_coin_help));
        // The coin help uses the current amounts, so it reports the 1 coin worked out for 19.00.
        assertEquals("买单成功以后, 你将获得1猫币.\n猫币: 支付10.00元获得一猫币, 用于购买优惠券.", AppHarness.dialogText());
        AppHarness.clickDialog(true);
        // Cash keeps the discounted price but earns no coins or points. It shows no coupon and
        // toasts that online payment earns extra rewards.
        AppHarness.click(pay.findViewById(R.id.fragment_order_layout_cash));
        assertEquals("现金支付", AppHarness.textOf(pay, R.id.fragment_order_button_buyorder));
        assertEquals("19.00|1.00|0|0", amounts(pay));
        assertEquals("无", AppHarness.textOf(pay, R.id.fragment_order_text_coupon));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("成功以后可以额外获得奖励"));
        AppHarness.click(pay.findViewById(R.id.fragment_order_img_food_help));
        // The points help follows the cash choice and reports 0.
        assertEquals("买单成功以后, 你将获得0猫粮.\n猫粮: 支付1.00元获得一个猫粮, 用于升级商户会员.", AppHarness.dialogText());
    }

    // ---- a chosen coupon is preselected; one that needs no payment is used in cash

    @Test
    public void aChosenFreeCouponIsPreselectedAndUsedWithACashOrder() {
        AppHarness.logInUser101();
        // Opening the pay screen with a chosen user coupon (106) for shop 5 preselects it; the
        // wait is for both rows to be listed.
        OrderDetailActivity pay = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("pay", true)
                .putExtra("useCoupon", true).putExtra("userCouponId", 106L).putExtra(ExtraKey.RETAIL.getKey(), retail(5L))).setup().get();
        assertTrue(AppHarness.settleUntil(5000, () -> coupons(pay).size() == 2));
        // With this coupon, both online methods are hidden and cash is the only way left.
        assertEquals(View.GONE, pay.findViewById(R.id.fragment_order_layout_alipay).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.fragment_order_layout_wechat).getVisibility());
        assertEquals("现金支付", AppHarness.textOf(pay, R.id.fragment_order_button_buyorder));
        amount(pay, "30");
        // 30 with the member discount gives 27.00 and saves 3.00; cash earns 0 coins and 0 points.
        assertEquals("27.00|3.00|0|0", amounts(pay));

        AppHarness.click(pay.findViewById(R.id.fragment_order_button_buyorder));
        // The confirmation names the coupon about to be used before any order is made.
        assertTrue(AppHarness.dialogText().startsWith("亲，【书签赠品券】将被使用"));
        AppHarness.clickDialog(true);
        // Confirming opens a second OrderDetailActivity, which reports the coupon as used and asks
        // for payment at the counter.
        OrderDetailActivity step2 = AppHarness.open(pay, OrderDetailActivity.class);
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.dialogText().equals("亲，优惠券【书签赠品券】已经被使用，请和商户人员线下完成支付。")));
        Map<String, Object> order = lastOrder();
        // The order is stored with status 3, payMethod 9, original price 30 and final price 27.
        assertEquals(Arrays.asList(3L, 9L, 30L, 27L), Arrays.asList(Store.num(order.get("status")), Store.num(order.get("payMethod")),
                Store.num(order.get("originalPrice")), Store.num(order.get("finalPrice"))));
        // The user coupon ends in status 4, the same status coupon 101 reaches after the paid
        // Alipay order.
        assertEquals(4L, Store.num(server.store.byId("userCoupons", 106).get("status")));
        assertEquals("已现金支付", AppHarness.textOf(step2, R.id.fragment_order_button_buyorder));
    }

    // ---- WeChat Pay: prepay at WeChat's pay server, the WeChat app, the result broadcast, the server's check

    @Test
    public void weChatPayEndsUnpaidUntilThePayServerNotifiesThenOpensTheRewards() {
        AppHarness.logInUser101();
        OrderDetailActivity pay = payScreen(1L);
        // 100 with the member discount (row 1) and WeChat gives 95.00 in the confirmation.
        amount(pay, "100");
        clickCoupon(pay, 1);
        AppHarness.click(pay.findViewById(R.id.fragment_order_layout_wechat));
        AppHarness.click(pay.findViewById(R.id.fragment_order_button_buyorder));
        assertTrue(AppHarness.dialogText(), AppHarness.dialogText().startsWith("亲,您将要支付给 【晨光咖啡静安店】 95.00元"));
        AppHarness.clickDialog(true);
        OrderDetailActivity step2 = AppHarness.open(pay, OrderDetailActivity.class);
        // The order is stored before payment with status 1, final price 95, 9 coins (95/10 with
        // the fraction dropped) and 95 points.
        Map<String, Object> order = lastOrder();
        assertEquals(Arrays.asList(1L, 95L, 9L, 95L), Arrays.asList(Store.num(order.get("status")), Store.num(order.get("finalPrice")),
                Store.num(order.get("bellenixPointsReward")), Store.num(order.get("pointsReward"))));

        // With the paid flag still false, the entry activity reports failure. The prepay id it got
        // back over the routed https shows the prepay call reached the server.
        AppHarness.open(step2, WXPayEntryActivity.class);
        assertTrue(AppHarness.settleUntil(5000, () -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(String.valueOf(order.get("prepayId")).startsWith("wx"));

        // Tapping buy again starts WXPayEntryActivity; its intent is captured so it can be
        // replayed after the payment is marked done.
        AppHarness.click(step2.findViewById(R.id.fragment_order_button_buyorder));
        AppHarness.clickDialog(true);
        Intent answer = AppHarness.started(step2, WXPayEntryActivity.class);
        // Both the WeChat answer and the server's notification must say paid before the replayed
        // entry activity reports success.
        WXAPIFactory.setPaid(true);
        OrderApi.payNotify(server, (String) order.get("orderNo"));
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        assertTrue(AppHarness.settleUntil(5000, () -> "支付成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("已经成功支付", AppHarness.textOf(step2, R.id.fragment_order_button_buyorder));
        Intent rewards = AppHarness.started(step2, OrderRewardsActivity.class);
        // The rewards screen gets 9 coins, 95 points and a level-up flag, matching the stored
        // order.
        assertEquals(Arrays.asList(9, 95, true), Arrays.asList(rewards.getIntExtra("coins", 0), rewards.getIntExtra("points", 0),
                rewards.getBooleanExtra("isLevelUp", false)));
        // The payment's rewards are written to the store: user 101's coins and membership 500's
        // points (555) and level (3).
        assertEquals(129L, AppHarness.coins(101));
        Map<String, Object> card = server.store.byId("userMembers", 500);
        assertEquals(Arrays.asList(555L, 3L), Arrays.asList(Store.num(card.get("points")), Store.num(card.get("memberLevel"))));
    }

    @Test
    public void weChatPayAsksForTheAmountRoundedToTheCent() {
        AppHarness.logInUser101();
        OrderDetailActivity pay = payScreen(1L);
        // 2.10 has no exact binary double value; the test passes only if prepay still returns a
        // WeChat prepay id.
        amount(pay, "2.10");
        AppHarness.click(pay.findViewById(R.id.fragment_order_layout_wechat));
        AppHarness.click(pay.findViewById(R.id.fragment_order_button_buyorder));
        AppHarness.clickDialog(true);
        AppHarness.open(AppHarness.open(pay, OrderDetailActivity.class), WXPayEntryActivity.class);
        assertTrue(String.valueOf(lastOrder().get("prepayId")).startsWith("wx"));
    }

    // ---- Alipay: unpaid at Alipay, paid at Alipay but not at the server, then paid

    @Test
    public void alipayVerifiesOnlyAPaidAnswerAndTheServerHasTheLastWord() {
        AppHarness.logInUser101();
        OrderDetailActivity pay = payScreen(1L);
        // 40 with the 30-minus-10 coupon gives a final price of 30. With no method tapped, the buy
        // button goes through PayTask, which starts out unpaid.
        amount(pay, "40");
        clickCoupon(pay, 0);
        AppHarness.click(pay.findViewById(R.id.fragment_order_button_buyorder));
        AppHarness.clickDialog(true);
        OrderDetailActivity step2 = AppHarness.open(pay, OrderDetailActivity.class);
        assertTrue(AppHarness.settleUntil(5000, () -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        Map<String, Object> order = lastOrder();
        // The unpaid order keeps status 1, final price 30, and the chosen user coupon 101.
        assertEquals(Arrays.asList(1L, 30L, 101L), Arrays.asList(Store.num(order.get("status")), Store.num(order.get("finalPrice")),
                Store.num(order.get("userCouponId"))));

        // Alipay now answers paid, but the server has no notification yet, so the retry still ends
        // in a failure dialog.
        PayTask.setPaid(true);
        AppHarness.click(step2.findViewById(R.id.fragment_order_button_buyorder));
        AppHarness.clickDialog(true);
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.dialogText().equals("支付失败")));
        AppHarness.clickDialog(true);

        // After the server is notified, the same retry succeeds and opens the rewards screen with
        // the coupon's name.
        OrderApi.payNotify(server, (String) order.get("orderNo"));
        AppHarness.click(step2.findViewById(R.id.fragment_order_button_buyorder));
        AppHarness.clickDialog(true);
        assertTrue(AppHarness.settleUntil(5000, () -> "支付成功".equals(ShadowToast.getTextOfLatestToast())));
        Intent rewards = AppHarness.started(step2, OrderRewardsActivity.class);
        assertEquals("咖啡满30减10", rewards.getStringExtra("couponName"));
        assertEquals(4L, Store.num(server.store.byId("userCoupons", 101).get("status")));
        // Paying also grants exactly one new user coupon tied to this order with getType 9.
        assertEquals(1, server.store.find("userCoupons", u -> Store.same(u.get("orderId"), order.get("uid"))
                && Store.num(u.get("getType")) == 9).size());
    }

    // ---- rewards and review

    @Test
    public void theRewardsPageShowsTheRewardsAndSendsTheChosenStarsOnClosing() {
        AppHarness.logInUser101();
        // The rewards screen is built from extras alone, as the pay screen would hand them over
        // after a success.
        OrderRewardsActivity rewards = Robolectric.buildActivity(OrderRewardsActivity.class, new Intent()
                .putExtra("coins", 4).putExtra("points", 88).putExtra("retailName", "晨光咖啡静安店").putExtra("retailId", 1L)
                .putExtra("originalPrice", "88.0").putExtra("finalPrice", "88.0").putExtra("orderId", 500L)
                .putExtra("isLevelUp", true).putExtra("couponName", "咖啡满30减10").putExtra("brandName", "晨光咖啡")).setup().get();
        String screen = AppHarness.screenText(rewards);
        assertTrue(screen, screen.contains("晨光咖啡静安店消费88.0元, 实际支付88.0元\n") && screen.contains("88 猫粮\n")
                && screen.contains("4 猫币\n") && screen.contains("晨光咖啡-咖啡满30减10\n"));
        // Shown because isLevelUp is true.
        assertEquals(View.VISIBLE, rewards.findViewById(R.id.fragment_questionnaire_layout_memberlevelup).getVisibility());

        // Choosing three stars and leaving sends one review row, with the star count as "review"
        // and isDefault false, before the screen finishes.
        AppHarness.click(rewards.findViewById(R.id.fragment_questionnaire_img_star3));
        rewards.onBackPressed();
        assertTrue(AppHarness.settleUntil(5000, rewards::isFinishing));
        Map<String, Object> review = server.store.table("reviews").get(0);
        assertEquals(Arrays.asList(500L, 1L, 3L, false), Arrays.asList(Store.num(review.get("orderId")), Store.num(review.get("retailId")),
                Store.num(review.get("review")), review.get("isDefault")));
    }

    // ---- order history with its tabs and paging; one order; re-paying an unpaid one

    @Test
    public void theOrderHistoryPagesFiltersByTabAndOpensAnOrderToPayAgain() {
        AppHarness.logInUser101();
        // isShowAll opens the history with every order; the first page holds 10 rows.
        OrdersActivity orders = Robolectric.buildActivity(OrdersActivity.class, new Intent().putExtra("isShowAll", true)).setup().get();
        OrdersListFragment all = list(orders);
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.rows(all).size() == 10));
        assertTrue(AppHarness.rows(all).get(0), AppHarness.rows(all).get(0).startsWith("晨光咖啡徐汇店|40.0元|原价: 40.0|优惠: 无|会员折扣: 无|待买单|"));
        // Pulling up loads the next page, which here holds one more order, for 11 rows.
        all.onPullUpToRefresh(null);
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.rows(all).size() == 11));

        ((TabHost) orders.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // Switching tabs creates another list fragment. The check that cash differs from all makes
        // sure the wait does not pass on the old list.
        AppHarness.settle(200);
        OrdersListFragment cash = list(orders);
        assertTrue(AppHarness.settleUntil(5000, () -> cash != all && AppHarness.rows(cash).size() == 2));
        assertTrue(AppHarness.rows(cash).get(0), AppHarness.rows(cash).get(0).contains("现金买单"));

        // Picking unpaid order 510 opens its detail with the stored 40.00 locked and WeChat
        // chosen. Paying again gives the order a prepayId.
        all.onItemSelected(JsonUtil.convert(server.store.byId("orders", 510), com.bellenix.user.domain.Order.class));
        OrderDetailActivity detail = AppHarness.open(orders, OrderDetailActivity.class);
        assertEquals("40.00", AppHarness.textOf(detail, R.id.fragment_order_text_money));
        assertFalse(detail.findViewById(R.id.fragment_order_text_money).isEnabled());
        assertEquals("微信支付", AppHarness.textOf(detail, R.id.fragment_order_button_buyorder));
        AppHarness.click(detail.findViewById(R.id.fragment_order_button_buyorder));
        AppHarness.clickDialog(true);
        AppHarness.started(detail, WXPayEntryActivity.class);
        assertTrue(server.store.byId("orders", 510).get("prepayId") != null);
    }

    // ---- the orders of one brand (from the membership screens)

    @Test
    public void theBrandOrderListShowsOnlyThatMembershipsOrders() {
        AppHarness.logInUser101();
        // brandId and memberId narrow the list to that membership's 4 orders, each row starting
        // with the brand name.
        OrdersActivity orders = Robolectric.buildActivity(OrdersActivity.class, new Intent().putExtra("brandId", 1L)
                .putExtra("memberId", 500L).putExtra("fromRetailDetail", true)).setup().get();
        OrdersListFragment list = list(orders);
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.rows(list).size() == 4));
        for (String row : AppHarness.rows(list)) {
            assertTrue(row, row.startsWith("晨光咖啡"));
        }
    }

    // ---- helpers

    /**
     * The device's proxy for https too, as a proxy that ends TLS would be: the app's https requests (WechatHttpClient's
     * HttpsURLConnection) go as plain http to the stand-in, their URLs unchanged. No https request leaves this machine.
     */
    private static void routeHttps(int port) {
        // Set on every call, so each test's port is used even though the handler is installed only
        // once.
        System.setProperty("orders.https.proxy", String.valueOf(port));
        // URL.setURLStreamHandlerFactory may be set only once per JVM and throws an Error on a
        // second call. This system property records that it has been done.
        if (System.getProperty("orders.https.routed") != null) {
            return;
        }
        // Returning null for other protocols leaves their default handlers in place; only https is
        // handled here.
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                // Read on each open, not captured, so the handler follows the current test's
                // server or refuses once tearDown clears it.
                String proxy = System.getProperty("orders.https.proxy");
                if (proxy == null) {
                    throw new IOException("https is not routed");
                }
                // The same host, port and path over http through an HTTP proxy, so the server
                // receives the full original URL.
                return new URL("http", u.getHost(), u.getPort(), u.getFile())
                        .openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", Integer.parseInt(proxy))));
            }
        });
        System.setProperty("orders.https.routed", "true");
    }

    /** A shop as the shop lists hand it on (with its brand, mall and city). */
    private Retail retail(long uid) {
        // A copy, so adding the display fields does not change the store's own row.
        Map<String, Object> row = new HashMap<>(server.store.byId("retails", uid));
        Map<String, Object> mall = server.store.byId("malls", row.get("mallId"));
        row.put("brandName", server.store.byId("brands", row.get("brandId")).get("name"));
        row.put("mallName", mall.get("name"));
        row.put("cityId", mall.get("cityId"));
        return JsonUtil.convert(row, Retail.class);
    }

    /** The shop's detail screen, its buy button, and the pay screen it opens, loaded. */
    private OrderDetailActivity payScreen(long retailId) {
        RetailDetailActivity shop = Robolectric.buildActivity(RetailDetailActivity.class,
                new Intent().putExtra(ExtraKey.RETAIL.getKey(), retail(retailId))).setup().get();
        AppHarness.click(shop.findViewById(R.id.retail_detail_button_buy));
        OrderDetailActivity pay = AppHarness.open(shop, OrderDetailActivity.class);
        // The coupons load asynchronously; waiting for at least one row makes the coupon indexes
        // used by the tests valid.
        assertTrue(AppHarness.settleUntil(5000, () -> coupons(pay).size() > 0));
        return pay;
    }

    private Map<String, Object> lastOrder() {
        // The newest order is the last row, as the store appends rows in insertion order.
        List<Map<String, Object>> orders = server.store.table("orders");
        return orders.get(orders.size() - 1);
    }

    private static void amount(Activity pay, String amount) {
        ((EditText) pay.findViewById(R.id.fragment_order_text_money)).setText(amount);
        // Gives the screen's text watcher and any dialog time to react before the caller reads the
        // results.
        AppHarness.settle(50);
    }

    /** Final amount, saved amount, coins and points as the pay screen shows them. */
    private static String amounts(Activity pay) {
        // Joined with "|" so one assertion can compare all four, e.g. "19.00|1.00|1|19".
        return AppHarness.textOf(pay, R.id.fragment_order_text_realmoney) + "|" + AppHarness.textOf(pay, R.id.fragment_order_text_savemoney) + "|"
                + AppHarness.textOf(pay, R.id.fragment_order_text_coin) + "|" + AppHarness.textOf(pay, R.id.fragment_order_text_food);
    }

    private static List<String> coupons(Activity pay) {
        ListView list = pay.findViewById(R.id.fragment_order_list_choosecoupon);
        List<String> names = new ArrayList<>();
        // Footer rows are not coupons and are skipped. A hidden list yields an empty result, so
        // waits keep polling until it appears.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            // Each row is built anew from the adapter with no view to reuse, to read its coupon
            // name.
            names.add(((TextView) list.getAdapter().getView(i, null, list)
                    .findViewById(R.id.list_item_order_coupon_text_couponname)).getText().toString());
        }
        return names;
    }

    private static void clickCoupon(Activity pay, int index) {
        ListView list = pay.findViewById(R.id.fragment_order_list_choosecoupon);
        // Clicks a newly built row view for that index, not a row inside the ListView.
        AppHarness.click(list.getAdapter().getView(index, null, list));
    }

    private static OrdersListFragment list(FragmentActivity orders) {
        // Only a visible list counts, so after a tab switch this returns the current tab's
        // fragment.
        for (android.support.v4.app.Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrdersListFragment && f.isVisible()) {
                return (OrdersListFragment) f;
            }
        }
        throw new AssertionError("no order list");
    }
}
