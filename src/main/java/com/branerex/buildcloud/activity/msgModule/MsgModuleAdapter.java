/*
 * Feeds a list view with the message tab's module rows. It reads fragment.msgList afresh on every
 * call, so the row count and contents follow whatever the fragment currently holds. Each row shows
 * an icon, a name and, when the item has unread messages, a count badge.
 */
package com.branerex.buildcloud.activity.msgModule;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.model.ModuleItem;

/**
 * Rows of the message tab, backed directly by fragment.msgList.
 */
public class MsgModuleAdapter extends BaseAdapter {
	MsgFragment fragment;

	public MsgModuleAdapter(MsgFragment fragment) {
		this.fragment = fragment;
	}

	public int getCount() {
		return fragment.msgList.size();
	}

	public Object getItem(int position) {
		return fragment.msgList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a missing row is inflated; a recycled row is reused, and every field below is set
		// again so it keeps no badge from its last item.
		if (convertView == null) {
			convertView = View.inflate(fragment.getActivity(), R.layout.item_msg_module, null);
		}
		ModuleItem item = fragment.msgList.get(position);
		((ImageView) convertView.findViewById(R.id.ItemImage)).setImageResource(item.imageResId);
		((TextView) convertView.findViewById(R.id.ItemText)).setText(item.name);
		TextView unReadView = (TextView) convertView.findViewById(R.id.tv_unRead);
		if (item.hasUnRead) {
			unReadView.setVisibility(View.VISIBLE);
			// Counts above 999 are capped at the text "999": 1500 shows 999, while 12 shows 12.
			unReadView.setText(item.unReadCount > 999 ? "999" : item.unReadCount + "");
		} else {
			unReadView.setVisibility(View.GONE);
		}
		return convertView;
	}
}
