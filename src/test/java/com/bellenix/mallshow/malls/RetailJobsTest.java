/*
 * Drives the shop screens end to end under Robolectric against the StubServer that
 * AppHarness.start returns. Each test builds real activities from intents, lets AppHarness pump
 * the app until the expected rows, toasts, dialogs or started intents show up, then checks the
 * screen and sometimes the server's store. The helpers below do the setup steps: they build
 * RetailsActivity for a page type, open a detail the way the lists do, find a laid-out row by shop
 * name, fake a pull-up drag and read follow records under the store's lock. Login changes partway
 * through a test take effect on later clicks without rebuilding the activity, so a single screen
 * can be tested logged out and then logged in.
 */
package com.bellenix.mallshow.malls;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bellenix.common.domain.PushNotification;
import com.bellenix.enums.MessageTypeEnum;
import com.bellenix.mallshow.AppHarness;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.account.SettingsActivity;
import com.bellenix.mallshow.ui.activity.ActivitiesActivity;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.ui.retails.RetailActivity;
import com.bellenix.mallshow.ui.retails.RetailDetailActivity;
import com.bellenix.mallshow.ui.retails.RetailListFragment;
import com.bellenix.mallshow.ui.retails.RetailsActivity;
import com.bellenix.mallshow.ui.retails.RetailsListType;
import com.bellenix.mallshow.ui.retails.RetailsPageType;
import com.bellenix.mallshow.util.JsonUtil;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.retail.domain.Brand;
import com.bellenix.retail.domain.Member;
import com.bellenix.retail.domain.Retail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The shop and activity jobs (shop lists, follow, shop detail, activities), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RetailJobsTest {

    /**
     * The exact toast text after a follow succeeds. It shows only once the follow request has come
     * back, so tests wait for it with settleUntil instead of reading it right after the click.
     */
    private static final String FOLLOWED = "您已关注成功了哦, 可在【我的】页面查看";

    /**
     * Kept so the helpers can query the server's store directly and confirm what the app wrote
     * there, such as follow records.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test starts with a server started through AppHarness.
        server = AppHarness.start();
    }

    // ---- shop lists; a row opens the shop

    @Test
    public void allShopsPageOnPullAndARowOpensTheShop() {
        // RETAILS_ALL with no extras. The first page is expected to hold exactly 10 rows before
        // any paging.
        RetailsActivity all = retails(RetailsPageType.RETAILS_ALL, null);
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.listed(all).size() == 10));
        // Pulling up at the list's end loads the next page. The count going from 10 to 18 shows
        // that the 8 new rows were appended, not swapped in for the first page.
        pullUp(all.findViewById(R.id.pull_refresh_list));
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.listed(all).size() == 18));
        // This shop must stay out of the list across both pages, not just the first one.
        assertFalse(AppHarness.listed(all).contains("歇业小店"));

        // The click must start RetailDetailActivity carrying the row's Retail under
        // ExtraKey.RETAIL. Reading the name back proves the clicked row's object was passed, not
        // just some shop.
        AppHarness.clickRow(all, "拾味小厨");
        Intent detail = AppHarness.awaitStarted(all, 5000, "RetailDetailActivity");
        assertEquals("拾味小厨", ((Retail) detail.getSerializableExtra(ExtraKey.RETAIL.getKey())).getName());
    }

    @Test
    public void followedShopsListOrTheNoneFollowedToast() {
        // User 102 follows no shops, so the followed-shops entry only shows a toast and starts no
        // screen.
        AppHarness.logInWithToken(102);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Gives the settings screen time to load its data before the click. Without it the click
        // could act on a screen that hasn't loaded yet.
        AppHarness.settle(1500);
        settings.findViewById(R.id.fragment_mine_text_followretails).performClick();
        assertEquals("亲， 您还没有关注任何商户哦！", ShadowToast.getTextOfLatestToast());

        // User 101 follows two shops, so the same click now starts RetailsActivity. The harness
        // then launches that captured intent so its list can be read.
        AppHarness.logInWithToken(101);
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        AppHarness.settle(1500);
        settings.findViewById(R.id.fragment_mine_text_followretails).performClick();
        RetailsActivity followed = AppHarness.launch(AppHarness.awaitStarted(settings, 5000, "RetailsActivity"));
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.listed(followed).size() == 2));
        // Both the names and their order are checked.
        assertEquals(Arrays.asList("晨光咖啡徐汇店", "拾味小厨"), AppHarness.listed(followed));
    }

    @Test
    public void couponShopsListTheBrandsShopsInTheCityAndOneResultOpensByItself() {
        // The coupon ids travel in the intent. userCouponId 104 is expected to be passed on into
        // the order screen's intent.
        Intent coupon = new Intent().putExtra("couponId", 106L).putExtra("userCouponId", 104L);
        // RETAILS_USECOUPON lists only the shops where the coupon can be used. Here that means two
        // shops in the current default city.
        RetailsActivity usable = retails(RetailsPageType.RETAILS_USECOUPON, coupon);
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.listed(usable).size() == 2));
        assertEquals(Arrays.asList("拾味小厨", "拾味甜品"), AppHarness.listed(usable));
        AppHarness.clickRow(usable, "拾味甜品");
        // Picking a shop goes straight to the order screen in coupon mode, not to the shop detail.
        Intent order = AppHarness.awaitStarted(usable, 5000, "OrderDetailActivity");
        assertTrue(order.getBooleanExtra("useCoupon", false));
        assertEquals(104L, order.getLongExtra("userCouponId", 0));

        // Sets the default city to the store's city 2, converted from its raw map into a City. The
        // next list is then filtered by that city.
        SessionState.getInstance().setDefaultCity(JsonUtil.convert(city(2), com.bellenix.domain.City.class));
        RetailsActivity one = retails(RetailsPageType.RETAILS_USECOUPON, coupon);
        // In city 2 the same coupon matches only one shop, so the activity starts
        // OrderDetailActivity by itself with no row click. mallName shows which shop was chosen.
        assertEquals("西单商城", AppHarness.awaitStarted(one, 5000, "OrderDetailActivity").getStringExtra("mallName"));

        // RETAILS_COUPON for brand 4 lists the shops that accept the brand's coupons. A row here
        // opens the shop detail, not an order.
        RetailsActivity accepting = retails(RetailsPageType.RETAILS_COUPON, new Intent().putExtra("brandId", 4L));
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.listed(accepting).size() == 1));
        AppHarness.clickRow(accepting, "跑跑运动朝阳店");
        assertNotNull(AppHarness.awaitStarted(accepting, 5000, "RetailDetailActivity"));
    }

    @Test
    public void memberAndShakeShopLists() {
        // RETAILS_MEMBER reads the member, and so brand 4, from SessionState rather than from the
        // intent. That is why the member is stored first.
        Member member = new Member();
        member.setUid(1L);
        member.setBrandId(4L);
        SessionState.getInstance().setMember(member);
        RetailsActivity members = retails(RetailsPageType.RETAILS_MEMBER, null);
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.listed(members).size() == 2));
        assertEquals(Arrays.asList("跑跑运动", "跑跑童装"), AppHarness.listed(members));

        RetailsActivity shakes = retails(RetailsPageType.RETAILS_ALL, null);
        // Puts a shake-type list fragment in place of the default one. commitNow makes the swap
        // happen at once, so the settle below polls the new fragment's rows.
        shakes.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, RetailListFragment.newInstance(RetailsListType.RETAILS_LIST_SHAKE)).commitNow();
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.listed(shakes).equals(Arrays.asList("拾味小厨"))));
        AppHarness.clickRow(shakes, "拾味小厨");
        // A shop opened from the shake list carries showShake true.
        assertTrue(AppHarness.awaitStarted(shakes, 5000, "RetailDetailActivity").getBooleanExtra("showShake", false));
    }

    // ---- follow or unfollow from a row and from the detail

    @Test
    public void followFromARowAsksToLogInThenFollowsAndUnfollowsAfterAsking() {
        RetailsActivity all = retails(RetailsPageType.RETAILS_ALL, null);
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.listed(all).size() == 10));
        // Following while logged out starts the login screen or the registration screen. Either
        // one is accepted.
        rowView(all, "拾味小厨").findViewById(R.id.list_item_retail_image_follow).performClick();
        assertNotNull(AppHarness.awaitStarted(all, 5000, "LoginActivity", "RegisterCellphoneActivity"));

        // Only the login state changes; the same row view is clicked again and this time the
        // follow goes through.
        AppHarness.logInWithToken(102);
        rowView(all, "拾味小厨").findViewById(R.id.list_item_retail_image_follow).performClick();
        assertTrue(AppHarness.settleUntil(5000, () -> FOLLOWED.equals(ShadowToast.getTextOfLatestToast())));
        // Confirms the server now holds a follow record for user 102 and shop 2, not just that the
        // toast appeared.
        assertTrue(follows(102, 2));

        // Clicking an already-followed shop opens a confirmation naming the shop. The unfollow
        // happens only after the positive button is pressed.
        rowView(all, "拾味小厨").findViewById(R.id.list_item_retail_image_follow).performClick();
        assertEquals("是否取消关注【拾味小厨】？", AppHarness.settledDialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        assertTrue(AppHarness.settleUntil(5000, () -> !follows(102, 2)));
    }

    @Test
    public void followFromTheDetailButtonAndUnfollowFromTheTopBar() {
        // Shop 1 opened while logged out, so the follow button first asks for a login.
        RetailDetailActivity detail = openShop(1L, null);
        detail.findViewById(R.id.retail_detail_button_follow).performClick();
        assertNotNull(AppHarness.awaitStarted(detail, 5000, "LoginActivity", "RegisterCellphoneActivity"));

        AppHarness.logInWithToken(102);
        detail.findViewById(R.id.retail_detail_button_follow).performClick();
        // The button's text switches to the followed label once the request is done, and the store
        // record is checked after that.
        assertTrue(AppHarness.settleUntil(5000, () -> "已关注".equals(AppHarness.textOf(detail.getWindow().getDecorView(), R.id.retail_detail_button_follow))));
        assertTrue(follows(102, 1));

        // The top-bar image unfollows, after the same confirmation dialog the list uses. The
        // detail button then goes back to its follow label.
        detail.findViewById(R.id.top_bar_follow_image).performClick();
        assertEquals("是否取消关注【晨光咖啡静安店】？", AppHarness.settledDialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        assertTrue(AppHarness.settleUntil(5000, () -> "+关注".equals(AppHarness.textOf(detail.getWindow().getDecorView(), R.id.retail_detail_button_follow))));
        assertFalse(follows(102, 1));
    }

    // ---- shop detail

    @Test
    public void shopDetailShowsItsFactsAndTheBottomAreaByItsRules() {
        // Each expected fact must appear in the screen text. The whole screen text goes into the
        // failure message so a miss shows what was rendered.
        RetailDetailActivity cafe = openShop(1L, null);
        String screen = AppHarness.screenText(cafe);
        for (String shown : new String[] {"晨光咖啡静安店", "静安广场1楼101", "10:00-22:00", "021-60000001", "35", "问卷", "活动", "优惠"}) {
            assertTrue(shown + " in\n" + screen, screen.contains(shown));
        }
        // Shop 1 shows the buy area and hides shake, and shop 2 does the reverse. Each shop shows
        // one of the two bottom areas.
        assertEquals(View.VISIBLE, cafe.findViewById(R.id.retail_detail_layout_buy).getVisibility());
        assertEquals(View.GONE, cafe.findViewById(R.id.retail_detail_layout_shake).getVisibility());

        RetailDetailActivity kitchen = openShop(2L, null);
        assertEquals(View.VISIBLE, kitchen.findViewById(R.id.retail_detail_layout_shake).getVisibility());
        assertEquals(View.GONE, kitchen.findViewById(R.id.retail_detail_layout_buy).getVisibility());

        // Shop 3 hides its hours and phone rows as INVISIBLE, keeping their space rather than
        // collapsing them, and shows the buy tip.
        RetailDetailActivity clothes = openShop(3L, null);
        assertEquals(View.INVISIBLE, clothes.findViewById(R.id.retail_detail_layout_businesshours).getVisibility());
        assertEquals(View.INVISIBLE, clothes.findViewById(R.id.retail_detail_layout_telephone).getVisibility());
        assertEquals(View.VISIBLE, clothes.findViewById(R.id.retail_detail_layout_buy_tip).getVisibility());
    }

    @Test
    public void shopDetailOpensTheBrandStoryPayAndShake() {
        RetailDetailActivity cafe = openShop(1L, null);
        // The head image opens the brand story in a WebView. The extras are checked as one string,
        // because the key holding the page address isn't asserted here.
        cafe.findViewById(R.id.retail_detail_img_head).performClick();
        Intent story = AppHarness.awaitStarted(cafe, 5000, "WebViewActivity");
        assertTrue(String.valueOf(story.getExtras()), String.valueOf(story.getExtras()).contains("http://m.shopping.example/app/page/701"));
        // Buying while logged out shows the login confirmation dialog instead of starting the
        // login screen right away.
        cafe.findViewById(R.id.retail_detail_button_buy).performClick();
        assertEquals(cafe.getString(R.string.login_confirm_content), AppHarness.settledDialogText());

        AppHarness.logInWithToken(101);
        // After logging in, buy starts the order screen in pay mode with shop 1's mall name.
        cafe.findViewById(R.id.retail_detail_button_buy).performClick();
        Intent order = AppHarness.awaitStarted(cafe, 5000, "OrderDetailActivity");
        assertTrue(order.getBooleanExtra("pay", false));
        assertEquals("静安广场", order.getStringExtra("mallName"));

        RetailDetailActivity kitchen = openShop(2L, null);
        // The shake button passes the shop id to ShakeActivity.
        kitchen.findViewById(R.id.retail_detail_button_shake).performClick();
        Intent shake = AppHarness.awaitStarted(kitchen, 5000, "ShakeActivity");
        assertEquals(2L, shake.getLongExtra("retailId", 0));
    }

    // ---- a push or scan naming a shop opens it, with the tip when asked

    @Test
    public void aPushNamingAShopAsksFirstThenOpensItAtTheRightTab() {
        // showTip makes openDetail ask with a dialog before it opens anything. The SHAKE_RETAIL
        // push type chooses the shake wording that names the shop.
        Bundle extras = new Bundle();
        extras.putBoolean("showTip", true);
        extras.putSerializable(ExtraKey.PUSH_NOTIFICATION.getKey(), push(MessageTypeEnum.SHAKE_RETAIL));
        RetailsActivity host = retails(RetailsPageType.RETAILS_ALL, null);
        RetailDetailActivity.openDetail(host, 2L, extras);
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.settledDialogText().equals("确认前往【拾味小厨】的摇一摇页面么?")));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        // The detail starts only after the dialog's positive button is pressed.
        assertNotNull(AppHarness.awaitStarted(host, 5000, "RetailDetailActivity"));

        // A NEW_ACTIVITY push from a notification opens the detail at tab 1 and then opens the
        // WebView for page 601, taken from pageId.
        Bundle activity = new Bundle();
        activity.putBoolean("from_notification", true);
        activity.putSerializable(ExtraKey.PUSH_NOTIFICATION.getKey(), push(MessageTypeEnum.NEW_ACTIVITY));
        activity.putLong("pageId", 601L);
        RetailDetailActivity cafe = openShop(1L, activity);
        assertEquals(1, ((ViewPager) cafe.findViewById(R.id.retail_detail_viewpager)).getCurrentItem());
        assertTrue(String.valueOf(AppHarness.awaitStarted(cafe, 5000, "WebViewActivity").getExtras()).contains("/app/page/601"));

        // A NEW_COUPON push opens tab 2. That tab needs a login, so opening it logged out starts a
        // login screen.
        Bundle coupon = new Bundle();
        coupon.putBoolean("from_notification", true);
        coupon.putSerializable(ExtraKey.PUSH_NOTIFICATION.getKey(), push(MessageTypeEnum.NEW_COUPON));
        RetailDetailActivity couponTab = openShop(1L, coupon);
        assertEquals(2, ((ViewPager) couponTab.findViewById(R.id.retail_detail_viewpager)).getCurrentItem());
        assertNotNull(AppHarness.awaitStarted(couponTab, 5000, "LoginActivity", "RegisterCellphoneActivity"));
    }

    // ---- activities of a shop or brand; a row opens its page

    @Test
    public void activitiesOfAShopAndOfABrandOpenTheirPages() {
        // Shop 1's activity list must hold its two activities and must not list the third named
        // one.
        RetailDetailActivity cafe = openShop(1L, null);
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.listed(cafe).containsAll(Arrays.asList("周末咖啡买一送一", "晨光咖啡会员日"))));
        assertFalse(AppHarness.listed(cafe).contains("春季清仓"));

        Brand brand = new Brand();
        brand.setUid(1L);
        // With isShowBrandActivities set, ActivitiesActivity lists brand 1's activities and puts
        // brandName into its title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitiesActivity.class)
                .putExtra(ExtraKey.BRAND.getKey(), brand).putExtra("isShowBrandActivities", true).putExtra("brandName", "晨光咖啡");
        ActivitiesActivity activities = Robolectric.buildActivity(ActivitiesActivity.class, intent).setup().get();
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.listed(activities).size() == 2));
        assertTrue(AppHarness.screenText(activities).contains("【晨光咖啡】 活动"));
        AppHarness.clickRow(activities, "晨光咖啡会员日");
        // A row opens its page in a WebView, and the checked path is the site page path.
        assertTrue(String.valueOf(AppHarness.awaitStarted(activities, 5000, "WebViewActivity").getExtras()).contains("/site/page/604"));
    }

    // ---- RetailActivity

    @Test
    public void retailActivityShowsItsBannerAndTogglesFollow() {
        AppHarness.logInWithToken(102);
        Retail retail;
        // Reads shop 1 while holding the store's lock, the same way the other store reads here do.
        synchronized (server.store) {
            retail = JsonUtil.convert(server.store.byId("retails", 1), Retail.class);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RetailActivity.class).putExtra(ExtraKey.RETAIL.getKey(), retail);
        RetailActivity shop = Robolectric.buildActivity(RetailActivity.class, intent).setup().get();
        assertTrue(AppHarness.screenText(shop).contains("晨光咖啡静安店"));
        // Gathers every ViewPager under the zoom view. The first one's adapter count of 2 is the
        // number of banner pages shown.
        java.util.List<View> pagers = new java.util.ArrayList<>();
        AppHarness.collectViews(shop.findViewById(R.id.zoom_view), ViewPager.class, pagers);
        assertEquals(2, ((ViewPager) pagers.get(0)).getAdapter().getCount());

        // Logged in as 102, so the first click follows at once. The second click unfollows, and no
        // dialog is checked along the way.
        shop.findViewById(R.id.top_bar_follow_image).performClick();
        assertTrue(AppHarness.settleUntil(5000, () -> FOLLOWED.equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(follows(102, 1));
        shop.findViewById(R.id.top_bar_follow_image).performClick();
        assertTrue(AppHarness.settleUntil(5000, () -> !follows(102, 1)));
    }

    // ---- helpers

    private static PushNotification push(MessageTypeEnum type) {
        // The notification gets the enum's code as its type and an empty custom-field map, so code
        // reading the fields gets an empty map rather than null.
        PushNotification notification = new PushNotification();
        notification.setType(type.getCode());
        notification.setCustomFields(new HashMap<String, Object>());
        return notification;
    }

    /**
     * Returns the store's raw map for the city, read under the store's lock.
     */
    private Map<String, Object> city(long uid) {
        synchronized (server.store) {
            return server.store.byId("cities", uid);
        }
    }

    /**
     * True when any retailFollows record matches both ids. The ids are compared through
     * Number.longValue, so a stored Integer 102 still equals the long 102.
     */
    private boolean follows(long userId, long retailId) {
        synchronized (server.store) {
            return !server.store.find("retailFollows", f -> ((Number) f.get("userId")).longValue() == userId
                    && ((Number) f.get("retailId")).longValue() == retailId).isEmpty();
        }
    }

    /**
     * When extras are given, that same Intent is changed in place: its class and page type are set
     * on it. This is why the coupon intent can be passed twice above.
     */
    private static RetailsActivity retails(RetailsPageType type, Intent extras) {
        Intent intent = (extras == null ? new Intent() : extras).setClass(RuntimeEnvironment.getApplication(), RetailsActivity.class)
                .putExtra(ExtraKey.RETAILS_ACTIVITY_TYPE.getKey(), type);
        return Robolectric.buildActivity(RetailsActivity.class, intent).setup().get();
    }

    /** Opens a shop as the lists do (RetailDetailActivity.openDetail), with extras for the detail's intent. */
    private RetailDetailActivity openShop(long retailId, Bundle extras) {
        // Any RetailsActivity works as the host. openDetail only needs a context to start the
        // detail from.
        RetailsActivity host = retails(RetailsPageType.RETAILS_ALL, null);
        RetailDetailActivity.openDetail(host, retailId, extras);
        RetailDetailActivity detail = AppHarness.launch(AppHarness.awaitStarted(host, 5000, "RetailDetailActivity"));
        // Lets the detail's first loads finish before the caller reads its views.
        AppHarness.settle(300);
        return detail;
    }

    /**
     * Searches only the rows that are laid out right now, using getChildCount. A row scrolled off
     * screen is not found and raises AssertionError.
     */
    private static View rowView(Activity activity, String name) {
        ListView list = activity.findViewById(R.id.pull_refresh_list) == null ? null
                : (ListView) ((com.handmark.pulltorefresh.library.PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name2 = row.findViewById(R.id.list_item_retail_text_name);
            if (name2 != null && name.contentEquals(name2.getText())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** A drag up from the bottom, as a finger pulls the list's end. */
    private static void pullUp(View view) {
        // Selecting the last item first puts the list at its end, which the pull-up needs before
        // it will load more.
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) view).getRefreshableView();
        list.setSelection(list.getCount() - 1);
        AppHarness.settle(100);
        // All event times are counted from t, so the gesture's timeline stays consistent.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 1500, 0));
        // Moves up in 60-pixel steps from 1470 to 30, which is 25 MOVE events. Each event's time
        // t+1500-y grows by 60 ms per step.
        for (int y = 1470; y >= 0; y -= 60) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500 - y, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        // Lifts at y 0, 2000 ms after the press, which ends the drag. The short settle then lets
        // the load begin.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 0, 0));
        AppHarness.settle(50);
    }
}
