/*
 * Callback for the login request. On an accepted response it marks the session as logged in and
 * stores any returned token. It then lets the activity finish its success handling and broadcasts
 * a LOGIN auth event on the shared event bus. Transport errors appear in a notice dialog.
 */
package com.bellenix.mallshow.ui.account;

import android.util.Log;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.model.AuthAction;
import com.bellenix.mallshow.model.AuthStateHolder;
import com.bellenix.mallshow.util.EventBusHolder;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;

class LoginResponseHandler implements ResultListener
{
    final LoginActivity activity;

    LoginResponseHandler(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseObject response)
    {
        // A response counts as a login only when the code is 2000 and the success flag is set. Any
        // other response reaching onSuccess leaves the session untouched.
        if (response.getCode() == 2000 && response.getIsSuccessful())
        {
            SessionState.getInstance().setLoggedIn(true);
            // The log records only whether a token arrived, never the token itself.
            Log.d(activity.tag, "token: " + (response.getToken() != null ? "received" : "none"));

            // When no token comes back, SessionState keeps whatever token it already held.
            if (response.getToken() != null)
            {
                SessionState.getInstance().setToken(response.getToken());
            }

            activity.onLoginSuccess();
            // The event is posted after onLoginSuccess, so subscribers see the session already
            // updated.
            EventBusHolder.getBus().post(new AuthStateHolder(AuthAction.LOGIN));
        }
    }

    @Override
    public void onError(String error)
    {
        UiHelper.showConfirmDialog(activity, null, "提示", error, null);
    }
}
