/*
 * Supplies the rows of the saved-account popup. Each row shows a stored user as name plus
 * enterprise code in parentheses, with a delete button beside it. The list it renders is the same
 * one LoginActivity reads on item clicks and DeleteItemListener removes entries from, so all three
 * index the same positions.
 */
package com.branerex.buildcloud.activity.login;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.User;

import java.util.List;

public class AccountAdapter extends BaseAdapter {
	LoginActivity activity;
	List<User> users;

	public AccountAdapter(LoginActivity activity, List<User> users) {
		this.activity = activity;
		this.users = users;
	}

	@Override
	public int getCount() {
		// The row count follows the shared list, so an entry removed by the delete listener
		// disappears once notifyDataSetChanged runs.
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated only when no recycled view is offered, and the holder kept in its tag
		// spares repeated findViewById calls when the row is reused.
		if (convertView == null) {
			convertView = View.inflate(activity,
					R.layout.popwindow_login_item, null);
			holder = new ViewHolder(this);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.username_item_text);
			holder.deleteButton = (ImageButton) convertView
					.findViewById(R.id.username_item_delete);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// For a user named zhang with enterprise code A01 the row reads "zhang (A01)".
		holder.nameText.setText(users.get(position).getName() + " ("
				+ users.get(position).getEnterpriseCode() + ")");
		// A fresh listener is bound on every call because a recycled row may now show a different
		// position than when it was first created.
		holder.deleteButton.setOnClickListener(new DeleteItemListener(this,
				position));
		return convertView;
	}

}
