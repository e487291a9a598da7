/*
 * Takes the member grid out of edit mode on a touch-down: it clears the adapter flag, redraws, and
 * returns true to consume that touch; every other touch passes on unhandled.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.create;

import android.view.MotionEvent;
import android.view.View;

class RelatedPersonnelTouchListener implements View.OnTouchListener
{
	private final CreateOrderActivity activity;
	
	RelatedPersonnelTouchListener(CreateOrderActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		boolean result = false;
		
		switch(event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				
				if(activity.relatedPersonnelAdapter.editMode)
				{
					activity.relatedPersonnelAdapter.editMode = false;
					activity.relatedPersonnelAdapter.notifyDataSetChanged();
					result = true;
				}
				break;
		}
		return result;
	}
	
}
