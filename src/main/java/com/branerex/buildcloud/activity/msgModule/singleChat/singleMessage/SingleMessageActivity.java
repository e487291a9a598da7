/*
 * Opens a one-to-one chat screen on top of the shared chat detail screen. It reveals the chat
 * header views, then reads the peer id and display name from the "intentBundle" extra and shows
 * the name as the title. It binds a ChatMessageAdapter for that peer to the message list and
 * scrolls to the newest row. The lifecycle overrides only call through to the parent.
 */
package com.branerex.buildcloud.activity.msgModule.singleChat.singleMessage;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.immediateChatMsg.ChatDetailActivity;
import com.branerex.buildcloud.common.immediateChatMsg.ChatMessageAdapter;

/**
 * 单聊消息界面
 */
public class SingleMessageActivity extends ChatDetailActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topChatDetail.setVisibility(View.VISIBLE);
		iv_single.setVisibility(View.VISIBLE);

		init();
		type = 1;
		// The caller must put a Bundle under "intentBundle". Without it, bundle is null and
		// reading string1 throws.
		Bundle bundle = (Bundle) this.getIntent().getExtras()
				.get("intentBundle");
		otherId = bundle.getString("string1");
		toChatName = bundle.getString("string2");
		((TextView) findViewById(R.id.topText)).setText(toChatName);
		adapter = new ChatMessageAdapter(SingleMessageActivity.this, otherId);
		list.setAdapter(adapter);
		// list与adapter先关联，之后才能设置位置
		int count = list.getCount();
		// With 5 rows the selection becomes index 4, the last message. An empty list skips
		// scrolling.
		if (count > 0) {
			list.setSelection(count - 1);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
