/*
 * Handles a tap on a member's avatar, choosing the action by the adapter's deleteMode at the
 * moment of the tap. Outside delete mode it opens FriendDetailActivity for that member. In delete
 * mode it ignores the current user and the creator, shows a toast when offline, and otherwise asks
 * for confirmation before removal.
 */
package com.branerex.buildcloud.activity.appModule.askReport.detail.actions;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.contactModule.friendDetail.FriendDetailActivity;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.NetworkUtil;

class MemberClickListener implements View.OnClickListener {

    final AskReportMemberAdapter adapter;
    private final String userId;
    private final User user;

    MemberClickListener(AskReportMemberAdapter adapter, String userId, User user) {
        this.adapter = adapter;
        this.userId = userId;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        // The flag is read at click time, so a cell bound before delete mode was switched on still
        // behaves correctly.
        if (adapter.deleteMode) {
            // 如果是删除自己或创建人，return
            if (adapter.fragment.userId.equals(userId) || adapter.fragment.act.askReport.getUserId().equals(user.getServerUserId()))
                return;
            // The network is checked before asking, so the dialog appears only when the removal
            // can be sent.
            if (!NetworkUtil.isNetworkAvailable(adapter.fragment.getActivity())) {
                Toast.makeText(adapter.fragment.getActivity().getApplicationContext(), adapter.fragment.getActivity().getString(R.string.the_current_network), Toast.LENGTH_SHORT).show();
            } else {
                new ConfirmDialog(adapter.fragment.getActivity(), adapter.fragment.getActivity().getString(R.string.tip),
                        adapter.fragment.getActivity().getString(R.string.text_confirmDelete), adapter.fragment.getActivity().getString(R.string.btn_back),
                        adapter.fragment.getActivity().getString(R.string.btn_confirm), new DeleteMemberConfirmListener(this, userId)).show();
            }
        } else {
            // 正常情况下点击item进入到好友详情界面
            adapter.fragment.startActivity(new Intent(adapter.fragment.getActivity(), FriendDetailActivity.class).putExtra("serverUserId", userId));
        }
    }
}
