/*
 * Shows the enterprise board as a chat-style screen on top of ChatDetailActivity. After the
 * parent's setup and init(), it sets the inherited type to 0, sets the title, attaches a new
 * ChatMessageAdapter to the inherited list and scrolls to its last row. It then marks every board
 * entry for the logged-in user and the inherited enterpriseCode as read. The other lifecycle
 * overrides only call the parent.
 */
package com.branerex.buildcloud.activity.msgModule.enterpriseBoard;

import android.os.Bundle;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.enterpriseBoard.store.EnterpriseBoardStore;
import com.branerex.buildcloud.common.immediateChatMsg.ChatDetailActivity;
import com.branerex.buildcloud.common.immediateChatMsg.ChatMessageAdapter;
import com.branerex.buildcloud.util.AppPreferences;

public class EnterpriseBoardActivity extends ChatDetailActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		init();
		type = 0;
		
		((TextView) this.findViewById(R.id.topText)).setText(getString(R.string.enterprise_board));
		
		adapter = new ChatMessageAdapter(this, null);
		list.setAdapter(adapter);
		int count = list.getCount();
		if (count > 0) {
			// Selects the final row, e.g. 10 rows select index 9; skipped on an empty list, where
			// count - 1 would be -1.
			list.setSelection(count - 1);
		}
		
		//清空未读消息数
		EnterpriseBoardStore store = new EnterpriseBoardStore(this);
		store.markAllRead(AppPreferences.getString(this,
				"userServerId"), enterpriseCode);
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	
	@Override
	protected void onPause() {
		super.onPause();
	}

	
	@Override
	protected void onResume() {
		super.onResume();
	}

	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	
}
