/*
 * Drives the app's start path and main screen in Robolectric by building real activities (splash,
 * guide, main) and checking the intents they start, their dialogs, their shared preferences and
 * the SessionState singleton. setUp calls AppHarness.start() before every test and keeps the
 * returned StubServer. A test can then edit server.store rows before it builds the activities that
 * will read them. Background work is awaited through AppHarness.settle and settleUntil. The
 * boolean from settleUntil is asserted, so a condition that never comes true fails the test. Small
 * helpers find the tab widget, the fragment in the main tab content, a minimal user and the
 * default preferences.
 */
package com.bellenix.mallshow.start;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.bellenix.mallshow.AppHarness;
import com.bellenix.mallshow.MyApplication;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.ui.GuideActivity;
import com.bellenix.mallshow.ui.MainActivity;
import com.bellenix.mallshow.ui.MallsTabFragmentAlt;
import com.bellenix.mallshow.ui.MineTabFragment;
import com.bellenix.mallshow.ui.SplashActivity;
import com.bellenix.mallshow.ui.account.LoginActivity;
import com.bellenix.mallshow.ui.account.RegisterCellphoneActivity;
import com.bellenix.mallshow.ui.wish.CommunityWishesActivity;
import com.bellenix.mallshow.ui.wish.CreateWishActivity;
import com.bellenix.mallshow.ui.wish.DailyDozenWishFragment;
import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.TextResources;
import com.bellenix.mallshow.util.UiHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The start and the main screen, through the app's own screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * The server from AppHarness.start(); tests read and change its store tables (cities, users,
     * messages, settings) to shape what the app receives.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.start();
    }

    /**
     * First launch: the splash must start GuideActivity, whose pager has three pages. Clicking
     * start on the last page (index 2) starts MainActivity and finishes the guide. It also records
     * guide_version 300 in the default prefs and isFirstStart false in the bellenix prefs. The
     * second splash is built after those writes and must go straight to MainActivity, so the two
     * halves of the test cannot be reordered.
     */
    @Test
    public void firstRunShowsTheGuideWhoseStartButtonOpensMainAndLaterLaunchesGoStraightToMain() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The guide is built from the very intent the splash started, as AppHarness.started
        // returns it, so whatever the splash put in that intent reaches the guide.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, AppHarness.started(splash, GuideActivity.class)).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        guide.findViewById(R.id.guide_btn_start).performClick();
        assertNotNull(AppHarness.started(guide, MainActivity.class));
        assertTrue(guide.isFinishing());
        assertEquals(300, defaultPrefs().getInt("guide_version", -1));
        assertFalse(AppHarness.prefs("bellenix").getBoolean("isFirstStart", true));
        // Only a positive pixel count is required for 10 dp, not a particular value.
        assertTrue(UiHelper.dpToPx(10) > 0);

        Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(AppHarness.started(again, MainActivity.class));
    }

    /**
     * Tabs 0, 1, 3 and 4 each replace the fragment in main_real_tabcontent. Tab 2 never shows a
     * fragment of its own. Logged out, it leaves the Mine fragment in place and raises the
     * login-confirm dialog. After SessionState.login it starts CreateWishActivity.
     */
    @Test
    public void bottomTabsShowTheirFragmentsAndTheCreateTabAsksForLoginOrOpensCreateWish() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shownTab(main) instanceof DailyDozenWishFragment);
        AppHarness.tapTab(main, 1);
        assertTrue(shownTab(main) instanceof CommunityWishesActivity);
        AppHarness.tapTab(main, 3);
        assertTrue(shownTab(main) instanceof MallsTabFragmentAlt);
        AppHarness.tapTab(main, 4);
        assertTrue(shownTab(main) instanceof MineTabFragment);

        // Tapped from tab 4, so MineTabFragment still being shown proves the create tab does not
        // switch the content.
        AppHarness.tapTab(main, 2);
        assertTrue(shownTab(main) instanceof MineTabFragment);
        assertEquals(main.getString(R.string.login_confirm_content), AppHarness.dialogText());

        // Logging in on the singleton skips the login screens; user(1L) carries only a uid and a
        // name.
        SessionState.getInstance().login(user(1L));
        AppHarness.tapTab(main, 2);
        assertNotNull(AppHarness.started(main, CreateWishActivity.class));
    }

    /**
     * Only the city with uid 2 gets the 127.0.0. prefix, and currentIp is asserted to be
     * 127.0.0.1. Opening the malls tab must load three cities and the locale texts, offer a city
     * in a dialog containing 上海, and meanwhile list 静安广场. Confirming the dialog makes uid 2 the
     * current city and replaces the list with 朝阳大悦.
     */
    @Test
    public void cityAtStartLoadsCitiesAndTextsAndOffersTheIpCityWhoseConfirmSwitchesTheMallList() {
        for (Map<String, Object> city : server.store.table("cities")) {
            // equals(2) boxes to an Integer, so only a row whose uid is an Integer 2 matches; a
            // Long 2 would get the other prefix.
            city.put("ipPrefix", city.get("uid").equals(2) ? "127.0.0." : "203.0.113.");
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHarness.tapTab(main, 3);
        assertTrue(AppHarness.settleUntil(8000, () -> AppHarness.dialogText().contains("上海")));
        assertEquals(3, SessionState.getInstance().getCities().size());
        // The CONTACT_US_TIP served in settings.locales must be what TextResources returns, which
        // shows the locale texts were loaded into it.
        assertEquals(((Map<?, ?>) server.store.settings.get("locales")).get("CONTACT_US_TIP"), TextResources.getString("CONTACT_US_TIP"));
        assertEquals("127.0.0.1", AppHarness.prefs("bellenix").getString("currentIp", null));
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.screenText(main).contains("静安广场")));

        // The latest dialog is the city offer awaited above; its positive button is the confirm.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        assertEquals(2L, SessionState.getInstance().getCurrentCityOrDefault().getUid().longValue());
        assertTrue(AppHarness.settleUntil(5000, () -> AppHarness.screenText(main).contains("朝阳大悦")));
        assertFalse(AppHarness.screenText(main).contains("静安广场"));
    }

    /**
     * A GPS fix simulated through the LocationManager shadow must land in the bellenix prefs as
     * floats. They are compared within 0.001 because 23.12 has no exact float form. The fix must
     * then turn into the current city 广州.
     */
    @Test
    public void aLocationFixIsSavedAndGeocodedIntoTheCityName() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.12);
        fix.setLongitude(113.25);
        fix.setTime(System.currentTimeMillis());
        Shadows.shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        AppHarness.settle(50);
        assertEquals(23.12f, AppHarness.prefs("bellenix").getFloat("latitude", 0f), 0.001f);
        assertEquals(113.25f, AppHarness.prefs("bellenix").getFloat("longitude", 0f), 0.001f);
        assertTrue(AppHarness.settleUntil(8000, () -> SessionState.getInstance().getCurrentCity() != null));
        assertEquals("广州", SessionState.getInstance().getCurrentCity().getName());
        // the seed's IP city is the current one, so the city check asks nothing
        AppHarness.settle(300);
        // An empty dialog text means no city-switch prompt appeared during the extra 300 ms.
        assertEquals("", AppHarness.dialogText());
    }

    /**
     * A valid token from server.store.newToken is written to prefs together with the cellphone and
     * user, and the application's onCreate reads them back into SessionState. The stored user is
     * then renamed and two unread messages are inserted. Opening the Mine tab must show the dot on
     * tab 4 and carry the new name into both the session and the user prefs. After every message
     * is marked read, any userInfo answer must hide the dot again.
     */
    @Test
    public void theSavedSessionIsRestoredAndAnswersUpdateItAndTheMessageDot() {
        Map<String, Object> stored = server.store.byId("users", 1);
        String token = server.store.newToken(stored);
        AppHarness.prefs("cellphone").edit().putString("cellphone", "13800000001").commit();
        AppHarness.prefs("token").edit().putString("token", token).commit();
        AppHarness.prefs("user").edit().putLong("userId", 1L).putString("userName", "小明").putString("cellphone", "13800000001").commit();
        ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
        SessionState session = SessionState.getInstance();
        assertTrue(session.isLoggedIn());
        assertEquals(token, session.getToken());
        assertEquals("小明", session.getUser().getName());

        stored.put("name", "小明明");
        for (int i = 0; i < 2; i++) {
            Map<String, Object> message = new LinkedHashMap<>();
            message.put("userId", 1);
            message.put("isRead", false);
            server.store.insert("messages", message);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dot view is captured before the tap so the polling lambdas below can read it.
        View dot = tabs(main).getChildTabViewAt(4).findViewById(R.id.tab_indicator_point);
        AppHarness.tapTab(main, 4);
        assertTrue(AppHarness.settleUntil(8000, () -> dot.getVisibility() == View.VISIBLE));
        assertEquals("小明明", session.getUser().getName());
        assertEquals("小明明", AppHarness.prefs("user").getString("userName", null));

        for (Map<String, Object> message : server.store.table("messages")) {
            message.put("isRead", true);
        }
        // A one-element array lets the anonymous listener set a flag that the lambda reads, since
        // captured locals must be effectively final.
        boolean[] answered = new boolean[1];
        ApiClient.requestAsync(main, false, "userInfo", true, new HashMap<String, Object>(), new ResultListener() {
            public void onSuccess(ResponseObject result) {
                answered[0] = true;
            }

            public void onError(String msg) {
            }
        });
        // Both parts are polled together: the userInfo answer has arrived and the dot is no longer
        // visible.
        assertTrue(AppHarness.settleUntil(8000, () -> answered[0] && dot.getVisibility() != View.VISIBLE));
    }

    /**
     * While no session is loaded, the login-confirm dialog's positive button starts
     * RegisterCellphoneActivity for result with request code 1014. Once SessionState is marked
     * loaded with a saved cellphone, the same button starts LoginActivity with request code 1011.
     */
    @Test
    public void theLoginPromptOpensLoginWhenACellphoneIsSavedAndRegistrationOtherwise() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UiHelper.showLoginConfirm(main);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        ShadowActivity.IntentForResult register = Shadows.shadowOf(main).getNextStartedActivityForResult();
        assertEquals(RegisterCellphoneActivity.class.getName(), register.intent.getComponent().getClassName());
        assertEquals(1014, register.requestCode);

        SessionState.getInstance().setLoaded(true);
        SessionState.getInstance().setCellphone("13800000001");
        UiHelper.showLoginConfirm(main);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        ShadowActivity.IntentForResult login = Shadows.shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1011, login.requestCode);

        // the mine tab's first visit while logged out goes the same way, from its fragment
        SessionState.getInstance().setLoaded(false);
        // The tab alone, with no dialog click, must start registration, and only once, which the
        // final assertNull checks.
        AppHarness.tapTab(main, 4);
        ShadowActivity.IntentForResult fromMine = Shadows.shadowOf(main).getNextStartedActivityForResult();
        assertEquals(RegisterCellphoneActivity.class.getName(), fromMine.intent.getComponent().getClassName());
        assertNull(Shadows.shadowOf(main).getNextStartedActivityForResult());
    }

    private static TabWidget tabs(MainActivity main) {
        return ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget();
    }

    /**
     * The fragment currently attached in the main tab content, or null if none is attached there.
     */
    private static Fragment shownTab(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_real_tabcontent);
    }

    /**
     * A minimal user with only uid and the name 小明, enough for SessionState.login in the
     * create-tab test.
     */
    private static com.bellenix.user.domain.User user(Long uid) {
        com.bellenix.user.domain.User user = new com.bellenix.user.domain.User();
        user.setUid(uid);
        user.setName("小明");
        return user;
    }

    /**
     * The default shared preferences of the Robolectric application; guide_version is read from
     * here, not from the bellenix prefs.
     */
    private static SharedPreferences defaultPrefs() {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }
}
