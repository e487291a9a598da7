/*
 * Feeds the activity's dataList into a ListView and keeps a parallel checked array recording which
 * rows are ticked. getCount resizes that array to match the list, and getView builds each row and
 * attaches an ItemCheckListener. That listener writes back into checked and tells the activity to
 * add or drop the row's entry.
 */
package com.branerex.buildcloud.activity.setModule.set.synchro.groupTopic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.Group;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.AppPreferences;

public class GroupTopicSynchroAdapter extends BaseAdapter {
	SynchroGroupTopicActivity activity;
	/**
	 * Indexed by list position; getView reads it to restore a row's tick, and ItemCheckListener
	 * writes it.
	 */
	public boolean[] checked;
	private boolean[] previousChecked;		//第二页多加载数据后，数组不会跟着变，需要新插入一个扩大的数组
	/**
	 * This and group are scratch fields that each getView call overwrites with the row being
	 * built.
	 */
	private User user;
	private Group group;
	
	public GroupTopicSynchroAdapter(
			SynchroGroupTopicActivity activity) {
		this.activity=activity;
		checked = new boolean[0];
	}

	@Override
	public int getCount() {
		// Runs whenever the sizes differ and keeps the leading states. For example, with 20 stored
		// states and 40 rows after a second page, the first 20 are copied and rows 20 to 39 start
		// false.
		if (checked.length != activity.dataList.size()) {
			previousChecked = checked.clone();
			checked = new boolean[activity.dataList.size()];
			
			for (int i = 0; i < checked.length && previousChecked.length -1 >= i; i++) {
				checked[i] = previousChecked[i];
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
		// A fresh row is inflated on every call and convertView is not reused, so no view state
		// carries over between positions.
		View rowView = View.inflate(activity, R.layout.item_grouptopic_synchro, null);
		RelativeLayout relativeLayout = ((RelativeLayout)rowView.findViewById(R.id.synchroRelative));
		ImageView imageView = ((ImageView)rowView.findViewById(R.id.head));
		TextView headName = ((TextView)rowView.findViewById(R.id.headName));
		TextView title = ((TextView)rowView.findViewById(R.id.title));
		CheckBox checkbox = (CheckBox)rowView.findViewById(R.id.checkbox);
		TextView hasLocalText = ((TextView)rowView.findViewById(R.id.hasLocal));
		TextView subName = ((TextView)rowView.findViewById(R.id.subName));
		
		group = activity.dataList.get(position).group;
		user = activity.dataList.get(position).owner;
		// A group without a known owner gets an empty User, so the avatar path call below still
		// has an object to read.
		if(user == null) {
			user = new User();
		}
		// 作者头像
		activity.imageLoader.displayImage(new StringBuilder(String.valueOf(AppPreferences.getString(activity, "erpRootUrl"))).append(user.getServerIconPath()).toString() , imageView , activity.options);
		title.setText(group.getName());
		headName.setText(group.getCreateUserName());
		subName.setText(new StringBuilder(String.valueOf(activity.getString(R.string.order_createDate))).append(": ").append(group.getDate()).toString()); 

		if (activity.dataList.get(position).existsLocally) {
			hasLocalText.setText("已存在");
			relativeLayout.setBackgroundResource(R.drawable.global_item_1);
		}
		else {
			hasLocalText.setText("");
			relativeLayout.setBackgroundResource(R.drawable.global_item);
		}
		
		//显示数据和点击事件
		if (checkbox != null) {
			checkbox.setButtonDrawable(R.drawable.check_blue);
			checkbox.setOnCheckedChangeListener(new ItemCheckListener(this, position));
			checkbox.setChecked(checked[position]);
		}
		
		return rowView;
	}

}
