package com.bellenix.mallshow.malls;

import android.support.v4.app.FragmentTabHost;

import com.bellenix.mallshow.AppHarness;
import com.bellenix.mallshow.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

import static org.junit.Assert.assertTrue;

/** The malls, shops and activities jobs (issue 7), each through the app's own screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MallJobsTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.start();
    }

    @Test
    public void mallListShowsTheCitysMalls() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(3);
        AppHarness.settleUntil(8000, () -> AppHarness.screenText(main).contains("静安广场"));
        System.out.println(AppHarness.screenText(main));
        assertTrue(AppHarness.screenText(main).contains("静安广场"));
    }
}
