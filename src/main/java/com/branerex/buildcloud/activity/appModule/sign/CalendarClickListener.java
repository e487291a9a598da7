/*
 * Handles a tap on a calendar grid cell. When the cell falls inside the accepted window, it builds
 * a zero-padded year-MM-dd string from the cell's day and the shown month and year, and stores it
 * on the activity as both the search and selected date. It then reloads the first 20 sign records
 * for that date, toggles the empty-state view and refreshes the list adapter and the calendar.
 */
package com.branerex.buildcloud.activity.appModule.sign;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.branerex.buildcloud.activity.appModule.sign.data.SignDao;

class CalendarClickListener implements OnItemClickListener {
	final SignActivity activity;
	CalendarClickListener(SignActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		int startPosition = activity.calV.getGridCount();
		int endPosition = activity.calV.getLastCellIndex();
		// Only positions from getGridCount()-7 up to getLastCellIndex()-7 are handled; taps
		// outside this window do nothing.
		if ((startPosition <= position + 7)&& (position <= endPosition -7)) {
			String scheduleDay = activity.calV.getDayText(position);
			
			// Keeps only the text before the first dot as the day number, so a day text of "5.x"
			// becomes "5" and then "05" below.
			String selectDate = scheduleDay.split("\\.")[0];
			
			// Integer.valueOf throws NumberFormatException if the day text is not numeric; padding
			// makes day and month always two digits.
			if(Integer.valueOf(selectDate) < 10){
				selectDate = "0"+selectDate;
			}
			
			String scheduleMonth = activity.calV.getMonthText();
			if(Integer.valueOf(activity.calV.getMonthText()) < 10){
				scheduleMonth = "0"+activity.calV.getMonthText();
			}
			
			String scheduleYear = activity.calV.getYearText();
			activity.seachDate = scheduleYear+"-"+scheduleMonth+"-"+selectDate;
			activity.currentSelect = activity.seachDate;
			// Resets paging so LoadMoreScrollListener can fetch further pages for the new date.
			activity.haveMoreData = true;
			// Replaces the list with rows 0 to 19 for the new date rather than appending.
			activity.dataList = new SignDao(activity.getBaseContext()).querySigns(activity.userId,0, 20, activity.seachDate,activity.enterpriseCode);
			if(activity.dataList!=null && activity.dataList.size() >0){
				activity.nullLinearLayout.setVisibility(View.GONE);
				activity.adapter.notifyDataSetChanged();
				activity.orderList.setSelection(0);
			}else{
				activity.nullLinearLayout.setVisibility(View.VISIBLE);
				activity.adapter.notifyDataSetChanged();
			}
			activity.calV.notifyDataSetChanged();
		}
	}
}
