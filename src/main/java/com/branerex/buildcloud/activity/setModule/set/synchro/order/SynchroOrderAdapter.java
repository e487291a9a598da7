/*
 * Builds the rows for the activity's dataList of order entries. Each row shows the work order's
 * state, importance and urgency badges, the creator avatar, a zero-padded id and whether the entry
 * is already stored. The public checked array holds one selection flag per row, and getCount keeps
 * its length in step with dataList. getView attaches an OrderCheckListener to each row's checkbox,
 * which writes back into checked and into the activity's selection.
 */
package com.branerex.buildcloud.activity.setModule.set.synchro.order;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.entity.WorkOrder;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.StatusConstants;

public class SynchroOrderAdapter extends BaseAdapter {
	SynchroOrderActivity activity;
	private WorkOrder currentOrder;
	private User currentUser;
	private String orderNumber;
	/**
	 * Indexed by row position and written by OrderCheckListener; getView reads checked[position],
	 * so its length must match dataList, which getCount enforces.
	 */
	public boolean[] checked;
	private boolean[] previousChecked;

	public SynchroOrderAdapter(SynchroOrderActivity activity) {
		this.activity = activity;
		this.checked = new boolean[0];
	}

	@Override
	public int getCount() {
		// Rebuilds the array whenever the list size changes and keeps the old flags by position.
		// For example, with 3 flags and 5 rows, a 5-slot array copies indices 0-2 and breaks at 3,
		// so rows 3 and 4 start unchecked; shrinking from 5 to 2 keeps only the first 2 flags.
		if (checked.length != activity.dataList.size()) {
			previousChecked = checked.clone();
			checked = new boolean[activity.dataList.size()];
			for (int i = 0; i < checked.length; i++) {
				// Same test as i < previousChecked.length; the loop stops at the first index the
				// old array lacks.
				if (previousChecked.length - 1 >= i) {
					checked[i] = previousChecked[i];
				} else {
					break;
				}
			}
		}
		return activity.dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call and convertView is ignored, so each row gets its own
		// views and its own listener.
		View itemContent = View.inflate(activity, R.layout.item_order_synchro, null);
		RelativeLayout synchroRelative = (RelativeLayout) itemContent.findViewById(R.id.synchroRelative);
		ImageView headImage = (ImageView) itemContent.findViewById(R.id.head);
		TextView headName = (TextView) itemContent.findViewById(R.id.headName);
		TextView title = (TextView) itemContent.findViewById(R.id.title);
		TextView orderId = (TextView) itemContent.findViewById(R.id.orderId);
		TextView orderStateText = (TextView) itemContent.findViewById(R.id.iv_orderState);
		TextView importantText = (TextView) itemContent.findViewById(R.id.iv_importantState);
		TextView emergencyText = (TextView) itemContent.findViewById(R.id.iv_emergencyState);
		CheckBox checkbox = (CheckBox) itemContent.findViewById(R.id.checkbox);
		TextView tv_responsibilityPerson = (TextView) itemContent.findViewById(R.id.name);
		TextView hasLocal = (TextView) itemContent.findViewById(R.id.hasLocal);
		TextView subhead = (TextView) itemContent.findViewById(R.id.subName);
		// currentOrder and currentUser are fields, but they only hold this row's values for the
		// rest of this call.
		currentOrder = activity.dataList.get(position).workOrder;
		currentUser = activity.dataList.get(position).user;
		// The state is compared with the first element of each status array, parsed as an int.
		// Executing gets the "true" background and the other three known codes get the "false"
		// one; any other code keeps the layout's background but still gets its text. A null state
		// leaves both untouched.
		if (currentOrder.getWorkState() != null) {
			if (currentOrder.getWorkState().intValue() == Integer.valueOf(StatusConstants.executingStatus[0])) {
				orderStateText.setBackgroundResource(R.drawable.bg_order_right_true);
			} else if (currentOrder.getWorkState().intValue() == Integer.valueOf(StatusConstants.finishedStatus[0])) {
				orderStateText.setBackgroundResource(R.drawable.bg_order_right_false);
			} else if (currentOrder.getWorkState().intValue() == Integer.valueOf(StatusConstants.pausedStatus[0])) {
				orderStateText.setBackgroundResource(R.drawable.bg_order_right_false);
			} else if (currentOrder.getWorkState().intValue() == Integer.valueOf(StatusConstants.canceledStatus[0])) {
				orderStateText.setBackgroundResource(R.drawable.bg_order_right_false);
			}
			orderStateText.setText(StatusConstants.statusCodeToText(currentOrder.getWorkState()));
		} 
		if (currentOrder.getImportantState() != null) {
			importantText.setVisibility(View.VISIBLE);
			// Only a value of 1 counts as important; any other non-null value shows the "not
			// important" badge. A null value hides the badge with INVISIBLE, so its space stays
			// reserved.
			if (currentOrder.getImportantState() == 1) {
				importantText.setText("重要");
				importantText.setBackgroundResource(R.drawable.bg_order_left_true);
			} else {
				importantText.setText("不重要");
				importantText.setBackgroundResource(R.drawable.bg_order_left_false);
			}
		} else {
			importantText.setVisibility(View.INVISIBLE);
		}
		if (currentOrder.getEmergencyState() != null) {
			emergencyText.setVisibility(View.VISIBLE);
			if (currentOrder.getEmergencyState() == 1) {
				emergencyText.setText("紧急");
				emergencyText.setBackgroundResource(R.drawable.bg_order_center_true);
			} else {
				emergencyText.setText("不紧急");
				emergencyText.setBackgroundResource(R.drawable.bg_order_center_false);
			}
		} else {
			emergencyText.setVisibility(View.INVISIBLE);
		}
		// An empty User stands in for a missing one so getServerIconPath can still be called; the
		// activity's display options supply the image used for an empty or failed load.
		if (currentUser == null) {
			currentUser = new User();
		}
		activity.imageLoader.displayImage(AppPreferences.getString(activity, "erpRootUrl") + currentUser.getServerIconPath(), headImage, activity.options);
		title.setText(currentOrder.getTitleName());
		// A null id becomes an empty string and pads to "000000"; an id of 42 becomes "000042".
		// Ids of six or more digits are left as they are.
		orderNumber = (currentOrder.getId() == null ? "" : currentOrder.getId()) + "";
		while (orderNumber.length() < 6) {
			orderNumber = "0" + orderNumber;
		}
		orderId.setText(orderNumber);
		headName.setText(currentOrder.getCreateUserName());
		tv_responsibilityPerson.setText(currentOrder.getResponUser());
		subhead.setText(activity.getString(R.string.order_createDate) + ": " + currentOrder.getCreateDate());
		// The entry's own checked flag means "already exists" and only drives the label and
		// background; it is separate from the checkbox selection held in the checked array.
		if (activity.dataList.get(position).checked) {
			hasLocal.setText("已存在");
			synchroRelative.setBackgroundResource(R.drawable.global_item_1);
		} else {
			hasLocal.setText("");
			synchroRelative.setBackgroundResource(R.drawable.global_item);
		}
		if (checkbox != null) {
			checkbox.setButtonDrawable(R.drawable.check_blue);
			// The listener is attached before setChecked. If the restored state differs from the
			// inflated checkbox's state, the listener fires and calls the activity's add or delete
			// method again for this row.
			checkbox.setOnCheckedChangeListener(new OrderCheckListener(this, position));
			checkbox.setChecked(checked[position]);
		}

		return itemContent;
	}
}
