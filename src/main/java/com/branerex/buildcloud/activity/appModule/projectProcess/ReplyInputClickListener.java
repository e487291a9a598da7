/*
 * Click handler that opens the activity's input bar for a fresh reply on a row. It shows the bar,
 * focuses the message field with an empty hint, raises the soft keyboard and records the row
 * position on the activity.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ReplyInputClickListener implements View.OnClickListener {
	final ProgressListAdapter outer;
	private final int position;
	ReplyInputClickListener(ProgressListAdapter adapter,int position){
		outer=adapter;
		this.position=position;
	}
	@Override
	public void onClick(View arg0) {
		outer.activity.ll_toDiscuss.setVisibility(View.VISIBLE);
		outer.activity.et_sendmessage.setFocusable(true);
		outer.activity.et_sendmessage.setFocusableInTouchMode(true);
		outer.activity.et_sendmessage.requestFocus();
		outer.activity.et_sendmessage.setHint("");
		InputMethodManager inputManager =  (InputMethodManager)outer.activity.et_sendmessage.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
		      inputManager.showSoftInput(outer.activity.et_sendmessage, 0); 
		      // activity.discuss is not changed here, so it keeps whatever an earlier reply click
		      // set.
		      outer.activity.position=position;
	}

}
