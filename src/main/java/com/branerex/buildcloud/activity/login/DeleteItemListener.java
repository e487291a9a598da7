/*
 * Handles the delete button of one popup row. It removes the stored account from the database by
 * its local id and clears the login fields when they show that same account. It then drops the
 * entry from the adapter's list and refreshes the popup. Removing the entry comes last, because
 * the earlier steps read it through the captured position.
 */
package com.branerex.buildcloud.activity.login;

import android.view.View;

class DeleteItemListener implements View.OnClickListener {
	final AccountAdapter adapter;
	private final int position;

	DeleteItemListener(AccountAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// 通过用户唯一标识ID来删除
		new UserDbManager(adapter.activity).deleteById(adapter.users.get(position).getId());

		// 判断ListView中的用户是否等于登录界面中的用户，相同时，则删除登录界面用户的数据。
		if (adapter.activity.enterpriseCode.getText() != null
				&& adapter.activity.enterpriseCode.getText().toString()
						.trim().equals(adapter.users.get(position).getEnterpriseCode())
				&& adapter.activity.username.getText() != null
				&& adapter.activity.username.getText().toString().trim()
						.equals(adapter.users.get(position).getName())) {
			// Clearing happens only when both the trimmed enterprise code and the trimmed username
			// match the deleted entry, and the password is emptied along with them.
			adapter.activity.enterpriseCode.setText("");
			adapter.activity.username.setText("");
			adapter.activity.password.setText("");
		}
		adapter.users.remove(position);
		adapter.notifyDataSetChanged();

	}
}
