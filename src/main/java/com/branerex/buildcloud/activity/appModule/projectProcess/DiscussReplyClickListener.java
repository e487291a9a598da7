/*
 * Click handler that turns the activity's input bar into a reply to one discussion: it shows the
 * bar, focuses the message field, sets a hint naming the discussion's author and raises the soft
 * keyboard.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.branerex.buildcloud.activity.widget.movement.ActionGate;
import com.branerex.buildcloud.entity.ProjectProgressDiscuss;

class DiscussReplyClickListener implements View.OnClickListener {
	final ProgressListAdapter outer;
	private final ActionGate checker;
	private final ProjectProgressDiscuss discuss;
	private final int position;
	DiscussReplyClickListener(ProgressListAdapter adapter,ActionGate checker,ProjectProgressDiscuss discuss, int position){
		outer=adapter;
		this.checker=checker;
		this.discuss=discuss;
		this.position=position;
	}
	@Override
	public void onClick(View arg0) {
		 // Nothing happens when the ActionGate refuses the click.
		 if(checker.isClickAllowed()){
   		  outer.activity.ll_toDiscuss.setVisibility(View.VISIBLE);
   		  // Both focusable flags are set first because requestFocus fails on a view that cannot
   		  // take focus in touch mode.
   		  outer.activity.et_sendmessage.setFocusable(true);
		  outer.activity.et_sendmessage.setFocusableInTouchMode(true);
		  outer.activity.et_sendmessage.requestFocus();
		  outer.activity.et_sendmessage.setHint("回复"+discuss.getFromUserName()+":");
		 InputMethodManager inputManager =  (InputMethodManager)outer.activity.et_sendmessage.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
		      inputManager.showSoftInput(outer.activity.et_sendmessage, 0);
		      // Stores the row position and the discussion in the activity's shared fields, where
		      // code that reads them finds the reply target.
		      outer.activity.position=position;
		      outer.activity.discuss=discuss;
   	    }
	}
}
