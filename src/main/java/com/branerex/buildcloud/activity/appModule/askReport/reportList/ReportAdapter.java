/*
 * Binds each AskReportInfo in the owning ReportFragment's dataList to a recycled row of the
 * ask-report list. The adapter keeps no list of its own: count, items and rows are read from
 * fragment.dataList on every call, so the fragment may swap in a new list and then call
 * notifyDataSetChanged. getView inflates a row once and caches its child views in a ViewHolder
 * tag. It then fills the avatar, attachment icon, unread badges and text fields from the row's
 * report and user.
 */
package com.branerex.buildcloud.activity.appModule.askReport.reportList;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.AskReport;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.AppPreferences;

/**
 * 	请示单列表  适配器类
 *
 */
public class ReportAdapter extends BaseAdapter {
	/**
	 * Report and user of the row being bound; both are overwritten on each getView call, so they
	 * only hold meaning during that call.
	 */
	private AskReport report;
	private User user;
	private ReportFragment fragment;

	public ReportAdapter(ReportFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.dataList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Every row reports the same id 0; the fragment's item click handler works from the
		// position instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a freshly inflated row looks up its children; a recycled row gets the cached holder
		// back from its tag, so setTag must follow the lookups.
		if (convertView == null) {
			convertView = View.inflate(fragment.act, R.layout.item_askreport, null);
			holder = new ViewHolder(this);
			
			holder.head = (ImageView) convertView.findViewById(R.id.head);
			holder.headName = (TextView) convertView.findViewById(R.id.headName);
			holder.enclosure = (ImageView) convertView.findViewById(R.id.iv_enclosure);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.reportType = (TextView) convertView.findViewById(R.id.tv_reportType);
			holder.important = (TextView) convertView.findViewById(R.id.tv_important);
			holder.urgent = (TextView) convertView.findViewById(R.id.tv_urgent);
			holder.state = (TextView) convertView.findViewById(R.id.tv_state);
			holder.note = (TextView) convertView.findViewById(R.id.tv_note);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.unRead = (TextView) convertView.findViewById(R.id.tv_unRead);
			holder.unRead2 = (TextView) convertView.findViewById(R.id.tv_unRead2);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		report = fragment.dataList.get(position).askReport;
		user = fragment.dataList.get(position).user;
		
		//头像
		if(user != null){
			// The avatar URL is the stored server root joined with the user's icon path; loading,
			// caching and fallbacks follow fragment.options.
			fragment.act.imageLoader.displayImage(AppPreferences.getString(fragment.act, "erpRootUrl") +user.getServerIconPath(),
					holder.head,
					fragment.options);
		}
		else {
			// With no user, an empty URI is still passed so that a recycled row's old avatar is
			// replaced; the options show the default avatar for an empty URI.
			fragment.act.imageLoader.displayImage("",holder.head,fragment.options);
		}
		
		//附件icon
		if (fragment.dataList.get(position).status > 0) {
			holder.enclosure.setVisibility(View.VISIBLE);
		}
		else {
			holder.enclosure.setVisibility(View.GONE);
		}
		
		//未读数
		long unRead = fragment.dataList.get(position).updateTime + fragment.dataList.get(position).createTime;
		// A report whose isNew is 1 shows the second badge instead of the count, whatever the
		// count is; a null isNew counts as not new.
		if(	fragment.dataList.get(position).askReport.getIsNew() != null && fragment.dataList.get(position).askReport.getIsNew() == 1 ){
			holder.unRead.setVisibility(View.GONE);
			holder.unRead2.setVisibility(View.VISIBLE);
		}
		else{
			holder.unRead2.setVisibility(View.GONE);
			if(unRead > 0){
				holder.unRead.setVisibility(View.VISIBLE);
				holder.unRead.setText(unRead+"");
			}
			else {
				holder.unRead.setVisibility(View.GONE);
				holder.unRead.setText("");
			}
		}
		
		holder.title.setText(report.getName());
		holder.headName.setText(report.getUserName());
		holder.reportType.setText(report.getReportName());
		holder.important.setText(report.getImportantState());
		holder.urgent.setText(report.getEmergencyState());
		
		holder.state.setText("");
		// The state text turns red when it contains any of four marker substrings and grey
		// otherwise; a null state takes the grey branch.
		if(report.getApprovalState() != null 
				&&(report.getApprovalState().indexOf("退") != -1 || report.getApprovalState().indexOf("待") != -1
				  || report.getApprovalState().indexOf("暂停") != -1 || report.getApprovalState().indexOf("暂存") != -1)){
			holder.state.setText(report.getApprovalState());
			holder.state.setTextColor(Color.parseColor("#f60000"));
		}
		else{
			holder.state.setText(report.getApprovalState());
			holder.state.setTextColor(Color.parseColor("#909090"));
		}
		holder.note.setText(report.getNote());
		holder.time.setText("     ["+report.getDateTime() +"]");
		
		return convertView;
	}
}
