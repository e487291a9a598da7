/*
 * Turns a tap on a day of the shown month into a selection and reloads the order list for that
 * date.
 */
package com.branerex.buildcloud.activity.appModule.workOrder.clander;

import android.view.View;
import android.widget.AdapterView;

class GridItemClickListener implements AdapterView.OnItemClickListener {
	final CalendarActivity activity;

	GridItemClickListener(CalendarActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int startPosition = activity.calV.getGridStart();
		int endPosition = activity.calV.getGridEnd();
		// Equivalent to leadingBlanks <= position <= leadingBlanks + daysInMonth - 1, so taps on
		// the neighbouring months' days are ignored.
		if (startPosition <= position + 7 && position <= endPosition - 7) {
			String scheduleDay = activity.calV.getDayLabel(position).split("\\.")[0];
			if (Integer.valueOf(scheduleDay).intValue() < 10) {
				scheduleDay = "0" + scheduleDay;
			}

			String month = activity.calV.getTopMonth();
			if (Integer.valueOf(activity.calV.getTopMonth()).intValue() < 10) {
				month = "0" + month;

			}
			String year = activity.calV.getTopYear();
			// Builds a zero-padded year-month-day key, so day 5 of month 3 ends in -03-05. It
			// serves both as the query date and as the selection the grid highlights.
			activity.seachDate = new StringBuilder(String.valueOf(year))
					.append("-").append(month).append("-").append(scheduleDay)
					.toString();
			activity.currentSelect = activity.seachDate;
			// 点击切换加载数据
			activity.haveMoreData = true;
			// Fetches the first page from offset 0; haveMoreData was reset, so paging restarts for
			// the new day.
			activity.dataList = new com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderDao(
					activity.getBaseContext()).queryOrderItemsByEndDate(
					activity.userId, 0, activity.pagesize, activity.seachDate,
					activity.enterpriseCode);
			if (activity.dataList != null && activity.dataList.size() > 0) {
				activity.nullLinearLayout.setVisibility(View.GONE);
				activity.orderAdapter.notifyDataSetChanged();
				activity.orderList.setSelection(0);

			} else {
				activity.nullLinearLayout.setVisibility(View.VISIBLE);
			}
			// Redraws the grid so the new selection background shows.
			activity.calV.notifyDataSetChanged();
		}
	}
}
