/*
 * Binds the activity's members list to the related-personnel ListView, one row per User. The
 * adapter keeps no data of its own: count, items and row contents are read live from
 * activity.members, so whoever changes that list must then call notifyDataSetChanged. Each row
 * shows a 1-based index, the avatar, the department and a display name. When activity.isShowDelete
 * is true, a delete icon appears whose DeleteMemberListener asks for confirmation first.
 */
package com.branerex.buildcloud.activity.appModule.askReport.update;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.AppPreferences;

// 相关人员的适配器
public class MemberAdapter extends BaseAdapter {

	UpdateAskReportActivity activity;
	
	public MemberAdapter(UpdateAskReportActivity activity) {
		this.activity = activity;
	}
	
	public User getMember(int position) {
		return activity.members.get(position);
	}
		
	@Override
	public int getCount() {
		return activity.members.size();
	}

	@Override
	public Object getItem(int arg0) {
		return getMember(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position is used as the ID, so an ID names a slot in the list, not a particular
		// user.
		return arg0;
	}

	@Override
	public View getView(final int arg0, View convertView, ViewGroup arg2) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.activity_askreport_create_person_item, null);
		}

		TextView tv_personNum = (TextView) convertView
				.findViewById(R.id.iv_personNum);
		ImageView iv_enclosureContent = (ImageView) convertView
				.findViewById(R.id.iv_enclosureContent);
		TextView tv_departmentName = (TextView) convertView
				.findViewById(R.id.tv_enclosureContent_name);
		TextView tv_department = (TextView) convertView
				.findViewById(R.id.tv_department);
		ImageView iv_deleteEnclosure = (ImageView) convertView
				.findViewById(R.id.iv_deleteEnclosure);

		final User member = activity.members
				.get(arg0);
		
		// A local icon path wins over the server one. Otherwise the server path is appended to the
		// stored erpRootUrl prefix, e.g. prefix P plus img/a.png gives Pimg/a.png.
		if (member.getLocalIconPath() != null || member.getServerIconPath() != null) {
			String url = member.getLocalIconPath() == null ? AppPreferences
					.getString(activity.getBaseContext(),
							"erpRootUrl") + member.getServerIconPath() : member
					.getLocalIconPath();
			activity.imageLoader.displayImage(url,
					iv_enclosureContent, activity.options);
		} else {
			// Clearing the image keeps a recycled row from still showing the previous member's
			// avatar.
			iv_enclosureContent.setImageDrawable(null);
		}
		// Shows position + 1, so the row at position 0 displays "1".
		tv_personNum.setText(arg0 + 1 + "");
		tv_department.setText(member.getDepartment());
		// Falls back to getName() when getNameZh() is null.
		tv_departmentName.setText(member.getNameZh() == null ? member.getName()
				: member.getNameZh());

		if (activity.isShowDelete) {
			iv_deleteEnclosure.setVisibility(View.VISIBLE);
			iv_deleteEnclosure
					.setOnClickListener(new DeleteMemberListener(this, member, arg0));
		} else {
			iv_deleteEnclosure.setVisibility(View.GONE);
		}

		iv_enclosureContent.setOnClickListener(new EmptyClickListener(this));

		return convertView;
	}

}
