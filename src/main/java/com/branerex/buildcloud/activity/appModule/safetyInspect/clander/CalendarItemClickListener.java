/*
 * Handles a tap on a month-grid cell: for a day of the shown month it makes that day the
 * selection, loads its first page of inspections into the activity's list and redraws the grid.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect.clander;

import android.view.View;
import android.widget.AdapterView;

import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectDao;

class CalendarItemClickListener implements AdapterView.OnItemClickListener {
	final CalendarActivity activity;

	CalendarItemClickListener(CalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		int startPosition = activity.calV.getGridStart();
		int endPosition = activity.calV.getGridEnd();
		// The 7 added by getGridStart and getGridEnd cancels here, so only positions
		// firstDayOffset to firstDayOffset + daysInMonth - 1 pass; taps on previous-month or empty
		// cells do nothing.
		if (startPosition <= position + 7 && position <= endPosition - 7) {
			// The label is cut at any dot and zero-padded, as is the month, giving yyyy-MM-dd in
			// the form CalendarAdapter compares against.
			String scheduleDay = activity.calV.getDayText(position).split("\\.")[0];
			scheduleDay = Integer.valueOf(scheduleDay) < 10 ? "0" + scheduleDay : scheduleDay;
			String scheduleMonth = Integer.valueOf(activity.calV.getMonthTitle()) < 10 ? "0" + activity.calV.getMonthTitle()
					: activity.calV.getMonthTitle();
			String scheduleYear = activity.calV.getYearTitle();

			activity.seachDate = scheduleYear + "-" + scheduleMonth + "-" + scheduleDay;
			activity.currentSelect = activity.seachDate;
			activity.haveMoreData = true;

			SafetyInspectDao dao = new SafetyInspectDao(activity.getBaseContext());
			activity.dataList = dao.listInspectsByDate(activity.userId, 0, activity.pagesize, activity.seachDate, activity.enterpriseCode);

			if (activity.dataList != null && activity.dataList.size() > 0) {
				activity.nullLinearLayout.setVisibility(View.GONE);

				activity.orderAdapter.notifyDataSetChanged();
				activity.orderList.setSelection(0);
			} else {
				activity.nullLinearLayout.setVisibility(View.VISIBLE);
				activity.orderAdapter.notifyDataSetChanged();
			}

			// Redraws the cells so the new selection background appears.
			activity.calV.notifyDataSetChanged();
		}
	}
}
