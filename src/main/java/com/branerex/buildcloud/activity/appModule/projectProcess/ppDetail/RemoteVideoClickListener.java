/*
 * Starts ShowVideoActivity for an attachment's server video and waits for a result.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.ppDetail;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.immediateChatMsg.ShowVideoActivity;

class RemoteVideoClickListener
    implements View.OnClickListener
{
    final PpDetailAdapter adapter;
    private final int position;
    
    RemoteVideoClickListener(PpDetailAdapter ppDetailAdapter, int i)
    {
        adapter = ppDetailAdapter;
        position = i;
    }
    
    public void onClick(View view)
    {
        // Request code 71 is the one PpDetailActions.onEditResult answers by calling
        // firstViewData. The extras carry the server path, type 12 and the attachment's auto id.
        adapter.activity.startActivityForResult(new Intent(adapter.activity, ShowVideoActivity.class).putExtra("remotepath",
                adapter.attachments.get(position).getServerVideoPath()).putExtra("type", 12).putExtra("id", adapter.attachments.get(position).getAutoId()), 71);
    }
}
