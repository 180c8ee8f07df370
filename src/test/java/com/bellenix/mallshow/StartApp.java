/*
 * Runs the app headless under Robolectric and reports where it ends up. run builds one start
 * intent from system properties, launches it, then loops until a wall-clock deadline. Each pass
 * settles the harness, taps at most one listed view, pages a ViewPager forward while a listed id
 * is not yet on screen, and moves to any activity the current one started. The current activity
 * and the shrinking tap set are the only state carried between passes, and the final report
 * describes whichever activity was current when time ran out.
 */
package com.bellenix.mallshow;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The README's start command: runs the app in Robolectric against the server stand-in. Without settings it launches
 * the manifest's launcher activity and follows the activities the app starts; -Dstart.activity=CLASS (and
 * -Dstart.extras=name=value,name:long=1,name:int=2,name:bool=true) starts that screen instead. Where a view of an id
 * named in -Dstart.taps (default guide_btn_start, the guide's start button) is shown, it is tapped once, as a person
 * would. It then prints what the screen shows: the activity, its fragments and the visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        // The harness has to be started before the first activity is built; the server it returns
        // is not used here.
        AppHarness.start();
        String name = System.getProperty("start.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        } else {
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
            // With start.extras unset, the split yields one empty entry, which putExtra drops
            // because it holds no '='.
            for (String extra : System.getProperty("start.extras", "").split(",")) {
                putExtra(intent, extra);
            }
        }
        Activity activity = launch(intent);
        // The loop runs for a fixed span of real time, start.millis or 6000 ms by default,
        // whatever the screens do.
        long quietUntil = System.currentTimeMillis() + Long.getLong("start.millis", 6000);
        // A mutable set: each id leaves it once tapped, so no view is clicked twice.
        java.util.Set<String> taps = new java.util.HashSet<>(java.util.Arrays.asList(
                System.getProperty("start.taps", "guide_btn_start").split(",")));
        while (System.currentTimeMillis() < quietUntil) {
            AppHarness.settle(100);
            for (String tap : taps) {
                android.view.View view = activity.findViewById(activity.getResources().getIdentifier(tap, "id", activity.getPackageName()));
                // remove answers true only the first time. Because it changes the set being
                // iterated, the break right after the click is what stops the loop from carrying
                // on over a modified set.
                if (view != null && view.isShown() && taps.remove(tap)) {
                    view.performClick();
                    break;
                }
                // a guide's button stands on its last page: page on, as a person swipes
                android.support.v4.view.ViewPager pager = findPager(activity.getWindow().getDecorView());
                // Pages only while the id is absent and a later page exists: at item 0 of 3 it
                // moves to 1; at item 2, 2 + 1 < 3 fails and the pager stays.
                if (view == null && pager != null && pager.getCurrentItem() + 1 < pager.getAdapter().getCount()) {
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                }
            }
            // Intents with no component are not followed, since launch needs a class name.
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = launch(next);
            }
        }
        System.out.println("=== screen: " + activity.getClass().getName());
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment.isVisible()) {
                    System.out.println("=== fragment: " + fragment.getClass().getName());
                }
            }
        }
        System.out.println(AppHarness.screenText(activity));
        System.out.println("=== end of screen");
    }

    /**
     * Depth-first search from the decor view: the first ViewPager met in child order wins, and the
     * result is null when there is none.
     */
    private static android.support.v4.view.ViewPager findPager(android.view.View view) {
        if (view instanceof android.support.v4.view.ViewPager) {
            return (android.support.v4.view.ViewPager) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.support.v4.view.ViewPager pager = findPager(((android.view.ViewGroup) view).getChildAt(i));
                if (pager != null) {
                    return pager;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup takes the new activity through creation to resumed and visible, so its views can
        // be found at once.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void putExtra(Intent intent, String extra) {
        int eq = extra.indexOf('=');
        if (eq < 0) {
            return;
        }
        String key = extra.substring(0, eq);
        String value = extra.substring(eq + 1);
        if (key.endsWith(":long")) {
            // Type suffixes are cut off by their length: "count:int=2" stores Integer 2 under
            // "count". A value that does not parse throws and ends the run. Only the first '='
            // splits, so later ones stay in the value.
            intent.putExtra(key.substring(0, key.length() - 5), Long.parseLong(value));
        } else if (key.endsWith(":int")) {
            intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
        } else if (key.endsWith(":bool")) {
            intent.putExtra(key.substring(0, key.length() - 5), Boolean.parseBoolean(value));
        } else {
            intent.putExtra(key, value);
        }
    }
}
