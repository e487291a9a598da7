/*
 * Backs a list view with the caller's node list, which is kept by reference, not copied: count and
 * items are read from it on each call, and getView builds or reuses one row from
 * popwindow_oneattr_item, keeping its text view in a holder stored as the view's tag.
 */
package com.branerex.buildcloud.common.selectAskReportModel.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.selectAskReportModel.SelectAskReportModelActivity;
import com.branerex.buildcloud.entity.SysAttrAskReporModeNode;
import com.branerex.buildcloud.entity.User;

import java.util.List;

/**
 * Lists the approval nodes of one template, one row per node in the given order, each showing its
 * approver's name (empty when the node has no approver).
 */
public class NodeAdapter extends BaseAdapter {
	SelectAskReportModelActivity activity;
	List<SysAttrAskReporModeNode> nodes;

	public NodeAdapter(SelectAskReportModelActivity activity, List<SysAttrAskReporModeNode> nodes) {
		this.activity = activity;
		this.nodes = nodes;
	}

	@Override
	public int getCount() {
		return nodes.size();
	}

	@Override
	public Object getItem(int position) {
		return nodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers must tell rows apart by position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NodeViewHolder holder;
		// A recycled row already carries its holder as its tag, so the inflate and the lookup run
		// only for new rows.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.popwindow_oneattr_item, null);
			holder = new NodeViewHolder(this);
			holder.titleView = (TextView) convertView.findViewById(R.id.username_item_text);
			convertView.setTag(holder);
		} else {
			holder = (NodeViewHolder) convertView.getTag();
		}
		User user = nodes.get(position).getUser();
		// The Chinese name wins, and name is used only when nameZh is null, so an empty nameZh
		// shows an empty row.
		holder.titleView.setText(user == null ? "" : (user.getNameZh() == null ? user.getName() : user.getNameZh()));
		return convertView;
	}
}
