package com.branerex.buildcloud.activity.msgModule.singleChat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.msgModule.singleChat.store.MessageStore;
import com.branerex.buildcloud.activity.msgModule.singleChat.createSingle.CreatSingleActivity;
import com.branerex.buildcloud.activity.msgModule.singleChat.singleMessage.SingleMessageActivity;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.model.LatestMessageItem;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.ActivityNavigator;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnItemLongClick;

import java.util.List;

public class SingleChatActivity extends BaseActivity2 {
	public LoadingDialog dialog;
	public DisplayImageOptions options;
	@ViewInject(R.id.chatList)
	public ListView chatList;
	@ViewInject(R.id.topBack)
	public ImageView topBack;
	@ViewInject(R.id.topCreat)
	public LinearLayout topCreat;
	public ChatAdapter chatAdapter;
	public List<LatestMessageItem> dataList;
	private ChatReceiverRegistry castUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_single);
		((TextView) findViewById(R.id.topText)).setText(R.string.action_msg);
		ViewUtils.inject(this);
		topBack.setVisibility(View.VISIBLE);
		topCreat.setVisibility(View.VISIBLE);
		dialog = LoadingDialog.create(this);
		dialog.setMessage(getString(R.string.load_text));
		dialog.show();

		castUtil = new ChatReceiverRegistry();
		castUtil.register(this);
		//listview的展示
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_useravatar)
				.showImageForEmptyUri(R.drawable.default_useravatar)
				.showImageOnFail(R.drawable.default_useravatar)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED)
				.cacheOnDisk(true).cacheInMemory(true)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5))
				.build();

	}

	public Handler mHandler = new Handler();
	@Override
	public Handler getHandler() {
		return mHandler;
	}
	@Override
	protected void onDestroy() {
		if(castUtil != null) {
			castUtil.unregister();
			castUtil = null;
		}
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		if(dialog!=null) {
			dialog.cancel();
		}
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@OnItemClick(R.id.chatList)
	public void itemClick(AdapterView<?> parent, View view, int position,
			long id) {
		LatestMessageItem item = dataList.get(position);
		//进入聊天详情
		MessageStore smsStore = new MessageStore(SingleChatActivity.this);
		smsStore.markAsRead(item.latestMessage.getOtherID(), item.latestMessage.getUserId(), AppPreferences.getString(SingleChatActivity.this, "enterpriseCode"));
		UserDbManager userDb = new UserDbManager(SingleChatActivity.this);
		User user = userDb.findByServerUser(item.latestMessage.getOtherID(), item.latestMessage.getUserId(), AppPreferences.getString(SingleChatActivity.this, "enterpriseCode"));
		Bundle b = new Bundle();
		b.putString("string1", dataList.get(position).latestMessage.getOtherID());
		b.putString("string2", user.getNameZh() == null ? user.getName() : user.getNameZh());
		ActivityNavigator.startActivityWithBundle(this, SingleMessageActivity.class, b);

	}
	@OnItemLongClick(R.id.chatList)
	public boolean itemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		return true;
	}
	@OnClick({ R.id.topBack, R.id.topCreat })
	public void onClick(View view ){
		switch (view.getId()) {
			case R.id.topBack:
				finish();
				break;
			case R.id.topCreat:
				ActivityNavigator.startActivity(SingleChatActivity.this, CreatSingleActivity.class);
				break;
			default:
				break;
		}
	}
	/* 启动异步处理，加载会话列表 */
	@Override
	protected void onResume() {

		new LoadChatTask().execute(this, AppPreferences.getString(this, "userServerId"), AppPreferences.getString(this, "enterpriseCode"));
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        ChatMessageHandler.handleBroadcast(this, intent);
    }
	@Override
	public void onReceiveHttp(AlertParams params) {

	}
}
