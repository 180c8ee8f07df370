/*
 * Drives the push notification service end to end under Robolectric, against a StubServer and a
 * PushServer sharing its store. Each test logs user 1 in or opens a screen, catches the
 * NotificationService intent the app asks to start, and runs it with the push server's port
 * written into the app's preferences. It then waits for the push server to see the user online.
 * Pushed messages are checked as system notifications, and tapping one replays its content intent
 * into MainActivity, which routes by the message type. tearDown destroys every service run through
 * run() and stops the push server.
 */
package com.bellenix.mallshow.push;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TabHost;

import com.bellenix.common.domain.PushNotification;
import com.bellenix.mallshow.AppHarness;
import com.bellenix.mallshow.R;
import com.bellenix.mallshow.push.service.NotificationService;
import com.bellenix.mallshow.ui.MainActivity;
import com.bellenix.mallshow.ui.WebViewActivity;
import com.bellenix.mallshow.ui.account.SettingsActivity;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.ui.malls.MallDetailFragment;
import com.bellenix.mallshow.ui.message.MessagesActivity;
import com.bellenix.mallshow.ui.retails.RetailDetailActivity;
import com.bellenix.mallshow.util.SessionState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Push notifications: start, receive, open and stop, against the API stand-in and a served XMPP server.
 * The JDK's TLS, as the push server (MINA 2.0) loops on Conscrypt's engine.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PushJobsTest {

    private StubServer server;
    private PushServer push;
    private Application app;
    /**
     * Every service controller made by run(); tearDown destroys each one, and a test that destroys
     * one itself must remove it first.
     */
    private final List<ServiceController<NotificationService>> services = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = AppHarness.start();
        push = PushServer.start(server.store);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        for (ServiceController<NotificationService> service : services) {
            service.destroy();
        }
        push.stop();
    }

    @Test
    public void pushStartsAtMainStartOnBootAndAfterLoginAndLogsInToThePushServer() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Starting before any login passes no token, while the push host and port defaults are
        // already saved.
        assertNull(startedService().getStringExtra("token"));
        assertEquals("127.0.0.1", prefs().getString("xmppHost", null));
        assertEquals(5222, prefs().getInt("xmppPort", 0));

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(startedService().getStringExtra("token"));

        AppHarness.logIn("13800000001", "secret1");
        Intent start = startedService();
        // After login, the start carries the session token; the service logs in with it as
        // "mallshow1".
        assertEquals(SessionState.getInstance().getToken(), start.getStringExtra("token"));
        run(start);
        assertTrue(AppHarness.settleUntil(10000, () -> push.online(1)));
        assertEquals("mallshow1", prefs().getString("username", null));
        ShadowAlarmManager.ScheduledAlarm keeper = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        // A repeating alarm every 600000 ms (10 minutes) restarts the same service component.
        assertEquals(600000L, keeper.getIntervalMs());
        assertEquals(start.getComponent(), Shadows.shadowOf(keeper.operation).getSavedIntent().getComponent());
    }

    @Test
    public void aLostNetworkDisconnectsAndItsReturnConnectsAndLogsInAgain() throws Exception {
        connect();
        // Clearing the active network and broadcasting the change takes user 1 offline; restoring
        // it logs in again.
        network(false);
        assertTrue(AppHarness.settleUntil(5000, () -> !push.online(1)));
        network(true);
        assertTrue(AppHarness.settleUntil(10000, () -> push.online(1)));
        // Lets the listener be added again before sending, so the message is not missed.
        AppHarness.settle(100);
        push.send(1, note("", "又连上了", 11, null));
        assertTrue(AppHarness.settleUntil(5000, () -> notifications().size() == 1));
    }

    @Test
    public void aPushShowsASystemNotificationWithItsTitleOrTheDefaultOne() throws Exception {
        connect();
        push.send(1, note("新店开业", "晨光咖啡开业啦", 41, fields("retailId", 1)));
        assertTrue(AppHarness.settleUntil(5000, () -> notifications().size() == 1));
        push.send(1, note("", "今日消息", 11, null));
        assertTrue(AppHarness.settleUntil(5000, () -> notifications().size() == 2));
        List<String> shown = new ArrayList<>();
        for (Notification n : notifications()) {
            shown.add(n.extras.getString(Notification.EXTRA_TITLE) + "|" + n.extras.getString(Notification.EXTRA_TEXT));
            assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        }
        assertTrue(shown.toString(), shown.contains("新店开业|晨光咖啡开业啦"));
        // An empty title falls back to the app's default title, and every notification clears
        // itself when tapped.
        assertTrue(shown.toString(), shown.contains("矮猫|今日消息"));
    }

    @Test
    public void openingANotificationRoutesByTypeAndLogsItsCommunicationAndScannedUser() throws Exception {
        connect();
        // Type 21 opens the shop detail with retailId and couponId, and logs communicationId 55
        // and scannedUserId 3 against user 1.
        Intent detail = AppHarness.started(open(note("优惠", "新券", 21, fields("retailId", 2, "couponId", 7, "communicationId", 55,
                "scannedUserId", 3))), RetailDetailActivity.class);
        assertEquals(2L, detail.getLongExtra("retailId", 0));
        assertEquals(7L, detail.getLongExtra("couponId", 0));
        assertTrue(detail.getBooleanExtra("from_notification", false));
        assertEquals(21, ((PushNotification) detail.getSerializableExtra(ExtraKey.PUSH_NOTIFICATION.getKey())).getType().intValue());
        assertEquals(55L, onlyRow("communicationLogs").get("communicationId"));
        assertEquals(3L, onlyRow("scanLogs").get("scannedUserId"));
        assertEquals(1, ((Number) onlyRow("scanLogs").get("userId")).intValue());

        // Type 11 with a pageId opens a web page for that id; without fields it opens the messages
        // screen.
        Intent page = AppHarness.started(open(note("", "公告", 11, fields("pageId", 9))), WebViewActivity.class);
        assertEquals("http://m.webpages.example/site/page/9", page.getStringExtra("url"));
        assertEquals("消息", page.getStringExtra("title"));
        AppHarness.started(open(note("", "消息", 11, null)), MessagesActivity.class);

        MainActivity main = open(note("摇一摇", "来摇", 91, fields("mallId", 1, "retailId", 1)));
        // Type 91 switches MainActivity to tab 3 and then shows the mall detail.
        assertEquals(3, ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab());
        assertTrue(AppHarness.settleUntil(8000, () -> !AppHarness.fragments(main, MallDetailFragment.class).isEmpty()));
    }

    @Test
    public void logOutStopsPushForTheUser() throws Exception {
        connect();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(AppHarness.settleUntil(5000, () -> settings.findViewById(R.id.logout_button).isShown()));
        AppHarness.click(settings.findViewById(R.id.logout_button));
        AppHarness.clickDialog(true);
        // Logging out stops the service; its controller is then removed before being destroyed, so
        // tearDown does not destroy it again.
        assertEquals(NotificationService.class.getName(), Shadows.shadowOf(app).getNextStoppedService().getComponent().getClassName());
        services.remove(0).destroy();
        Intent restart = startedService();
        // The restart after logout has no token, so the service does not come back online, even
        // with the network up.
        assertNull(restart.getStringExtra("token"));
        run(restart);
        network(true);
        AppHarness.settle(1500);
        assertFalse(push.online(1));
        push.send(1, note("", "还在吗", 11, null));
        AppHarness.settle(500);
        assertTrue(notifications().isEmpty());
    }

    // ---- helpers

    /** Logs user 1 in through the login screen and runs the push service it starts, until it is on the push server. */
    private void connect() {
        AppHarness.logIn("13800000001", "secret1");
        run(startedService());
        assertTrue(AppHarness.settleUntil(10000, () -> push.online(1)));
        AppHarness.settle(100); // the app adds its push listener right after its login returns
    }

    /** The push service the app asked to start (from its own thread). */
    private Intent startedService() {
        // The app starts the service from another thread, so the request is polled for.
        assertTrue(AppHarness.settleUntil(5000, () -> Shadows.shadowOf(app).peekNextStartedService() != null));
        Intent intent = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Runs the service as the system would, on the push server's port (a setting: the preferences PushConfig writes), and
     * lists it as running, as Ion asks before it answers a service.
     */
    private void run(Intent start) {
        // The port is read from preferences, so writing it before the service is created points it
        // at this test's push server.
        prefs().edit().putInt("xmppPort", push.port).commit();
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = start.getComponent();
        // Without this entry, a check of running services would not find the service.
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        // Creates the service and delivers the start intent, as the system would, with flags 0 and
        // start id 1.
        services.add(Robolectric.buildService(NotificationService.class, start).create().startCommand(0, 1));
    }

    /** Pushes the notification to user 1, then taps the system notification it makes; gives the MainActivity it opens. */
    private MainActivity open(PushNotification notification) throws Exception {
        // Counting first lets the wait pass only on a new notification, even when older ones
        // remain shown.
        int before = notifications().size();
        push.send(1, notification);
        assertTrue(AppHarness.settleUntil(5000, () -> notifications().size() > before));
        for (Notification shown : notifications()) {
            // Matched by text because earlier notifications are still listed; only the one with
            // this content is tapped.
            if (notification.getContent().equals(shown.extras.getString(Notification.EXTRA_TEXT))) {
                shown.contentIntent.send();
            }
        }
        // Tapping always goes through MainActivity, which routing tests then launch to see where
        // it leads.
        Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        return AppHarness.launch(opened);
    }

    private Map<String, Object> onlyRow(String table) {
        List<Map<String, Object>> rows = server.store.table(table);
        // Exactly one row is expected, so a duplicate or missing log fails with the table's name.
        assertEquals(table, 1, rows.size());
        return rows.get(0);
    }

    private List<Notification> notifications() {
        return Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private void network(boolean up) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how "no connection" is shown; the broadcast then lets the app
        // react.
        Shadows.shadowOf(manager).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private SharedPreferences prefs() {
        return AppHarness.prefs("bellenix");
    }

    private static PushNotification note(String title, String content, int type, Map<String, Object> customFields) {
        PushNotification notification = new PushNotification();
        notification.setTitle(title);
        notification.setContent(content);
        notification.setType(type);
        notification.setCustomFields(customFields);
        return notification;
    }

    private static Map<String, Object> fields(Object... pairs) {
        Map<String, Object> fields = new LinkedHashMap<>();
        // Reads keys and values in pairs; an odd count throws ArrayIndexOutOfBoundsException on
        // the last key.
        for (int i = 0; i < pairs.length; i += 2) {
            fields.put((String) pairs[i], pairs[i + 1]);
        }
        return fields;
    }
}
