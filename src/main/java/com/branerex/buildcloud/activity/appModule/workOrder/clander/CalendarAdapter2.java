package com.branerex.buildcloud.activity.appModule.workOrder.clander;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.entity.WorkOrder;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.DateUtils;
import com.branerex.buildcloud.util.StatusConstants;

/**
 * Lists the orders in activity.dataList with the item_order layout. Rows are recycled, so every
 * view below must be set again on each call.
 */
public class CalendarAdapter2 extends BaseAdapter {

	private CalendarActivity activity;
	/**
	 * Scratch fields overwritten on every getView call. They hold only the row bound last and
	 * carry nothing between rows.
	 */
	private WorkOrder workOrder;
	private User user;
	private String orderNo;
	private String spanText;

	public CalendarAdapter2(CalendarActivity activity) {
		// 初始化数据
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
		// Every row reports id 0, so rows are told apart only by their position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderViewHolder orderViewHolder = null;
		// A new row is inflated once and its views are cached in the tag, so recycled rows skip
		// findViewById.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.item_order, null);
			orderViewHolder = new OrderViewHolder(this);
			orderViewHolder.headImage = (ImageView) convertView.findViewById(R.id.head);
			orderViewHolder.enclosureIcon = (ImageView) convertView.findViewById(R.id.iv_enclosure);
			orderViewHolder.headName = (TextView) convertView.findViewById(R.id.headName);
			orderViewHolder.title = (TextView) convertView.findViewById(R.id.title);
			orderViewHolder.orderId = (TextView) convertView.findViewById(R.id.orderId);
			orderViewHolder.orderState = (TextView) convertView.findViewById(R.id.iv_orderState);
			orderViewHolder.importantState = (TextView) convertView.findViewById(R.id.iv_importantState);
			orderViewHolder.emergencyState = (TextView) convertView.findViewById(R.id.iv_emergencyState);
			orderViewHolder.unreadText = (TextView) convertView.findViewById(R.id.tv_unRead);
			orderViewHolder.unreadText2 = (TextView) convertView.findViewById(R.id.tv_unRead2);
			orderViewHolder.name = (TextView) convertView.findViewById(R.id.name);
			orderViewHolder.subName = (TextView) convertView.findViewById(R.id.subName);

			convertView.setTag(orderViewHolder);
		} else {
			orderViewHolder = (OrderViewHolder) convertView.getTag();
		}

		workOrder = activity.dataList.get(position).workOrder;
		user = activity.dataList.get(position).user;

		// The enclosure icon is shown only when the order has attachments.
		if (activity.dataList.get(position).attachmentCount > 0) {
			orderViewHolder.enclosureIcon.setVisibility(View.VISIBLE);
		} else {
			orderViewHolder.enclosureIcon.setVisibility(View.GONE);
		}
		// A state matching none of the four constants keeps whatever background the recycled view
		// already had. The text is always set from statusCodeToText.
		if (workOrder.getWorkState() != null) {
			if (workOrder.getWorkState().intValue() == Integer.valueOf(StatusConstants.executingStatus[0]).intValue())
				orderViewHolder.orderState.setBackgroundResource(R.drawable.bg_order_right_true);
			else if (workOrder.getWorkState().intValue() == Integer.valueOf(StatusConstants.finishedStatus[0])
					.intValue())
				orderViewHolder.orderState.setBackgroundResource(R.drawable.bg_order_right_false);
			else if (workOrder.getWorkState().intValue() == Integer.valueOf(StatusConstants.pausedStatus[0]).intValue())
				orderViewHolder.orderState.setBackgroundResource(R.drawable.bg_order_right_false);
			else if (workOrder.getWorkState().intValue() == Integer.valueOf(StatusConstants.canceledStatus[0])
					.intValue())
				orderViewHolder.orderState.setBackgroundResource(R.drawable.bg_order_right_false);
			orderViewHolder.orderState.setText(StatusConstants.statusCodeToText(workOrder.getWorkState()));
		}
		// Only 1 counts as important, and any other value shows 不重要. A null value hides the badge
		// with INVISIBLE, so it still keeps its space in the row.
		if (workOrder.getImportantState() != null) {
			orderViewHolder.importantState.setVisibility(View.VISIBLE);
			if (workOrder.getImportantState().intValue() == 1) {
				orderViewHolder.importantState.setText("重要");
				orderViewHolder.importantState.setBackgroundResource(R.drawable.bg_order_left_true);
			} else {
				orderViewHolder.importantState.setText("不重要");
				orderViewHolder.importantState.setBackgroundResource(R.drawable.bg_order_left_false);
			}
		} else {
			orderViewHolder.importantState.setVisibility(View.INVISIBLE);
		}
		if (workOrder.getEmergencyState() != null) {
			orderViewHolder.emergencyState.setVisibility(View.VISIBLE);
			if (workOrder.getEmergencyState().intValue() == 1) {
				orderViewHolder.emergencyState.setText("紧急");
				orderViewHolder.emergencyState.setBackgroundResource(R.drawable.bg_order_center_true);
			} else {
				orderViewHolder.emergencyState.setText("不紧急");
				orderViewHolder.emergencyState.setBackgroundResource(R.drawable.bg_order_center_false);
			}
		} else {
			orderViewHolder.emergencyState.setVisibility(View.INVISIBLE);
		}

