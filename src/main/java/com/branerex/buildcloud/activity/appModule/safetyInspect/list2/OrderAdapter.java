package com.branerex.buildcloud.activity.appModule.safetyInspect.list2;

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
 * Reads fragment.dataList on every call, so the fragment may swap the list; it must call
 * notifyDataSetChanged after any change.
 */
public class OrderAdapter extends BaseAdapter {
	private SafetyListFragment fragment;
	private SafetyInspect inspect;
	private User user;

	/**
	 * These fields are overwritten on each getView call and only hold the row currently being
	 * bound.
	 */
	private String orderNo;
	public OrderAdapter(SafetyListFragment fragment) {
		super();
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
		// Always 0; rows are identified by position only.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Row views are inflated once and then reused with their holder kept in the tag. Each bind
		// must set every view, or a recycled row shows the previous row's values.
		if (convertView == null) {
			convertView = View.inflate(fragment.act, R.layout.item_safety, null);
			holder = new ViewHolder(this);
			holder.head = (ImageView) convertView.findViewById(R.id.head);
			holder.enclosure = (ImageView) convertView.findViewById(R.id.iv_enclosure);
			holder.headName = (TextView) convertView.findViewById(R.id.headName);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.orderId = (TextView) convertView.findViewById(R.id.orderId);
			holder.safetyType = (TextView) convertView.findViewById(R.id.tv_safetyType);
			holder.orderState = (TextView) convertView
					.findViewById(R.id.iv_orderState);
			holder.unRead = (TextView) convertView.findViewById(R.id.tv_unRead);
			holder.unRead2 = (TextView) convertView.findViewById(R.id.tv_unRead2);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.inspectDate = (TextView) convertView.findViewById(R.id.inspectDate);
			holder.rectificationDate = (TextView) convertView
					.findViewById(R.id.rectificationDate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		inspect = fragment.dataList.get(position).safetyInspect;
		user = fragment.dataList.get(position).user;
		// 设置头像
		if (user != null) {
			fragment.act.imageLoader.displayImage(
					AppPreferences.getString(fragment.act, "erpRootUrl")
							+ user.getServerIconPath(), holder.head,
					fragment.options);
		} else {
			fragment.act.imageLoader.displayImage("", holder.head,
					fragment.options);
		}

		// A status above 0 shows the attachment icon.
		if (fragment.dataList.get(position).status > 0) {
			holder.enclosure.setVisibility(View.VISIBLE);
		} else {
			holder.enclosure.setVisibility(View.GONE);
		}

		// A workState matching none of these codes sets no background, so a recycled row keeps its
		// old one. Only the text below is updated.
		if (inspect.getWorkState() != null) {
			// 设置状态显示
			if (inspect.getWorkState().intValue() == Integer
					.valueOf(StatusConstants.executingStatus[0]).intValue()) {
				holder.orderState.setBackgroundResource(R.drawable.bg_order_center_true);
			} else if (inspect.getWorkState().intValue() == Integer
					.valueOf(StatusConstants.finishedStatus[0]).intValue()) {
				holder.orderState
						.setBackgroundResource(R.drawable.bg_order_center_false);
			} else if (inspect.getWorkState().intValue() == Integer
					.valueOf(StatusConstants.pausedStatus[0]).intValue()) {
				holder.orderState
						.setBackgroundResource(R.drawable.bg_order_center_false);
			} else if (inspect.getWorkState().intValue() == Integer
					.valueOf(StatusConstants.canceledStatus[0]).intValue()) {
				holder.orderState
						.setBackgroundResource(R.drawable.bg_order_center_false);
			} else if (inspect.getWorkState().intValue() == Integer
					.valueOf(StatusConstants.passedStatus[0]).intValue()) {
				holder.orderState
						.setBackgroundResource(R.drawable.bg_order_center_false);
			} else if (inspect.getWorkState().intValue() == Integer
					.valueOf(StatusConstants.failedStatus[0]).intValue()) {
				holder.orderState
						.setBackgroundResource(R.drawable.bg_order_center_false);
			}

			holder.orderState.setText(StatusConstants.statusCodeToText(inspect
					.getWorkState()));
		}
		// 设置红点显示
		long unread = fragment.dataList.get(position).endTime
				+ fragment.dataList.get(position).startTime;
		// A null isNew shows the plain marker instead of the numbered badge.
		if(fragment.dataList.get(position).safetyInspect.getIsNew() == null) {
			holder.unRead.setVisibility(View.GONE);
			holder.unRead2.setVisibility(View.VISIBLE);
		} else {
			holder.unRead2.setVisibility(View.GONE);
			if (unread > 0) {
				holder.unRead.setVisibility(View.VISIBLE);
				holder.unRead.setText(String.valueOf(unread));
			} else {
				holder.unRead.setVisibility(View.GONE);
				holder.unRead.setText("");
			}
		}
		holder.title.setText(inspect.getTitleName());
		// 编号左侧补零至6位
		orderNo = new StringBuilder().append(inspect.getId()==null ? "" : inspect.getId()).toString();
		while(orderNo.length() < 6) {
			orderNo = "0"+orderNo;
		}
		holder.orderId.setText(orderNo);
		holder.headName.setText(inspect.getCreateUserName());
		holder.name.setText(inspect.getResponUser());
		holder.safetyType.setText(fragment.dataList.get(position).remark);
		holder.inspectDate.setText(inspect.getInspectDate());
		holder.rectificationDate.setText(inspect.getRectificationDate());
		return convertView;
	}

}
