/*
 * UI-thread step of the verification countdown: it cancels the activity's timer, then moves to the
 * next registration step.
 */
package com.bellenix.mallshow.ui.account;

class RegisterVerifyCountdownRunnable implements Runnable
{
    final RegisterVerifyCountdownTask task;

    RegisterVerifyCountdownRunnable(RegisterVerifyCountdownTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        this.task.activity.timer.cancel();
        this.task.activity.navigateToNextStep();
    }
}
