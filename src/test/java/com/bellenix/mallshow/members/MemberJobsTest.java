/*
 * Checks the membership and message screens under Robolectric: the brand card and its menu, the
 * level ladder, points history, the message centre and the unread dots. Tests log in through
 * AppHarness with a phone and password and then build screens whose output is read as "|"-joined
 * shown texts. membership() seeds SessionState with shop 3 of brand 3 before building
 * MembershipActivity, which the card, menu and ladder tests all depend on. rows() blanks out
 * timestamps and marks unread rows with "*", so message lists can be compared as plain strings.
 * Some tests also change or read the server's store directly, for example to pay an order or to
 * confirm messages were marked read.
 */
package com.bellenix.mallshow.members;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellenix.common.domain.PushNotification;
import com.bellenix.mallshow.AppHarness;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.MainActivity;
import com.bellenix.mallshow.ui.WebViewActivity;
import com.bellenix.mallshow.ui.account.SettingsActivity;
import com.bellenix.mallshow.ui.activity.ActivitiesActivity;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.ui.base.PullListFragment;
import com.bellenix.mallshow.ui.coupons.CouponDetailActivity;
import com.bellenix.mallshow.ui.coupons.CouponsActivity;
import com.bellenix.mallshow.ui.coupons.UserCouponsActivity;
import com.bellenix.mallshow.ui.membership.MemberDescriptionActivity;
import com.bellenix.mallshow.ui.membership.MemberLevelUpRewardsActivity;
import com.bellenix.mallshow.ui.membership.MemberLevelsActivity;
import com.bellenix.mallshow.ui.membership.MembershipActivity;
import com.bellenix.mallshow.ui.membership.PointsHistoryActivity;
import com.bellenix.mallshow.ui.message.MessagesActivity;
import com.bellenix.mallshow.ui.orders.OrderDetailActivity;
import com.bellenix.mallshow.ui.orders.OrdersActivity;
import com.bellenix.mallshow.ui.retails.RetailsActivity;
import com.bellenix.mallshow.ui.shake.ShakeActivity;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.widgets.TopBarSettings;
import com.bellenix.retail.domain.Retail;
import com.bellenix.user.domain.UserCoupon;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.OrderApi;
import server.Store;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The membership and message jobs, each through the app's own screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest {

    /**
     * Kept so tests can pay an order, remove coupons or read the store behind the screens.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.start();
    }

    // ---- a brand's membership card

    @Test
    public void theCardShowsLoggedOutLockedAndLevelStatesAndItsTipAsksToLogIn() {
        // The logged-out card shows the locked state with zero points and the login prompt.
        MembershipActivity page = membership();
        assertEquals("未解锁|无折扣|0|猫粮|登录后查看您的会员卡 >>|会员号: |", card(page));
        // The card tip and each of the three login-only menu rows must start the registration
        // screen while logged out.
        page.findViewById(R.id.list_item_membercard_layout_layout_tip_notlogin).performClick();
        assertTrue(startedName(page).endsWith("RegisterCellphoneActivity"));
        for (int row : new int[]{R.id.fragment_membership_layout_availablecoupons, R.id.fragment_membership_layout_orders,
                R.id.fragment_membership_layout_maolianglishi}) {
            page.findViewById(row).performClick();
            assertTrue(startedName(page).endsWith("RegisterCellphoneActivity"));
        }

        // User 902 is a member at level 0 with no points. User 901 is at level 2 with 150 points
        // and a 9.9 discount.
        AppHarness.logIn("13900000902", "pass902");
        assertEquals("等级|0|云裳会员|未解锁|0|猫粮|会员号: |M0030000901|", card(membership()));
        AppHarness.logIn("13900000901", "pass901");
        assertEquals("等级|2|云裳会员|9.9折|150|猫粮|会员号: |M0030000900|", card(membership()));
    }

    // ---- its menu

    @Test
    public void theMenuOpensTheBrandsStoryDescriptionLevelsShopsActivitiesCouponsOrdersAndPoints() {
        AppHarness.logIn("13900000901", "pass901");
        MembershipActivity page = membership();
        // Each row pairs a menu view id with the screen it must start. Rows are clicked in order,
        // so opened index 0 is the story, 5 the coupons, 7 the orders and 8 the points.
        Object[][] rows = {{R.id.fragment_membership_layout_brandintroduction, WebViewActivity.class},
                {R.id.fragment_membership_layout_detail, MemberDescriptionActivity.class},
                {R.id.fragment_membership_layout_level, MemberLevelsActivity.class},
                {R.id.fragment_membership_layout_retails, RetailsActivity.class},
                {R.id.fragment_membership_layout_brandactivity, ActivitiesActivity.class},
                {R.id.fragment_membership_layout_coupons, CouponsActivity.class},
                {R.id.fragment_membership_layout_availablecoupons, UserCouponsActivity.class},
                {R.id.fragment_membership_layout_orders, OrdersActivity.class},
                {R.id.fragment_membership_layout_maolianglishi, PointsHistoryActivity.class}};
        List<Intent> opened = new ArrayList<>();
        for (Object[] row : rows) {
            page.findViewById((Integer) row[0]).performClick();
            // Takes the intent this click started. A null is recorded as a null class name, so a
            // missing start fails the comparison instead of throwing.
            Intent intent = Shadows.shadowOf(page).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), intent == null ? null : intent.getComponent().getClassName());
            opened.add(intent);
        }
        assertEquals("http://m.shop.example/app/page/0?pageType=21&brandId=3", opened.get(0).getStringExtra("url"));
        assertEquals("【云裳服饰】故事", opened.get(0).getStringExtra("title"));
        // Builds the description screen from its captured intent to check the text it renders.
        MemberDescriptionActivity description = Robolectric.buildActivity(MemberDescriptionActivity.class, opened.get(1)).setup().get();
        String shown = AppHarness.screenText(description);
        assertTrue(shown, shown.contains("云裳服饰介绍") && shown.contains("支付20元获得1猫币；\n支付1元获得2个猫粮。"));
        // Loading the card leaves member 900 in SessionState. The orders row below passes that uid
        // as memberId.
        assertEquals(900L, (long) SessionState.getInstance().getMember().getUid());
        assertEquals("3|3", opened.get(5).getLongExtra("brandId", 0) + "|" + opened.get(5).getLongExtra("retailId", 0));
        assertEquals("3|900", opened.get(7).getLongExtra("brandId", 0) + "|" + opened.get(7).getLongExtra("memberId", 0));
        assertEquals(3L, opened.get(8).getLongExtra("brandId", 0));
    }

    // ---- the level ladder, with its login refresh

    @Test
    public void theLadderShowsRewardsAndLocksAboveTheUsersLevelAndRefreshesAfterLogin() {
        // The controller is kept so the test can pause and resume the ladder after logging in.
        ActivityController<MemberLevelsActivity> controller = levels(membership());
        MemberLevelsActivity ladder = controller.get();
        assertTrue(AppHarness.screenText(ladder).startsWith("【云裳服饰会员】的级别"));
        // 20 rows, where row i shows level i+1. Rewards and discounts are read from each row's
        // text.
        assertEquals(20, levelRows(ladder).size());
        assertEquals("等级|1|青铜1级|未解锁|无折扣|0|猫粮|无|", levelRows(ladder).get(0));
        assertEquals("等级|3|青铜3级|未解锁|9.8折|200|猫粮|【猫币】6个+【满300减50】1个|", levelRows(ladder).get(2));
        assertEquals("等级|12|黄金4级|未解锁|8.9折|1100|猫粮|【猫币】24个+【猫粮】60个|", levelRows(ladder).get(11));
        ((TextView) ladder.findViewById(R.id.list_view_text_header)).performClick();
        assertTrue(startedName(ladder).endsWith("RegisterCellphoneActivity"));

        AppHarness.logIn("13900000901", "pass901");
        // Pausing and resuming makes the ladder reload for the user who is now logged in. The card
        // then shows 150 points.
        controller.pause().resume();
        assertTrue(AppHarness.settleUntil(5000, () -> card(ladder).contains("150")));
        // Level 2, the user's own level, is unlocked, while level 3 above it stays locked.
        assertEquals("等级|2|青铜2级|9.9折|100|猫粮|无|", levelRows(ladder).get(1));
        assertTrue(levelRows(ladder).get(2).contains("未解锁"));

        // User 903 has no card, so the login prompt still shows and even level 1 stays locked.
        AppHarness.logIn("13900000903", "pass903");
        MemberLevelsActivity none = levels(membership()).get();
        assertTrue(card(none).contains("登录后查看您的会员卡"));
        assertTrue(levelRows(none).get(0).contains("未解锁"));
    }

    // ---- a level's reward coupons

    @Test
    public void aLevelWithCouponsOpensItsRewardsAndOneWithoutSaysSo() {
        MemberLevelsActivity ladder = levels(membership()).get();
        // Level 1 has no rewards, so it only shows a toast. Level 3 starts the rewards screen and
        // puts its rewards into SessionState, where the first coupon is read.
        levelRow(ladder, 0).findViewById(R.id.list_item_memberlevel_layout_card).performClick();
        assertEquals("没有详情了哦!", ShadowToast.getTextOfLatestToast());
        levelRow(ladder, 2).findViewById(R.id.list_item_memberlevel_layout_card).performClick();
        Intent rewards = Shadows.shadowOf(ladder).getNextStartedActivity();
        assertEquals(MemberLevelUpRewardsActivity.class.getName(), rewards.getComponent().getClassName());
        assertTrue(rewards.getBooleanExtra("isMemberLevelUpRewards", false));
        assertEquals("满300减50", SessionState.getInstance().getMemberRewards().get(0).getCoupon().getName());
    }

    // ---- points history, and what a paid order adds

    @Test
    public void pointsHistoryPagesTheBrandsPointsAndAPaidOrderAddsToItAndTheCard() {
        AppHarness.logIn("13900000901", "pass901");
        // The points list is found through its fragment id, and brandId 3 picks the brand.
        PullListFragment<?> history = list(Robolectric.buildActivity(PointsHistoryActivity.class,
                new Intent().putExtra("brandId", 3L)).setup().get(), R.id.fragment_points_history);
        // The first page holds 10 entries, and a pull-up adds 2 more for 12.
        assertTrue(AppHarness.settleUntil(5000, () -> history.getAdapter().getCount() == 10));
        assertTrue(AppHarness.screenText(history.getActivity()).startsWith("猫粮历史"));
        assertEquals("[消费买单|MMdd|+30|, 填写问卷|MMdd|+20|, 购买优惠券|MMdd|-10|]", rows(history).subList(0, 3).toString());
        history.onPullUpToRefresh(null);
        assertTrue(AppHarness.settleUntil(5000, () -> history.getAdapter().getCount() == 12));

        // Marks the order paid on the server. The pull-down refresh then shows the +60 entry at
        // the top.
        OrderApi.payNotify(server, "2024020100000901");
        history.onPullDownToRefresh(null);
        assertTrue(AppHarness.settleUntil(5000, () -> rows(history).get(0).contains("+60")));
        // The card's points go from 150 to 210, which is 150 plus 60, and the level goes from 2 to
        // 3.
        assertEquals("等级|3|云裳会员|9.8折|210|猫粮|会员号: |M0030000900|", card(membership()));
        // The store's member points and the single user coupon with getType 4 are checked in the
        // store itself, not on the screen.
        assertEquals(59, Store.num(((java.util.Map<?, ?>) server.store.byId("users", 901).get("bellenixMember")).get("bellenixPoints")));
        assertEquals(1, server.store.find("userCoupons", c -> Store.same(c.get("userId"), 901) && Store.same(c.get("getType"), 4)).size());
    }

    // ---- the message centre

    @Test
    public void theMessageCentreListsAndPagesMessagesAndIsReachedFromANormalPush() {
        // Push type 11 with an empty field map. Opened from a notification, it starts registration
        // while logged out and MessagesActivity once logged in.
        PushNotification push = new PushNotification();
        push.setType(11);
        push.setCustomFields(Collections.<String, Object>emptyMap());
        Intent fromPush = new Intent().putExtra("from_notification", true).putExtra(ExtraKey.PUSH_NOTIFICATION.getKey(), push);
        MainActivity loggedOut = Robolectric.buildActivity(MainActivity.class, fromPush).setup().get();
        assertTrue(startedName(loggedOut).endsWith("RegisterCellphoneActivity"));

        AppHarness.logIn("13900000901", "pass901");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, fromPush).setup().get();
        assertEquals(MessagesActivity.class.getName(), startedName(main));

        MessagesActivity centre = Robolectric.buildActivity(MessagesActivity.class).setup().get();
        PullListFragment<?> list = list(centre, R.id.fragment_messages);
        assertTrue(AppHarness.settleUntil(5000, () -> list.getAdapter().getCount() == 10));
        assertTrue(AppHarness.screenText(centre).startsWith("消息"));
        // The first four rows in order. A leading "*" marks a row whose red dot is visible.
        assertEquals("[*新券上架|云裳服饰满300减50券上架了|MMdd|, 优惠券已使用|您的满300减50已使用|MMdd|, "
                + "*优惠券即将过期|优惠券即将过期|MMdd|, 买单成功|云裳服饰静安店买单成功|MMdd|]", rows(list).subList(0, 4).toString());
        // Each icon is checked by the resource id its drawable was created from.
        assertEquals(R.drawable.icon_message_coupon, icon(list, 0));
        assertEquals(R.drawable.icon_message_order, icon(list, 3));
        assertEquals(R.drawable.icon_message_questionnaire, icon(list, 9));
        assertEquals(R.drawable.icon_message_default, icon(list, 8));
        // A pull-up adds a single older message, making 11 rows.
        list.onPullUpToRefresh(null);
        assertTrue(AppHarness.settleUntil(5000, () -> list.getAdapter().getCount() == 11));
        assertEquals("老消息|一个月前的消息|MMdd|", rows(list).get(10));
    }

    // ---- opening a message by its type

    @Test
    public void eachTypeOpensItsScreenAndAnUnreadOneIsMarkedRead() {
        AppHarness.logIn("13900000901", "pass901");
        MessagesActivity centre = Robolectric.buildActivity(MessagesActivity.class).setup().get();
        PullListFragment<?> list = list(centre, R.id.fragment_messages);
        assertTrue(AppHarness.settleUntil(5000, () -> list.getAdapter().getCount() == 10));
        // The screen each of the ten rows must start, by index. null means the row starts nothing.
        Class<?>[] screens = {CouponDetailActivity.class, CouponDetailActivity.class, CouponDetailActivity.class,
                OrderDetailActivity.class, WebViewActivity.class, WebViewActivity.class, ShakeActivity.class,
                WebViewActivity.class, null, null};
        List<Intent> opened = new ArrayList<>();
        for (int i = 0; i < screens.length; i++) {
            // performItemClick positions include the header rows, so the header count is added to
            // the row index.
            list.getListView().performItemClick(null, list.getListView().getHeaderViewsCount() + i, 0);
            // Rows expected to start nothing get 300 ms to settle before the check that no intent
            // was started.
            AppHarness.settle(screens[i] == null ? 300 : 0);
            opened.add(screens[i] == null ? Shadows.shadowOf(centre).getNextStartedActivity() : AppHarness.started(centre, screens[i]));
        }
        // Row 0, a new-coupon message for a user who holds the coupon, opens it with fromMessage
        // true and userOwn false. Row 1 opens the user's own coupon 90.
        UserCoupon newCoupon = (UserCoupon) opened.get(0).getSerializableExtra(ExtraKey.USER_COUPON.getKey());
        assertEquals("满300减50|true|false", newCoupon.getName() + "|" + opened.get(0).getBooleanExtra("fromMessage", false)
                + "|" + opened.get(0).getBooleanExtra("userOwn", true));
        UserCoupon own = (UserCoupon) opened.get(1).getSerializableExtra(ExtraKey.USER_COUPON.getKey());
        assertEquals("90|true", own.getUid() + "|" + opened.get(1).getBooleanExtra("userOwn", false));
        // Opening row 1 also leaves uid 90 in SessionState's order.
        assertEquals(90L, (long) SessionState.getInstance().getOrder().getUid());
        assertEquals("云裳服饰静安店", opened.get(3).getStringExtra("retailName"));
        assertEquals("http://m.shop.example/app/page/703|云裳故事", opened.get(4).getStringExtra("url") + "|" + opened.get(4).getStringExtra("title"));
        assertEquals("http://m.shop.example/app/page/802|活动", opened.get(5).getStringExtra("url") + "|" + opened.get(5).getStringExtra("title"));
        assertEquals("http://m.shop.example/app/page/704|系统通知", opened.get(7).getStringExtra("url") + "|" + opened.get(7).getStringExtra("title"));
        assertNull(opened.get(8));
        assertNull(opened.get(9));

        // Opening the rows must mark every message of user 901 as read on the server. After that,
        // rows 0 and 2 lose their "*".
        assertTrue(AppHarness.settleUntil(5000, () -> server.store.find("messages", m -> Store.same(m.get("userId"), 901)
                && !Boolean.TRUE.equals(m.get("isRead"))).isEmpty()));
        assertTrue(AppHarness.settleUntil(3000, () -> !rows(list).get(0).startsWith("*") && !rows(list).get(2).startsWith("*")));
    }

    @Test
    public void aNewCouponMessageOpensTheCouponForAUserHoldingNone() {
        AppHarness.logIn("13900000901", "pass901");
        // With user 901 holding no coupons, the new-coupon message opens the coupon with no
        // fromMessage extra at all.
        server.store.table("userCoupons").removeIf(u -> Store.same(u.get("userId"), 901));
        MessagesActivity centre = Robolectric.buildActivity(MessagesActivity.class).setup().get();
        PullListFragment<?> list = list(centre, R.id.fragment_messages);
        assertTrue(AppHarness.settleUntil(5000, () -> list.getAdapter().getCount() == 10));
        list.getListView().performItemClick(null, list.getListView().getHeaderViewsCount(), 0);
        Intent opened = AppHarness.started(centre, CouponDetailActivity.class);
        assertEquals("满300减50|false", ((UserCoupon) opened.getSerializableExtra(ExtraKey.USER_COUPON.getKey())).getName() + "|"
                + opened.hasExtra("fromMessage"));
    }

    // ---- the unread count on the red dots

    @Test
    public void theUnreadCountShowsOnTheDotsUntilTheMessageIsRead() {
        // User 902 has one unread message. The dot on the fifth tab and the settings bar's red
        // point both show until it is opened, then both hide.
        AppHarness.logIn("13900000902", "pass902");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        android.widget.TabWidget tabs = ((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget();
        View tabDot = tabs.getChildTabViewAt(4).findViewById(R.id.tab_indicator_point);
        View barDot = ((TopBarSettings) settings.findViewById(R.id.settings_top_bar)).redPoint;
        assertTrue(AppHarness.settleUntil(5000, () -> tabDot.getVisibility() == View.VISIBLE && barDot.getVisibility() == View.VISIBLE));

        MessagesActivity centre = Robolectric.buildActivity(MessagesActivity.class).setup().get();
        PullListFragment<?> list = list(centre, R.id.fragment_messages);
        assertTrue(AppHarness.settleUntil(5000, () -> list.getAdapter().getCount() == 1));
        list.getListView().performItemClick(null, list.getListView().getHeaderViewsCount(), 0);
        assertTrue(AppHarness.settleUntil(5000, () -> tabDot.getVisibility() != View.VISIBLE && barDot.getVisibility() != View.VISIBLE));
    }

    // ---- helpers

    /** The membership screen of shop 3 (brand 3), once its brand has loaded. */
    private static MembershipActivity membership() {
        // Session data that MembershipActivity reads when it is built, so it has to be set before
        // buildActivity.
        Retail retail = new Retail();
        retail.setUid(3L);
        retail.setBrandId(3L);
        retail.setName("云裳服饰静安店");
        SessionState.getInstance().setRetail(retail);
        MembershipActivity page = Robolectric.buildActivity(MembershipActivity.class).setup().get();
        // The logo gaining a click listener is taken as the sign that the brand has loaded.
        assertTrue(AppHarness.settleUntil(5000, () -> page.findViewById(R.id.list_item_membercard_layout_img_logo).hasOnClickListeners()));
        return page;
    }

    /** The level ladder as the membership menu opens it. */
    private static ActivityController<MemberLevelsActivity> levels(MembershipActivity page) {
        // Clicks the level row and builds the ladder from the intent that click started. The
        // settle gives the ladder's first load time to run.
        page.findViewById(R.id.fragment_membership_layout_level).performClick();
        ActivityController<MemberLevelsActivity> controller = Robolectric.buildActivity(MemberLevelsActivity.class,
                Shadows.shadowOf(page).getNextStartedActivity()).setup();
        AppHarness.settle(50);
        return controller;
    }

    /**
     * Makes a new row view from the adapter with no convertView, so any index works whether or not
     * it is laid out.
     */
    private static View levelRow(Activity ladder, int i) {
        ListView list = (ListView) ladder.findViewById(R.id.fragment_memberlevels_membercard_list_memberlevels);
        return list.getAdapter().getView(i, null, list);
    }

    private static List<String> levelRows(Activity ladder) {
        List<String> rows = new ArrayList<>();
        ListView list = (ListView) ladder.findViewById(R.id.fragment_memberlevels_membercard_list_memberlevels);
        // One string per adapter position, built from that row's shown texts.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(AppHarness.shownText(levelRow(ladder, i)));
        }
        return rows;
    }

    private static String card(Activity activity) {
        // The card's shown texts joined, compared against the "|"-separated strings used above.
        return AppHarness.shownText(activity.findViewById(R.id.list_item_membercard_layout_card));
    }

    private static PullListFragment<?> list(android.support.v4.app.FragmentActivity activity, int id) {
        // Finds the list fragment by its id in the support fragment manager.
        return (PullListFragment<?>) activity.getSupportFragmentManager().findFragmentById(id);
    }

    /** Each row's shown texts; an unread message row starts with "*". */
    private static List<String> rows(PullListFragment<?> list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list.getListView());
            View point = row.findViewById(R.id.list_item_message_img_red_point);
            // Replaces "dd-dd dd:dd" timestamps with MMdd, so the assertions don't depend on the
            // clock.
            rows.add((point != null && point.getVisibility() == View.VISIBLE ? "*" : "") + AppHarness.shownText(row).replaceAll("\\d\\d-\\d\\d \\d\\d:\\d\\d", "MMdd"));
        }
        return rows;
    }

    private static int icon(PullListFragment<?> list, int i) {
        // Builds the row's view fresh from the adapter and reads the icon's drawable.
        ImageView icon = (ImageView) list.getAdapter().getView(i, null, list.getListView()).findViewById(R.id.list_item_message_img_icon);
        return Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private static String startedName(Activity from) {
        // Settles first so that a start the click triggered is recorded. Each call takes the next
        // started intent, or returns null when there is none.
        AppHarness.settle(50);
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
