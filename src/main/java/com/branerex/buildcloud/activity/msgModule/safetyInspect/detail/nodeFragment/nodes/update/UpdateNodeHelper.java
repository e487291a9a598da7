/*
 * Static helpers that act on UpdateNodeActivity's fields. They wire the executor list adapter and
 * its edit-mode touch listener, show a node state as an icon and a bracketed label, and send the
 * remove-executor request. NodeUpdateResponseHandler handles that request's reply under code 95.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment.nodes.update;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.StatusConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class UpdateNodeHelper {
	/**
	 * 绑定执行人适配器
	 */
	public static void setupExePersonnel(UpdateNodeActivity activity) 
	{
		activity.adapter = new UpdateNodeAdapter(activity);
		activity.exePersonnel.setAdapter(activity.adapter);
		activity.exePersonnel.setOnTouchListener(new AdapterTouchListener(activity));
	}
	
	/**
	 * 设置工作状态
	 * @param state
	 */
	public static void setWorkState(UpdateNodeActivity activity, Integer state)
	{
		if (state != null)
		{
			// Each known state id is the first element of a StatusConstants pair, and its second
			// element is shown in brackets. An id matching none is still stored below, without
			// changing the icon or text.
			if (state == Integer.valueOf(StatusConstants.executingStatus[0]))
			{
				activity.nodeStateImg.setImageResource(R.drawable.ic_go_1);
				activity.nodeStateText.setText("["+StatusConstants.executingStatus[1]+"]");
			}
			else if(state == Integer.valueOf(StatusConstants.finishedStatus[0]))
			{
				activity.nodeStateImg.setImageResource(R.drawable.ic_end_1);
				activity.nodeStateText.setText("["+StatusConstants.finishedStatus[1]+"]");
			}
			else if(state == Integer.valueOf(StatusConstants.pausedStatus[0]))
			{
				activity.nodeStateImg.setImageResource(R.drawable.ic_pause_1);
				activity.nodeStateText.setText("["+StatusConstants.pausedStatus[1]+"]");
			}
			else if(state == Integer.valueOf(StatusConstants.canceledStatus[0]))
			{
				activity.nodeStateImg.setImageResource(R.drawable.ic_cancel);
				activity.nodeStateText.setText("["+StatusConstants.canceledStatus[1]+"]");
			}
			activity.orderNode.setWorkState(state);
			activity.workStateId = state;
		}
	}
	
	/**删除执行人
	 * @param userId
	 */
	public static void removeUser(UpdateNodeActivity activity, String userId)
	{
		// The dialog shown here is dismissed by NodeUpdateResponseHandler when the reply arrives.
		activity.dialog.setMessage("正在移除...");
		activity.dialog.show();
		HttpTask httpTask = new HttpTask();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		
		params.add(new BasicNameValuePair("orderId",activity.orderNode.getOrderId()));
		params.add(new BasicNameValuePair("nodeId",activity.nodeId));
		params.add(new BasicNameValuePair("userIds",userId));
		// The single id is also wrapped in an ArrayList so the handler's Object[] branch can cast
		// it back and drop that user from the local list.
		List<String> userIds = new ArrayList<String>();
		userIds.add(userId);
		httpTask.execute(
				activity,
				AppPreferences.getString(activity, "bcHttpUrl")
						+ activity.getString(R.string.bcHttpUrl_safetyNode_removeUsers),
				params, new Object[]{95, userIds});
	}
}
