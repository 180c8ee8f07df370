/*
 * Timer callback for RegisterCellphoneActivity. It runs on the timer thread, so it posts
 * RegisterCellphoneCountdownRunnable to the UI thread.
 */
package com.bellenix.mallshow.ui.account;

import java.util.TimerTask;

class RegisterCellphoneCountdownTask extends TimerTask
{
    final RegisterCellphoneActivity activity;

    RegisterCellphoneCountdownTask(RegisterCellphoneActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.runOnUiThread(new RegisterCellphoneCountdownRunnable(this));
    }
}
