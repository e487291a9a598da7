/*
 * Handles taps on the calendar grid: it turns a tapped in-month cell into a zero-padded date,
 * marks it as selected, loads that day's first 20 inspections and redraws both the list and the
 * grid.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect.clander;

import android.view.View;
import android.widget.AdapterView;

import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectDao;

class DateClickListener implements AdapterView.OnItemClickListener {
	final CalendarActivity activity;

	DateClickListener(CalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		int startPosition = activity.calendarAdapter.getFirstCellIndex();
		int endPosition = activity.calendarAdapter.getLastCellIndex();
		
		// Taking 7 from both sides leaves firstWeekOffset <= position <=
		// firstWeekOffset+daysInMonth-1, so taps on cells from the previous month or after the
		// month's end are ignored.
		if (startPosition <= position + 7 && position <= endPosition - 7) {
			// Labels are plain digits, so splitting on "." keeps the whole label.
			String scheduleDay = activity.calendarAdapter.getDayLabel(position).split("\\.")[0];
			if (Integer.valueOf(scheduleDay) < 10) {
				scheduleDay = "0" + scheduleDay;
			}
			String scheduleMonth = activity.calendarAdapter.getMonth();
			if (Integer.valueOf(scheduleMonth) < 10) {
				scheduleMonth = "0" + activity.calendarAdapter.getMonth();
			}
			String scheduleYear = activity.calendarAdapter.getYear();
			activity.seachDate = new StringBuilder(String.valueOf(scheduleYear)).append("-").append(scheduleMonth).append("-").append(scheduleDay).toString();
			// Resetting haveMoreData lets the scroll listener page the new day, and its offset
			// restarts from the new dataList size.
			activity.currentSelect = activity.seachDate;
			activity.haveMoreData = true;
			activity.dataList = new QualityInspectDao(activity.getBaseContext()).listInspectsByDate(activity.userId, 0,20,activity.seachDate,activity.enterpriseCode);
			if(null!=activity.dataList&&activity.dataList.size()>0){
				activity.nullLinearLayout.setVisibility(View.GONE);
				activity.orderAdapter.notifyDataSetChanged(); 
				activity.orderList.setSelection(0);
			}else{
				activity.nullLinearLayout.setVisibility(View.VISIBLE);
				activity.orderAdapter.notifyDataSetChanged();
			}
			// Redraws the grid so the new selection background appears.
			activity.calendarAdapter.notifyDataSetChanged();
		}
	}
}
