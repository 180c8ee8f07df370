/*
 * Callback for resending the verification code on Register2Activity. An accepted response shows a
 * "code resent" toast and restarts the resend countdown with AppConfig.RESEND_COUNTDOWN_SECONDS. A
 * rejected response shows the server's message, and a transport error shows its error text, both
 * in a notice dialog.
 */
package com.bellenix.mallshow.ui.account;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.AppConfig;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.UiHelper;

class Register2ResendHandler implements ResultListener
{
    final Register2Activity activity;

    Register2ResendHandler(Register2Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseObject response)
    {
        // The resend counts as done only when the code is 2000 and the success flag is set.
        if (response.getCode() == 2000 && response.getIsSuccessful())
        {
            UiHelper.showToast(activity, "重新发送验证码成功");
            // The countdown restarts only after a successful resend, so a failed attempt does not
            // start a wait period.
            this.activity.startCountdown(AppConfig.RESEND_COUNTDOWN_SECONDS);
        }
        else
        {
            UiHelper.showConfirmDialog(this.activity, null, "提示", response.getMessage(), null);
        }
    }

    @Override
    public void onError(String error)
    {
        UiHelper.showConfirmDialog(this.activity, null, "提示", error, null);
    }
}
