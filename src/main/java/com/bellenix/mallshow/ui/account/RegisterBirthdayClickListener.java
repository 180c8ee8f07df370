/*
 * Opens a date picker for the birthday field on the registration screen. The picker starts at 1
 * January 1990 because months are zero-based, so 0 means January. The chosen date is written back
 * by RegisterBirthdayDateSetListener.
 */
package com.bellenix.mallshow.ui.account;

import android.app.DatePickerDialog;
import android.view.View;

class RegisterBirthdayClickListener implements View.OnClickListener
{
    final RegisterActivity activity;

    RegisterBirthdayClickListener(RegisterActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        System.out.println("birthdayEditText");

        DatePickerDialog dialog = new DatePickerDialog(this.activity, new RegisterBirthdayDateSetListener(this), 1990, 0, 1);
        dialog.setTitle("选择生日");
        dialog.show();
    }
}
