/*
 * List adapter for the node user picker. Each row shows a user's name, avatar, optional section
 * header and a checkbox, and the checkbox state is kept by row index in the parallel checked
 * array. Rows read the picker activity's single-select flag, existingMembers and addList to choose
 * the checkbox look and initial state. Each checkbox gets a UserCheckListener that writes changes
 * back into checked.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment.nodes.update;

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

class SelectUserAdapter extends BaseAdapter{
	final SelectNodeUserActivity activity;
	
	private LayoutInflater inflater;
	private int layoutId;
	ArrayList<User> users = new ArrayList<User>();
	/**
	 * One flag per row index, sized once in the constructor from the list length.
	 */
	boolean[] checked;
	
	public SelectUserAdapter(final SelectNodeUserActivity activity, Context context, int rid,
			ArrayList list)
	{
		super();
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
		this.layoutId = rid;
		this.users = list;
		checked = new boolean[users.size()];
	}

	public String getHeaderAt(int position)
	{
		// A negative position yields an empty header instead of an index error.
		if (position < 0)
		{
			return "";
		}
		else
		{
			return this.users.get(position).getHeader();
		}
	}

	@Override
	public int getCount()
	{
		return this.users.size();
	}

	@Override
	public Object getItem(int position)
	{
		// getItem returns the row's header string, not the User.
		return getHeaderAt(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Every call inflates a fresh row and ignores convertView, which is why the ViewHolder
		// lint warning is suppressed.
		View view = inflater.inflate(layoutId, null);

		ImageView iconImage = (ImageView) view.findViewById(R.id.iv_avatar);
		TextView userLabel = (TextView) view.findViewById(R.id.tv_name);
		TextView headerLabel = (TextView) view.findViewById(R.id.header);

		final User user = users.get(position);
		
		
		String userName = user.getNameZh() == null ? user.getName()
				: user.getNameZh();
		final String hd = user.getHeader();
		final String uid = user.getServerUserId();
		userLabel.setText(userName);
		
		// A local icon path is used when present; otherwise the server path is appended to the
		// erpRootUrl preference.
		activity.imageLoader.displayImage(user.getLocalIconPath() == null?AppPreferences.getString(activity.getBaseContext(), "erpRootUrl")+user.getServerIconPath():user.getLocalIconPath(), iconImage, activity.options);
		
		// The section header is shown only where the header letter changes
		if (position != 0 && (hd == null || hd.equals(getHeaderAt(position - 1))))
		{
			headerLabel.setVisibility(View.GONE);
		}
		else
		{
			if ("".equals(hd))
			{
				headerLabel.setVisibility(View.GONE);
			}
			else
			{
				headerLabel.setVisibility(View.VISIBLE);
				headerLabel.setText(hd);
			}
		}
		CheckBox c = (CheckBox) view.findViewById(R.id.checkbox);
		if (activity.isSignleChecked)
		{
			c.setButtonDrawable(R.drawable.check_blue);
		}
		else
		{
			// In multi-select mode, existing members get a different checkbox drawable from other
			// users.
			if (activity.exitingMembers != null && activity.exitingMembers.contains(uid))
			{
				c.setButtonDrawable(R.drawable.btn_check);
			}
			else
			{
				c.setButtonDrawable(R.drawable.check_blue);
			}
		}
		if (activity.addList != null && activity.addList.contains(uid))
		{
			c.setChecked(true);
			checked[position] = true;
		}

		if (c != null)
		{
			// The listener is attached before the setChecked calls below, so any call that flips
			// the box runs UserCheckListener and updates the selection images.
			c.setOnCheckedChangeListener(new UserCheckListener(this, uid, c, position));
			if (activity.isSignleChecked)
			{
				c.setChecked(checked[position]);
			}
			else
			{
				// In multi-select mode an existing member is always shown ticked and recorded as
				// checked.
				if (activity.exitingMembers.contains(uid))
				{
					c.setChecked(true);
					checked[position] = true;
				}
				else
				{
					c.setChecked(checked[position]);
				}
			}
		}
		return view;
	}
	
}