		// 设置用户头像
		activity.imageLoader.displayImage(AppPreferences.getString(activity, "erpRootUrl") + user.getServerIconPath(),
				orderViewHolder.headImage, activity.options);

		// The badge number is the item's unread result plus unread discussion count. When isNew is null, the second
		// unread view is shown and this number is not used.
		long unread = activity.dataList.get(position).unreadResultCount + activity.dataList.get(position).unreadDiscussCount;
		if (activity.dataList.get(position).workOrder.getIsNew() == null) {
			orderViewHolder.unreadText.setVisibility(View.GONE);
			orderViewHolder.unreadText2.setVisibility(View.VISIBLE);
		} else {
			orderViewHolder.unreadText2.setVisibility(View.GONE);
			if (unread > 0) {
				orderViewHolder.unreadText.setVisibility(View.VISIBLE);
				orderViewHolder.unreadText.setText(unread + "");
			} else {
				orderViewHolder.unreadText.setVisibility(View.GONE);
				// Clearing the text as well keeps a recycled row from holding an old count.
				orderViewHolder.unreadText.setText("");
			}
		}

		orderViewHolder.title.setText(workOrder.getTitleName()); // 标题
		// The id is left-padded with zeros to six digits, so 42 becomes "000042" and a null id
		// "000000". Ids of six or more digits stay as they are.
		orderNo = null != workOrder.getId() ? workOrder.getId() + "" : "";
		while (orderNo.length() < 6) {
			orderNo = "0" + orderNo;
		}
		orderViewHolder.orderId.setText(orderNo); // 工单编号
		orderViewHolder.headName.setText(workOrder.getCreateUserName());
		orderViewHolder.name.setText(workOrder.getResponUser());

		// The suffix follows the sign of count. Above zero is shown in red as overdue days, below
		// zero in green as days left (-3 gives " ( 还剩3天 )"), and zero as today. Finished orders
		// get no suffix, and workState must be non-null at that check.
		long count = DateUtils.dateDiffByUnit(workOrder.getEndDate(), DateUtils.currentDate(), "d");
		// setText replaces the whole text, so the coloured suffix appended below never builds up
		// on a recycled row. Keep this before the append.
		orderViewHolder.subName.setText(activity.getString(R.string.order_endDate) + ": " + workOrder.getEndDate());

		// 处理逾期现实效果
		if (workOrder.getWorkState().intValue() != Integer.valueOf(StatusConstants.finishedStatus[0]).intValue()) {
			if (count > 0) {
				spanText = " ( 逾期" + count + "天 )";
				SpannableStringBuilder style = new SpannableStringBuilder(spanText);
				// The span covers the whole suffix, from 0 to its length, and EXCLUSIVE_EXCLUSIVE
				// keeps it from spreading to text added later.
				style.setSpan(new ForegroundColorSpan(Color.RED), 0, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				orderViewHolder.subName.append(style);
			} else if (count < 0) {
				spanText = " ( 还剩" + Math.abs(count) + "天 )";
				SpannableStringBuilder style = new SpannableStringBuilder(spanText);
				style.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.green)), 0,
						spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				orderViewHolder.subName.append(style);
			} else if (count == 0) {
				spanText = " ( 今天 )";
				SpannableStringBuilder style = new SpannableStringBuilder(spanText);
				style.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.green)), 0,
						spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				orderViewHolder.subName.append(style);
			}
		}
		return convertView;
	}
}
