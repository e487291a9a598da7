package com.branerex.buildcloud.activity.appModule.workOrder.list;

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
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.entity.WorkOrder;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.DateUtils;
import com.branerex.buildcloud.util.StatusConstants;

/**
 * Draws one work order row per item of the fragment's dataList.
 */
public class OrderListAdapter extends BaseAdapter {
	private String overdueText;
	private String idText;
	private OrderListFragment fragment;
	private WorkOrder order;

	public OrderListAdapter(OrderListFragment fragment) {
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
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final OrderViewHolder holder;
		// Views are looked up only when a row is first inflated. Recycled rows bring their holder
		// back through the tag, so each field below must be set on every call.
		if (convertView == null) {
			convertView = View.inflate(fragment.act, R.layout.item_order, null);
			holder = new OrderViewHolder(this);
			holder.head=(ImageView) convertView.findViewById(R.id.head);
			holder.enclosure=(ImageView) convertView.findViewById(R.id.iv_enclosure);
			holder.headName = (TextView) convertView.findViewById(R.id.headName);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.orderId=(TextView) convertView.findViewById(R.id.orderId);
			holder.orderState = (TextView) convertView.findViewById(R.id.iv_orderState);
			holder.importantState = (TextView) convertView.findViewById(R.id.iv_importantState);
			holder.emergencyState = (TextView) convertView.findViewById(R.id.iv_emergencyState);
			holder.unRead = (TextView) convertView.findViewById(R.id.tv_unRead);
			holder.unRead2 = (TextView) convertView.findViewById(R.id.tv_unRead2);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.subName = (TextView) convertView.findViewById(R.id.subName);
			convertView.setTag(holder);
		} else {
			holder = (OrderViewHolder) convertView.getTag();
		}
		order = fragment.dataList.get(position).workOrder;
		User user = fragment.dataList.get(position).user;
		// With no user an empty URI is passed, so the head view still gets a request for this row.
		if (user != null) {
			fragment.act.imageLoader.displayImage(AppPreferences.getString(fragment.act, "erpRootUrl") + user.getServerIconPath(), holder.head, fragment.options);
		}else {
			fragment.act.imageLoader.displayImage("", holder.head, fragment.options);
		}
		// The enclosure icon shows only when the order has attachments.
		if (fragment.dataList.get(position).attachmentCount>0) {
			holder.enclosure.setVisibility(View.VISIBLE);
		}else {
			holder.enclosure.setVisibility(View.GONE);
		}
		// Executing orders get the "true" background. Finished, paused and canceled orders get the
		// "false" one. Codes are the first entries of the StatusConstants arrays, parsed as ints.
		if (order.getWorkState() != null) {
			if (order.getWorkState().intValue() == Integer.valueOf(StatusConstants.executingStatus[0]).intValue()) {
				holder.orderState.setBackgroundResource(R.drawable.bg_order_right_true);
			} else if (order.getWorkState().intValue() == Integer.valueOf(StatusConstants.finishedStatus[0]).intValue()) {
				holder.orderState.setBackgroundResource(R.drawable.bg_order_right_false);
			} else if (order.getWorkState().intValue() == Integer.valueOf(StatusConstants.pausedStatus[0]).intValue()) {
				holder.orderState.setBackgroundResource(R.drawable.bg_order_right_false);
			} else if (order.getWorkState().intValue() == Integer.valueOf(StatusConstants.canceledStatus[0]).intValue()) {
				holder.orderState.setBackgroundResource(R.drawable.bg_order_right_false);
			}
            holder.orderState.setText(StatusConstants.statusCodeToText(order.getWorkState()));
		}
		
		// A value of 1 shows 重要 and any other value shows 不重要. When null the label is INVISIBLE,
		// so the row keeps its layout space.
		if (order.getImportantState()!=null) {
			holder.importantState.setVisibility(View.VISIBLE);
			if (order.getImportantState()==1) {
				holder.importantState.setText("重要");
				holder.importantState.setBackgroundResource(R.drawable.bg_order_left_true);
			}else{
				holder.importantState.setText("不重要");
				holder.importantState.setBackgroundResource(R.drawable.bg_order_left_false);
			}
		}else {
			holder.importantState.setVisibility(View.INVISIBLE);
		}
		
		// This follows the same rule as the important label, using 紧急 and 不紧急.
		if (order.getEmergencyState()!=null) {
			holder.emergencyState.setVisibility(View.VISIBLE);
			if (order.getEmergencyState()==1) {
				holder.emergencyState.setText("紧急");
				holder.emergencyState.setBackgroundResource(R.drawable.bg_order_center_true);
			}else{
				holder.emergencyState.setText("不紧急");
				holder.emergencyState.setBackgroundResource(R.drawable.bg_order_center_false);
			}
		}else {
			holder.emergencyState.setVisibility(View.INVISIBLE);
		}
		
		long unreadDiscussCount = fragment.dataList.get(position).unreadDiscussCount;
		long unreadResultCount = fragment.dataList.get(position).unreadResultCount;
		// The badge shows both unread counts added. For example, 2 and 3 show "5".
		long count = unreadResultCount + unreadDiscussCount;
		// A null isNew shows unRead2 in place of the count.
		if (fragment.dataList.get(position).workOrder.getIsNew()==null) {
			holder.unRead.setVisibility(View.GONE);
			holder.unRead2.setVisibility(View.VISIBLE);
		} else {
			holder.unRead2.setVisibility(View.GONE);
			if (count > 0) {
				holder.unRead.setVisibility(View.VISIBLE);
				holder.unRead.setText(count + "");
			} else {
				holder.unRead.setVisibility(View.GONE);
				holder.unRead.setText("");
			}
		}
		
		holder.title.setText(order.getTitleName());
		// The id is left-padded with zeros to six characters, so 42 becomes "000042" and a null id
		// becomes "000000". Longer ids stay unchanged.
		idText=new StringBuilder().append(order.getId()==null?"":order.getId()).toString();
		while (idText.length()<6) {
			idText="0".concat(idText);
		}
		holder.orderId.setText(idText);
		holder.headName.setText(order.getCreateUserName());
		holder.name.setText(order.getResponUser());
		
		long endDateDiff=DateUtils.dateDiffByUnit(order.getEndDate(), DateUtils.currentDate(), "d");
		
		// setText replaces any suffix a recycled row still carried before one is appended.
		holder.subName.setText(fragment.act.getString(R.string.order_endDate) + ": " +order.getEndDate());
		// Finished orders get no suffix. Otherwise a diff of 3 appends " ( 逾期3天 )" in red, -2
		// appends " ( 还剩2天 )" in green, and 0 appends " ( 今天 )" in green.
		if (order.getWorkState().intValue()!=Integer.valueOf(StatusConstants.finishedStatus[0]).intValue()) {
			if (endDateDiff>0) {
				overdueText=" ( 逾期"+endDateDiff+ "天 )";
				SpannableStringBuilder style=new SpannableStringBuilder(overdueText);    
				style.setSpan(new ForegroundColorSpan(Color.RED),0,overdueText.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.subName.append(style);
			}else if(endDateDiff<0){
				overdueText=" ( 还剩"+Math.abs(endDateDiff)+ "天 )";
				SpannableStringBuilder style=new SpannableStringBuilder(overdueText);    
				style.setSpan(new ForegroundColorSpan(fragment.act.getResources().getColor(R.color.green)),0,overdueText.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.subName.append(style);
			}else if (endDateDiff==0) {
				overdueText=" ( 今天" + " )";
				SpannableStringBuilder style=new SpannableStringBuilder(overdueText);    
				style.setSpan(new ForegroundColorSpan(fragment.act.getResources().getColor(R.color.green)),0,overdueText.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.subName.append(style);
			}
		}
		return convertView;
	}
}
