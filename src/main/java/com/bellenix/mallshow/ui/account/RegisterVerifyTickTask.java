/*
 * Timer callback fired on each resend tick. It posts RegisterVerifyTickRunnable so the button
 * changes happen on the UI thread.
 */
package com.bellenix.mallshow.ui.account;

import java.util.TimerTask;

class RegisterVerifyTickTask extends TimerTask
{
    final RegisterVerifyCellphoneActivity activity;

    RegisterVerifyTickTask(RegisterVerifyCellphoneActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        this.activity.runOnUiThread(new RegisterVerifyTickRunnable(this));
    }
}
