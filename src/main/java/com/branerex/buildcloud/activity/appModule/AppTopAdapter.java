/*
 * Feeds the head row of the application screen from the fragment's msgListHead, drawing each
 * entry's icon, name and unread badge into a recycled cell held by AppTopViewHolder. Entries are
 * read by position straight from that list, so getItem and getItemId carry no data.
 */
package com.branerex.buildcloud.activity.appModule;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.R;

public class AppTopAdapter extends BaseAdapter {
	AppModuleFragment fragment;
	public AppTopAdapter(AppModuleFragment fragment){
		this.fragment=fragment;
	}

    public int getCount() {
		return fragment.msgListHead.size();
	}

    public Object getItem(int arg0) {
		return null;
	}

    public long getItemId(int position) {
		return 0;
	}

    public View getView(int position, View convertView, ViewGroup arg2) {
		AppTopViewHolder viewHolder;
		// A new cell is inflated and its three views are found only once; the holder is stored as
		// the view's tag, so recycled cells skip findViewById.
		if (convertView == null) {
			convertView = View.inflate(fragment.getActivity(),
					R.layout.item_app_top_view, null);
			viewHolder = new AppTopViewHolder(this);
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.ItemImage);
			viewHolder.unReadView = (TextView) convertView
					.findViewById(R.id.tv_unRead);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.ItemText);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AppTopViewHolder) convertView.getTag();
		}
		viewHolder.icon.setImageResource(fragment.msgListHead.get(position).imageResId);
		// Both branches set a color because a recycled cell may still carry the sign-in color from
		// an earlier row.
		if(fragment.msgListHead.get(position).name!=null&&fragment.msgListHead.get(position).name.equals("签到")){
			viewHolder.titleView.setTextColor(fragment.getResources().getColor(R.color.appTopFont));
		}else{
			viewHolder.titleView.setTextColor(fragment.getResources().getColor(R.color.white));
		}
		viewHolder.titleView.setText(fragment.msgListHead.get(position).name);
		if(fragment.msgListHead.get(position).hasUnRead){
			viewHolder.unReadView.setVisibility(View.VISIBLE);
			viewHolder.unReadView.setText(fragment.msgListHead.get(position).unReadCount+"");
		}else
			viewHolder.unReadView.setVisibility(View.GONE);

		return convertView;
	}

}
