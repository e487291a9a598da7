/*
 * Shows the activity's dataList of sign records, each row giving the sign time and its address.
 * Rows are recycled through convertView, with a SignViewHolder kept in the view tag to skip
 * repeated view lookups. The count always follows dataList, so code that changes that list calls
 * notifyDataSetChanged afterwards.
 */
package com.branerex.buildcloud.activity.setModule.set.synchro.sign;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.Sign;

public class SignListAdapter extends BaseAdapter {

	private SynchroSignActivity activity;

	public SignListAdapter(SynchroSignActivity activity) {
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
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SignViewHolder holder = null;
		// A new view gets its holder stored as its tag; a recycled view hands its holder back from
		// the tag, which holds only for views this method created.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.item_sign, null);
			holder = new SignViewHolder(this);
			holder.dateTimeView = (TextView) convertView
					.findViewById(R.id.dateTime);
			holder.locationView = (TextView) convertView
					.findViewById(R.id.location);

			convertView.setTag(holder);
		} else {
			holder = (SignViewHolder) convertView.getTag();
		}

		currentSign = activity.dataList.get(position);
		holder.dateTimeView.setText(currentSign.getDateTime());
		// A null, empty or whitespace-only address shows the no-location string in the secondary
		// color instead of the address in blue.
		if(null != currentSign.getAddress() && !currentSign.getAddress().trim().equals("")){
			holder.locationView.setText(currentSign.getAddress());
			holder.locationView.setTextColor(activity.getResources().getColor(R.color.blue));
		}else{
			holder.locationView.setText(activity.getString(R.string.sign_no_location));
			holder.locationView.setTextColor(activity.getResources().getColor(R.color.content2));
		}
		return convertView;
	}

	/**
	 * Scratch field reassigned on every getView call.
	 */
	private Sign currentSign;
}
