/*
 * Ends the password reset on the UI thread. It stops the timer, clears the stored session through
 * ApiClient and resets the logged-in flag, user and token in SessionState. It then opens the
 * login-or-register screen and closes the reset activity.
 */
package com.bellenix.mallshow.ui.account;

import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;

class ResetPasswordFinishRunnable implements Runnable
{
    final ResetPasswordCountdownTask task;

    ResetPasswordFinishRunnable(ResetPasswordCountdownTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        this.task.activity.timer.cancel();
        // The session is cleared before the login screen opens, so that screen starts with no user
        // or token.
        ApiClient.clearSession(this.task.activity);
        SessionState.getInstance().setLoggedIn(false);
        SessionState.getInstance().setUser(null);
        SessionState.getInstance().setToken(null);

        UiHelper.startLoginOrRegister(this.task.activity);
        this.task.activity.finish();
    }
}
