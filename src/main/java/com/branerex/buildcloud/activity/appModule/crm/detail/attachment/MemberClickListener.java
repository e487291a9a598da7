/*
 * Handles taps on one member cell of the related-personnel grid. The adapter's deleteMode decides
 * the action: in delete mode it asks for confirmation before removing the member, otherwise it
 * opens FriendDetailActivity for that member's serverUserId. The adapter's host fragment supplies
 * the activity, the signed-in user id and the record.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.attachment;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.contactModule.friendDetail.FriendDetailActivity;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.NetworkUtil;

class MemberClickListener implements View.OnClickListener
{
	final MemberGridAdapter adapter;
	private final String serverUserId;
	private final User user;

	MemberClickListener(final MemberGridAdapter adapter,
			final String serverUserId,
			final User user)
	{
		this.adapter = adapter;
		this.serverUserId = serverUserId;
		this.user = user;
	}

	@Override
	public void onClick(final View v)
	{
		// 判断是否删除模式
		if (this.adapter.deleteMode)
		{
			// Taps on the signed-in user's own cell or on the record creator's cell do nothing, so
			// neither can be removed.
			if (this.adapter.host.userId.equals(serverUserId)
					|| this.adapter.host.act.crm.getCreateUserId()
							.equals(user.getServerUserId()))
			{
				return;
			}
			// Without a network only a toast is shown and no confirmation dialog opens.
			if (!NetworkUtil.isNetworkAvailable(adapter.host.getActivity()))
			{
				Toast.makeText(adapter.host.getActivity().getApplicationContext(), adapter.host.getActivity().getString(R.string.the_current_network), Toast.LENGTH_SHORT).show();
			}
			else
			{
				new ConfirmDialog(this.adapter.host.getActivity(),
						this.adapter.host.getActivity().getString(R.string.tip), this.adapter.host.getActivity()
								.getString(R.string.text_confirmDelete),
						this.adapter.host.getActivity()
								.getString(R.string.btn_back), this.adapter.host.getActivity()
								.getString(R.string.btn_confirm),
						new DeleteConfirmListener(this, this.serverUserId))
						.show();
			}
		}
		else
		{
			// 查看成员详情
			adapter.host.startActivity(new Intent(adapter.host.getActivity(), FriendDetailActivity.class).putExtra("serverUserId", serverUserId));
		}
	}
}
