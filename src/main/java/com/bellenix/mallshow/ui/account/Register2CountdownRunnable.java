/*
 * Runs on the UI thread when Register2Activity's countdown fires: it cancels the countdown timer,
 * then exits the flow.
 */
package com.bellenix.mallshow.ui.account;

class Register2CountdownRunnable implements Runnable
{
    final Register2CountdownTask task;

    Register2CountdownRunnable(Register2CountdownTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        this.task.activity.countdownTimer.cancel();
        this.task.activity.exitFlow();
    }
}
