/*
 * Timer callback for ResetUserPasswordActivity. It runs on the timer thread, so it posts
 * ResetPasswordFinishRunnable to the UI thread to end the reset flow.
 */
package com.bellenix.mallshow.ui.account;

import java.util.TimerTask;

class ResetPasswordCountdownTask extends TimerTask
{
    final ResetUserPasswordActivity activity;

    ResetPasswordCountdownTask(ResetUserPasswordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.runOnUiThread(new ResetPasswordFinishRunnable(this));
    }
}
