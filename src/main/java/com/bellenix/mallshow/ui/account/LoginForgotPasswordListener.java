/*
 * Handles the forgot-password link by reusing the cellphone registration screen in password-reset
 * mode and closing the login screen.
 */
package com.bellenix.mallshow.ui.account;

import android.content.Intent;
import android.view.View;

class LoginForgotPasswordListener implements View.OnClickListener
{
    final LoginActivity activity;

    LoginForgotPasswordListener(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent();
        intent.setClass(activity, RegisterCellphoneActivity.class);
        // The resetPassword extra switches RegisterCellphoneActivity from registering to resetting
        // a password.
        intent.putExtra("resetPassword", true);

        activity.startActivity(intent);
        // Finishing here removes the login screen from the back stack, so Back from the reset flow
        // does not return to it.
        activity.finish();
    }
}
