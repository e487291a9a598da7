/*
 * Opens ShowBigImageActivity for an attachment's local photo, found in the adapter's list by the
 * position given at construction.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.ppDetail;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.common.immediateChatMsg.ShowBigImageActivity;

class LocalPhotoClickListener implements View.OnClickListener
{
    final PpDetailAdapter adapter;
    private final int position;
    
    LocalPhotoClickListener(PpDetailAdapter ppDetailAdapter, int i)
    {
        adapter = ppDetailAdapter;
        position = i;
    }
    
    public void onClick(View view)
    {
        
        adapter.activity.startActivity(new Intent(adapter.activity, ShowBigImageActivity.class).putExtra("localpath", "file://"
                + adapter.attachments.get(position).getLocalPhotoPath()));
    }
}
