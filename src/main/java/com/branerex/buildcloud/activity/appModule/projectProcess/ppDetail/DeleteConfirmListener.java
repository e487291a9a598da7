/*
 * Handles the buttons of the delete confirmation dialog. Only the positive button acts. It
 * rebuilds the activity's shared params list with enterprise code, user id and progress id. It
 * then posts them with HttpTask to the bcHttpUrl preference plus the delete path. Any other button
 * id falls through with no effect.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.ppDetail;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ButtonClickListener;
import com.branerex.buildcloud.util.HttpTask;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class DeleteConfirmListener
    implements ButtonClickListener
{
    final DeleteClickListener deleteListener;
    
    DeleteConfirmListener(DeleteClickListener deleteClickListener)
    {
        deleteListener = deleteClickListener;
    }
    
    public void onButtonClick(View view)
    {
        switch (view.getId())
        {
        
            case R.id.positiveButton: // 确认删除
            {
                HttpTask httpTask = new HttpTask();
                // 组装http调用参数
                deleteListener.activity.params = new ArrayList<NameValuePair>();
                deleteListener.activity.params.add(new BasicNameValuePair("enterpriseCode", deleteListener.activity.enterpriseCode));
                deleteListener.activity.params.add(new BasicNameValuePair("userId", deleteListener.activity.userId));
                // The id is sent as text through string concatenation. The same id goes into the
                // {53, id} tag below, the pair handleResponse reads as request kind 53 (delete)
                // and progress id.
                deleteListener.activity.params.add(new BasicNameValuePair("progressId", "" + deleteListener.activity.vo.projectProgress.getId()));
                // 调用服务器端删除进度接口
                httpTask.execute(deleteListener.activity, (AppPreferences.getString(deleteListener.activity, "bcHttpUrl") + deleteListener.activity.getString(R.string.bcHttpUrl_projectProgress_delete)), deleteListener.activity.params,
                		new Integer[]
            			{ 53, deleteListener.activity.vo.projectProgress.getId() });
                break;
            }
        }
    }
}
