/*
 * Handles the confirm button of the node state chooser. Each option is a String array whose first
 * element is the state id, and a picked id different from the current one is sent to the server as
 * the node's new state. The tag {"94", state} lets NodeUpdateResponseHandler update the state view
 * and the local node only after the server replies.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment.nodes.update;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.RadioItemListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

class WorkStateClickListener implements RadioItemListener
{
	final UpdateNodeActivity activity;
	private final List stateOptions;
	
	WorkStateClickListener(UpdateNodeActivity activity, List stateOptions)
	{
		this.activity = activity;
		this.stateOptions = stateOptions;
	}
	
	@Override
	public void onItemSelected(View v, int position)
	{
		switch (v.getId())
		{
			case R.id.positiveButton:
				// A position of -1 means nothing was picked, so no request is sent.
				if (position != -1)
				{
					Integer stateId = Integer.valueOf(((String[]) stateOptions.get(position))[0]);
					// Comparing int values rather than Integer references; picking the current
					// state sends nothing.
					if(stateId.intValue() != activity.workStateId.intValue())
					{
						/**修改节点状态工作任务
						 */
						activity.dialog.setMessage(activity.getString(R.string.load_orderState_update));
						activity.dialog.show();
						HttpTask httpTask = new HttpTask();
						
						List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
						
						// The logged-in user's server id comes from preferences, while the order
						// and node ids come from the node being edited.
						params.add(new BasicNameValuePair("userId",AppPreferences.getString(activity, "userServerId")));
						params.add(new BasicNameValuePair("orderId",activity.orderNode.getOrderId()));
						params.add(new BasicNameValuePair("nodeId",activity.orderNode.getId()+""));
						params.add(new BasicNameValuePair("state",((String[]) stateOptions.get(position))[0]));
						httpTask.execute(
								activity,
								AppPreferences.getString(activity.getBaseContext(), "bcHttpUrl")
										+ activity.getString(R.string.bcHttpUrl_safety_node_state),
								params, new String[]{"94", ((String[]) stateOptions.get(position))[0]});
					}
				}
				break;
		}
	}
}
