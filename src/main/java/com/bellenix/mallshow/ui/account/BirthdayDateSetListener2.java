/*
 * Writes the picked date back into the birthday field as yyyy-MM-dd. It marks the profile changed
 * only when the new text differs from what the field held when the picker opened.
 */
package com.bellenix.mallshow.ui.account;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * 更新生日信息
 * 
 * 
 */
class BirthdayDateSetListener2 implements DatePickerDialog.OnDateSetListener {
	// 外部类的实例对象
	final BirthdayClickListener2 parent;
	// 原来的生日
	final String originalBirthday;

	BirthdayDateSetListener2(BirthdayClickListener2 parent,
			String originalBirthday) {
		this.parent = parent;
		this.originalBirthday = originalBirthday;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		String yStr = year + "";
		// The picker's month is zero-based, and month and day get a leading zero below 10, so year
		// 1995, month 2, day 7 gives "1995-03-07".
		String mStr = (monthOfYear + 1) > 9 ? (monthOfYear + 1) + ""
				: 0 + "" + (monthOfYear + 1);
		String dStr = dayOfMonth > 9 ? dayOfMonth + "" : 0 + ""
				+ dayOfMonth;

		final String birthday = yStr + "-" + mStr + "-" + dStr;
		if (!birthday.equals(originalBirthday)) {
			parent.activity.birthdayText.setText(birthday);
			parent.activity.profileChanged = true;
		}
	}
}
