/*
 * Binds the activity's shared dataList to list rows, reading the list live on each call so that
 * any in-place change followed by notifyDataSetChanged is shown. Each row shows the sign's
 * date-time and its address, or a placeholder text in a different color when the address is blank.
 */
package com.branerex.buildcloud.activity.appModule.sign;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.Sign;

public class SignAdapter extends BaseAdapter {
	/**
	 * Scratch field overwritten on every getView call; it holds no state between rows.
	 */
	private Sign currentSign;
	private SignActivity activity;

	public SignAdapter(SignActivity activity) {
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
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SignViewHolder holder = null;
		// New rows are inflated and get a holder stored as the tag; recycled rows reuse the holder
		// from their tag.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.item_sign, null);
			holder = new SignViewHolder(this);
			holder.dateTime = (TextView) convertView.findViewById(R.id.dateTime);
			holder.location = (TextView) convertView.findViewById(R.id.location);
			convertView.setTag(holder);
		} else {
			holder = (SignViewHolder) convertView.getTag();
		}

		currentSign = activity.dataList.get(position);

		holder.dateTime.setText(currentSign.getDateTime());
		// A null, empty or whitespace-only address shows the placeholder string in the content2
		// color; otherwise the address shows in blue.
		if (currentSign.getAddress() != null && !currentSign.getAddress().trim().equals("")) {
			holder.location.setText(currentSign.getAddress());
			holder.location.setTextColor(activity.getResources().getColor(R.color.blue));
		} else {
			holder.location.setText(activity.getString(R.string.sign_no_location));
			holder.location.setTextColor(activity.getResources().getColor(R.color.content2));
		}

		return convertView;
	}
}
