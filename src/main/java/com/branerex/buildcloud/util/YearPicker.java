/*
 * Year-only variant of YearMonthPicker: the dialog opens on the number before the first "-" in the
 * TextView text, and YearPickerListener writes the chosen year back.
 */
package com.branerex.buildcloud.util;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import java.util.Calendar;

public class YearPicker {
	
	private Calendar calendar = Calendar.getInstance();
	private int year = this.calendar.get(Calendar.YEAR);
	TextView dateText;
	private DatePickerDialog dialog;
	private YearPickerListener listener; //日期时间变化
	
	public YearPicker(Context context, TextView tv) {
		this.dateText = tv;
		this.listener = new YearPickerListener(this);
		if (this.dateText != null && this.dateText.getText() != null && !this.dateText.getText().toString().trim().equals("")) {
			try {
				this.year = Integer.valueOf(this.dateText.getText().toString().split("-")[0]);				
			} catch (Exception ex) {
				this.year = this.calendar.get(Calendar.YEAR);
			}			
		}		
		// Month index 1 and day 1 only fill the dialog; an unparseable year falls back to the
		// device's current year.
		dialog = new DatePickerDialog(context, this.listener, this.year, 1, 1);  
	}
	
	public Dialog getDialog() {
		return dialog;
	}

}
