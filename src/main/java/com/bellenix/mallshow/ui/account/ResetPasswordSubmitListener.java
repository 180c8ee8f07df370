/*
 * Submit handler of the reset password screen. It checks the new password locally and, if that
 * passes, sends it asynchronously to "resetUserPassword" with the activity's cellphone and
 * verification code. ResetPasswordResponseHandler handles the reply.
 */
package com.bellenix.mallshow.ui.account;

import android.text.TextUtils;
import android.view.View;

import com.bellenix.mallshow.R;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.mallshow.util.FormatUtils;
import com.bellenix.mallshow.util.UiHelper;

import java.util.HashMap;
import java.util.Map;

class ResetPasswordSubmitListener implements View.OnClickListener
{
    final ResetUserPasswordActivity activity;

    ResetPasswordSubmitListener(ResetUserPasswordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        String password = this.activity.newPasswordEditText.getText().toString();

        // An empty password is rejected first, with a dialog built from PROPERTY_EMPTY_TIP naming
        // the password field.
        if (TextUtils.isEmpty(password))
        {
            UiHelper.showConfirmDialog(this.activity, null, null, FormatUtils.formatResource(this.activity, R.string.PROPERTY_EMPTY_TIP, new Object[] { "密码" }), null);
        }
        else if (password.length() < 5 || password.length() > 12)
        {
            // The length must be 5 to 12 characters inclusive. For example, "abcd" (4) and a
            // 13-character entry are rejected, while "abcde" (5) and a 12-character entry are
            // sent.
            UiHelper.showConfirmDialog(this.activity, null, null, FormatUtils.formatResource(this.activity, R.string.PROPERTY_LENGTH_ERROR_TIP, new Object[] { "密码", 5, 12 }), null);
        }
        else
        {
            Map<String, Object> parameters = new HashMap<String, Object>();
            // cellphone and code are taken from the activity, so they must be set before the user
            // can submit.
            parameters.put("cellphone", this.activity.cellphone);
            parameters.put("verificationCode", this.activity.code);
            parameters.put("newPassword", password);

            ApiClient.requestAsync(this.activity, true, "resetUserPassword", true, parameters, new ResetPasswordResponseHandler(this));
        }
    }
}
