/*
 * Checkbox listener for one picker row. It records the new state in the adapter's checked array
 * and adds or removes the user's selection image on the activity.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment.nodes.update;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class UserCheckListener implements CompoundButton.OnCheckedChangeListener {

	final SelectUserAdapter adapter;
	private final String serverUserId;
	private final CheckBox checkBox;
	private final int position;
	
	UserCheckListener(SelectUserAdapter selectUserAdapter, String serverUserId,
			CheckBox checkBox, int position) {
		this.adapter = selectUserAdapter;
		this.serverUserId = serverUserId;
		this.checkBox = checkBox;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(!adapter.activity.isSignleChecked)
		{
			// In multi-select mode an existing member cannot be unticked: the box is set back and
			// the change is treated as a check.
			if (adapter.activity.exitingMembers.contains(serverUserId))
			{
				checkBox.setChecked(true);
				isChecked = true;
				
			}
		}
		adapter.checked[position] = isChecked;
		if(adapter.activity.isSignleChecked)
		{
			if(isChecked)
			{
				// In single-select mode every other flag is cleared and the list is redrawn, so
				// only this row stays ticked.
				for(int i=0;i<adapter.checked.length;i++)
				{
					if(i != position)
					{
						adapter.checked[i] = false;
					}
				}
				adapter.activity.contactAdapter.notifyDataSetChanged();
			}
		}
		if (isChecked)
		{
			adapter.activity.showCheckImage(adapter.users.get(position));
		}
		else
		{
			adapter.activity.deleteImage(adapter.users.get(position));
			
		}
	
	}
}
