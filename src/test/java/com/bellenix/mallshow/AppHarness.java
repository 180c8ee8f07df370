package com.bellenix.mallshow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.bellenix.mallshow.ui.base.PullListFragment;
import com.bellenix.mallshow.ui.account.LoginActivity;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.widgets.PullToRefreshHeaderGridView;
import com.bellenix.wish.domain.Feed;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncSocketMiddleware;
import com.koushikdutta.ion.Ion;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewGroup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.Store;
import server.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Test helper: the server stand-in on 127.0.0.1, Ion pointed at it through its proxy setting (as a device's proxy
 * would), the main looper driven while the app's requests run, the texts a screen shows, and the steps the job tests
 * share (log in, dialogs, started screens, list rows).
 */
public final class AppHarness {

    private static StubServer server;
    private static AsyncSocketMiddleware httpsRoute;

    /**
     * Robolectric's ShadowTabHost puts the tab indicators outside the TabWidget, where MainActivity's tab listeners
     * are not; this and FrameworkTabSpec (named in robolectric.properties) let the framework's own TabHost run.
     */
    @Implements(TabHost.class)
    public static class FrameworkTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class FrameworkTabSpec {
    }

    private AppHarness() {
    }

    /** A fresh server for each test class's sandbox, and a fresh session. */
    public static StubServer start() throws Exception {
        if (server != null) {
            server.stop();
        }
        server = StubServer.start(0);
        Context context = RuntimeEnvironment.getApplication();
        Ion.getDefault(context).configure().proxy("127.0.0.1", server.port());
        routeHttps(Ion.getDefault(context).getHttpClient(), server.port());
        Field instance = Class.forName("com.bellenix.mallshow.util.SessionState").getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return server;
    }

    /**
     * The device's proxy for https too, as a proxy that ends TLS would be: the app's https API requests go as plain
     * http to the stand-in, their URLs unchanged. No https request leaves this machine.
     */
    private static void routeHttps(AsyncHttpClient client, int port) {
        if (!client.getMiddleware().contains(httpsRoute)) {
            httpsRoute = new AsyncSocketMiddleware(client, "https", 443);
            client.insertMiddleware(httpsRoute);
        }
        httpsRoute.enableProxy("127.0.0.1", port);
    }

    /** Runs the main looper for about the given time, so that requests and their callbacks go on. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Runs the main looper until the condition holds or the time is out; returns the condition. The time given is
     * that of a quiet machine: a loaded one (CI on two cores) gets four times as long.
     */
    public static boolean settleUntil(long millis, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 4 * millis;
        boolean holds;
        while (!(holds = condition.getAsBoolean()) && System.currentTimeMillis() < end) {
            settle(20);
        }
        return holds;
    }

    /** The texts of the shown text views of an activity, one a line. */
    public static String screenText(Activity activity) {
        return screenText(activity.getWindow().getDecorView());
    }

    /** The texts of the shown text views under a view, one a line. */
    public static String screenText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    // ---- shared by the job tests

    /** Logs in through the login screen and waits until the session is logged in. */
    public static void logIn(String cellphone, String password) {
        SessionState.getInstance().setLoggedIn(false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.cellphone_edit_text)).setText(cellphone);
        ((TextView) login.findViewById(R.id.password_edit_text)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        // this login's reply brings this user (a late reply of an earlier session may set the flag first)
        assertTrue(settleUntil(10000, () -> SessionState.getInstance().isLoggedIn() && SessionState.getInstance().getUser() != null
                && cellphone.equals(SessionState.getInstance().getUser().getCellphone())));
    }

    /** Logs in the seed's user 101 through the login screen. */
    public static void logInUser101() {
        logIn("13900000101", "pass101");
    }

    /** Puts the user's session (a fresh token from the server) in place, as a finished log-in leaves it. */
    public static void logInWithToken(long uid) {
        synchronized (server.store) {
            SessionState.getInstance().setToken(server.store.newToken(server.store.byId("users", uid)));
        }
        SessionState.getInstance().setLoggedIn(true);
    }

    /** The user's coins (bellenixPoints of the bellenix membership) in the server's store. */
    public static long coins(long userId) {
        return Store.num(((Map<?, ?>) server.store.byId("users", userId).get("bellenixMember")).get("bellenixPoints"));
    }

