package com.branerex.buildcloud.activity.msgModule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.main.MainActivity;
import com.branerex.buildcloud.activity.msgModule.alarm.AlarmActivity;
import com.branerex.buildcloud.activity.msgModule.enterpriseBoard.EnterpriseBoardActivity;
import com.branerex.buildcloud.activity.msgModule.group.GroupActivity;
import com.branerex.buildcloud.activity.msgModule.notice.NoticeActivity;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.QualityInspectActivity;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.SafetyInspectActivity;
import com.branerex.buildcloud.activity.msgModule.singleChat.SingleChatActivity;
import com.branerex.buildcloud.activity.msgModule.workFlow.WorkFlowActivity;
import com.branerex.buildcloud.activity.msgModule.workOrder.WorkOrderActivity;
import com.branerex.buildcloud.common.BaseFragment;
import com.branerex.buildcloud.model.ModuleItem;
import com.branerex.buildcloud.model.UploadTask;
import com.branerex.buildcloud.util.AppPreferences;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 消息主界面: one row per message module with its unread count; a tap opens the module. The
 * counts are reloaded by MsgCountTask on resume, when the tab is shown again and on each message
 * broadcast.
 */
public class MsgFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	/**
	 * Title string and screen of each module; the index is the module id that MsgCountTask uses.
	 */
	static final int[] titleIds = new int[] { R.string.text_msg_notice, R.string.app_order_msg,
			R.string.app_qualityInspect_msg, R.string.app_safetyInspect_msg, R.string.top_workFlow_msg,
			R.string.alarm_msg, R.string.enterprise_board, R.string.text_chat_group,
			R.string.text_chat_message };
	static final Class<?>[] activities = new Class<?>[] { NoticeActivity.class, WorkOrderActivity.class,
			QualityInspectActivity.class, SafetyInspectActivity.class, WorkFlowActivity.class,
			AlarmActivity.class, EnterpriseBoardActivity.class, GroupActivity.class,
			SingleChatActivity.class };

	@ViewInject(R.id.list)
	public ListView listView;

	public List<ModuleItem> msgList = new ArrayList<ModuleItem>();
	public MsgModuleAdapter adapter;
	public MainActivity mainAct;
	public String userId;
	public String enterpriseCode;
	private MsgReceiverRegistrar castUtil;

	@Override
	public void onAttach(Activity activity) {
		this.mainAct = (MainActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The arguments must carry "layoutId".
		View view = inflater.inflate(getArguments().getInt("layoutId"), container, false);
		ViewUtils.inject(this, view);
		((TextView) view.findViewById(R.id.topText)).setText(R.string.action_msg);
		userId = AppPreferences.getString(mainAct, "userServerId");
		enterpriseCode = AppPreferences.getString(mainAct, "enterpriseCode");

		msgList.clear();
		for (int i = 0; i < titleIds.length; i++) {
			ModuleItem item = new ModuleItem();
			item.moduleId = i;
			item.name = getString(titleIds[i]);
			item.imageResId = R.drawable.msg_avatar_normal;
			msgList.add(item);
		}
		adapter = new MsgModuleAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		castUtil = new MsgReceiverRegistrar(this);
		castUtil.register();
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		startActivity(new Intent(getActivity(), activities[msgList.get(position).moduleId]));
	}

	/**
	 * Starts a background count; showUnread receives the result.
	 */
	public void refreshUnread() {
		new MsgCountTask().execute(this);
	}

	/**
	 * valueMap holds moduleId → unread count. The total goes to the message tab's badge, capped at
	 * 999 like the app badge.
	 */
	public void showUnread(Map<Integer, Integer> valueMap) {
		if (!isAdded()) {
			return;
		}
		int total = 0;
		for (ModuleItem item : msgList) {
			Integer count = valueMap.get(item.moduleId);
			item.unReadCount = count == null ? 0 : count;
			item.hasUnRead = item.unReadCount > 0;
			total += item.unReadCount;
		}
		adapter.notifyDataSetChanged();
		if (total > 0) {
			mainAct.unread_msg_number.setVisibility(View.VISIBLE);
			mainAct.unread_msg_number.setText(total > 999 ? "999" : total + "");
		} else {
			mainAct.unread_msg_number.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshUnread();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			refreshUnread();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (castUtil != null) {
			castUtil.unregister();
			castUtil = null;
		}
	}

	@Override
	public void onReceiveHttp(UploadTask msg) {
	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
		refreshUnread();
	}
}
