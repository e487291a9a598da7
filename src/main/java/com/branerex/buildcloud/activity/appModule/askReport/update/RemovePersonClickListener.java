/*
 * Acts on the approver-removal dialog, and only its positive button does anything. If a member
 * with the same server id is still listed, it removes the member at the stored position. It then
 * refreshes the member adapter and resizes the list to 50 dp per remaining member.
 */
package com.branerex.buildcloud.activity.appModule.askReport.update;

import android.view.View;
import android.view.ViewGroup;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.DensityUtil;
import com.branerex.buildcloud.util.ButtonClickListener;

class RemovePersonClickListener implements ButtonClickListener {
    final DeleteMemberListener host;
    private final User user;
    private final int position;

    RemovePersonClickListener(DeleteMemberListener host, User user, int position) {
        this.host = host;
        this.user = user;
        this.position = position;
    }

    @Override
    public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.positiveButton:
                for (User u : host.adapter.activity.members) {
                    if (u.getServerUserId().equals(user.getServerUserId())) {
                        // Breaking right after the removal stops the for-each loop before its
                        // iterator touches the changed list, which would throw
                        // ConcurrentModificationException.
                        host.adapter.activity.members.remove(this.position);
                        break;
                    }
                }
                host.adapter.activity.relatedPersonnelAdapter.notifyDataSetChanged();
                ViewGroup.LayoutParams lp = host.adapter.activity.personList.getLayoutParams();
                // Example: 2 members left gives 100 dp, which is then converted to pixels.
                lp.height = DensityUtil.dip2px(host.adapter.activity, 50.0f * host.adapter.activity.members.size());
                host.adapter.activity.personList.setLayoutParams(lp);
                break;
        }
    }
}
