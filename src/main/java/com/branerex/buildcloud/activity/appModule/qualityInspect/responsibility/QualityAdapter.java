package com.branerex.buildcloud.activity.appModule.qualityInspect.responsibility;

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
 * 质量检查列表adapter
 */
public class QualityAdapter extends BaseAdapter {

	private QualityFragment fragment;

	private QualityInspect currentInspect;

	private User currentUser;
	private String paddedId;

	/**
	 * Every call reads fragment.dataList. Because of this the adapter sees the new list after
	 * onResume replaces that field.
	 */
	public QualityAdapter(QualityFragment fragment) {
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
		// Rows have no stable id; every position reports 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row view is inflated only once. The holder keeps the looked-up children for reused
		// views.
		if (convertView == null) {
			convertView = View.inflate(fragment.act, R.layout.item_quality,
					null);

			holder = new ViewHolder(this);
			holder.headImage = (ImageView) convertView.findViewById(R.id.head);
			holder.enclosureIcon = (ImageView) convertView
					.findViewById(R.id.iv_enclosure);
			holder.headName = (TextView) convertView
					.findViewById(R.id.headName);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.orderId = (TextView) convertView.findViewById(R.id.orderId);
			holder.qualityType = (TextView) convertView
					.findViewById(R.id.tv_qualityType);
			holder.orderState = (TextView) convertView
					.findViewById(R.id.iv_orderState);
			holder.unReadCount = (TextView) convertView
					.findViewById(R.id.tv_unRead);
			holder.unReadCount2 = (TextView) convertView
					.findViewById(R.id.tv_unRead2);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.inspectDate = (TextView) convertView
					.findViewById(R.id.inspectDate);
			holder.rectificationDate = (TextView) convertView
					.findViewById(R.id.rectificationDate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		currentInspect = fragment.dataList.get(position).qualityInspect;
		currentUser = fragment.dataList.get(position).user;

		// Rows without a user pass an empty URL to the loader instead of building one from
		// erpRootUrl.
		if (currentUser != null) {
			fragment.act.imageLoader.displayImage(new StringBuilder().append(
					AppPreferences.getString(fragment.act, "erpRootUrl"))
					.append(currentUser.getServerIconPath()).toString(),
					holder.headImage, fragment.options);
		} else {
			fragment.act.imageLoader.displayImage("",
					holder.headImage, fragment.options);
		}
		// A status above zero shows enclosureIcon. Zero or below hides it.
		if (fragment.dataList.get(position).status > 0) {
			holder.enclosureIcon.setVisibility(View.VISIBLE);
		} else {
			holder.enclosureIcon.setVisibility(View.GONE);
		}

		// The badge text and background change only when the work state is not null. Only the
		// executing state gets the "true" background. Passed and failed are also handled here,
		// unlike in the calendar list.
		if (currentInspect.getWorkState() != null) {
			if (currentInspect.getWorkState() == Integer.valueOf(StatusConstants.executingStatus[0])
					.intValue()) {
				holder.orderState
						.setBackgroundResource(R.drawable.bg_order_center_true);

			} else if (currentInspect.getWorkState() == Integer.valueOf(StatusConstants.finishedStatus[0])
					.intValue()) {
				holder.orderState
						.setBackgroundResource(R.drawable.bg_order_center_false);
			} else if (currentInspect.getWorkState() == Integer.valueOf(StatusConstants.pausedStatus[0])
					.intValue()) {
				holder.orderState
						.setBackgroundResource(R.drawable.bg_order_center_false);
			} else if (currentInspect.getWorkState() == Integer.valueOf(StatusConstants.canceledStatus[0]).intValue()) {
				holder.orderState
						.setBackgroundResource(R.drawable.bg_order_center_false);
			}else if (currentInspect.getWorkState() == Integer.valueOf(StatusConstants.passedStatus[0]).intValue()) {
                 holder.orderState
                         .setBackgroundResource(R.drawable.bg_order_center_false);
             }else if (currentInspect.getWorkState() == Integer.valueOf(StatusConstants.failedStatus[0]).intValue()) {
                 holder.orderState
                         .setBackgroundResource(R.drawable.bg_order_center_false);
             }
			holder.orderState.setText(StatusConstants
					.statusCodeToText(currentInspect.getWorkState()));
		}

		// The number shown is updateTime plus createTime of the row. For example, 2 and 3 show
		// "5".
		long unread = fragment.dataList.get(position).updateTime
				+ fragment.dataList.get(position).createTime;

		// A null isNew shows the second badge and hides the count, whatever the sum is.
		if (fragment.dataList.get(position).qualityInspect.getIsNew() == null) {
			holder.unReadCount.setVisibility(View.GONE);
			holder.unReadCount2.setVisibility(View.VISIBLE);
		} else {
			holder.unReadCount2.setVisibility(View.GONE);
			if (unread > 0) {
				holder.unReadCount.setVisibility(View.VISIBLE);
				holder.unReadCount.setText(unread + "");
			} else {
				holder.unReadCount.setVisibility(View.GONE);
				holder.unReadCount.setText("");

			}
		}

		holder.title.setText(currentInspect.getTitleName());
		String value = currentInspect.getId() == null ? "" : currentInspect.getId()+"";
		paddedId = value;
		// The id is left-padded with zeros to six characters. For example, 42 becomes "000042". A
		// null id becomes "000000".
		while (paddedId.length() < 6) {
		  paddedId = "0" + paddedId;
		}

		holder.orderId.setText(paddedId);
		holder.headName.setText(currentInspect.getCreateUserName());
		holder.name.setText(currentInspect.getResponUser());
		holder.qualityType.setText(fragment.dataList.get(position).remark);
		holder.inspectDate.setText(currentInspect.getInspectDate());
		holder.rectificationDate.setText(currentInspect.getRectificationDate());

		return convertView;
	}

}
