package com.bellenix.mallshow.ui.account;

import android.app.DatePickerDialog;
import android.view.View;

import java.text.ParseException;
import java.util.Calendar;

import com.bellenix.mallshow.util.FormatUtils;

class BirthdayClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    BirthdayClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        System.out.println("birthdayEditText");
        String birthDay = this.fragment.birthdayText.getText().toString();
        // These defaults give 1 January 1990 when the label is not a yyyy-MM-dd date, such as
        // 点击修改. Months are zero-based, as in Calendar.
        int curYear = 1990;
        int curMonth = 0;
        int curDay = 1;

        try {
            Calendar c = Calendar.getInstance();
            c.setTime(FormatUtils.parseDate("yyyy-MM-dd", birthDay));
            // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH.
            curYear = c.get(1);
            curMonth = c.get(2);
            curDay = c.get(5);
        } catch (ParseException e) {

        }

        DatePickerDialog datePickerDialog = new BirthdayDatePickerDialog(this.fragment, this.fragment.getActivity(), new BirthdayDateSetListener(this), curYear, curMonth, curDay);
        datePickerDialog.setTitle("选择生日");
        datePickerDialog.show();
    }
}
