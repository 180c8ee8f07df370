/*
 * Formats the date chosen in the picker as year-month-day and shows it in the registration
 * screen's birthday text view.
 */
package com.bellenix.mallshow.ui.account;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class RegisterBirthdayDateSetListener implements DatePickerDialog.OnDateSetListener
{
    final RegisterBirthdayClickListener listener;

    RegisterBirthdayDateSetListener(RegisterBirthdayClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
    {
        String birthday = year + "-";

        // monthOfYear is zero-based; month and day are zero-padded to two digits
        String month = monthOfYear + 1 > 9 ? (monthOfYear + 1) + "" : "0" + (monthOfYear + 1);
        String day = dayOfMonth > 9 ? dayOfMonth + "" : "0" + dayOfMonth;

        // For example, year 1995, monthOfYear 2 and day 5 give "1995-03-05". With monthOfYear 10
        // and day 12 the result is "1995-11-12".
        birthday += month + "-" + day;

        this.listener.activity.birthdayTextView.setText(birthday);
    }
}
