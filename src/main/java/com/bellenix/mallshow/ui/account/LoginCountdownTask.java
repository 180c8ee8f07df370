/*
 * Timer callback for the login screen. It runs on the timer's background thread, so it hands the
 * work to the UI thread through LoginCountdownRunnable.
 */
package com.bellenix.mallshow.ui.account;

import java.util.TimerTask;

class LoginCountdownTask extends TimerTask
{
    final LoginActivity activity;

    LoginCountdownTask(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.runOnUiThread(new LoginCountdownRunnable(this));
    }
}
