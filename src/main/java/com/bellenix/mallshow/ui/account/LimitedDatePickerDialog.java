/*
 * Date picker dialog that keeps the chosen year between 1900 and the current year, inclusive. Each
 * change inside that range is remembered as the last accepted date. A change outside the range
 * snaps the picker back to that date.
 */
package com.bellenix.mallshow.ui.account;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

class LimitedDatePickerDialog extends DatePickerDialog {

	private int minYear = 1900;
	private int year;
	private int month;
	private int day;
	/**
	 * Computed once when the dialog object is created, so the upper bound is the year at
	 * construction time.
	 */
	private int maxYear = Calendar.getInstance().get(Calendar.YEAR);
	final EditProfileActivity activity;

	public LimitedDatePickerDialog(EditProfileActivity activity,
			Context context, OnDateSetListener callBack, int year,
			int monthOfYear, int dayOfMonth) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
		this.activity = activity;
		this.year = year;
		this.month = monthOfYear;
		this.day = dayOfMonth;
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month,
			int dayOfMonth) {
		if (year < minYear || year > maxYear) {
			// Month and day are restored together with the year, so an out-of-range change leaves
			// no partial edit behind.
			updateDate(this.year, this.month, this.day);
		} else {
			this.year = year;
			this.month = month;
			this.day = dayOfMonth;
		}
	}
}
