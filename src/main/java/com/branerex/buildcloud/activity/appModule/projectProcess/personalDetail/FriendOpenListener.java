/*
 * Opens the friend detail screen for one user when a view is clicked, passing that user's server
 * id as the "serverUserId" extra.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.personalDetail;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.activity.contactModule.friendDetail.FriendDetailActivity;
import com.branerex.buildcloud.entity.User;

class FriendOpenListener implements android.view.View.OnClickListener
{
    FriendOpenListener(ProjectProgressDetailActivity activity, User user)
    {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onClick(View v)
    {
        // The user is captured when the listener is built, so the click opens whichever user was
        // found when the listener was attached.
        activity.startActivity((new Intent(activity, FriendDetailActivity.class)).putExtra("serverUserId", user.getServerUserId()));
    }

    final ProjectProgressDetailActivity activity;
    private final User user;
}
