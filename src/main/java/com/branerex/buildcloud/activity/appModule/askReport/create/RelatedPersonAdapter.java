/*
 * List adapter that draws the activity's members list as the related-personnel rows. It keeps no
 * data of its own: count, items and rows read the activity's list on each call, so anyone changing
 * that list must call notifyDataSetChanged afterwards. Each row shows a 1-based number,
 * department, name and icon. Each row also gets a delete button wired to RemovePersonListener with
 * that row's position.
 */
package com.branerex.buildcloud.activity.appModule.askReport.create;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.AppPreferences;

/**
 * 提问关联人员列表数据适配器
 */
public class RelatedPersonAdapter extends BaseAdapter {
	
	/**
	 * Owning activity; its members list, image loader and display options are read on every bind.
	 */
	CreateAskReportActivity activity;
	
	public RelatedPersonAdapter(CreateAskReportActivity activity){
		this.activity=activity;
	}
	
	public User getMember(int position) {
		return activity.members.get(position);
	}

	@Override
	public int getCount() {
		return activity.members.size();
	}

	@Override
	public Object getItem(int position) {
		return getMember(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids shift when a member before the row is
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View enclosureContainer = convertView;

		if (enclosureContainer == null) {
			// Only a null convertView is inflated; recycled rows keep their views and every field
			// is rebound below, so stale values from another member are overwritten.
			enclosureContainer = LayoutInflater.from(activity).inflate(
					R.layout.activity_askreport_create_person_item,null);
		}
		TextView personNum = (TextView) enclosureContainer
				.findViewById(R.id.iv_personNum);
		ImageView attachmentIcon = (ImageView) enclosureContainer
				.findViewById(R.id.iv_enclosureContent);
		TextView attachmentName = (TextView) enclosureContainer
				.findViewById(R.id.tv_enclosureContent_name);
		TextView department = (TextView) enclosureContainer
				.findViewById(R.id.tv_department);
		ImageView deleteAttachment = (ImageView) enclosureContainer
				.findViewById(R.id.iv_deleteEnclosure);

		User attachment = activity.members.get(position);

		// A local icon path wins over the server one. A server path is treated as relative and
		// prefixed with the erpRootUrl preference.
		if (attachment.getLocalIconPath() != null
				|| attachment.getServerIconPath() != null) {

			String iconPath = null;
			if (attachment.getLocalIconPath() != null) {
				// 本地缩略图
				iconPath = attachment.getLocalIconPath();
			} else {
				iconPath = AppPreferences.getString(activity.getBaseContext(),
						"erpRootUrl")
						+ attachment.getServerIconPath();
			}
			activity.imageLoader.displayImage(iconPath, attachmentIcon,
					activity.options);
		} else {
			// 无图标路径时清除复用行中的旧图标
			activity.imageLoader.displayImage(null, attachmentIcon,
					activity.options);
		}

		// Numbers are 1-based, so row 0 shows 1 and row 4 shows 5.
		int number = position + 1;
		personNum.setText(number + "");
		department.setText(attachment.getDepartment());
		// Falls back to getName when getNameZh returns null.
		attachmentName.setText(attachment.getNameZh()==null?attachment.getName():attachment.getNameZh());
		// The delete listener set next captures this bind's position. Removals in
		// ConfirmRemovePersonListener call notifyDataSetChanged, which rebinds rows with fresh
		// positions.
		deleteAttachment.setVisibility(View.VISIBLE);

		// 删除关联人员
		deleteAttachment.setOnClickListener(new RemovePersonListener(this,
				attachment, position));

		attachmentIcon.setOnClickListener(new PersonIconListener(this));

		return enclosureContainer;
	}
}
