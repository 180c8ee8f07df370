/*
 * Tests ShakeActivity's time and limit rules on an activity made with new rather than built by
 * Robolectric, calling canShakeNow, isInHourlyWindow and getNextHourStart directly. The at helper
 * moves the session clock through SessionState.setTimeOffset and puts the shake's validity around
 * that moment. setUp gives every test the daily window, hourly-only shaking off, an hourly end
 * second of 8 and three shakes left. tearDown zeroes the offset so a shifted clock does not carry
 * into other tests.
 */
package com.bellenix.mallshow.ui.shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bellenix.domain.Shake;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.user.domain.UserShakeLimit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

/**
 * The shake screen's rules: the daily window (10:00:00 to 22:00:00 here), the hourly window (the first
 * seconds of each hour), the user's limits and the shake's validity. The session clock is moved to the
 * time of day each test names.
 */
@RunWith(RobolectricTestRunner.class)
public class ShakeWindowsTest {

    /**
     * One day in milliseconds, 86,400,000, used to put the validity a day either side of the
     * target time.
     */
    private static final long DAY = 24 * 3600000L;
    private ShakeActivity activity;
    private Shake shake;
    private UserShakeLimit limit;

    @Before
    public void setUp() {
        activity = new ShakeActivity();
        shake = new Shake();
        shake.setShakeStartTimeDaily(Time.valueOf("10:00:00"));
        shake.setShakeEndTimeDaily(Time.valueOf("22:00:00"));
        shake.setOnlyCanShakeHourly(false);
        // With 8 here, the hourly test expects second 6 of the hour to be inside the window and
        // second 7 to be outside.
        shake.setShakeHourlyEndSecond(8);
        limit = new UserShakeLimit();
        limit.setShakeLeftNumber(3);
    }

    @After
    public void tearDown() {
        SessionState.getInstance().setTimeOffset(0);
    }

    /** Sets the session clock to today at the given local time; the shake is valid from yesterday to tomorrow. */
    private void at(int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, second);
        c.set(Calendar.MILLISECOND, 0);
        long target = c.getTimeInMillis();
        shake.setValidFromTime(new Timestamp(target - DAY));
        shake.setValidToTime(new Timestamp(target + DAY));
        // The offset is the real now minus the target. For example, running at 08:00 with a 15:00
        // target gives −25,200,000 ms.
        SessionState.getInstance().setTimeOffset(System.currentTimeMillis() - target);
    }

    @Test
    public void beforeTheDailyStartNoShake() {
        at(9, 0, 0);
        assertFalse(activity.canShakeNow(shake, limit));
    }

    @Test
    public void insideTheDailyWindowShakes() {
        at(15, 0, 0);
        assertTrue(activity.canShakeNow(shake, limit));
    }

    @Test
    public void afterTheDailyEndNoShake() {
        at(22, 30, 0);
        assertFalse(activity.canShakeNow(shake, limit));
    }

    /**
     * The same shake is checked at three moments of one hour, each at() call moving the clock
     * again.
     */
    @Test
    public void hourlyWindowIsTheFirstSecondsOfTheHour() {
        at(15, 0, 6);
        assertTrue(activity.isInHourlyWindow(shake));
        at(15, 0, 7);
        assertFalse(activity.isInHourlyWindow(shake));
        at(15, 1, 0);
        assertFalse(activity.isInHourlyWindow(shake));
    }

    /**
     * With hourly-only set, the daily window alone is not enough: 15:00:03 passes, while 15:30:00
     * fails even though it is inside 10:00 to 22:00.
     */
    @Test
    public void hourlyShakeOnlyInTheHourlyWindow() {
        shake.setOnlyCanShakeHourly(true);
        at(15, 0, 3);
        assertTrue(activity.canShakeNow(shake, limit));
        at(15, 30, 0);
        assertFalse(activity.canShakeNow(shake, limit));
    }

    @Test
    public void nextHourStartIsTheTopOfTheNextHour() {
        at(14, 25, 10);
        Date next = activity.getNextHourStart(shake);
        // Date's deprecated getters read the local zone, the same zone the Calendar in at() uses.
        assertEquals(15, next.getHours());
        assertEquals(0, next.getMinutes());
        assertEquals(0, next.getSeconds());
    }

    @Test
    public void noShakeLeftOrBlockedUserNoShake() {
        at(15, 0, 0);
        limit.setShakeLeftNumber(0);
        assertFalse(activity.canShakeNow(shake, limit));
        limit.setShakeLeftNumber(3);
        limit.setCanNotShake(true);
        assertFalse(activity.canShakeNow(shake, limit));
    }

    @Test
    public void outsideTheShakeValidityNoShake() {
        at(15, 0, 0);
        // Validity now ends one second after yesterday's start, so today's clock lies outside it
        // while everything else allows a shake.
        shake.setValidToTime(new Timestamp(shake.getValidFromTime().getTime() + 1000));
        assertFalse(activity.canShakeNow(shake, limit));
    }
}
