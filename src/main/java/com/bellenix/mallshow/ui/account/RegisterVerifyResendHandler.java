/*
 * Callback for resending the verification code from RegisterVerifyCellphoneActivity. When the code
 * is 2000 and the success flag is set, a "code resent" toast appears and the resend countdown
 * restarts with AppConfig.RESEND_COUNTDOWN_SECONDS. Otherwise the server message or the transport
 * error appears in a notice dialog.
 */
package com.bellenix.mallshow.ui.account;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.AppConfig;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.UiHelper;

class RegisterVerifyResendHandler implements ResultListener
{
    final RegisterVerifyCellphoneActivity activity;

    RegisterVerifyResendHandler(RegisterVerifyCellphoneActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseObject response)
    {
        if (response.getCode() == 2000 && response.getIsSuccessful())
        {
            UiHelper.showToast(activity, "重新发送验证码成功");
            // The countdown restarts only on success, so a failed resend starts no wait period.
            this.activity.startResendCountdown(AppConfig.RESEND_COUNTDOWN_SECONDS);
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
