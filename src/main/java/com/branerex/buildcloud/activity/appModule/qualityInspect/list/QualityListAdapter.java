package com.branerex.buildcloud.activity.appModule.qualityInspect.list;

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
 * Reads rows straight from the fragment's dataList, so notifyDataSetChanged must follow any change
 * to that list.
 */
public class QualityListAdapter extends BaseAdapter {

	private QualityListFragment fragment;
	private QualityInspect inspect;
	private String orderIdText;
	private User user;

	public QualityListAdapter(QualityListFragment fragment) {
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QualityListItemHolder holder = null;
		// New rows inflate the layout and cache their views in a holder on the tag. Recycled rows
		// reuse that holder, so every field below has to be set again for each row.
		if (convertView == null) {
			convertView = View.inflate(fragment.act, R.layout.item_quality, null);
			holder = new QualityListItemHolder(this);

			holder.headImage = (ImageView) convertView.findViewById(R.id.head);
			holder.enclosureImage = (ImageView) convertView.findViewById(R.id.iv_enclosure);
			holder.headNameText = (TextView) convertView.findViewById(R.id.headName);
			holder.titleText = (TextView) convertView.findViewById(R.id.title);
			holder.orderIdView = (TextView) convertView.findViewById(R.id.orderId);
			holder.qualityTypeText = (TextView) convertView.findViewById(R.id.tv_qualityType);
			holder.orderStateText = (TextView) convertView.findViewById(R.id.iv_orderState);
			holder.unReadText = (TextView) convertView.findViewById(R.id.tv_unRead);
			holder.unReadText2 = (TextView) convertView.findViewById(R.id.tv_unRead2);
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.inspectDateText = (TextView) convertView.findViewById(R.id.inspectDate);
			holder.rectificationDateText = (TextView) convertView.findViewById(R.id.rectificationDate);

			convertView.setTag(holder);
		} else {
			holder = (QualityListItemHolder) convertView.getTag();
		}

		inspect = fragment.dataList.get(position).qualityInspect;
		user = fragment.dataList.get(position).user;

		// 加载头像
		if (user != null) {
			String url = AppPreferences.getString(fragment.act, "erpRootUrl") + user.getServerIconPath();
			fragment.act.imageLoader.displayImage(url, holder.headImage, fragment.options);
		} else {
			// With no user the loader is still called with an empty url, so every row issues a
			// load for its image view.
			fragment.act.imageLoader.displayImage("", holder.headImage, fragment.options);
		}

		// 附件标识
		if (fragment.dataList.get(position).status > 0) {
			holder.enclosureImage.setVisibility(View.VISIBLE);
		} else {
			holder.enclosureImage.setVisibility(View.GONE);
		}

		// 加载状态
		if (inspect.getWorkState() != null) {
			// Only the executing state uses the true background; every other known state shares
			// the false one.
			if (inspect.getWorkState().intValue() == Integer.valueOf(StatusConstants.executingStatus[0]).intValue()) {// 进行中
				holder.orderStateText.setBackgroundResource(R.drawable.bg_order_center_true);
			} else if (inspect.getWorkState().intValue() == Integer.valueOf(StatusConstants.finishedStatus[0]).intValue()) {// 已完成
				holder.orderStateText.setBackgroundResource(R.drawable.bg_order_center_false);
			} else if (inspect.getWorkState().intValue() == Integer.valueOf(StatusConstants.pausedStatus[0]).intValue()) {// 暂停
				holder.orderStateText.setBackgroundResource(R.drawable.bg_order_center_false);
			} else if (inspect.getWorkState().intValue() == Integer.valueOf(StatusConstants.canceledStatus[0]).intValue()) {// 取消
				holder.orderStateText.setBackgroundResource(R.drawable.bg_order_center_false);
			} else if (inspect.getWorkState().intValue() == Integer.valueOf(StatusConstants.passedStatus[0]).intValue()) {// 通过
				holder.orderStateText.setBackgroundResource(R.drawable.bg_order_center_false);
			} else if (inspect.getWorkState().intValue() == Integer.valueOf(StatusConstants.failedStatus[0]).intValue()) {// 未通过
				holder.orderStateText.setBackgroundResource(R.drawable.bg_order_center_false);
			}
			holder.orderStateText.setText(StatusConstants.statusCodeToText(inspect.getWorkState()));
		}
		// 加载未读数量
		long unreadCount = fragment.dataList.get(position).updateTime + fragment.dataList.get(position).createTime;

		// A null isNew flag shows the second badge alone. Otherwise the counter shows only when it
		// is above zero.
		if (fragment.dataList.get(position).qualityInspect.getIsNew() == null) {
			holder.unReadText.setVisibility(View.GONE);
			holder.unReadText2.setVisibility(View.VISIBLE);
		} else {
			holder.unReadText2.setVisibility(View.GONE);
			if (unreadCount > 0) {
				holder.unReadText.setVisibility(View.VISIBLE);
				holder.unReadText.setText(unreadCount + "");
			} else {
				holder.unReadText.setVisibility(View.GONE);
				holder.unReadText.setText("");
			}
		}

		holder.titleText.setText(inspect.getTitleName());// 标题

		// 订单编号，不足6位在前面补充0
		orderIdText = inspect.getId() == null ? "" : inspect.getId() + "";
		// Pads the id with leading zeros to six characters: 42 becomes 000042 and a null id
		// becomes 000000. Ids of six or more digits are kept whole.
		while (orderIdText.length() < 6) {
			orderIdText = "0" + orderIdText;
		}
		holder.orderIdView.setText(orderIdText);
		holder.headNameText.setText(inspect.getCreateUserName());//创建人名
		holder.nameText.setText(inspect.getResponUser());// 负责人
		
		holder.qualityTypeText.setText(fragment.dataList.get(position).remark);//质量类型
		holder.inspectDateText.setText(inspect.getInspectDate());//检查时间
		holder.rectificationDateText.setText(inspect.getRectificationDate());//整改时间

		return convertView;
	}
}
