/*
 * Lists the safety inspections for which the signed-in user is responsible, stored on the device,
 * and lets the user open, soft-delete or sync them. onCreateView reads the user id and enterprise
 * code, builds the list and an adapter that reads dataList directly, and adds a scroll listener
 * for paging. onActivityCreated registers a local broadcast receiver, and its broadcasts reach
 * SafetyBroadcastHandler, which changes the public fields in place. onResume reloads the first
 * page; when that is empty and no search is active, it asks the server how many records can be
 * synced, and the answer arrives in onReceiveHttp.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.safetyInspect.SafetyInspectActivity;
import com.branerex.buildcloud.activity.appModule.safetyInspect.dialog.SelectDialog;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.SafetyInspectDetailActivity;
import com.branerex.buildcloud.activity.setModule.set.synchro.safety.SynchroSafetyActivity;
import com.branerex.buildcloud.common.SupportBaseFragment;
import com.branerex.buildcloud.model.DialogConfig;
import com.branerex.buildcloud.model.SafetyInspectItem;
import com.branerex.buildcloud.util.ActivityNavigator;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpFragmentTask;
import com.branerex.buildcloud.util.StatusConstants;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnItemLongClick;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务单界面
 */
public class SafetyInspectFragment extends SupportBaseFragment implements
		View.OnClickListener {
	@ViewInject(R.id.orderList)
	public ListView orderList;
	@ViewInject(R.id.nullLinearLayout)
	public LinearLayout nullLinearLayout;
	@ViewInject(R.id.loadButton)
	public Button loadButton;
	protected SafetyReceiverRegister castUtil;
	/**
	 * onResume replaces this list outright; the adapter reads the field on every call, so the new
	 * list takes effect on notifyDataSetChanged.
	 */
	public List<SafetyInspectItem> dataList;
	public SafetyInspectActivity act;
	public SafetyOrderAdapter orderAdapter;
	public SelectDialog selectDialog;
	public String enterpriseCode;
	public String userId;
	/** 起始数，分页数 **/
	public long startsize = 0;
	public final long pagesize = 20;
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler();
	/** 加载相关状态值 **/
	boolean isloading;
	boolean haveMoreData = true;
	public DisplayImageOptions options;
	/**
	 * Search values passed to searchInspects; onResume treats any non-null entry as an active
	 * search.
	 */
	public String[] data;

	@OnItemClick(R.id.orderList)
	public void itemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		// The detail screen receives the inspection id under "int1".
		bundle.putInt("int1", dataList.get(position).safetyInspect.getId());
		ActivityNavigator.startActivityWithBundle(getActivity(),
				SafetyInspectDetailActivity.class, bundle);
	}

	@OnItemLongClick(R.id.orderList)
	public boolean itemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// 只有已经执行完的任务才能弹出菜单
		if (dataList.get(position).safetyInspect.getWorkState().intValue() == Integer
				.valueOf(StatusConstants.finishedStatus[0]).intValue()) {
			selectDialog = SelectDialog.create(SafetyInspectFragment.this,
					false, dataList.get(position).safetyInspect.getId());
			selectDialog.show();
		}
		return true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		castUtil = new SafetyReceiverRegister();
		// Registration waits for onActivityCreated because the register call needs getActivity()
		// to reach LocalBroadcastManager.
		castUtil.register(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the fragment is attached to any other activity.
		act = (SafetyInspectActivity) activity;
	}

	@OnClick({ R.id.delete, R.id.loadButton })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete:// 删除已完成任务单
		{
			if (dataList != null) {
				for (SafetyInspectItem item : dataList) {
					// The id comes from the dialog opened by the long press. Deletion is soft:
					// delStatus 1 is saved through updateInspect, and the item then leaves the
					// list.
					if (item.safetyInspect.getId().intValue() == selectDialog
							.getSelectedId().intValue()) {
						item.safetyInspect.setDelStatus(1);
						new SafetyInspectDao(getActivity()).updateInspect(
								item.safetyInspect, enterpriseCode);
						dataList.remove(item);
						if (dataList != null && dataList.size() > 0) {
							nullLinearLayout.setVisibility(View.GONE);
							act.tv_unRead3.setVisibility(View.GONE);
							for (SafetyInspectItem vinspectInfo : dataList) {
								// The activity badge shows if any remaining item has a positive
								// startTime plus endTime, the same sum the adapter shows as the
								// unread count.
								if ((vinspectInfo.startTime + vinspectInfo.endTime) > 0) {
									act.tv_unRead3.setVisibility(View.VISIBLE);
									break;
								}
							}
							orderAdapter.notifyDataSetChanged();
						} else {
							act.tv_unRead3.setVisibility(View.GONE);
							nullLinearLayout.setVisibility(View.VISIBLE);
							orderAdapter.notifyDataSetChanged();
						}
						break;
					}
				}
			}
			// The dialog closes whether or not a matching item was found.
			if (selectDialog != null && selectDialog.isShowing()) {
				selectDialog.dismiss();
			}
			break;
		}
		case R.id.loadButton:// 同步
			// "responsibility" is the same list type that onResume passes to searchInspects.
			startActivity(new Intent(act, SynchroSafetyActivity.class).putExtra(
					"string1", "responsibility"));
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_app_order_list, null);
		ViewUtils.inject(this, view);
		// These values must be set here, because onResume runs after onCreateView and queries with
		// them.
		userId = AppPreferences.getString(getActivity(), "userServerId");
		enterpriseCode = AppPreferences.getString(getActivity(),
				"enterpriseCode");
		loadButton.setVisibility(View.VISIBLE);
		// The list must exist before the adapter is attached, since getCount reads its size.
		dataList = new ArrayList<SafetyInspectItem>();
		orderAdapter = new SafetyOrderAdapter(this);
		orderList.setAdapter(orderAdapter);
		orderList.setOnScrollListener(new LoadMoreScrollListener(this));
		// The default avatar is shown while loading, for an empty URL and on failure, with corners
		// rounded to a radius of 5.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_useravatar)
				.showImageForEmptyUri(R.drawable.default_useravatar)
				.showImageOnFail(R.drawable.default_useravatar)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).cacheInMemory(true)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5)).build();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// The null check covers a view destroyed before onActivityCreated registered anything.
		if (castUtil != null) {
			castUtil.unregister();
		}
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onReceiveBroadCast(Context contxt, Intent intent) {
		SafetyBroadcastHandler.handleBroadcast(this, intent);
	}

	@Override
	public void onReceiveHttp(DialogConfig dConfig) {
		try {
			if (dConfig != null) {
				// The response JSON is read from dConfig.title only when cancelable is set. A
				// total of 0 hides the sync button, and a total of 3 labels it "您有3条数据可同步"; a JSON
				// error is ignored and leaves the button unchanged.
				if (dConfig.cancelable) {
					JSONObject resp = new JSONObject(dConfig.title);
					if (resp.getBoolean("result")) {
						if (resp.getInt("total") == 0) {
							loadButton.setVisibility(View.GONE);
						} else {
							loadButton.setText("您有"
									+ resp.getInt("total") + "条数据可同步");
						}
					}
				}
			}
		} catch (JSONException e) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		SafetyInspectDao inspectDao = new SafetyInspectDao(
				getActivity());
		// Each resume reloads from offset 0 with a page size of 20 and resets haveMoreData, so
		// earlier paging is discarded.
		dataList = inspectDao.searchInspects(userId, 0,
				pagesize, "responsibility", data, enterpriseCode);
		haveMoreData = true;
		if (dataList != null && dataList.size() > 0) {
			nullLinearLayout.setVisibility(View.GONE);
			act.tv_unRead3.setVisibility(View.GONE);
			for (SafetyInspectItem vinspectInfo : dataList) {
				// A null isNew counts as unread here, matching the second unread marker the
				// adapter shows.
				if (vinspectInfo.startTime + vinspectInfo.endTime > 0
						|| vinspectInfo.safetyInspect.getIsNew() == null) {
					act.tv_unRead3.setVisibility(View.VISIBLE);
					break;
				}
			}
			orderAdapter.notifyDataSetChanged();
		} else {
			orderAdapter.notifyDataSetChanged();
			boolean search = false;
			if (data != null) {
				// A search is active if any entry is non-null: {null, "x"} counts, while {null,
				// null} does not.
				for (int i = 0; i < data.length; i++) {
					if (data[i] != null)
						search = true;
				}
			}
			if (search) {
				nullLinearLayout.setVisibility(View.VISIBLE);
				loadButton.setVisibility(View.GONE);
			} else {
				// With nothing stored and no search, the count request goes to the "bcHttpUrl"
				// preference plus the safety-count path, with userId and type "1".
				HttpFragmentTask task = new HttpFragmentTask();
				List<BasicNameValuePair> params1 = new ArrayList<BasicNameValuePair>();
				params1.add(new BasicNameValuePair("userId", userId));
				params1.add(new BasicNameValuePair("type", "1"));
				task.execute(
						SafetyInspectFragment.this,
						AppPreferences.getString(getActivity(), "bcHttpUrl") + 
								getString(R.string.bcHttpUrl_safety_count), params1, null);
				act.tv_unRead3.setVisibility(View.GONE);
				nullLinearLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
