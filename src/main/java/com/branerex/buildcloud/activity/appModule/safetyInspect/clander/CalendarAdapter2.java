package com.branerex.buildcloud.activity.appModule.safetyInspect.clander;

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
 * List adapter for the calendar's inspection rows. Every value is read from activity.dataList on
 * each call, so replacing that list is picked up on the next refresh.
 */
public class CalendarAdapter2 extends BaseAdapter {
	private CalendarActivity activity;

	private User user;
	private SafetyInspect inspect;
	private String idText;

	public CalendarAdapter2(CalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers have to work from the position, not the id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CalendarViewHolder viewHolder;
		// Rows are recycled: the holder is built once per inflated view and then reused through
		// the tag.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.item_safety, null);
			viewHolder = new CalendarViewHolder(this);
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
			viewHolder = (CalendarViewHolder) convertView.getTag();
		}

		inspect = activity.dataList.get(position).safetyInspect;
		user = activity.dataList.get(position).user;

		// Visibility is set in both branches because a recycled row may still show the previous
		// item's state.
		if (activity.dataList.get(position).status > 0) {
			viewHolder.enclosure.setVisibility(View.VISIBLE);
		} else {
			viewHolder.enclosure.setVisibility(View.GONE);
		}

		// Only the executing state gets the "true" background. With a null state, or a code none
		// of these branches match, the row keeps the background and text it had when it was
		// recycled.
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

			viewHolder.orderState.setText(StatusConstants
					.statusCodeToText(inspect.getWorkState()));
		}

		// 下载执行人头像
		activity.imageLoader.displayImage(AppPreferences.getString(activity,
				"erpRootUrl")
				+ user.getServerIconPath(), viewHolder.head, activity.options);
		// The badge number is the sum of the item's endTime and startTime fields.
		long unreadCount = activity.dataList.get(position).endTime
				+ activity.dataList.get(position).startTime;
		// 未读信息
		if (activity.dataList.get(position).safetyInspect.getIsNew() == null) {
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
		// Ids are left-padded with zeros to six characters: 42 becomes "000042" and a null id
		// becomes "000000". Ids of six or more digits are left as they are.
		idText = new StringBuilder().append(
				inspect.getId() == null ? "" : inspect.getId()).toString();
		while (idText.length() < 6) {
			idText = "0" + idText;
		}
		viewHolder.orderId.setText(idText);

		viewHolder.headName.setText(inspect.getCreateUserName());
		viewHolder.name.setText(inspect.getResponUser());
		viewHolder.safetyType.setText(activity.dataList.get(position).remark);
		viewHolder.inspectDate.setText(inspect.getInspectDate());
		viewHolder.rectificationDate.setText(inspect.getRectificationDate());
		return convertView;
	}
}
