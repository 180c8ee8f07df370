/*
 * Runs on the UI thread when the login countdown fires: it stops the activity's timer so no
 * further task runs, then completes the login.
 */
package com.bellenix.mallshow.ui.account;

class LoginCountdownRunnable implements Runnable
{
    final LoginCountdownTask task;

    LoginCountdownRunnable(LoginCountdownTask task)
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
