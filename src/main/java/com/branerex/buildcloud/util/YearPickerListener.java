/*
 * Replaces the owning YearPicker's TextView text with the chosen year alone; the dialog's month
 * and day are discarded.
 */
package com.branerex.buildcloud.util;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class YearPickerListener implements DatePickerDialog.OnDateSetListener {
	
	final YearPicker owner;
	
	YearPickerListener(YearPicker owner) {
		this.owner = owner;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) { 
        this.owner.dateText.setText(new StringBuilder().append(year).toString());
	}

}
