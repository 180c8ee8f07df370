package com.bellenix.mallshow;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.lang.reflect.Field;

import server.StubServer;

/**
 * Test helper: the server stand-in on 127.0.0.1, Ion pointed at it through its proxy setting (as a device's proxy
 * would), the main looper driven while the app's requests run, and the texts a screen shows.
 */
public final class AppHarness {

    private static StubServer server;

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
        Field instance = Class.forName("com.bellenix.mallshow.util.SessionState").getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return server;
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
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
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
}
