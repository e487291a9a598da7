/*
 * Writes the picked year and month back into the owning YearMonthPicker's TextView as year-MM,
 * ignoring the day.
 */
package com.branerex.buildcloud.util;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class YearMonthPickerListener implements DatePickerDialog.OnDateSetListener {
	
	final YearMonthPicker owner;
	
	YearMonthPickerListener(YearMonthPicker owner) {
		this.owner = owner;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) { 
		String month = new StringBuilder().append(monthOfYear + 1) + "";
		// monthOfYear is zero-based: 0 becomes "01", 10 becomes "11".
		month = monthOfYear + 1 < 10 ? "0" + month : month;
		String strDate = new StringBuilder().append(year) + "-" + month;
        this.owner.dateText.setText(strDate);
	}

}
