/*
 * Handles a tap on one group row by opening GroupMessageActivity for that group and then marking
 * the group's messages as read through GroupMessageDao, both using the adapter's activity.
 */
package com.branerex.buildcloud.activity.msgModule.group;

import android.os.Bundle;
import android.view.View;

import com.branerex.buildcloud.activity.msgModule.group.dao.GroupMessageDao;
import com.branerex.buildcloud.activity.msgModule.group.groupMessage.GroupMessageActivity;
import com.branerex.buildcloud.model.GroupChatInfo;
import com.branerex.buildcloud.util.ActivityNavigator;

class GroupItemClickListener implements View.OnClickListener {
    final GroupListAdapter adapter;

    private final GroupChatInfo groupInfo;

    GroupItemClickListener(GroupListAdapter adapter, GroupChatInfo groupInfo) {
        this.adapter = adapter;
        this.groupInfo = groupInfo;
    }

    @Override
    public void onClick(View v) {
        // The extras use generic keys: the receiving screen reads string1 as the local group id in
        // text form, string2 as the display name, string3 as the server group id and int1 as the
        // group type.
        Bundle bundle = new Bundle();
        bundle.putString("string1", String.valueOf(groupInfo.group.getId()));
        // A null group name falls back to the fixed label 群聊, so the title extra is never null.
        bundle.putString("string2", groupInfo.group.getName() == null ? "群聊" : groupInfo.group.getName());
        bundle.putString("string3", groupInfo.group.getServerGroupId());
        bundle.putInt("int1", groupInfo.group.getType());
        ActivityNavigator.startActivityWithBundle(adapter.activity, GroupMessageActivity.class, bundle);

        // The read mark is keyed by the group's id, its user id and the activity's enterpriseCode.
        GroupMessageDao groupMessageDao = new GroupMessageDao(adapter.activity);
        groupMessageDao.markAsRead(groupInfo.group.getId(), groupInfo.group.getUserId(), adapter.activity.enterpriseCode);
    }
}
