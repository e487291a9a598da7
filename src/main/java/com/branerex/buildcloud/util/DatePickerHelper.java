/*
 * Builds a DatePickerDialog whose starting date comes from the TextView's text, read as year,
 * month and day separated by hyphens. It falls back to today when that text is empty or cannot be
 * parsed. A DatePickerListener writes the picked date back into the same TextView. Callers get the
 * dialog from getDialog and show it themselves.
 */
package com.branerex.buildcloud.util;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import java.util.Calendar;

public class DatePickerHelper {
	TextView dateView;
	private Calendar calendar = Calendar.getInstance();

	private int year = calendar.get(Calendar.YEAR);
	private int month = calendar.get(Calendar.MONTH);
	private int day = calendar.get(Calendar.DAY_OF_MONTH);

	private DatePickerListener listener;
	private DatePickerDialog dialog;

	public DatePickerHelper(Context context, TextView dateView) {
		this.dateView = dateView;
		listener = new DatePickerListener( this);
		// 如果TextView有设置默认日期显示用该日期，否则用系统当前日期
		if (dateView != null && dateView.getText() != null
				&& !dateView.getText().toString().trim().equals("")) {
			try {
				String[] tmp = dateView.getText().toString().split("-");
				year = Integer.valueOf(tmp[0]);
				// Calendar months are zero-based, so month text 3 becomes index 2.
				month = Integer.valueOf(tmp[1]) - 1;
				day = Integer.valueOf(tmp[2]);
			} catch (Exception e) {
				year = calendar.get(Calendar.YEAR);
				month = calendar.get(Calendar.MONTH);
				day = calendar.get(Calendar.DAY_OF_MONTH);
			}

		}
		dialog = new DatePickerDialog(context, listener, year, month, day);
	}

	public Dialog getDialog() {
		return dialog;
	}
}
