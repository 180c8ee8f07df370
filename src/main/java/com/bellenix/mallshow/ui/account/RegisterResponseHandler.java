/*
 * Callback for the registration request. Every onSuccess call marks the session logged in and
 * stores a returned token when one is present. It then calls the activity's onRegisterSuccess.
 */
package com.bellenix.mallshow.ui.account;

import android.util.Log;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.SessionState;
import com.bellenix.mallshow.util.UiHelper;

class RegisterResponseHandler implements ResultListener
{
    final RegisterActivity activity;

    RegisterResponseHandler(RegisterActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseObject response)
    {
        // No code or success flag is checked here, so any response delivered to onSuccess counts
        // as a registration.
        SessionState.getInstance().setLoggedIn(true);
        // Only whether a token arrived is logged, not its value. Without a token, the previously
        // stored one stays.
        Log.d(activity.tag, "token: " + (response.getToken() != null ? "received" : "none"));

        if (response.getToken() != null)
        {
            SessionState.getInstance().setToken(response.getToken());
        }

        activity.onRegisterSuccess();
    }

    @Override
    public void onError(String error)
    {
        UiHelper.showConfirmDialog(activity, null, "提示", error, null);
    }
}
