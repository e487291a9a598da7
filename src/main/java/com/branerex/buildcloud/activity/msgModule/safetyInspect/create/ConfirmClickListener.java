/*
 * Implements ButtonClickListener with an empty onButtonClick, so a click routed here triggers no
 * further action.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.create;

import android.view.View;

import com.branerex.buildcloud.util.ButtonClickListener;

class ConfirmClickListener implements ButtonClickListener
{

	@Override
	public void onButtonClick(View view)
	{
		
	}

}
