/*
 * Timer callback for RegisterActivity. It posts RegisterCountdownRunnable so the activity is
 * touched only on the UI thread.
 */
package com.bellenix.mallshow.ui.account;

import java.util.TimerTask;

class RegisterCountdownTask extends TimerTask
{
    final RegisterActivity activity;

    RegisterCountdownTask(RegisterActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.runOnUiThread(new RegisterCountdownRunnable(this));
    }
}
