/*
 * Shows contacts as checkbox rows, each with an avatar, a name and an alphabet header. One checked
 * flag is kept per row. The flag is set from the activity's addList and changed through
 * ContactCheckListener, which also reads this adapter's users and flags.
 */
package com.branerex.buildcloud.activity.msgModule.singleChat.createSingle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;

class ContactAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private int layoutRes;
	/**
	 * Holds the list it was given, not a copy. The list must not change size while this adapter is
	 * attached, or the flags no longer line up with the rows.
	 */
	List<User> users = new ArrayList<User>();
	/**
	 * Holds one entry per row, indexed by list position, and is fixed at the list's size when the
	 * adapter is built.
	 */
	boolean[] checkedStates;
	final CreatSingleActivity activity;
	public ContactAdapter(CreatSingleActivity activity, Context context, int layoutRes,
			List<User> users) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
		this.layoutRes = layoutRes;
		this.users = users;
		this.checkedStates = new boolean[this.users.size()];
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the row's header string rather than the User.
		return this.getHeaderAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns "" for a negative index. Any other index must be valid for users.
	 */
	public String getHeaderAt(int location) {
		if (location < 0) {
			return "";
		}
		return users.get(location).getHeader();
	}

	@Override
	@SuppressLint("ViewHolder")
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so each row gets its
		// own checkbox and a new listener.
		convertView = inflater.inflate(layoutRes, null);

		ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
		TextView textView = (TextView) convertView.findViewById(R.id.tv_name);
		TextView header = (TextView) convertView.findViewById(R.id.header);

		User u = users.get(position);
		String name = u.getNameZh() == null ? u.getName() : u.getNameZh();
		String h = u.getHeader();
		String serverUserId = u.getServerUserId();//服务器用户id
		textView.setText(name);
		// Uses the local icon path when one exists. Otherwise it prepends the stored erpRootUrl to
		// the server icon path.
		activity.imageLoader.displayImage(u.getLocalIconPath()==null?AppPreferences.getString(activity.getBaseContext(),"erpRootUrl")+u.getServerIconPath():u.getLocalIconPath(),avatar,activity.options);

		// Shows a header only where a new letter group starts. For headers A, A, B this gives
		// shown, hidden, shown. A null header is hidden except on the first row, and an empty
		// header is always hidden.
		if (position != 0
				&& (h == null || h.equals(getHeaderAt(position - 1)))) {
			header.setVisibility(View.GONE);
		} else {
			if ("".equals(h)) {
				header.setVisibility(View.GONE);
			} else {
				header.setVisibility(View.VISIBLE);
				header.setText(h);
			}
		}

		CheckBox cBox = (CheckBox) convertView.findViewById(R.id.checkbox);
		cBox.setButtonDrawable(R.drawable.check_blue);
		// Users already chosen in the activity start checked. This keeps a selection after search
		// or the toggle rebuilds the adapter.
		if (activity.addList != null && activity.addList.contains(serverUserId)) {
			cBox.setChecked(true);
			checkedStates[position] = true;
		}
		if (cBox != null) { // 设置checkbox监听
			// The listener is registered before the next setChecked. That call reaches
			// ContactCheckListener whenever it changes the box's state.
			cBox.setOnCheckedChangeListener(new ContactCheckListener(this,position));
			cBox.setChecked(checkedStates[position]);
		}
		return convertView;
	}
}
