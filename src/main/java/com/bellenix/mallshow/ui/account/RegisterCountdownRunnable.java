/*
 * UI-thread step of the registration countdown: it stops RegisterActivity's timer, then completes
 * the registration flow as successful.
 */
package com.bellenix.mallshow.ui.account;

class RegisterCountdownRunnable implements Runnable
{
    final RegisterCountdownTask task;

    RegisterCountdownRunnable(RegisterCountdownTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        this.task.activity.timer.cancel();
        this.task.activity.finishWithSuccess();
    }
}
