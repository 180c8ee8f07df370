/*
 * Callback for verifying the code on Register2Activity. When the code is 2000 and the success flag
 * is set, the activity completes registration and a LOGIN auth event goes out on the event bus.
 * Otherwise the server's message or the transport error appears in a notice dialog.
 */
package com.bellenix.mallshow.ui.account;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.model.AuthAction;
import com.bellenix.mallshow.model.AuthStateHolder;
import com.bellenix.mallshow.util.EventBusHolder;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.UiHelper;

class Register2VerifyHandler implements ResultListener
{
    final Register2Activity activity;

    Register2VerifyHandler(Register2Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseObject response)
    {
        if (response.getCode() == 2000 && response.getIsSuccessful())
        {
            this.activity.onRegisterSuccess();
            // The event is posted after onRegisterSuccess, so subscribers see the activity's
            // success handling already done.
            EventBusHolder.getBus().post(new AuthStateHolder(AuthAction.LOGIN));
        }
        else
        {
            UiHelper.showConfirmDialog(activity, null, "提示", response.getMessage(), null);
        }
    }

    @Override
    public void onError(String error)
    {
        UiHelper.showConfirmDialog(activity, null, "提示", error, null);
    }
}
