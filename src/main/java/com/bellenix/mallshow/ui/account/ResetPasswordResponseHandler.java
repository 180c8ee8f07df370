/*
 * Callback for the password reset request. It reaches the activity through the submit listener
 * that started the request and calls onPasswordReset only when the code is 2000 and the success
 * flag is set.
 */
package com.bellenix.mallshow.ui.account;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.UiHelper;

class ResetPasswordResponseHandler implements ResultListener
{
    final ResetPasswordSubmitListener owner;

    ResetPasswordResponseHandler(ResetPasswordSubmitListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void onSuccess(ResponseObject response)
    {
        if (response.getCode() == 2000 && response.getIsSuccessful())
        {
            this.owner.activity.onPasswordReset();
        }
    }

    @Override
    public void onError(String error)
    {
        // Transport errors appear in a notice dialog on the same activity.
        UiHelper.showConfirmDialog(this.owner.activity, null, "提示", error, null);
    }
}
