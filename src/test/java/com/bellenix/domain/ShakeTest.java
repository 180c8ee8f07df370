/*
 * Checks Shake's three time flags against windows an hour or more from now, so the few
 * milliseconds between building a Shake and reading its flags cannot change the outcome.
 */
package com.bellenix.domain;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.sql.Timestamp;

public class ShakeTest {

    /**
     * One hour in milliseconds, the unit Timestamp and currentTimeMillis use.
     */
    private static final long HOUR = 3600000L;

    /**
     * Both offsets are added to one reading of the clock, so shake(-HOUR, HOUR) gives a window
     * from an hour ago to an hour ahead.
     */
    private static Shake shake(long fromOffset, long toOffset) {
        long now = System.currentTimeMillis();
        Shake shake = new Shake();
        shake.setValidFromTime(new Timestamp(now + fromOffset));
        shake.setValidToTime(new Timestamp(now + toOffset));
        return shake;
    }

    @Test
    public void beforeValidFromIsNotStarted() {
        Shake shake = shake(HOUR, 2 * HOUR);
        assertTrue(shake.getIsNotStart());
        assertFalse(shake.getIsTimeAvaliable());
    }

    @Test
    public void afterValidToIsExpired() {
        Shake shake = shake(-2 * HOUR, -HOUR);
        assertTrue(shake.getIsExpired());
        assertFalse(shake.getIsTimeAvaliable());
    }

    @Test
    public void betweenTheBoundsIsAvailable() {
        Shake shake = shake(-HOUR, HOUR);
        assertFalse(shake.getIsNotStart() || shake.getIsExpired());
        assertTrue(shake.getIsTimeAvaliable());
    }
}
