/*
 * Countdown that ticks at a fixed interval until the group's end time. It passes each update to
 * WishWaitingFragment.post2 as a runnable rather than setting the views itself. Both callbacks
 * skip the update while the fragment's text views are still null.
 */
package com.bellenix.mallshow.ui.wish;

import android.os.CountDownTimer;

import com.bellenix.enums.TimeFormatTypeEnum;
import com.bellenix.mallshow.util.FormatUtils;

import java.util.Date;

class WishCountDownTimer extends CountDownTimer {

    final WishWaitingFragment owner;

    WishCountDownTimer(WishWaitingFragment owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        if (owner.remainTimeText != null && owner.tipText != null) {
            owner.post2(new NewTaskRunnable(this));
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (owner.remainTimeText != null) {
            // The remaining milliseconds are treated as a time after the epoch and formatted in
            // UTC, so the result does not depend on the device's time zone. For example, 3,725,000
            // ms shows as 1 hour, 2 minutes, 5 seconds.
            String txt = FormatUtils.formatDateUtc(new Date(millisUntilFinished), TimeFormatTypeEnum.HHmmss, true);
            owner.post2(new TimeTickRunnable(this, txt));
        }
    }
}
