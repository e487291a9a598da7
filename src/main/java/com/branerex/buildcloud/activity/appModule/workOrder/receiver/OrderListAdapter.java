package com.branerex.buildcloud.activity.appModule.workOrder.receiver;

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
 * Lists fragment.dataList with the item_order layout. Rows are recycled, so every view must be set
 * again on each call.
 */
public class OrderListAdapter extends BaseAdapter {

	private OrderListFragment fragment;

	/**
	 * Scratch fields overwritten on every getView call. They describe only the row bound last.
	 */
	private WorkOrder workOrder;
	private User user;
	private String orderNo;
	private String spanText;

	public OrderListAdapter(OrderListFragment fragment) {
		// 初始化数据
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
		// All rows report id 0, so the list tells them apart only by position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderViewHolder orderViewHolder = null;
		// The row is inflated and its views are looked up once. The holder is kept in the tag for
		// reuse.
		if (convertView == null) {
			convertView = View.inflate(fragment.workOrderActivity, R.layout.item_order, null);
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

		workOrder = fragment.dataList.get(position).workOrder;
		user = fragment.dataList.get(position).user;

		// A row without a user still goes through the loader, with an empty path, so the head
		// image is bound on every call.
		if (user != null) {
			// 设置用户头像
			fragment.workOrderActivity.imageLoader.displayImage(
					AppPreferences.getString(fragment.workOrderActivity, "erpRootUrl") + user.getServerIconPath(),
					orderViewHolder.headImage, fragment.options);
		} else {
			fragment.workOrderActivity.imageLoader.displayImage("", orderViewHolder.headImage, fragment.options);
		}

		// The enclosure icon is visible only when the order has attachments.
		if (fragment.dataList.get(position).attachmentCount > 0) {
			orderViewHolder.enclosureIcon.setVisibility(View.VISIBLE);
		} else {
			orderViewHolder.enclosureIcon.setVisibility(View.GONE);
		}

		// A state outside the four listed keeps the previous background of the recycled view. The
		// text always comes from statusCodeToText.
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
		// Only 1 means important, and any other non-null value shows 不重要. Null uses INVISIBLE, not
		// GONE, so the row layout does not shift.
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

		// The count shown is the item's unread result plus unread discussion count. A null isNew shows the second
		// unread view instead.
		long unread = fragment.dataList.get(position).unreadResultCount + fragment.dataList.get(position).unreadDiscussCount;
		if (fragment.dataList.get(position).workOrder.getIsNew() == null) {
			orderViewHolder.unreadText.setVisibility(View.GONE);
			orderViewHolder.unreadText2.setVisibility(View.VISIBLE);
		} else {
			orderViewHolder.unreadText2.setVisibility(View.GONE);
			if (unread > 0) {
				orderViewHolder.unreadText.setVisibility(View.VISIBLE);
				orderViewHolder.unreadText.setText(unread + "");
			} else {
				orderViewHolder.unreadText.setVisibility(View.GONE);
				// Empty the text too, so no old number stays on a recycled row.
				orderViewHolder.unreadText.setText("");
			}
		}

		orderViewHolder.title.setText(workOrder.getTitleName()); // 标题
		// Zero-padded to six digits: id 7 gives "000007", a null id gives "000000", and longer ids
		// are left as they are.
		orderNo = null != workOrder.getId() ? workOrder.getId() + "" : "";
		while (orderNo.length() < 6) {
			orderNo = "0" + orderNo;
		}
		orderViewHolder.orderId.setText(orderNo); // 工单编号
		orderViewHolder.headName.setText(workOrder.getCreateUserName());
		orderViewHolder.name.setText(workOrder.getResponUser());

		// A positive count is shown in red as overdue days, a negative one in green as days left
		// (-2 gives " ( 还剩2天 )"), and zero as today. Finished orders show no suffix, and workState
		// must be non-null at that check.
		long count = DateUtils.dateDiffByUnit(workOrder.getEndDate(), DateUtils.currentDate(), "d");
		// setText resets the text first, so each call appends exactly one suffix. Keep this order.
		orderViewHolder.subName.setText(fragment.workOrderActivity.getString(R.string.order_endDate) + ": " + workOrder.getEndDate());

		// 处理逾期现实效果
		if (workOrder.getWorkState().intValue() != Integer.valueOf(StatusConstants.finishedStatus[0]).intValue()) {
			if (count > 0) {
				spanText = " ( 逾期" + count + "天 )";
				SpannableStringBuilder style = new SpannableStringBuilder(spanText);
				// The colour span runs over the whole suffix, from 0 to its length.
				style.setSpan(new ForegroundColorSpan(Color.RED), 0, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				orderViewHolder.subName.append(style);
			} else if (count < 0) {
				spanText = " ( 还剩" + Math.abs(count) + "天 )";
				SpannableStringBuilder style = new SpannableStringBuilder(spanText);
				style.setSpan(new ForegroundColorSpan(fragment.workOrderActivity.getResources().getColor(R.color.green)), 0,
						spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				orderViewHolder.subName.append(style);
			} else if (count == 0) {
				spanText = " ( 今天 )";
				SpannableStringBuilder style = new SpannableStringBuilder(spanText);
				style.setSpan(new ForegroundColorSpan(fragment.workOrderActivity.getResources().getColor(R.color.green)), 0,
						spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				orderViewHolder.subName.append(style);
			}
		}
		return convertView;
	}
}
