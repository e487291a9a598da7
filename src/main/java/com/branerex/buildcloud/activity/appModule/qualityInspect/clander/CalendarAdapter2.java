/*
 * Binds each entry of the hosting CalendarActivity's dataList to an item_quality row. getView
 * reuses inflated rows through a ViewHolder stored as the view's tag. It then fills the row from
 * the entry's qualityInspect and user, plus the entry's own status, remark and time counters. The
 * list, the image loader and its display options are all read from the activity. The activity must
 * therefore fill dataList and call notifyDataSetChanged for rows to change.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect.clander;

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
 * 日历界面的质量检查列表adapter
 */ 

public class CalendarAdapter2 extends BaseAdapter {

	/**
	 * Host that owns the data list, image loader and display options, which are read on every
	 * getView call.
	 */
	private CalendarActivity activity;

	/**
	 * Scratch fields that are overwritten on every getView call; they hold the current row's
	 * values only while that row is being bound.
	 */
	private QualityInspect currentInspect;

	private User currentUser;
	private String paddedId;

	public CalendarAdapter2(CalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Row count follows the activity's list directly, so any change to that list needs a
		// notifyDataSetChanged before the list redraws.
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
		ViewHolder holder;
		// A null convertView means no row is available for recycling, so the layout is inflated
		// and its child views are looked up once and cached in the holder; recycled rows skip
		// these lookups.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.item_quality, null);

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

		currentInspect = activity.dataList.get(position).qualityInspect;
		currentUser = activity.dataList.get(position).user;

		// A positive status on the entry shows enclosureIcon; zero or a negative value hides it,
		// which also clears it on a recycled row.
		if (activity.dataList.get(position).status > 0) {
			holder.enclosureIcon.setVisibility(View.VISIBLE);
		} else {
			holder.enclosureIcon.setVisibility(View.GONE);
		}
		// The work state code picks the badge background. The executing code gets the true
		// background, and the finished, paused and canceled codes get the false one. The text
		// comes from StatusConstants, and a null state leaves the badge as it was.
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
			}

			holder.orderState.setText(StatusConstants
					.statusCodeToText(currentInspect.getWorkState()));
		}
		// Avatar URL is the stored erpRootUrl preference followed by the user's server icon path,
		// loaded with the activity's display options.
		activity.imageLoader.displayImage(new StringBuilder().append(
				AppPreferences.getString(activity, "erpRootUrl"))
				.append(currentUser.getServerIconPath()).toString(),
				holder.headImage, activity.options);

		// The unread number is the sum of the entry's updateTime and createTime counters; for
		// example, 2 and 1 show "3".
		long unread = activity.dataList.get(position).updateTime
				+ activity.dataList.get(position).createTime;
		// A null isNew flag shows the second badge instead of the count. Otherwise the count is
		// shown only when the sum is above zero, and its text is cleared when hidden.
		if (activity.dataList.get(position).qualityInspect.getIsNew() == null) {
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
		// The id is left-padded with zeros to at least six characters: id 42 shows as 000042, a
		// null id becomes "" and then 000000, and longer ids are unchanged.
		String value = currentInspect.getId() == null ? "" : currentInspect.getId()+"";
		paddedId = value;
		while (paddedId.length() < 6) {
		  paddedId = "0" + paddedId;
		}

		holder.orderId.setText(paddedId);
		holder.headName.setText(currentInspect.getCreateUserName());
		holder.name.setText(currentInspect.getResponUser());
		holder.qualityType.setText(activity.dataList.get(position).remark);
		holder.inspectDate.setText(currentInspect.getInspectDate());
		holder.rectificationDate.setText(currentInspect.getRectificationDate());

		return convertView;
	}

}
