/*
 * Opens a date picker for the birthday, starting at the date in the birthday field. It passes the
 * field's current text to BirthdayDateSetListener2 so that an unchanged pick can be told apart.
 */
package com.bellenix.mallshow.ui.account;

import android.app.DatePickerDialog;
import android.view.View;

import com.bellenix.mallshow.util.FormatUtils;

import java.text.ParseException;
import java.util.Calendar;

/**
 * 设置生日对话框
 * 
 * 
 */
class BirthdayClickListener2 implements View.OnClickListener {
	// 外部类的实例对象
	final EditProfileActivity activity;

	BirthdayClickListener2(EditProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		System.out.println("birthdayEditText");
		String originalBirthday = activity.birthdayText.getText()
				.toString();

		// The defaults of 1 January 1990 stay when the field does not parse as yyyy-MM-dd.
		// Calendar months are zero-based, so month 0 is January.
		int year = 1990;
		int month = 0;
		int day = 1;
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(FormatUtils.parseDate("yyyy-MM-dd",
					originalBirthday));

			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);
		} catch (ParseException e) {
		}

		DatePickerDialog picker = new LimitedDatePickerDialog(activity,
				activity, new BirthdayDateSetListener2(this,
						originalBirthday), year, month, day);
		picker.setTitle("选择生日");
		picker.show();
	}
}
