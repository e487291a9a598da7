/*
 * Opens ShowBigImageActivity for an attachment's server photo, picked from the adapter's list by
 * the stored position.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.ppDetail;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.immediateChatMsg.ShowBigImageActivity;

class RemotePhotoClickListener
    implements View.OnClickListener
{
    final PpDetailAdapter adapter;
    private final int position;
    
    RemotePhotoClickListener(PpDetailAdapter ppDetailAdapter, int i)
    {
        adapter = ppDetailAdapter;
        position = i;
    }
    
    public void onClick(View view)
    {
        
        // The server path goes under remotepath as stored, without the bcfHttpUrl base the adapter
        // adds when showing the thumbnail.
        adapter.activity.startActivity(new Intent(adapter.activity, ShowBigImageActivity.class).putExtra("remotepath",
                adapter.attachments.get(position).getServerPhotoPath()));
    }
}
