/*
 * Binds NoticeActivity's dataList to the notice ListView, reading the list through the activity on
 * each call so that reassignment and appended pages are followed. getView reuses rows through a
 * holder stored in the view tag, then fills the badge, title, attachment icon, text, date, author
 * and counts from one Notice.
 */
package com.branerex.buildcloud.activity.msgModule.notice;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.Notice;

public class NoticeAdapter extends BaseAdapter {
	private NoticeActivity activity;

	public NoticeAdapter(NoticeActivity activity) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;

		// A row is inflated and its child views cached in a new holder only when no recycled row
		// is passed; otherwise the holder is taken from the tag.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.item_notice, null);
			holder = new ViewHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_enclosure);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.unReadTag = (TextView) convertView.findViewById(R.id.tv_unRead);
			holder.unReadTag2 = (TextView) convertView.findViewById(R.id.tv_unRead2);
			holder.noteContext = (TextView) convertView.findViewById(R.id.noteContext);
			holder.noteDate = (TextView) convertView.findViewById(R.id.noteDate);
			holder.man = (TextView) convertView.findViewById(R.id.man);
			holder.msgCount = (TextView) convertView.findViewById(R.id.msgCount);
			holder.agreeCount = (TextView) convertView.findViewById(R.id.agreeCount);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 获取指定索引位置的参数
		final Notice notice = activity.dataList.get(position);
		final long unReadcount = notice.getUnReadcount();
		// A null isNew shows the second badge instead of a count. Otherwise the count badge shows
		// only for a positive count, for example 3 shows "3". Every branch sets both badges,
		// because a recycled row still carries the previous notice's state.
		if (notice.getIsNew() == null) {
			holder.unReadTag.setVisibility(View.GONE);
			holder.unReadTag2.setVisibility(View.VISIBLE);
		} else {
			holder.unReadTag2.setVisibility(View.GONE);
			if (unReadcount > 0) {
				holder.unReadTag.setVisibility(View.VISIBLE);
				holder.unReadTag.setText(unReadcount + "");
			} else {
				holder.unReadTag.setVisibility(View.GONE);
				holder.unReadTag.setText("");
			}
		}
		// The title is shown as [newstype] followed by the title.
		holder.title.setText("["+notice.getNewstype()+"]" + notice.getTitle());
		// The attachment icon shows only when isFile equals 1, and the null check avoids unboxing
		// a null.
		if(notice.getIsFile()!=null && notice.getIsFile()==1){
			holder.icon.setVisibility(View.VISIBLE);
		}else{
			holder.icon.setVisibility(View.GONE);
		}
		holder.noteContext.setText(notice.getNoteContext()==null ? "" : notice.getNoteContext());
		// Date strings longer than 10 characters are cut to their first 10, so a 19-character
		// value keeps only its first 10.
		String dt =  notice.getDt().length() > 10 ? notice.getDt().substring(0,10) : notice.getDt();
		holder.noteDate.setText("发布日期 : " + dt);
		holder.man.setText("发布人 : " +notice.getCreateman());
		// Null counts show as empty text instead of the string "null" that concatenation would
		// produce.
		holder.msgCount.setText(notice.getMsgCount()==null ? "" :  notice.getMsgCount()+"");
		holder.agreeCount.setText(notice.getAgreeCount()==null ? "" : notice.getAgreeCount()+"");
		return convertView;
	}

}
