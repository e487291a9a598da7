/*
 * Turns the fragment's inspection list into rows, reading fragment.dataList, fragment.act and
 * fragment.options on every call, so a list the fragment replaces shows up after
 * notifyDataSetChanged. Each row's views are looked up once and kept in a holder on the view's
 * tag. A row shows the avatar, an attachment icon, a state badge, an unread marker or count, an id
 * padded with zeros, names and dates. The inspect, user and idText fields only hold the values of
 * the row being built.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect.order;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.SafetyInspect;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.StatusConstants;

/**
 * 任务单Adapter
 */
public class SafetyOrderAdapter extends BaseAdapter {
	private SafetyInspectFragment fragment;
	private User user;
	private SafetyInspect inspect;
	private String idText;

	public SafetyOrderAdapter(SafetyInspectFragment fragment) {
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
		// Every row reports an id of 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SafetyOrderViewHolder viewHolder;
		// Only a new view is inflated and searched; a recycled view gets its holder back from the
		// tag.
		if (convertView == null) {
			convertView = View.inflate(fragment.act, R.layout.item_safety, null);
			viewHolder = new SafetyOrderViewHolder(this);
			viewHolder.head = (ImageView) convertView.findViewById(R.id.head);
			viewHolder.enclosure = (ImageView) convertView
					.findViewById(R.id.iv_enclosure);
			viewHolder.headName = (TextView) convertView
					.findViewById(R.id.headName);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.orderId = (TextView) convertView
					.findViewById(R.id.orderId);
			viewHolder.safetyType = (TextView) convertView
					.findViewById(R.id.tv_safetyType);
			viewHolder.orderState = (TextView) convertView
					.findViewById(R.id.iv_orderState);
			viewHolder.unRead = (TextView) convertView
					.findViewById(R.id.tv_unRead);
			viewHolder.unRead2 = (TextView) convertView
					.findViewById(R.id.tv_unRead2);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.inspectDate = (TextView) convertView
					.findViewById(R.id.inspectDate);
			viewHolder.rectificationDate = (TextView) convertView
					.findViewById(R.id.rectificationDate);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SafetyOrderViewHolder) convertView.getTag();
		}

		inspect = fragment.dataList.get(position).safetyInspect;
		user = fragment.dataList.get(position).user;

		// 下载执行人头像
		if (user != null) {

			// The avatar URL is the "erpRootUrl" preference followed by the user's icon path; with
			// no user, an empty URI shows the default avatar set in the fragment's options.
			fragment.act.imageLoader.displayImage(AppPreferences.getString(
					fragment.act, "erpRootUrl")
					+ user.getServerIconPath(), viewHolder.head,
					fragment.options);
		} else {
			fragment.act.imageLoader.displayImage("", viewHolder.head, fragment.options);
		}
		// A status above 0 shows the attachment icon.
		if (fragment.dataList.get(position).status > 0) {
			viewHolder.enclosure.setVisibility(View.VISIBLE);
		} else {
			viewHolder.enclosure.setVisibility(View.GONE);
		}

		// Only the executing state gets the "true" background, and the other listed states get the
		// "false" one. With a null or unlisted state, a recycled view keeps its previous badge
		// background, and for null also its previous text.
		if (inspect.getWorkState() != null) {// 任务状态判断
			// ----执行中状态
			if (inspect.getWorkState().intValue() == Integer
					.valueOf(StatusConstants.executingStatus[0]).intValue()) {
				viewHolder.orderState
						.setBackgroundResource(R.drawable.bg_order_center_true);
			}
			// ----完成状态
			else if (inspect.getWorkState().intValue() == Integer
					.valueOf(StatusConstants.finishedStatus[0]).intValue()) {
				viewHolder.orderState
						.setBackgroundResource(R.drawable.bg_order_center_false);
			}

			// ----暂停状态
			else if (inspect.getWorkState().intValue() == Integer
					.valueOf(StatusConstants.pausedStatus[0]).intValue()) {
				viewHolder.orderState
						.setBackgroundResource(R.drawable.bg_order_center_false);
			}
			// ----取消状态
			else if (inspect.getWorkState().intValue() == Integer
					.valueOf(StatusConstants.canceledStatus[0]).intValue()) {
				viewHolder.orderState
						.setBackgroundResource(R.drawable.bg_order_center_false);
			}
			//----审核通过状态
			else if (inspect.getWorkState().intValue() == Integer
					.valueOf(StatusConstants.passedStatus[0]).intValue()) {
				viewHolder.orderState
						.setBackgroundResource(R.drawable.bg_order_center_false);
			}
			//----审核不通过状态
			else if (inspect.getWorkState().intValue() == Integer
					.valueOf(StatusConstants.failedStatus[0]).intValue()) {
				viewHolder.orderState
						.setBackgroundResource(R.drawable.bg_order_center_false);
			}

			viewHolder.orderState.setText(StatusConstants
					.statusCodeToText(inspect.getWorkState()));
		}

		// 未读信息
		long unreadCount = fragment.dataList.get(position).endTime
				+ fragment.dataList.get(position).startTime;
		// A null isNew shows the second marker in place of any count.
		if (fragment.dataList.get(position).safetyInspect.getIsNew() == null) {
			viewHolder.unRead.setVisibility(View.GONE);
			viewHolder.unRead2.setVisibility(View.VISIBLE);
		} else {
			viewHolder.unRead2.setVisibility(View.GONE);
			if (unreadCount > 0) {
				viewHolder.unRead.setVisibility(View.VISIBLE);
				viewHolder.unRead.setText(new StringBuilder()
						.append(unreadCount).toString());
			} else {
				viewHolder.unRead.setVisibility(View.GONE);
				viewHolder.unRead.setText("");
			}
		}

		viewHolder.title.setText(inspect.getTitleName());

		// The id is padded with zeros on the left to six characters: 42 becomes "000042", a null
		// id becomes "000000", and 1234567 stays as it is.
		idText = new StringBuilder().append(
				inspect.getId() == null ? "" : inspect.getId()).toString();
		while (idText.length() < 6) {
			idText = "0" + idText;
		}
		viewHolder.orderId.setText(idText);
		viewHolder.headName.setText(inspect.getCreateUserName());
		viewHolder.name.setText(inspect.getResponUser());
		viewHolder.safetyType.setText(fragment.dataList.get(position).remark);
		viewHolder.inspectDate.setText(inspect.getInspectDate());
		viewHolder.rectificationDate.setText(inspect.getRectificationDate());
		return convertView;
	}
}
