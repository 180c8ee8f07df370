/*
 * Callback for requesting a verification code for a cellphone number. When the code is 2000 and
 * the success flag is set, the activity's onCodeRequested runs. Otherwise the server message or
 * the transport error appears in a notice dialog.
 */
package com.bellenix.mallshow.ui.account;

import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.util.ResultListener;
import com.bellenix.mallshow.util.UiHelper;

/**
 * The same dialog is used for server rejections and transport failures; only the message source
 * differs.
 */
class RegisterCellphoneResponseHandler implements ResultListener
{
    final RegisterCellphoneActivity activity;

    RegisterCellphoneResponseHandler(RegisterCellphoneActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseObject response)
    {
        if (response.getCode() == 2000 && response.getIsSuccessful())
        {
            this.activity.onCodeRequested();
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
