/*
 * Formats the chosen date as year-MM-dd, padding month and day to two digits, and writes it into
 * the helper's TextView. This is the same hyphenated form that DatePickerHelper parses when it is
 * constructed.
 */
package com.branerex.buildcloud.util;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DatePickerListener implements DatePickerDialog.OnDateSetListener {
	final DatePickerHelper helper;

	DatePickerListener(DatePickerHelper datepickerhelper) {
		helper = datepickerhelper;
	}

	@Override
	public void onDateSet(DatePicker datePicker, int year, int month, int day) {
		// The picker's month is zero-based, so index 0 becomes 1 and then "01" after padding.
		String month2 = new StringBuilder(String.valueOf(month + 1)).toString();
		if (month + 1 < 10) {
			month2 = "0" + month2;
		}
		String day2 = new StringBuilder(String.valueOf(day)).toString();
		if (day < 10) {
			day2 = "0" + day2;
		}
		String dateStr = (new StringBuilder(String.valueOf(year))).append("-")
				.append(month2).append("-").append(day2).toString();
		helper.dateView.setText(dateStr);
	}
}
