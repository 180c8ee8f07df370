/*
 * Keeps the picker's year between 1900 and the current year. Each change inside that range is
 * remembered, and a change outside it puts the picker back to the last accepted date, which starts
 * as the date passed in.
 */
package com.bellenix.mallshow.ui.account;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * 生日选择器，只允许选择1900年至今年的生日
 */
class BirthdayDatePickerDialog extends DatePickerDialog {

	final SettingsFragment owner;
	private int maxYear;
	private int minYear;
	private int selectedYear;
	private int selectedMonth;
	private int selectedDay;

	public BirthdayDatePickerDialog(SettingsFragment owner, Context context, OnDateSetListener callBack,
			int year, int monthOfYear, int dayOfMonth) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
		// Read once when the dialog is built, so an open dialog keeps that year as the upper
		// bound.
		this.maxYear = Calendar.getInstance().get(Calendar.YEAR);
		this.minYear = 1900;
		this.owner = owner;
		this.selectedYear = year;
		this.selectedMonth = monthOfYear;
		this.selectedDay = dayOfMonth;
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day) {
		if (year < minYear || year > maxYear) { 
			// Example: going from 1990 to 1899 restores 1990 with its month and day.
			updateDate(selectedYear, selectedMonth, selectedDay);
	    } else { 
	    	selectedYear = year;
	    	selectedMonth = month;
	    	selectedDay = day;
	    }
	}

}
