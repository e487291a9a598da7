/*
 * Lets a press on the related-personnel grid switch its adapter out of delete mode.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.actions;

import android.view.MotionEvent;
import android.view.View;

class RelatedListTouchListener implements View.OnTouchListener {

	private final AttachmentFragment host;
	
	RelatedListTouchListener(AttachmentFragment data) {
		host = data;
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		    boolean handle = false;
		    switch(event.getAction()){
		    case MotionEvent.ACTION_DOWN:
		    	// Only a press made while delete mode is on is consumed. Returning true keeps the
		    	// grid from also acting on that press; every other event returns false and reaches
		    	// the grid.
		    	if(host.relatedPersonnelAdapter.deleteMode){
		    		host.relatedPersonnelAdapter.deleteMode = false;
		    		host.relatedPersonnelAdapter.notifyDataSetChanged();
		    		handle = true;
		    	}
		          
		          break;
		    }
			return handle;
	}

}
