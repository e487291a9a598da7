/*
 * Feeds a list view with customer rows read live from the calendar activity's dataList, so changes
 * to that list show once the adapter is notified. Each row shows the customer name and the entry's
 * content. Door-visit entries also show the next visit date. Phone entries show the date only when
 * it matches the activity's seachDate. Any shown date is followed by a coloured day count from
 * DateUtils.dateDiffByUnit.
 */
package com.branerex.buildcloud.activity.appModule.crm.clander;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.Crm;
import com.branerex.buildcloud.util.DateUtils;

/**
 * 客户
 * 
 */

public class CalendarCrmAdapter extends BaseAdapter {
	private CalendarActivity activity;
	/**
	 * Scratch values reused by each getView call; they hold only the last row bound.
	 */
	private Crm crm;
	private String dayText;

	public CalendarCrmAdapter(CalendarActivity activity){
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		return this.activity.dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.activity.dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CrmItemHolder holder=null;
		// Recycled rows keep their holder in the view tag, so findViewById runs once per inflated
		// row.
		if(convertView==null){
			convertView = View.inflate(this.activity, R.layout.activity_crm_calendar_item, null);
			holder=new CrmItemHolder(this);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.ll_context);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.typeView = (TextView) convertView.findViewById(R.id.tv_type);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		}else{
			holder=(CrmItemHolder)convertView.getTag();
		}
		// Rows alternate backgrounds by position: even rows use the bg colour, odd rows white.
		if (position % 2 == 0)
			holder.layout.setBackgroundColor(this.activity.getResources().getColor(R.color.bg));
		else
			holder.layout.setBackgroundColor(this.activity.getResources().getColor(R.color.white));
		
		crm = this.activity.dataList.get(position).crm;
		holder.nameView.setText(crm.getName());
		holder.typeView.setText(this.activity.dataList.get(position).content);
		
		long dayTimes = 0;
		// Cleared first because a recycled row still shows the previous row's date; a phone entry
		// whose date does not match seachDate stays blank with no day count.
		holder.timeView.setText("");
		if(this.activity.dataList.get(position).content.equals("上门")){
			holder.timeView.setText(crm.getNextVisitDt());
			//计算时间差
			dayTimes = DateUtils.dateDiffByUnit(crm.getNextVisitDt(), DateUtils.currentDate(), "d");
		}else{
			if(crm.getNextPhoneDt()!=null&&crm.getNextPhoneDt().equals(this.activity.seachDate)){
				holder.timeView.setText(crm.getNextPhoneDt());
				dayTimes = DateUtils.dateDiffByUnit(crm.getNextPhoneDt(), DateUtils.currentDate(), "d");
			}
		}
		// Zero days appends nothing; a positive difference is red, and a negative one is green
		// with the sign dropped, so -3 shows as (3天).
		if(dayTimes>0){
			dayText = "("+dayTimes+"天)";
			SpannableStringBuilder timeSpan = new SpannableStringBuilder(dayText); 
			ForegroundColorSpan span = new ForegroundColorSpan(Color.RED); 
			timeSpan.setSpan(span, 0, dayText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
			holder.timeView.append(timeSpan);
		}else if(dayTimes<0){
			dayText = "("+Math.abs(dayTimes)+"天)";
			SpannableStringBuilder timeSpan = new SpannableStringBuilder(dayText); 
			ForegroundColorSpan span = new ForegroundColorSpan(this.activity.getResources().getColor(R.color.green)); 
			timeSpan.setSpan(span, 0, dayText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
			holder.timeView.append(timeSpan);
		}
		return convertView;
	}
	
}
