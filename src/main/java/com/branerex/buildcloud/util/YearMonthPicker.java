/*
 * Wraps a DatePickerDialog for picking a year and month, seeded from the TextView's year-month
 * text; YearMonthPickerListener writes the choice back through the package-visible dateText.
 */
package com.branerex.buildcloud.util;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 日期选择控件，但只选择年月
 *
 */
public class YearMonthPicker {

	private Calendar calendar = Calendar.getInstance();
	/**
	 * Initializers run before the constructor, so year and month hold the device's now when the
	 * text is empty or null.
	 */
	private int year = this.calendar.get(Calendar.YEAR);
	private int month = this.calendar.get(Calendar.MONTH);
	TextView dateText;
	private DatePickerDialog dialog;
	private YearMonthPickerListener listener; //日期时间变化

	
	/**
	 * 默认显示当前日期
	 * @param tv
	 */
	public YearMonthPicker(Context context, TextView tv) {
		this.dateText = tv;
		this.listener = new YearMonthPickerListener(this);
		if (this.dateText != null && this.dateText.getText() != null && !this.dateText.getText().toString().trim().equals("")) {
			try {
				// Text lacking a second "-" part or holding non-numbers throws and resets both to
				// now; month is stored zero-based for the dialog.
				String[] days = this.dateText.getText().toString().split("-");
				this.year = Integer.valueOf(days[0]);
				this.month = Integer.valueOf(days[1]) - 1;
			} catch (Exception ex) {
				this.year = this.calendar.get(Calendar.YEAR);
				this.month = this.calendar.get(Calendar.MONTH);
			}			
		}		
		this.dialog = new DatePickerDialog(context, this.listener, this.year, this.month, 1);  
	}
	
	public Dialog getDialog() {
		return dialog;
	}

}
