/*
 * Timer callback that fires each resend tick. It posts Register2TickRunnable so the button is
 * updated on the UI thread.
 */
package com.bellenix.mallshow.ui.account;

import java.util.TimerTask;

class Register2TickTask extends TimerTask
{
    final Register2Activity activity;

    Register2TickTask(Register2Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.runOnUiThread(new Register2TickRunnable(this));
    }
}
