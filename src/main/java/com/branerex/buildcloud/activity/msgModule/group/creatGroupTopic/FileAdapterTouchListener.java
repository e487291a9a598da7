/*
 * Clears the file adapter's delete mode on the first touch-down in the view this listener is
 * attached to, and consumes that touch only when delete mode was on.
 */
package com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic;

import android.view.MotionEvent;
import android.view.View;

class FileAdapterTouchListener implements View.OnTouchListener
{
	private final CreatGroupTopicActivity activity;

	FileAdapterTouchListener(CreatGroupTopicActivity chatActivity)
	{
		activity = chatActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		boolean result = false;
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			if (activity.fileAdapter.deleteMode)
			{
				activity.fileAdapter.deleteMode = false;
				activity.fileAdapter.notifyDataSetChanged();
				// Returning true consumes the down event so the view's own touch handling skips
				// it; with delete mode off, false lets it pass on.
				result = true;
			}
			break;
	
		}

		return result;
	}
}
