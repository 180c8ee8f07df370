/*
 * Checks Activity's validity text and its time flags. Four tests cover each mix of a null or set
 * start and end, and two cover how the timeStatus code switches the expired, not-started and
 * available flags.
 */
package com.bellenix.retail.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bellenix.enums.TimeStatusEnum;

import org.junit.Test;

import java.sql.Timestamp;

public class ActivityTest {

    /**
     * Neither bound has a fraction of a second, so the expected text shows them to the second, for
     * example FROM as 2015-06-01 10:00:00.
     */
    private static final Timestamp FROM = Timestamp.valueOf("2015-06-01 10:00:00");
    private static final Timestamp TO = Timestamp.valueOf("2015-06-30 22:30:00");

    /**
     * Sets only the two bounds; every other field keeps the value a new Activity starts with.
     */
    private static Activity activity(Timestamp from, Timestamp to) {
        Activity a = new Activity();
        a.setValidFromTime(from);
        a.setValidToTime(to);
        return a;
    }

    @Test
    public void noBoundsIsPermanent() {
        assertEquals("永久有效", activity(null, null).getValidateTimeStr());
    }

    @Test
    public void onlyEnd() {
        assertEquals("2015-06-30 22:30:00 之前", activity(null, TO).getValidateTimeStr());
    }

    @Test
    public void onlyStart() {
        assertEquals("从 2015-06-01 10:00:00 开始", activity(FROM, null).getValidateTimeStr());
    }

    @Test
    public void bothBounds() {
        assertEquals("从 2015-06-01 10:00:00 到 2015-06-30 22:30:00", activity(FROM, TO).getValidateTimeStr());
    }

    @Test
    public void timeFlagsFollowTheTimeStatus() {
        Activity a = new Activity();
        // The same object is reused: only after STARTED are the other two flags checked as false,
        // and the later steps check just the flag that should turn on.
        a.setTimeStatus(TimeStatusEnum.STARTED.getCode());
        assertTrue(a.getIsTimeAvaliable());
        assertFalse(a.getIsExpired() || a.getIsNotStart());
        a.setTimeStatus(TimeStatusEnum.EXPIRED.getCode());
        assertTrue(a.getIsExpired());
        a.setTimeStatus(TimeStatusEnum.NOT_START.getCode());
        assertTrue(a.getIsNotStart());
    }

    @Test
    public void unknownTimeStatusSetsNoFlag() {
        Activity a = new Activity();
        // setTimeStatus is never called, so the status keeps Activity's default, and then no flag
        // may be set.
        assertFalse(a.getIsExpired() || a.getIsNotStart() || a.getIsTimeAvaliable());
    }
}
