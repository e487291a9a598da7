/*
 * Binds the activity's dataList entries into item_order rows. It reads the list afresh on every
 * call, so the count and the rows follow its current contents. getView reuses recycled rows
 * through an OrderViewHolder kept in the view tag. It then fills the avatar, attachment icon,
 * state badges, unread marker, padded id, assignee and an end-date line with a coloured due
 * suffix. The four fields below are scratch values overwritten on each getView call and describe
 * only the row bound last.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.workOrder.WorkOrderActivity;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.entity.WorkOrder;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.DateUtils;
import com.branerex.buildcloud.util.StatusConstants;

public class OrderAdapter extends BaseAdapter {
	private WorkOrderActivity activity;
	private String overdueText ;
	private String paddedId;
	private WorkOrder order;
	private User creator;

	public OrderAdapter(WorkOrderActivity activity) {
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderViewHolder viewHolder;
		// Only a new row is inflated and searched for its child views; a recycled row returns its
		// holder through the tag, so any view the binding code touches must be stored in the
		// holder here.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.item_order, null);
			viewHolder = new OrderViewHolder(this);
			viewHolder.headImage = (ImageView) convertView
					.findViewById(R.id.head);
			viewHolder.enclosureImage = (ImageView) convertView
					.findViewById(R.id.iv_enclosure);
			viewHolder.headNameText = (TextView) convertView
					.findViewById(R.id.headName);
			viewHolder.titleText = (TextView) convertView
					.findViewById(R.id.title);
			viewHolder.orderIdText = (TextView) convertView
					.findViewById(R.id.orderId);
			viewHolder.orderStateText = (TextView) convertView
					.findViewById(R.id.iv_orderState);
			viewHolder.importantStateText = (TextView) convertView
					.findViewById(R.id.iv_importantState);
			viewHolder.emergencyStateText = (TextView) convertView
					.findViewById(R.id.iv_emergencyState);
			viewHolder.unReadText = (TextView) convertView
					.findViewById(R.id.tv_unRead);
			viewHolder.unReadDotText = (TextView) convertView
					.findViewById(R.id.tv_unRead2);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.name);
			viewHolder.subNameText = (TextView) convertView
					.findViewById(R.id.subName);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (OrderViewHolder) convertView.getTag();
		}

		order = activity.dataList.get(position).workOrder;
		creator = activity.dataList.get(position).user;
		// Each branch sets visibility explicitly because a recycled row may still carry the
		// previous position's state.
		if ( activity.dataList.get(position).attachmentCount > 0 ) {
			viewHolder.enclosureImage.setVisibility(View.VISIBLE);
		}else {
			viewHolder.enclosureImage.setVisibility(View.GONE);
		}
		// Without a creator the loader still gets a request, with an empty URI, for this row's
		// image view.
		if (creator != null) {
			activity.imageLoader.displayImage(
					AppPreferences.getString(activity, "erpRootUrl")
							+ creator.getServerIconPath(), viewHolder.headImage, activity.options);
		} else {
			activity.imageLoader.displayImage("", viewHolder.headImage, activity.options);
		}

		// States are compared as ints parsed from element 0 of each StatusConstants array.
		// Executing gets the true background, while finished, paused and canceled get the false
		// one. Any other code keeps the row's current background but still gets its text. A null
		// state skips the whole block.
		if (order.getWorkState() != null) {
			if (order.getWorkState().intValue() == Integer
					.valueOf(StatusConstants.executingStatus[0]).intValue()) {
				viewHolder.orderStateText
						.setBackgroundResource(R.drawable.bg_order_right_true);
			} else if (order.getWorkState().intValue() == Integer
					.valueOf(StatusConstants.finishedStatus[0]).intValue()) {// 已完成
				viewHolder.orderStateText
						.setBackgroundResource(R.drawable.bg_order_right_false);
			} else if (order.getWorkState().intValue() == Integer
					.valueOf(StatusConstants.pausedStatus[0]).intValue()) { // 暂停
				viewHolder.orderStateText
						.setBackgroundResource(R.drawable.bg_order_right_false);
			} else if (order.getWorkState().intValue() == Integer
					.valueOf(StatusConstants.canceledStatus[0]).intValue()) { // 取消
				viewHolder.orderStateText
						.setBackgroundResource(R.drawable.bg_order_right_false);
			}
			viewHolder.orderStateText.setText(StatusConstants
					.statusCodeToText(order.getWorkState()));
		}

		// A null flag hides the badge with INVISIBLE, which keeps its space in the layout; 1
		// selects the true text and background, and any other value the false pair.
		if (order.getImportantState() != null) {
			viewHolder.importantStateText.setVisibility(View.VISIBLE);
			if (order.getImportantState() == 1) {
				viewHolder.importantStateText.setText("重要");
				viewHolder.importantStateText
						.setBackgroundResource(R.drawable.bg_order_left_true);
			} else {
				viewHolder.importantStateText.setText("不重要");
				viewHolder.importantStateText
						.setBackgroundResource(R.drawable.bg_order_left_false);
			}
		} else {
			viewHolder.importantStateText.setVisibility(View.INVISIBLE);
		}

		// Same rule as the important badge: null hides it, 1 gives the true form, anything else
		// the false form.
		if (order.getEmergencyState() != null) {
			viewHolder.emergencyStateText.setVisibility(View.VISIBLE);
			if (order.getEmergencyState() == 1) {
				viewHolder.emergencyStateText.setText("紧急");
				viewHolder.emergencyStateText
						.setBackgroundResource(R.drawable.bg_order_center_true);
			} else {
				viewHolder.emergencyStateText.setText("不紧急");
				viewHolder.emergencyStateText
						.setBackgroundResource(R.drawable.bg_order_center_false);
			}
		} else {
			viewHolder.emergencyStateText.setVisibility(View.INVISIBLE);
		}

		// The badge shows the sum of both counters. For example, 2 unread discussions plus 3 unread
		// results show "5".
		long unReadnumber = activity.dataList.get(position).unreadDiscussCount
				+ activity.dataList.get(position).unreadResultCount;
		// A null isNew flag shows only the dot and ignores the counters; otherwise the dot is
		// hidden and the count badge appears only when the sum is above zero.
		if (activity.dataList.get(position).workOrder.getIsNew() == null) {
			viewHolder.unReadText.setVisibility(View.GONE);
			viewHolder.unReadDotText.setVisibility(View.VISIBLE);
		} else {
			viewHolder.unReadDotText.setVisibility(View.GONE);
			if (unReadnumber > 0) {
				viewHolder.unReadText.setVisibility(View.VISIBLE);
				viewHolder.unReadText.setText(unReadnumber + "");
			} else {
				viewHolder.unReadText.setVisibility(View.GONE);
				viewHolder.unReadText.setText("");
			}
		}

		viewHolder.titleText.setText(order.getTitleName());
		// 内部编号加0
		paddedId = order.getId() == null ? "" : "" + order.getId();
		while (paddedId.length() < 6) {
			paddedId = "0" + paddedId;
		}
		viewHolder.orderIdText.setText(paddedId);
		viewHolder.headNameText.setText(order.getCreateUserName());
		viewHolder.nameText.setText(order.getResponUser()); // 接收人
		// Only the sign of days is used below: positive means overdue, negative means days left,
		// zero means due today.
		long days = DateUtils.dateDiffByUnit(order.getEndDate(), // 工单截止时间
				DateUtils.currentDate(), "d");
		// setText resets the line before any suffix is appended, so a recycled row never collects
		// suffixes from earlier positions.
		viewHolder.subNameText.setText(activity
				.getString(R.string.order_endDate) + ": " + order.getEndDate());
		// The suffix is skipped only for finished orders; a null state counts as not finished.
		if (order.getWorkState() == null || order.getWorkState().intValue() != Integer
				.valueOf(StatusConstants.finishedStatus[0]).intValue()) {// 已完成
			if (days > 0) { // 过期
				// Example: days = 3 appends " ( 逾期3天 )" in red; the span covers just the suffix,
				// so the end-date text before it keeps its default colour.
				overdueText = " ( 逾期" + days + "天 )";
				SpannableStringBuilder builder = new SpannableStringBuilder(
						overdueText);
				/** 设置逾期字串显示为红色 */
				ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
				builder.setSpan(redSpan, 0, overdueText.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewHolder.subNameText.append(builder);
			} else if (days < 0) {
				// Math.abs turns the negative difference into a count, so days = -5 appends " (
				// 还剩5天 )" in the green colour resource.
				overdueText = " ( 还剩" + Math.abs(days) + "天 )";
				SpannableStringBuilder builder = new SpannableStringBuilder(
						overdueText);
				/** 设置剩余天数字串显示为绿色 */
				ForegroundColorSpan redSpan = new ForegroundColorSpan(activity
						.getResources().getColor(R.color.green));
				builder.setSpan(redSpan, 0, overdueText.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewHolder.subNameText.append(builder);
			} else if (days == 0) {
				overdueText = " ( 今天 )";
				SpannableStringBuilder builder = new SpannableStringBuilder(
						overdueText);
				ForegroundColorSpan redSpan = new ForegroundColorSpan(activity
						.getResources().getColor(R.color.green));
				builder.setSpan(redSpan, 0, overdueText.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewHolder.subNameText.append(builder);
			}
		}
		return convertView;
	}

}
