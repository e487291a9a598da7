/*
 * Binds the fragment's dataList entries to rows of the report list. It reads fragment.dataList on
 * every call instead of keeping its own copy, so it follows viewData when that field is replaced
 * by a new list. Each row shows the author avatar, an attachment icon, an unread badge or new
 * marker, and the report's text fields, with the approval state coloured by its content.
 */
package com.branerex.buildcloud.activity.appModule.askReport.storage;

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

public class ReportAdapter extends BaseAdapter {
	private AskReportFragment fragment;

	public ReportAdapter(AskReportFragment fragment) {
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
		// Ids are not used; every row reports 0.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder;
		// Views are looked up once per inflated row and kept in its tag; recycled rows reuse them.
		if (view == null) {
			view = View.inflate(fragment.act, R.layout.item_askreport, null);
			holder = new ViewHolder(this);
			holder.head = (ImageView) view.findViewById(R.id.head);
			holder.headName = (TextView) view.findViewById(R.id.headName);
			holder.ivEnclosure = (ImageView) view
					.findViewById(R.id.iv_enclosure);
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.tvReportType = (TextView) view
					.findViewById(R.id.tv_reportType);
			holder.tvImportant = (TextView) view.findViewById(R.id.tv_important);
			holder.tvUrgent = (TextView) view.findViewById(R.id.tv_urgent);
			holder.tvState = (TextView) view.findViewById(R.id.tv_state);
			holder.tvNote = (TextView) view.findViewById(R.id.tv_note);
			holder.tvTime = (TextView) view.findViewById(R.id.tv_time);
			holder.tvUnRead = (TextView) view.findViewById(R.id.tv_unRead);
			holder.tvUnRead2 = (TextView) view.findViewById(R.id.tv_unRead2);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final AskReport report = fragment.dataList.get(position).askReport;
		User user = fragment.dataList.get(position).user;

		if (user != null) {
			fragment.act.imageLoader.displayImage(
					AppPreferences.getString(fragment.act, "erpRootUrl")
							+ user.getServerIconPath(), holder.head,
					fragment.options);
		} else {
			// An empty URI still goes through the loader so a recycled row shows the default
			// avatar instead of the previous user's picture.
			fragment.act.imageLoader.displayImage("", holder.head, fragment.options);
		}

		// A status above zero shows the attachment icon.
		if (fragment.dataList.get(position).status > 0) {
			holder.ivEnclosure.setVisibility(View.VISIBLE);
		} else {
			holder.ivEnclosure.setVisibility(View.GONE);
		}

		// The badge count is updateTime plus createTime of the entry, so 2 and 1 show 3.
		long unReadcount = fragment.dataList.get(position).updateTime
				+ fragment.dataList.get(position).createTime;
		// isNew equal to 1 replaces the count with the second marker; every branch sets both
		// badges because rows are recycled.
		if (fragment.dataList.get(position).askReport.getIsNew() != null
				&& fragment.dataList.get(position).askReport.getIsNew() == 1) {
			holder.tvUnRead.setVisibility(View.GONE);
			holder.tvUnRead2.setVisibility(View.VISIBLE);
		} else {
			holder.tvUnRead2.setVisibility(View.GONE);
			if (unReadcount > 0) {
				holder.tvUnRead.setVisibility(View.VISIBLE);
				holder.tvUnRead.setText(unReadcount + "");
			} else {
				holder.tvUnRead.setVisibility(View.GONE);
				holder.tvUnRead.setText("");
			}
		}

		holder.title.setText(report.getName());
		holder.headName.setText(report.getUserName());
		holder.tvReportType.setText(report.getReportName());
		holder.tvImportant.setText(report.getImportantState());
		holder.tvUrgent.setText(report.getEmergencyState());
		holder.tvState.setText("");
		// States containing any of the four markers are drawn red; all others, including null, are
		// grey.
		if (report.getApprovalState() != null
				&& (report.getApprovalState().indexOf("退") != -1
						|| report.getApprovalState().indexOf("待") != -1
						|| report.getApprovalState().indexOf("暂停") != -1 || report
						.getApprovalState().indexOf("暂存") != -1)) {
			holder.tvState.setText(report.getApprovalState());
			holder.tvState.setTextColor(Color.parseColor("#f60000"));
		} else {
			holder.tvState.setText(report.getApprovalState());
			holder.tvState.setTextColor(Color.parseColor("#909090"));
		}
		holder.tvNote.setText(report.getNote());
		holder.tvTime.setText("     [" + report.getDateTime() + "]");

		return view;
	}

}
