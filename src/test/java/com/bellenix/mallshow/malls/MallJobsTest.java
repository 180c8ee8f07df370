/*
 * Robolectric tests that drive MainActivity's malls tab through its mall list, mall detail, shop
 * search, scanner and push-notification paths against a StubServer started before each test. Each
 * test either calls openMallTab or builds MainActivity from a push intent, then reaches views
 * through helpers that go from the current tab's fragment down to the MallListFragment or
 * MallDetailFragment in its child fragment manager. Server data is changed by writing to
 * server.store while holding its monitor. A pull-down gesture or settleUntil polling then waits
 * for the screen text to show the change. The main field is replaced by every rebuild, so the
 * helpers act on the most recently built activity.
 */
package com.bellenix.mallshow.malls;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SearchView;

import com.bellenix.common.domain.PushNotification;
import com.bellenix.enums.MessageTypeEnum;
import com.bellenix.mallshow.AppConfig;
import com.bellenix.mallshow.AppHarness;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.MainActivity;
import com.bellenix.mallshow.ui.MallsTabFragment;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.ui.malls.MallDetailFragment;
import com.bellenix.mallshow.ui.malls.MallItemView;
import com.bellenix.mallshow.ui.malls.MallListFragment;
import com.bellenix.mallshow.ui.retails.RetailSearchActivity;
import com.bellenix.mallshow.ui.retails.RetailsActivity;
import com.bellenix.mallshow.util.SessionState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The malls jobs (tab 3's mall list and mall detail), through the app's screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MallJobsTest {

    /**
     * Started fresh by setUp for each test; tests add rows to its store directly.
     */
    private StubServer server;
    /**
     * The activity that every view helper searches; openMallTab and the push tests reassign it.
     */
    private MainActivity main;
    /**
     * Set only by openMallTab, so after a push rebuild it can refer to an older activity than
     * main, and it stays null in tests that never open the tab.
     */
    private org.robolectric.android.controller.ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.start();
    }

    // ---- mall list of the current city, icons by counts, pull to refresh

    @Test
    public void mallListShowsTheCitysMallsWithTheirIconsAndRefreshes() {
        // A questionnaire with retailId 1 is added before the list loads; the questionnaire icon
        // of 静安广场 is then expected to be enabled.
        Map<String, Object> questionnaire = new LinkedHashMap<>();
        questionnaire.put("name", "静安广场问卷");
        questionnaire.put("retailId", 1);
        synchronized (server.store) {
            server.store.insert("questionnaires", questionnaire);
        }
        // The location is set before the tab opens, so the row can show a distance; the pattern at
        // the next check accepts digits, a dot, digits and "km", e.g. "1.2km" or ".5km".
        Location here = new Location("test");
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        SessionState.getInstance().setLocation(here);

        openMallTab();
        View jingan = mallRow("静安广场");
        assertTrue(AppHarness.textOf(jingan, R.id.list_item_mall_text_mall_distance).matches("\\d*\\.\\d+km"));
        assertTrue(jingan.findViewById(R.id.list_item_mall_image_activity).isEnabled());
        assertTrue(jingan.findViewById(R.id.list_item_mall_image_shake).isEnabled());
        assertTrue(jingan.findViewById(R.id.list_item_mall_image_questionnaire).isEnabled());
        // For these malls the test expects disabled icons: no activity or shake for 徐汇中心, no
        // questionnaire for 浦东汇.
        View xuhui = mallRow("徐汇中心");
        assertFalse(xuhui.findViewById(R.id.list_item_mall_image_activity).isEnabled());
        assertFalse(xuhui.findViewById(R.id.list_item_mall_image_shake).isEnabled());
        assertFalse(mallRow("浦东汇").findViewById(R.id.list_item_mall_image_questionnaire).isEnabled());
        // Neither name may appear in the first list; 朝阳大悦 only shows up after the city switch in
        // the next test.
        assertFalse(AppHarness.screenText(main).contains("朝阳大悦"));
        assertFalse(AppHarness.screenText(main).contains("旧城百货"));

        // A new mall in city 1 is written while holding the store's monitor; it should appear only
        // after a pull to refresh, which is polled for up to 5000 ms.
        Map<String, Object> mall = new LinkedHashMap<>();
        mall.put("name", "新开广场");
        mall.put("cityId", 1);
        synchronized (server.store) {
            server.store.insert("malls", mall);
        }
        pullDown(mallList().getView().findViewById(R.id.pull_refresh_scroll));
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.screenText(main).contains("新开广场")));
    }

    // ---- switch city

    @Test
    public void switchingCityReloadsTheListAndWaitsForTheCities() {
        openMallTab();
        // The top bar starts on 北京, even though the list it waited for contains 静安广场.
        assertEquals("北京", AppHarness.textOf(mallList().getView(), R.id.top_bar_city_name_text));
        View cityName = mallList().getView().findViewById(R.id.top_bar_city_name_text);
        // A copy is taken because clear() below empties SessionState's own list, and the three
        // cities are put back from this copy later.
        List<com.bellenix.domain.City> cities = new ArrayList<>(SessionState.getInstance().getCities());
        assertEquals(3, cities.size());
        // With no cities loaded, a tap on the city name only shows the wait toast.
        SessionState.getInstance().getCities().clear();
        cityName.performClick();
        assertEquals("请等待加载完成才能继续哦!", ShadowToast.getTextOfLatestToast());
        // The flag is static, so the finally block resets it; otherwise it would carry over into
        // later tests.
        AppConfig.useDefaultCities = true;
        try {
            cityName.performClick();
            assertEquals("北京", SessionState.getInstance().getCities().get(0).getName());
        } finally {
            AppConfig.useDefaultCities = false;
        }
        // The default cities loaded under the flag are removed first, so the list ends with
        // exactly the three saved cities.
        SessionState.getInstance().getCities().clear();

        SessionState.getInstance().getCities().addAll(cities);
        cityName.performClick();
        // The city picker is a PopupWindow, found as the application's latest popup rather than
        // through the activity's views.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.popup_city_list);
        // Position 1 picks the second city; the checks then expect the 上海 label and city uid 2.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.screenText(main).contains("朝阳大悦")));
        assertFalse(AppHarness.screenText(main).contains("静安广场"));
        assertEquals("上海", AppHarness.textOf(mallList().getView(), R.id.top_bar_city_name_text));
        assertEquals(Long.valueOf(2), SessionState.getInstance().getCurrentCityOrDefault().getUid());
    }

    // ---- open a mall from its row or icons, and back

    @Test
    public void aMallOpensFromItsRowOrIconsAtTheirTabAndBackReturnsToTheList() {
        // A tap on the row itself opens the detail at pager page 0, and back returns to the list.
        openMallTab();
        mallRow("静安广场").performClick();
        MallDetailFragment detail = mallDetail();
        assertEquals(0, pager(detail).getCurrentItem());
        main.onBackPressed();
        AppHarness.settle(200);
        assertTrue(AppHarness.screenText(main).contains("徐汇中心"));

        // The questionnaire text opens page 1 and the activity icon opens page 2, so each entry
        // point selects its own tab.
        mallRow("静安广场").findViewById(R.id.list_item_mall_text_questionnaire).performClick();
        assertEquals(1, pager(mallDetail()).getCurrentItem());
        // The top-bar back image is used here instead of onBackPressed, so both ways back are
        // covered.
        detailView(R.id.top_bar_back_image).performClick();
        AppHarness.settle(200);
        mallRow("静安广场").findViewById(R.id.list_item_mall_image_activity).performClick();
        assertEquals(2, pager(mallDetail()).getCurrentItem());
        main.onBackPressed();
        AppHarness.settle(200);

        // Without a login, the shake icon still opens the detail, then starts either the login or
        // the registration screen.
        mallRow("静安广场").findViewById(R.id.list_item_mall_image_shake).performClick();
        assertNotNull(mallDetail());
        assertNotNull(AppHarness.awaitStarted(main, 3000, "LoginActivity", "RegisterCellphoneActivity"));
    }

    // ---- mall detail: title, banner, tabs, pull down

    @Test
    public void mallDetailShowsTitleBannerAndTabsAndPullRefreshesTheCurrentTab() {
        openMallTab();
        mallRow("徐汇中心").performClick();
        MallDetailFragment detail = mallDetail();
        // 徐汇中心's banner has one page and 静安广场's has three, so the page count follows the mall.
        assertEquals(1, banner(detail).getAdapter().getCount());
        main.onBackPressed();
        AppHarness.settle(200);

        mallRow("静安广场").performClick();
        detail = mallDetail();
        assertEquals("静安广场", AppHarness.textOf(detail.getView(), R.id.top_bar_title_text));
        assertEquals(3, banner(detail).getAdapter().getCount());
        String screen = AppHarness.screenText(main);
        for (String tab : new String[] {"商户", "问卷", "活动", "优惠"}) {
            assertTrue(tab, screen.contains(tab));
        }
        // The first tab loads its shop list asynchronously, so this waits for a known shop name.
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.screenText(main).contains("晨光咖啡静安店")));

        // The retail is put at the head of the table and its uid is set while the lock is still
        // held, so the row is complete before it is released.
        Map<String, Object> retail = new LinkedHashMap<>();
        retail.put("name", "新开小店");
        retail.put("mallId", 1);
        retail.put("brandId", 2);
        synchronized (server.store) {
            server.store.table("retails").add(0, retail);
            retail.put("uid", 99);
        }
        // The detail uses pull_refresh_scrollable, a different id from the list's
        // pull_refresh_scroll.
        pullDown(detail.getView().findViewById(R.id.pull_refresh_scrollable));
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.screenText(main).contains("新开小店")));
    }

    // ---- banner taps and the shake button

    @Test
    public void bannerPagesOpenTheirPageShakeOrQuestionnaires() {
        // Logged in with token 101, so the shake page starts ShakeActivity instead of the login
        // screen.
        AppHarness.logInWithToken(101);
        openMallTab();
        mallRow("静安广场").performClick();
        MallDetailFragment detail = mallDetail();
        // Page 0 opens a web page; the assertion message carries the data string and the extras,
        // so a failure shows what was actually sent.
        bannerPage(detail, 0).performClick();
        Intent web = started("WebViewActivity");
        assertNotNull(web);
        assertTrue(web.getDataString() + web.getExtras(), String.valueOf(web.getExtras()).contains("http://m.mallsite.example/app/page/501"));

        // Page 2 does not start an activity; it switches the pager to page 1, the same tab the
        // questionnaire link opens.
        bannerPage(detail, 2).performClick();
        assertEquals(1, pager(detail).getCurrentItem());

        bannerPage(detail, 1).performClick();
        assertNotNull(AppHarness.awaitStarted(main, 5000, "ShakeActivity"));
    }

    /**
     * The same button goes three ways: login when signed out, ShakeActivity when signed in, and
     * hidden for a mall without a shake.
     */
    @Test
    public void shakeButtonShakesAsksToLogInOrTellsThereIsNoShake() {
        openMallTab();
        mallRow("静安广场").performClick();
        View shake = detailView(R.id.shake_button);
        assertEquals(View.VISIBLE, shake.getVisibility());
        shake.performClick();
        assertNotNull(AppHarness.awaitStarted(main, 3000, "LoginActivity", "RegisterCellphoneActivity"));

        AppHarness.logInWithToken(101);
        shake.performClick();
        Intent shakeIntent = AppHarness.awaitStarted(main, 5000, "ShakeActivity");
        // A missing mallId reads as the default 0 and fails, so this proves the extra is set to 1.
        assertEquals(1L, shakeIntent.getLongExtra("mallId", 0));
        assertNotNull(shakeIntent.getSerializableExtra(ExtraKey.SHAKE.getKey()));

        main.onBackPressed();
        AppHarness.settle(200);
        // For 浦东汇 the button is gone, and its banner page 0 shows the "no shake" dialog instead of
        // starting an activity.
        mallRow("浦东汇").performClick();
        assertEquals(View.GONE, detailView(R.id.shake_button).getVisibility());
        bannerPage(mallDetail(), 0).performClick();
        assertEquals("该商场暂时还没有摇一摇哦", AppHarness.settledDialogText());
    }

    // ---- search shops from the list (city) and from the detail (mall)

    @Test
    public void searchFromTheListAndTheDetailOffersItsScopesAndShowsResults() {
        openMallTab();
        mallList().getView().findViewById(R.id.top_bar_search_image).performClick();
        // Opened from the list, the search has no in-mall scope, and its city scope stays disabled
        // until a query is typed.
        RetailSearchActivity search = AppHarness.launch(started("RetailSearchActivity"));
        assertEquals(View.GONE, search.findViewById(R.id.search_in_mall).getVisibility());
        assertFalse(search.findViewById(R.id.search_in_city).isEnabled());
        type(search, "晨光");
        // The scope is enabled after the query, so this polls for up to 3000 ms.
        assertTrue(AppHarness.settleUntil(3000, () -> search.findViewById(R.id.search_in_city).isEnabled()));
        search.findViewById(R.id.search_in_city).performClick();
        // Result screens are started by the search activity, so they are taken from its shadow and
        // not from main's.
        RetailsActivity inCity = AppHarness.launch(Shadows.shadowOf(search).getNextStartedActivity());
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.listed(inCity).contains("晨光咖啡徐汇店")));
        // The city search lists four shops; the all-shops search adds a shop from another city and
        // a header naming the query.
        assertEquals(4, AppHarness.listed(inCity).size());
        search.findViewById(R.id.search_in_all).performClick();
        RetailsActivity everywhere = AppHarness.launch(Shadows.shadowOf(search).getNextStartedActivity());
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.listed(everywhere).contains("晨光咖啡朝阳店")));
        assertTrue(AppHarness.screenText(everywhere).contains("在所有商户中搜索“晨光”"));

        // main is still the activity from openMallTab, so the list rows can still be clicked after
        // the search screens.
        mallRow("静安广场").performClick();
        detailView(R.id.top_bar_search_image).performClick();
        RetailSearchActivity inMall = AppHarness.launch(started("RetailSearchActivity"));
        assertEquals(View.VISIBLE, inMall.findViewById(R.id.search_in_mall).getVisibility());
        type(inMall, "晨光");
        assertTrue(AppHarness.settleUntil(3000, () -> inMall.findViewById(R.id.search_in_mall).isEnabled()));
        inMall.findViewById(R.id.search_in_mall).performClick();
        RetailsActivity results = AppHarness.launch(Shadows.shadowOf(inMall).getNextStartedActivity());
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.listed(results).contains("晨光咖啡静安店")));
        // Within one mall the same query gives three shops, one fewer than the city search.
        assertEquals(3, AppHarness.listed(results).size());
        assertTrue(AppHarness.screenText(results).contains("在“静安广场”搜索“晨光”"));
    }

    // ---- scan from the top bars, the title logo

    @Test
    public void topBarScanStartsTheScannerAndTheLogoShowsItsToast() {
        openMallTab();
        // The title logo only shows a toast, while the scan image starts CaptureActivity.
        mallList().getView().findViewById(R.id.top_bar_title_image).performClick();
        assertEquals("瞄~", ShadowToast.getTextOfLatestToast());
        mallList().getView().findViewById(R.id.top_bar_scan_image).performClick();
        assertNotNull(started("CaptureActivity"));
        // The activity is paused and resumed after the scanner start, before the detail's own scan
        // button is tried.
        controller.pause().resume();
        mallRow("静安广场").performClick();
        detailView(R.id.top_bar_scan_image).performClick();
        assertNotNull(started("CaptureActivity"));
    }

    // ---- a push naming a mall opens it

    @Test
    public void aPushNamingAMallOpensItShakingOrAtItsActivities() {
        AppHarness.logInWithToken(101);
        // The push asks for mall 1 with NEW_ACTIVITY; the wait result is not checked, because
        // mallDetail below asserts the fragment and expects pager page 2.
        main = Robolectric.buildActivity(MainActivity.class, push(MessageTypeEnum.NEW_ACTIVITY, 1L)).setup().get();
        AppHarness.settleUntil(8000, () -> mallDetailOrNull() != null);
        assertEquals(2, pager(mallDetail()).getCurrentItem());

        // A SHAKE_RETAIL push goes to ShakeActivity without needing the list.
        main = Robolectric.buildActivity(MainActivity.class, push(MessageTypeEnum.SHAKE_RETAIL, 1L)).setup().get();
        assertNotNull(AppHarness.awaitStarted(main, 8000, "ShakeActivity"));
        // With a default of true, a missing extra also fails, so only an explicit false passes.
        assertFalse(main.getIntent().getBooleanExtra("from_notification", true));
    }

    // ---- a mall's activities; an activity named by a push

    @Test
    public void aMallsActivitiesOpenTheirPagesAndAPushedActivityOpensItsPage() {
        openMallTab();
        // Only the mall's own activities are listed; 春季清仓 must not appear.
        mallRow("静安广场").findViewById(R.id.list_item_mall_image_activity).performClick();
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.listed(main).contains("静安广场店庆")));
        assertTrue(AppHarness.listed(main).contains("周末咖啡买一送一"));
        assertFalse(AppHarness.listed(main).contains("春季清仓"));
        AppHarness.clickRow(main, "周末咖啡买一送一");
        assertTrue(String.valueOf(AppHarness.awaitStarted(main, 3000, "WebViewActivity").getExtras()).contains("/site/page/601"));

        // The activityId is added to the notification's fields before the activity is built, so
        // this push should open the activity's page directly and not the mall.
        Intent intent = push(MessageTypeEnum.NEW_ACTIVITY, 1L);
        ((PushNotification) intent.getSerializableExtra(ExtraKey.PUSH_NOTIFICATION.getKey())).getCustomFields().put("activityId", 1L);
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertTrue(String.valueOf(AppHarness.awaitStarted(main, 8000, "WebViewActivity").getExtras()).contains("/site/page/601"));
    }

    // ---- tab 2 holds the same malls tab as tab 3 (a tap on it opens CreateWishActivity instead); made current, it works alike

    @Test
    public void tabTwosMallsTabListsTheMallsAndOpensAMallLikeTabThree() {
        // Tab index 2 holds a MallsTabFragment too; selecting it programmatically shows the same
        // list.
        openMallTab(2);
        assertTrue(tab() instanceof MallsTabFragment);
        assertTrue(AppHarness.screenText(main).contains("徐汇中心"));
        mallRow("静安广场").performClick();
        assertEquals("静安广场", AppHarness.textOf(mallDetail().getView(), R.id.top_bar_title_text));
        main.onBackPressed();
        AppHarness.settle(200);
        // After back, the detail fragment must be gone from the tab's child manager, not just
        // hidden.
        assertNull(mallDetailOrNull());
        assertNotNull(mallRow("浦东汇"));
    }

    // ---- helpers

    private Intent push(MessageTypeEnum type, long mallId) {
        // The custom fields go in a HashMap, so a caller can add more keys after the intent is
        // built, as the activity test does.
        PushNotification notification = new PushNotification();
        notification.setType(type.getCode());
        Map<String, Object> fields = new HashMap<>();
        fields.put("mallId", mallId);
        notification.setCustomFields(fields);
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("from_notification", true)
                .putExtra(ExtraKey.PUSH_NOTIFICATION.getKey(), notification);
    }

    /**
     * Tab index 3 is the malls tab used by most tests.
     */
    private void openMallTab() {
        openMallTab(3);
    }

    private void openMallTab(int index) {
        // setup() runs the new activity through create, start and resume before the tab is
        // switched.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(index);
        // Every test that opens the tab starts from a list that already shows 静安广场, or fails after
        // 8000 ms.
        assertTrue(AppHarness.settleUntil(8000, () -> AppHarness.screenText(main).contains("静安广场")));
    }

    /** The current tab's fragment (FragmentTabHost adds it under the tab's tag). */
    private Fragment tab() {
        // The tab host adds each tab's fragment under its tab tag, so the current tag finds the
        // fragment shown now.
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag(((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag());
        assertNotNull("no tab fragment", tab);
        return tab;
    }

    private MallListFragment mallList() {
        // The cast lets a missing fragment come back as null; later view lookups then fail with a
        // NullPointerException.
        return (MallListFragment) tab().getChildFragmentManager().findFragmentByTag(MallListFragment.TAG);
    }

    /**
     * Returns null when no detail fragment is in the tab's child manager; the tab-two test checks
     * this after back.
     */
    private MallDetailFragment mallDetailOrNull() {
        AppHarness.settle(50);
        return (MallDetailFragment) tab().getChildFragmentManager().findFragmentByTag(MallDetailFragment.TAG);
    }

    private MallDetailFragment mallDetail() {
        // The view is checked as well, so view lookups on a detail that is not yet created fail
        // with a clear message.
        MallDetailFragment detail = mallDetailOrNull();
        assertNotNull("no mall detail shown", detail);
        assertNotNull(detail.getView());
        return detail;
    }

    private View detailView(int id) {
        return mallDetail().getView().findViewById(id);
    }

    /**
     * Searches every MallItemView under the list and returns the first visible one whose name text
     * matches exactly; hidden recycled rows are skipped.
     */
    private View mallRow(String name) {
        List<View> rows = new ArrayList<>();
        AppHarness.collectViews(mallList().getView(), MallItemView.class, rows);
        for (View row : rows) {
            if (row.getVisibility() == View.VISIBLE && name.equals(AppHarness.textOf(row, R.id.list_item_mall_text_mall_name))) {
                return row;
            }
        }
        // A missing mall fails the test with its name, instead of returning null.
        throw new AssertionError("no mall row " + name);
    }

    private static ViewPager pager(MallDetailFragment detail) {
        // The detail's tab pager; its current item is the tab index the tests compare against.
        return detail.getView().findViewById(R.id.mall_detail_viewpager);
    }

    /**
     * The banner's ViewPager is nested inside convenientBanner, so it is collected by type; get(0)
     * throws if the banner has no pager.
     */
    private static ViewPager banner(MallDetailFragment detail) {
        List<View> pagers = new ArrayList<>();
        AppHarness.collectViews(detail.getView().findViewById(R.id.convenientBanner), ViewPager.class, pagers);
        return (ViewPager) pagers.get(0);
    }

    /** The banner page at the index, made current. */
    private static View bannerPage(MallDetailFragment detail, int index) {
        // The page is found by position, not by child index: after a jump without animation, the
        // shown page's left edge equals the pager's scroll offset. For example, with page width W
        // and no margin, index 2 gives 2W for both.
        ViewPager banner = banner(detail);
        banner.setCurrentItem(index, false);
        AppHarness.settle(50);
        for (int i = 0; i < banner.getChildCount(); i++) {
            View page = banner.getChildAt(i);
            if (page.getLeft() == banner.getScrollX()) {
                return page;
            }
        }
        // No child lined up with the scroll offset means the jump did not land, so the test fails.
        throw new AssertionError("no banner page " + index);
    }

    /**
     * Submit is false, so the query only changes the text and is not submitted; the tests then
     * wait for the scopes to enable.
     */
    private static void type(Activity activity, String query) {
        ((SearchView) activity.findViewById(R.id.search_view)).setQuery(query, false);
    }

    /** A drag down from the top, as a finger pulls the list. */
    static void pullDown(View view) {
        // All event times start at t and grow by the y offset, giving a steady drag over about two
        // seconds.
        long t = SystemClock.uptimeMillis();
        // The finger goes down at (10, 10) and moves down in 60 px steps from y 30 to 1470 (25
        // moves), then lifts at y 1500.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int y = 30; y <= 1500; y += 60) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 1500, 0));
        AppHarness.settle(50);
    }

    /** The next started activity of one of the given simple names (others are skipped), or null. */
    private Intent started(String... names) {
        // The shadow's queue of started activities is drained in order; non-matching intents are
        // consumed and skipped.
        AppHarness.settle(20);
        for (Intent intent; (intent = Shadows.shadowOf(main).getNextStartedActivity()) != null; ) {
            for (String name : names) {
                // Matching on "." + name avoids partial names: ".XLoginActivity" does not end with
                // ".LoginActivity". Intents without a component are skipped.
                if (intent.getComponent() != null && intent.getComponent().getClassName().endsWith("." + name)) {
                    return intent;
                }
            }
        }
        // A null result lets callers use assertNotNull when the expected screen was never started.
        return null;
    }
}
