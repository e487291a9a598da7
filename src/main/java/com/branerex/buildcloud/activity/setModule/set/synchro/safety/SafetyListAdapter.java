/*
 * Builds rows for the safety-inspection sync list straight from the activity's dataList, showing
 * each record's status, creator, responsible person, zero-padded id, category and dates. Per-row
 * checkbox flags live in checkedStates, which getCount resizes to the list size while keeping
 * earlier flags by index, and which SafetyCheckChangeListener writes on every toggle. getView
 * reads the current record through the three fields at the end of the class, which are scratch
 * values overwritten on every call.
 */
package com.branerex.buildcloud.activity.setModule.set.synchro.safety;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.SafetyInspect;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.StatusConstants;

public class SafetyListAdapter extends BaseAdapter {
	
	/**
	 * Indexed like dataList; SafetyCheckChangeListener writes it and getView reads it to restore
	 * each checkbox.
	 */
	public boolean [] checkedStates;
	
	/**
	 * Snapshot of checkedStates taken just before a resize, used only to copy old flags across.
	 */
	private boolean [] prevChecked;
	
	SynchroSafetyActivity activity;
	
	public SafetyListAdapter(SynchroSafetyActivity activity) {
		this.activity = activity;
		checkedStates = new boolean [0];
	}
	
	@Override
	public int getCount() {
		// Resizes here so getView's checkedStates[position] stays in range after dataList changes
		// size; e.g. 3 flags and 5 items give a new array of 5 whose first 3 entries are copied
		// and last 2 start false, while 5 flags and 3 items keep only the first 3.
		if(checkedStates.length != activity.dataList.size()){
			prevChecked = checkedStates.clone();
			checkedStates = new boolean [activity.dataList.size()];
			for(int j = 0; j < checkedStates.length; j ++){
				if(prevChecked.length-1 >= j)
					checkedStates[j] = prevChecked[j];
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
		// Because convertView is ignored, each row is inflated anew and no listener or state from
		// another position is reused.
		View  view2 = View.inflate(activity, R.layout.item_quality_synchro, null);
		LinearLayout synchroRelative = (LinearLayout) view2.findViewById(R.id.synchroRelative);
		ImageView imageView = (ImageView) view2.findViewById(R.id.head);
		TextView textViewHeadName = (TextView) view2.findViewById(R.id.headName);
		//标题
		TextView textViewTitle = (TextView) view2.findViewById(R.id.title);
		CheckBox checkBox = (CheckBox) view2.findViewById(R.id.checkbox);
		TextView tv_qualityType=(TextView) view2.findViewById(R.id.tv_qualityType);
		//订单状态
		TextView iv_orderStatus = (TextView) view2.findViewById(R.id.iv_orderState);
		//责任人
		TextView name = (TextView) view2.findViewById(R.id.name);
		//hasLocal
		TextView hasLocal = (TextView) view2.findViewById(R.id.hasLocal);
		//orderId
		TextView orderId = (TextView) view2.findViewById(R.id.orderId);
		
		TextView inspectDate = (TextView) view2.findViewById(R.id.inspectDate);
		
		TextView rectificationDate = (TextView) view2.findViewById(R.id.rectificationDate);
		
		fetcher = activity.dataList.get(position).safetyInspect;
		user = activity.dataList.get(position).user;
		// A null work state leaves the status label untouched. Only the executing status gets the
		// true background; the other five listed states share the false one, and a value matching
		// none still gets its text from statusCodeToText but keeps the layout's default
		// background.
		if(fetcher.getWorkState() != null){
			if (fetcher.getWorkState().intValue() == Integer.valueOf(StatusConstants.executingStatus[0]).intValue()) {
				iv_orderStatus.setBackgroundResource(R.drawable.bg_order_center_true);
			} else if (fetcher.getWorkState().intValue() == Integer.valueOf(StatusConstants.finishedStatus[0]).intValue()) {
				iv_orderStatus.setBackgroundResource(R.drawable.bg_order_center_false);
			} else if (fetcher.getWorkState().intValue() == Integer.valueOf(StatusConstants.pausedStatus[0]).intValue()) {
				iv_orderStatus.setBackgroundResource(R.drawable.bg_order_center_false);
			} else if (fetcher.getWorkState().intValue() == Integer.valueOf(StatusConstants.canceledStatus[0]).intValue()) {
				iv_orderStatus.setBackgroundResource(R.drawable.bg_order_center_false);
			} else if (fetcher.getWorkState().intValue() == Integer.valueOf(StatusConstants.passedStatus[0]).intValue()) {
				iv_orderStatus.setBackgroundResource(R.drawable.bg_order_center_false);
			} else if (fetcher.getWorkState().intValue() == Integer.valueOf(StatusConstants.failedStatus[0]).intValue()) {
				iv_orderStatus.setBackgroundResource(R.drawable.bg_order_center_false);
			}
			iv_orderStatus.setText(StatusConstants.statusCodeToText(fetcher.getWorkState()));
		}
		// A missing user is replaced by an empty User, so the icon URL is still built from
		// erpRootUrl plus whatever that User's icon path returns.
		if(user != null){
			activity.imageLoader.displayImage(new StringBuilder().append(AppPreferences.getString(activity,"erpRootUrl")).append(user.getServerIconPath()).toString(), imageView, activity.options);
		}else{
			user = new User();
			activity.imageLoader.displayImage(new StringBuilder().append(AppPreferences.getString(activity,"erpRootUrl")).append(user.getServerIconPath()).toString(), imageView, activity.options);
		}
		textViewTitle.setText(fetcher.getTitleName());
		// Left-pads the id with zeros to at least six characters, e.g. 42 becomes 000042; a null
		// id becomes 000000, and longer ids are kept whole.
		paddedId = (fetcher.getId() == null ? "" : fetcher.getId()) + "";
		while (paddedId.length() < 6) {
			paddedId = "0" + paddedId;
		}
		orderId.setText(paddedId);
		textViewHeadName.setText(fetcher.getCreateUserName());
		name.setText(fetcher.getResponUser());
		// The item's own checked flag is separate from checkedStates; it only drives the hasLocal
		// label and the highlighted background.
		if(activity.dataList.get(position).checked){
			hasLocal.setText("已存在");
			synchroRelative.setBackgroundResource(R.drawable.global_item_1);
		}else{
			hasLocal.setText("");
			synchroRelative.setBackgroundResource(R.drawable.global_item);
		}
		if(checkBox != null){
			checkBox.setButtonDrawable(R.drawable.check_blue);
	        // The listener captures this position, so a toggle always writes checkedStates at this
	        // row's index and acts on this row's item.
	        checkBox.setOnCheckedChangeListener(new SafetyCheckChangeListener(this, position));
	        checkBox.setChecked(checkedStates[position]);
		}
		//质量类别
		tv_qualityType.setText(activity.dataList.get(position).remark);
		//检查日期
		inspectDate.setText(fetcher.getInspectDate());
		//整改日期
		rectificationDate.setText(fetcher.getRectificationDate());
		return view2;
	}
	/**
	 * Scratch fields reassigned by every getView call; they carry nothing from one row to the
	 * next.
	 */
	private String paddedId;
	private User user;
	private SafetyInspect fetcher;
}
