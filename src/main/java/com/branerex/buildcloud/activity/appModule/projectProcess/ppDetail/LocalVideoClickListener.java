/*
 * Opens ShowVideoActivity for an attachment's local video, picked from the adapter's list by the
 * stored position.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.ppDetail;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.immediateChatMsg.ShowVideoActivity;

class LocalVideoClickListener
    implements View.OnClickListener
{
    final PpDetailAdapter adapter;
    private final int position;
    
    LocalVideoClickListener(PpDetailAdapter ppDetailAdapter, int i)
    {
        adapter = ppDetailAdapter;
        position = i;
    }
    
    public void onClick(View view)
    {
        
        adapter.activity.startActivity(new Intent(adapter.activity, ShowVideoActivity.class).putExtra("localpath",
                adapter.attachments.get(position).getLocalVideoPath()));
    }
}
