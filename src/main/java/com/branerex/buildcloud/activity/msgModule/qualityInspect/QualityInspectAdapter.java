package com.branerex.buildcloud.activity.msgModule.qualityInspect;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.QualityInspect;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.StatusConstants;

/**
 * 质量巡检数据列表
 */
public class QualityInspectAdapter extends BaseAdapter {

	/**
	 * Scratch fields reused by every getView call; valid only while one row is bound.
	 */
	private QualityInspect currentInspect;
	private User currentUser;
	
	private QualityInspectActivity activity;
	
	public QualityInspectAdapter(QualityInspectActivity activity) {
        super();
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

	private String formattedId;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row view is inflated and its children cached; a recycled one reuses the holder in
		// its tag.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.item_quality, null);
			holder = new ViewHolder(this);
			holder.avatar = (ImageView) convertView.findViewById(R.id.head);
			holder.enclosureIcon = (ImageView) convertView.findViewById(R.id.iv_enclosure); 
			holder.headName = (TextView) convertView.findViewById(R.id.headName); 
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.orderId = (TextView) convertView.findViewById(R.id.orderId); 
			holder.qualityType = (TextView) convertView.findViewById(R.id.tv_qualityType); 
			holder.orderState = (TextView) convertView.findViewById(R.id.iv_orderState);
			holder.unRead = (TextView) convertView.findViewById(R.id.tv_unRead); 
			holder.unRead2 = (TextView) convertView.findViewById(R.id.tv_unRead2); 
			holder.name = (TextView) convertView.findViewById(R.id.name); 
			holder.inspectDate = (TextView) convertView.findViewById(R.id.inspectDate); 
			holder.rectificationDate = (TextView) convertView.findViewById(R.id.rectificationDate); 
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
	
		currentInspect = activity.dataList.get(position).qualityInspect;
		currentUser = activity.dataList.get(position).user;
		if (currentUser != null) {
			// Avatar URL is the erpRootUrl preference followed by the user's server icon path.
			activity.imageLoader.displayImage(AppPreferences.getString(activity, "erpRootUrl") + currentUser.getServerIconPath(), holder.avatar, activity.options);
		}else{
			activity.imageLoader.displayImage("", holder.avatar, activity.options);
		}
		// A positive status shows the enclosure icon; the else branch matters because rows are
		// recycled.
		if (activity.dataList.get(position).status > 0) {
			holder.enclosureIcon.setVisibility(View.VISIBLE);
		} else {
			holder.enclosureIcon.setVisibility(View.GONE);
		}

		// Only executing gets the true background; the other listed states share the false one. An
		// unlisted state keeps the recycled view's background, and a null state leaves background
		// and text as they were.
		if (currentInspect.getWorkState() != null) {
			if (currentInspect.getWorkState().intValue() == Integer.valueOf(StatusConstants.executingStatus[0]).intValue()) {
				holder.orderState.setBackgroundResource(R.drawable.bg_order_center_true);
			} else if (currentInspect.getWorkState().intValue() == Integer.valueOf(StatusConstants.finishedStatus[0]).intValue()) {
				holder.orderState.setBackgroundResource(R.drawable.bg_order_center_false);
			} else if (currentInspect.getWorkState().intValue() == Integer.valueOf(StatusConstants.pausedStatus[0]).intValue()) {
				holder.orderState.setBackgroundResource(R.drawable.bg_order_center_false);
			} else if (currentInspect.getWorkState().intValue() == Integer.valueOf(StatusConstants.canceledStatus[0]).intValue()) {
				holder.orderState.setBackgroundResource(R.drawable.bg_order_center_false);
			} else if (currentInspect.getWorkState().intValue() == Integer.valueOf(StatusConstants.passedStatus[0]).intValue()) {
				holder.orderState.setBackgroundResource(R.drawable.bg_order_center_false);
			} else if (currentInspect.getWorkState().intValue() == Integer.valueOf(StatusConstants.failedStatus[0]).intValue()) {
				holder.orderState.setBackgroundResource(R.drawable.bg_order_center_false);
			}
			holder.orderState.setText(StatusConstants.statusCodeToText(currentInspect.getWorkState()));
		}
		// Badge count is the sum of the two fields, e.g. updateTime 2 + createTime 1 shows 3.
		long unRead = activity.dataList.get(position).updateTime + activity.dataList.get(position).createTime;
		// A null isNew shows the second badge in place of the count.
		if (activity.dataList.get(position).qualityInspect.getIsNew() == null) {
			holder.unRead.setVisibility(View.GONE);
			holder.unRead2.setVisibility(View.VISIBLE);
		} else {
			holder.unRead2.setVisibility(View.GONE);
			if (unRead > 0) {
				holder.unRead.setVisibility(View.VISIBLE);
				holder.unRead.setText("" + unRead);
			} else {
				holder.unRead.setVisibility(View.GONE);
				holder.unRead.setText("");
			}
		}	
		holder.title.setText(currentInspect.getTitleName());
		formattedId = currentInspect.getId() == null ? "" : currentInspect.getId()+ "";
		// Pads the id to six digits: 42 becomes 000042, a null id shows 000000, and longer ids are
		// left as they are.
		while (formattedId.length() < 6) {
			formattedId = "0" + formattedId;
		}
		holder.orderId.setText(formattedId);
		holder.headName.setText(currentInspect.getCreateUserName());
		holder.name.setText(currentInspect.getResponUser());
		holder.qualityType.setText(activity.dataList.get(position).remark);
		holder.inspectDate.setText(currentInspect.getInspectDate());
		holder.rectificationDate.setText(currentInspect.getRectificationDate());
		return convertView;
	}

}
