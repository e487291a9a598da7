package com.branerex.buildcloud.activity.appModule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.sweep.SweepActivity;
import com.branerex.buildcloud.activity.main.MainActivity;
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
 * 应用主界面: a header row (msgListHead, AppHeadItemClickListener) and a grid (msgList,
 * AppGridItemClickListener) of modules with their new-item counts, which AppCountTask reloads on
 * resume, when the tab is shown again and on each module broadcast.
 */
public class AppModuleFragment extends BaseFragment {
	/**
	 * Module names indexed by moduleId. Ids with no name (13, 17) are not shown.
	 */
	public String[] title = new String[] { "工单", "质量上报", "安全上报", "二维码", "日志政告", "签到",
			"工作流", "扫码上传", "项目信息", "合同", "分包", "扫码讨论", "其它合同", null, "租赁合同",
			"投标管理", "日常申报", null, "客户关系管理", "招标管理", "项目进度" };
	static final int[] headIds = new int[] { 0, 3, 5, 6 };
	static final int[] gridIds = new int[] { 1, 2, 4, 16, 18, 20, 7, 11, 8, 9, 10, 12, 14, 15, 19 };

	@ViewInject(R.id.gv_gridView)
	public GridView headGridView;
	@ViewInject(R.id.gridView)
	public GridView gridView;

	public List<ModuleItem> msgListHead = new ArrayList<ModuleItem>();
	public List<ModuleItem> msgList = new ArrayList<ModuleItem>();
	public AppTopAdapter topAdapter;
	public AppGridAdapter gridAdapter;
	/**
	 * Which entry started the scanner (0 header, 7 or 8 grid); passed on with the scan result.
	 */
	public int code;
	public MainActivity mainAct;
	public String userId;
	public String enterpriseCode;
	private AppReceiverRegistrar castUtil;

	@Override
	public void onAttach(Activity activity) {
		this.mainAct = (MainActivity) activity;
		super.onAttach(activity);
	}

	private ModuleItem newItem(int moduleId, int imageResId) {
		ModuleItem item = new ModuleItem();
		item.moduleId = moduleId;
		item.name = title[moduleId];
		item.imageResId = imageResId;
		return item;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The arguments must carry "layoutId".
		View view = inflater.inflate(getArguments().getInt("layoutId"), container, false);
		ViewUtils.inject(this, view);
		((TextView) view.findViewById(R.id.topText)).setText(R.string.action_app);
		userId = AppPreferences.getString(mainAct, "userServerId");
		enterpriseCode = AppPreferences.getString(mainAct, "enterpriseCode");

		msgListHead.clear();
		for (int moduleId : headIds) {
			msgListHead.add(newItem(moduleId, R.drawable.ic_app_selected));
		}
		msgList.clear();
		for (int moduleId : gridIds) {
			msgList.add(newItem(moduleId, R.drawable.ic_app_unselected));
		}
		topAdapter = new AppTopAdapter(this);
		headGridView.setAdapter(topAdapter);
		headGridView.setOnItemClickListener(new AppHeadItemClickListener(this));
		gridAdapter = new AppGridAdapter(this);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new AppGridItemClickListener(this));

		castUtil = new AppReceiverRegistrar(this);
		castUtil.register();
		return view;
	}

	/**
	 * A scan (request code 1) goes to SweepActivity with the scanned text and the entry's code.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
			Intent intent = new Intent(getActivity(), SweepActivity.class);
			intent.putExtra("string1", data.getStringExtra("SCAN_RESULT"));
			intent.putExtra("int1", code);
			startActivity(intent);
		}
	}

	public void refreshUnread() {
		new AppCountTask().execute(this);
	}

	/**
	 * valueMap holds moduleId → count. The total goes to the app tab's badge, capped at 999 as
	 * MainHandler does while this tab is not open.
	 */
	public void showUnread(Map<Integer, Integer> valueMap) {
		if (!isAdded()) {
			return;
		}
		int total = 0;
		List<ModuleItem> all = new ArrayList<ModuleItem>(msgListHead);
		all.addAll(msgList);
		for (ModuleItem item : all) {
			Integer count = valueMap.get(item.moduleId);
			item.unReadCount = count == null ? 0 : count;
			item.hasUnRead = item.unReadCount > 0;
			total += item.unReadCount;
		}
		topAdapter.notifyDataSetChanged();
		gridAdapter.notifyDataSetChanged();
		if (total > 0) {
			mainAct.unread_app_number.setVisibility(View.VISIBLE);
			mainAct.unread_app_number.setText(total > 999 ? "999" : total + "");
		} else {
			mainAct.unread_app_number.setVisibility(View.GONE);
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
