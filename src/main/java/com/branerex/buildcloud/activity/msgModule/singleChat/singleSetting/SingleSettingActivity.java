/*
 * Settings screen for one peer's chat. onCreate binds the injected views and calls initData, which
 * loads the current user and enterprise from AppPreferences and the peer id from the
 * "serverUserId" extra, then looks up the peer locally to show a name and avatar. Taps go back,
 * open the friend detail, start group creation with the peer id, or clear the history. Clearing
 * shows the progress dialog, deletes the records, broadcasts the change through the local
 * broadcast manager, and hands the dialog to DismissDialogTask. The manager exists only between
 * onCreate and onDestroy.
 */
package com.branerex.buildcloud.activity.msgModule.singleChat.singleSetting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.contactModule.friendDetail.FriendDetailActivity;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.msgModule.group.dao.GroupChatRecordDao;
import com.branerex.buildcloud.activity.msgModule.group.createGroup.CreatGroupActivity;
import com.branerex.buildcloud.activity.msgModule.singleChat.store.MessageStore;
import com.branerex.buildcloud.common.BaseActivity;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.AppPreferences;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 单聊消息设置界面
 */
public class SingleSettingActivity extends BaseActivity {
	@ViewInject(R.id.topText)
	public TextView topText;
	@ViewInject(R.id.topBack)
	public ImageView topBack;
	@ViewInject(R.id.iv_img)
	public ImageView iv_img;
	@ViewInject(R.id.tv_username)
	public TextView tv_username;
	@ViewInject(R.id.iv_img2)
	public ImageView iv_img2;
	@ViewInject(R.id.re_clear)
	public RelativeLayout re_clear;
	public LocalBroadcastManager mLocalBroadcastManager;
	ProgressDialog progressDialog;
	private String otherId;
	private String userId;
	private String enterpriseCode;
	private User otherUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_single_setting);
		// Must follow setContentView so the @ViewInject fields can be found in the inflated
		// layout; otherwise the next line would hit a null field.
		ViewUtils.inject(this);
		topBack.setVisibility(View.VISIBLE);
		topText.setText(getString(R.string.text_chat_message));
		// Package-private so DismissDialogTask can close it after a clear.
		progressDialog = new ProgressDialog(this);
		initData();
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
	}

	private void initData() {
		userId = AppPreferences.getString(this, "userServerId");
		enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
		otherId = getIntent().getStringExtra("serverUserId");
		// The peer must exist in the local store for this user and enterprise; a null result makes
		// the next line throw.
		otherUser = new UserDbManager(this).findByServerUser(otherId, userId,
				enterpriseCode);
		// The Chinese name wins whenever it is non-null, even when empty; only a null value falls
		// back to getName.
		tv_username.setText(otherUser.getNameZh() == null ? otherUser.getName()
				: otherUser.getNameZh());
		iv_img.setImageResource(R.drawable.default_useravatar);
		// 如果本地头像地址=null，服务端地址也=null，则使用默认头像
		if ((otherUser.getLocalIconPath() != null && !otherUser
				.getLocalIconPath().equals(""))
				|| (otherUser.getServerIconPath() != null && !otherUser
						.getServerIconPath().equals(""))) {
			// The server path is relative and gets erpRootUrl prefixed. That prefix is used only
			// when the local path is null or empty; any other local path is passed as is.
			imageLoader.displayImage(
					(otherUser.getLocalIconPath() == null || otherUser
							.getLocalIconPath().equals("")) ? AppPreferences
							.getString(getBaseContext(), "erpRootUrl")
							+ otherUser.getServerIconPath() : otherUser
							.getLocalIconPath(), iv_img);
		}
	}

	/**
	 * xUtils routes clicks from exactly these four ids to this method.
	 */
	@OnClick({ R.id.topBack, R.id.iv_img, R.id.iv_img2, R.id.re_clear })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.topBack:
			this.finish();
			break;
		case R.id.re_clear:
			// The dialog opens before the synchronous deletes and stays up until the background
			// task dismisses it.
			progressDialog.setMessage("正在清空消息...");
			progressDialog.show();
			clearHistory();
			break;
		case R.id.iv_img:
			startActivity(new Intent(this, FriendDetailActivity.class).putExtra(
					"serverUserId", otherId));
			break;
		case R.id.iv_img2:
			startActivity(new Intent(this, CreatGroupActivity.class)
					.putExtra("otherUserId", otherId));
			break;
		}
	}

	@Override
	protected void onDestroy() {
		mLocalBroadcastManager = null;
		super.onDestroy();
	}

	@Override
	public Handler getHandler() {
		return null;
	}

	/**
	 * Removes this pair's rows from both the message store and the group chat record table, scoped
	 * to the enterprise. It then broadcasts "com.branerex.buildcloud.emptyChat" with string1 = peer id
	 * and dataType 10 so listening screens can clear their view.
	 */
	public void clearHistory() {
		MessageStore ms = new MessageStore(this);
		ms.deleteConversation(otherId, userId, enterpriseCode); // 清空和A的聊天记录
		GroupChatRecordDao groupChatRecordDao = new GroupChatRecordDao(this);
		groupChatRecordDao.deleteByOtherId(otherId, userId,
				enterpriseCode);
		Toast.makeText(getBaseContext().getApplicationContext(), "聊天记录已清空",
				Toast.LENGTH_SHORT).show();

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("string1", otherId);
		bundle.putInt("dataType", 10);
		intent.putExtras(bundle);
		intent.setAction("com.branerex.buildcloud.emptyChat");
		// Needs mLocalBroadcastManager to be set, which holds only from onCreate until onDestroy.
		mLocalBroadcastManager.sendBroadcast(intent);
		// The wait and dismissal run on a new thread, so this method returns right after
		// broadcasting.
		new Thread(new DismissDialogTask(this)).start();
	}
}
