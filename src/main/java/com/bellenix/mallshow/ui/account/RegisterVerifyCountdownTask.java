/*
 * Timer callback for RegisterVerifyCellphoneActivity's countdown. It posts
 * RegisterVerifyCountdownRunnable so navigation happens on the UI thread.
 */
package com.bellenix.mallshow.ui.account;

import java.util.TimerTask;

class RegisterVerifyCountdownTask extends TimerTask
{
    final RegisterVerifyCellphoneActivity activity;

    RegisterVerifyCountdownTask(RegisterVerifyCellphoneActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        this.activity.runOnUiThread(new RegisterVerifyCountdownRunnable(this));
    }
}