    public static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Taps a tab of a tab host's widget (as a finger does, through the tab's click listener). */
    public static void tapTab(Activity activity, int index) {
        ((TabHost) activity.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(index).performClick();
        settle(50);
    }

    public static void click(View view) {
        view.performClick();
        settle(50);
    }

    /** The message of the shown dialog, or "" when none is shown or it has no message. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() || dialog.findViewById(R.id.dialog_message) == null ? ""
                : ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
    }

    /** The dialog's message after the looper has run a little, so that a tap's dialog is up. */
    public static String settledDialogText() {
        settle(50);
        return dialogText();
    }

    public static void clickDialog(boolean positive) {
        click(ShadowDialog.getLatestDialog().findViewById(positive ? R.id.dialog_positive_button : R.id.dialog_negative_button));
    }

    /** Waits for the activity to start a screen of the given type; its intent. */
    public static Intent started(Activity from, Class<?> type) {
        Intent[] found = new Intent[1];
        assertTrue("no " + type.getSimpleName(), settleUntil(5000, () -> {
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

    /** Waits for the activity to start a screen of the given type, and builds that screen. */
    public static <T extends Activity> T open(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /** Waits for the activity to start a screen of one of the given simple names (others are skipped); its intent. */
    public static Intent awaitStarted(Activity from, long millis, String... names) {
        long end = System.currentTimeMillis() + millis;
        do {
            settle(20);
            for (Intent intent; (intent = Shadows.shadowOf(from).getNextStartedActivity()) != null; ) {
                for (String name : names) {
                    if (intent.getComponent() != null && intent.getComponent().getClassName().endsWith("." + name)) {
                        return intent;
                    }
                }
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("not started: " + String.join(",", names));
    }

    /** Builds the screen a started intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        assertNotNull("nothing started", intent);
        try {
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The fragments of the given type the activity shows, at any depth. */
    public static <T extends Fragment> List<T> fragments(FragmentActivity activity, Class<T> type) {
        List<T> found = new ArrayList<>();
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            Fragment f = all.get(i);
            if (type.isInstance(f)) {
                found.add(type.cast(f));
            }
            if (f != null && f.isAdded()) {
                all.addAll(f.getChildFragmentManager().getFragments());
            }
        }
        return found;
    }

    /** The (first) fragment of the given type the activity shows, at any depth. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        List<T> found = fragments(activity, type);
        if (found.isEmpty()) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return found.get(0);
    }

    public static String textOf(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String textOf(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The shown texts of a view, each followed by "|". */
    public static String shownText(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(shownText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Each row of a list as its adapter draws it, in shownText form. */
    public static List<String> rows(PullListFragment<?> list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows.add(shownText(list.getAdapter().getView(i, null, list.getListView())));
        }
        return rows;
    }

    /** The row holding the name. */
    public static String row(PullListFragment<?> list, String name) {
        for (String row : rows(list)) {
            if (row.contains(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name + " in " + rows(list));
    }

    /** The texts of the list's header views. */
    public static String header(PullListFragment<?> list) {
        ListView view = list.getListView();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < view.getHeaderViewsCount(); i++) {
            out.append(shownText(((HeaderViewListAdapter) view.getAdapter()).getView(i, null, view)));
        }
        return out.toString().replaceAll("\\|$", "").replace("|", " ");
    }

    /** Taps the list's row at the index (after its headers). */
    public static void clickRow(PullListFragment<?> list, int index) {
        ListView view = list.getListView();
        view.performItemClick(null, view.getHeaderViewsCount() + index, index);
        settle(100);
    }

    /** Taps the row of a shop or activity of that name, in whichever list under the activity holds it. */
    public static void clickRow(Activity activity, String name) {
        List<View> lists = new ArrayList<>();
        collectViews(activity.getWindow().getDecorView(), ListView.class, lists);
        for (View list : lists) {
            android.widget.Adapter adapter = ((ListView) list).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                Object item = adapter.getItem(i);
                String itemName = item instanceof com.bellenix.retail.domain.Retail ? ((com.bellenix.retail.domain.Retail) item).getName()
                        : item instanceof com.bellenix.retail.domain.Activity ? ((com.bellenix.retail.domain.Activity) item).getName() : null;
                if (name.equals(itemName)) {
                    ((ListView) list).performItemClick(null, i, i);
                    settle(50);
                    return;
                }
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The names of the shops or activities the lists under an activity hold. */
    public static List<String> listed(Activity activity) {
        List<View> lists = new ArrayList<>();
        collectViews(activity.getWindow().getDecorView(), ListView.class, lists);
        List<String> names = new ArrayList<>();
        for (View list : lists) {
            android.widget.Adapter adapter = ((ListView) list).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                Object item = adapter.getItem(i);
                if (item instanceof com.bellenix.retail.domain.Retail) {
                    names.add(((com.bellenix.retail.domain.Retail) item).getName());
                } else if (item instanceof com.bellenix.retail.domain.Activity) {
                    names.add(((com.bellenix.retail.domain.Activity) item).getName());
                }
            }
        }
        return names;
    }

    /** Adds the view and the views under it that are of the type. */
    public static void collectViews(View view, Class<?> type, List<View> into) {
        if (type.isInstance(view)) {
            into.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectViews(((ViewGroup) view).getChildAt(i), type, into);
            }
        }
    }

    /** The wishes of the profile grid shown in the activity. */
    public static List<Feed> feeds(Activity activity) {
        List<Feed> feeds = new ArrayList<>();
        PullToRefreshHeaderGridView grid = (PullToRefreshHeaderGridView) activity.findViewById(R.id.pull_refresh_grid);
        ListAdapter adapter = grid == null ? null : grid.getRefreshableView().getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Feed) {
                feeds.add((Feed) adapter.getItem(i));
            }
        }
        return feeds;
    }
}
