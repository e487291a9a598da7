/*
 * Builds the rows of the notice list from SynchroNoticeActivity.dataList, reading the activity's
 * fields directly. A checked flag is kept for each row in an array that getCount resizes to match
 * the list. getView gives each row's checkbox an ItemCheckListener, which calls back into the
 * activity to track the selection. The activity resets the selection by setting checked to an
 * empty array.
 */
package com.branerex.buildcloud.activity.setModule.set.synchro.notice;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.Notice;

public class NoticeAdapter extends BaseAdapter {
	SynchroNoticeActivity activity;

	/**
	 * checked[i] belongs to dataList.get(i); getView indexes it by position, so it must be at
	 * least as long as the list.
	 */
	public boolean[] checked;
	private boolean[] oldChecked;

	public NoticeAdapter(SynchroNoticeActivity a) {
		activity = a;
		checked = new boolean[0];
	}

	@Override
	public int getCount() {
		// Copies old flags by index when the list length changes. Growing from 3 to 5 rows keeps
		// flags 0–2 and leaves rows 3 and 4 false. Shrinking from 5 to 3 keeps flags 0–2. After
		// the activity sets an empty array, every row is rebuilt as unchecked.
		if (checked.length != activity.dataList.size()) {
			oldChecked = checked.clone();
			checked = new boolean[activity.dataList.size()];
			for (int i = 0; i < checked.length; i++) {
				if (oldChecked.length - 1 >= i) {
					checked[i] = oldChecked[i];
				} else {
					break;
				}
			}
		}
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

		// A new row is inflated on every call and convertView is ignored, so each row starts with
		// a fresh, unchecked checkbox.
		convertView = View.inflate(activity,
				R.layout.item_notice_synchro, null);
		RelativeLayout mainLayout = (RelativeLayout) convertView.findViewById(R.id.synchroRelative);
		ImageView enclosure = (ImageView) convertView.findViewById(R.id.iv_enclosure);
		TextView title = (TextView) convertView.findViewById(R.id.title);
		TextView noteContext = (TextView) convertView.findViewById(R.id.noteContext);
		TextView noteDate = (TextView) convertView.findViewById(R.id.noteDate);
		TextView man = (TextView) convertView.findViewById(R.id.man);
		TextView msgCount = (TextView) convertView.findViewById(R.id.msgCount);
		TextView agreeCount = (TextView) convertView.findViewById(R.id.agreeCount);
		CheckBox checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
		TextView hasLocal = (TextView) convertView.findViewById(R.id.hasLocal);
		Notice re = activity.dataList.get(position);
		title.setText("["+ re.getNewstype()+ "]" + re.getTitle());
		if (re.getIsFile() != null && re.getIsFile() == 1) {
			enclosure.setVisibility(View.VISIBLE);
		} else {
			enclosure.setVisibility(View.GONE);
		}
		noteContext.setText(re.getNoteContext() == null ? "" : re.getNoteContext());
		// Only the first 10 characters of dt are shown. A 16-character value is cut to 10, and
		// shorter values are shown whole.
		noteDate.setText("发布日期 : "
				+ (re.getDt().length() > 10 ? re.getDt().substring(0, 10) : re
						.getDt()));
		man.setText("发布人 : " + re.getCreateman());
		msgCount.setText(re.getMsgCount() == null ? "" : re.getMsgCount() + "");
		agreeCount.setText(re.getAgreeCount() == null ? "" : re
				.getAgreeCount() + "");
		// Rows whose notice is already stored locally get a marker text and a different
		// background.
		if(re.getIsLocal()){
			hasLocal.setText("已存在");
			mainLayout.setBackgroundResource(R.drawable.global_item_1);
		}else{
			hasLocal.setText("");
			mainLayout.setBackgroundResource(R.drawable.global_item);
		}

		if (checkbox != null) {
			checkbox.setButtonDrawable(R.drawable.check_blue);
			// The listener is attached before setChecked. Restoring a true flag on the fresh
			// unchecked box therefore fires it and calls processAddData again, which ignores
			// notices already selected.
			checkbox.setOnCheckedChangeListener(new ItemCheckListener(this,
					position, re));
			checkbox.setChecked(checked[position]);
		}
		return convertView;
	}

}
