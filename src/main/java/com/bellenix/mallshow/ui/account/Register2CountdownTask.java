/*
 * Timer callback for Register2Activity. It runs off the UI thread, so it posts
 * Register2CountdownRunnable to the UI thread to do the work.
 */
package com.bellenix.mallshow.ui.account;

import java.util.TimerTask;

class Register2CountdownTask extends TimerTask
{
    final Register2Activity activity;

    Register2CountdownTask(Register2Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.runOnUiThread(new Register2CountdownRunnable(this));
    }
}
