/*
 * Opens the member picker with the server ids of everyone already in members; the picked ids come
 * back under request code 0 and are added by ActivityResultHelper.
 */
package com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.selectUser.SelectUserActivity;
import com.branerex.buildcloud.entity.User;

import java.util.ArrayList;

class AddMemberListener implements View.OnClickListener {
    final MemberGridAdapter adapter;

    AddMemberListener(MemberGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // A new list on each click means the extra carries only the current members, never ids
        // from earlier clicks.
        adapter.activity.existsUserId = new ArrayList<String>();
        // 点击进入群成员选择界面
        for (User u : adapter.activity.members) {
            adapter.activity.existsUserId.add(u.getServerUserId());
        }
        adapter.activity.startActivityForResult(new Intent(adapter.activity, SelectUserActivity.class).putExtra("isSignleChecked", false).putStringArrayListExtra("string1", adapter.activity.existsUserId), 0);
    }
}
