/*
 * Turns a tap on a grid cell into the selected day: it builds the year-MM-dd date and stores it in
 * the activity. It then loads that day's reminders or discussions into the list and redraws the
 * grid so the selection shows.
 */
package com.branerex.buildcloud.activity.appModule.crm.clander;

import android.view.View;
import android.widget.AdapterView;

import com.branerex.buildcloud.activity.appModule.crm.dao.CrmDao;

class CalendarItemClickListener implements AdapterView.OnItemClickListener {

	final CalendarActivity activity;

	CalendarItemClickListener(CalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		int firstDay = activity.calV.getFirstDayIndex();
		int lastDay = activity.calV.getLastDayIndex();

		// The +7 offsets of both indexes cancel, so only in-month cells pass; taps on leading or
		// trailing cells are ignored.
		if ( firstDay <= position + 7 && position <= lastDay - 7) {
			String scheduleDay = activity.calV.getDayLabel(position);
			
			// Keeps the text before any dot; plain day numbers pass unchanged.
			scheduleDay = scheduleDay.split("\\.")[0];

            // Day and month are zero-padded, e.g. month 3 and day 7 give year + "-03-07", the form
            // CalendarAdapter compares currentSelect against.
            scheduleDay = Integer.valueOf(scheduleDay) < 10 ? "0" + scheduleDay : scheduleDay;
            String strMonth = Integer.valueOf(activity.calV.getMonth()) < 10 ? "0" + activity.calV.getMonth() : activity.calV.getMonth();
			activity.seachDate = activity.calV.getYear() + "-" +
                    strMonth + "-" + scheduleDay;
			
			activity.currentSelect = activity.seachDate;
			// Reset so the scroll listener may page the new day's reminders.
			activity.haveMoreData = true;
			if(!activity.isHistory){
				activity.dataList = new CrmDao(activity.getBaseContext()).listReminders(activity.userId, 0, activity.pagesize,
						activity.seachDate, activity.enterpriseCode);

				if (activity.dataList != null && activity.dataList.size() > 0) {
					activity.nullLinearLayout.setVisibility(View.GONE);
					activity.crmAdapter.notifyDataSetChanged();
					activity.orderList.setAdapter(activity.crmAdapter);
					activity.orderList.setSelection(0);
				} else {
					// On an empty result the list keeps whatever adapter it already has, and the
					// placeholder becomes visible.
					activity.crmAdapter.notifyDataSetChanged();
					activity.nullLinearLayout.setVisibility(View.VISIBLE);
				}
			}else{
				activity.hisDataList = new CrmDao(activity.getBaseContext()).listDiscussionsByDate(activity.userId, activity.seachDate, activity.enterpriseCode);
				
				if (activity.hisDataList != null && activity.hisDataList.size() > 0) {
					activity.nullLinearLayout.setVisibility(View.GONE);
					activity.hisCrmAdapter.notifyDataSetChanged();
					activity.orderList.setAdapter(activity.hisCrmAdapter);
					activity.orderList.setSelection(0);
				} else {
					activity.hisCrmAdapter.notifyDataSetChanged();
					activity.nullLinearLayout.setVisibility(View.VISIBLE);
				}
			}
			
			// Redraws every cell so the previous selection loses its mark and the new one gets it.
			activity.calV.notifyDataSetChanged();
		}

	}
}
