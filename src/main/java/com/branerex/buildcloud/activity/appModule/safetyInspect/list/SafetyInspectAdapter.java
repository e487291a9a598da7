package com.branerex.buildcloud.activity.appModule.safetyInspect.list;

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
 * 安全排查列表adapter
 */
public class SafetyInspectAdapter extends BaseAdapter {
	// 界面fragment
	private SafetyInspectListFragment fragment;
	/**
	 * Overwritten on every getView call, so these only ever hold the row currently being bound.
	 */
	private SafetyInspect inspect;
	private User user;
	// 补零后的单号
	private String orderNumber;

	/**
	 * Keeps no list of its own. Count and rows are read live from fragment.dataList, so a list the
	 * fragment swaps in shows up on the next notifyDataSetChanged.
	 */
	public SafetyInspectAdapter(SafetyInspectListFragment fragment) {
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
		// Rows are opened by position, so this id is not used to find them.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Children are looked up only for a newly inflated row. A recycled row reuses the holder
		// kept in its tag.
		if (convertView == null) {
			convertView = View.inflate(fragment.act,
					R.layout.item_safety, null);
			holder = new ViewHolder(this);

			holder.headImage = (ImageView) convertView.findViewById(R.id.head);
			holder.enclosureImage = (ImageView) convertView.findViewById(R.id.iv_enclosure);
			holder.headName = (TextView) convertView
					.findViewById(R.id.headName);
			holder.title = (TextView) convertView
					.findViewById(R.id.title);
			holder.orderId = (TextView) convertView
					.findViewById(R.id.orderId);
			holder.safetyType = (TextView) convertView.findViewById(R.id.tv_safetyType);
			holder.orderState = (TextView) convertView.findViewById(R.id.iv_orderState);
			holder.unRead = (TextView) convertView.findViewById(R.id.tv_unRead);
			holder.unRead2 = (TextView) convertView.findViewById(R.id.tv_unRead2);
			//填写人
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.inspectDate = (TextView) convertView.findViewById(R.id.inspectDate);
			holder.rectificationDate = (TextView) convertView.findViewById(R.id.rectificationDate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		inspect = fragment.dataList.get(position).safetyInspect;
		user = fragment.dataList.get(position).user;
		//用户头像
		if(user !=null){
			// The avatar URL is the erpRootUrl preference followed by the user's server icon path.
			// With no user, an empty path is still passed, so the head image is rebound on every
			// row.
			fragment.act.imageLoader.displayImage(AppPreferences.getString(fragment.act,"erpRootUrl")+user.getServerIconPath(), holder.headImage, fragment.options);
		}else{
			fragment.act.imageLoader.displayImage("", holder.headImage, fragment.options);
		}
		//附件
		if (fragment.dataList.get(position).status > 0) {
			holder.enclosureImage.setVisibility(View.VISIBLE);
		} else {
			holder.enclosureImage.setVisibility(View.GONE);
		}
		
		// With a null work state, orderState keeps the background and text of whatever row last
		// used this view.
		if (inspect.getWorkState() != null) {
			// Only the executing status gets the "true" background. The other five listed statuses
			// share the "false" one. A code matching none keeps the old background but still gets
			// its text set below.
			if (inspect.getWorkState().intValue() == Integer
					.valueOf(StatusConstants.executingStatus[0])) {
				holder.orderState
						.setBackgroundResource(R.drawable.bg_order_center_true);

			} else if (inspect.getWorkState().intValue() == Integer
					.valueOf(StatusConstants.finishedStatus[0])) {
				
				holder.orderState
						.setBackgroundResource(R.drawable.bg_order_center_false);
			} else if (inspect.getWorkState().intValue() == Integer
					.valueOf(StatusConstants.pausedStatus[0])) {
				
				holder.orderState
						.setBackgroundResource(R.drawable.bg_order_center_false);
			} else if (inspect.getWorkState().intValue() == Integer
					.valueOf(StatusConstants.canceledStatus[0])) {
				
				holder.orderState
						.setBackgroundResource(R.drawable.bg_order_center_false);
			} else if (inspect.getWorkState().intValue() == Integer
					.valueOf(StatusConstants.passedStatus[0])) {
				
				holder.orderState
						.setBackgroundResource(R.drawable.bg_order_center_false);
			} else if (inspect.getWorkState().intValue() == Integer
					.valueOf(StatusConstants.failedStatus[0])) {
				
				holder.orderState
						.setBackgroundResource(R.drawable.bg_order_center_false);
			}
			holder.orderState.setText(StatusConstants
					.statusCodeToText(inspect.getWorkState()));
		}

		// The badge count is endTime plus startTime of the item. For example, 2 and 3 show "5".
		long unreadCount = fragment.dataList.get(position).endTime
				+ fragment.dataList.get(position).startTime;
		
		//如果isNew为空表示查看过详情
		if(fragment.dataList.get(position).safetyInspect.getIsNew() ==null){
			// When isNew is null, unRead2 is shown in place of the count badge, whatever the count
			// is.
			holder.unRead.setVisibility(View.GONE);
			holder.unRead2.setVisibility(View.VISIBLE);
		}else{
			holder.unRead2.setVisibility(View.GONE);
			if (unreadCount > 0) {
				holder.unRead.setVisibility(View.VISIBLE);
				holder.unRead.setText(unreadCount + "");
			} else {
				holder.unRead.setVisibility(View.GONE);
				holder.unRead.setText("");
			}
		}
		
		//排查计划名称
		holder.title.setText(inspect.getTitleName());
		// The id is left-padded with zeros to at least six characters. For example, 42 becomes
		// "000042", 1234567 is unchanged, and a null id gives "000000".
		orderNumber = (inspect.getId() == null ? ""
				: inspect.getId()) + "";
		while (orderNumber.length() < 6) {
			orderNumber = "0" + orderNumber;
		}
		holder.orderId.setText(orderNumber);
		//检查人
		holder.headName.setText(inspect.getCreateUserName());
		//填写人
		holder.name.setText(inspect.getResponUser());
		//隐患类型
		holder.safetyType.setText(fragment.dataList.get(position).remark);
		//本次检查时间
		holder.inspectDate.setText(inspect.getInspectDate());
		//限期整改时间
		holder.rectificationDate.setText(inspect.getRectificationDate());
		return convertView;
	}
}
