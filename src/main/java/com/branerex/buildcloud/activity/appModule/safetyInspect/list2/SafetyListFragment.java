/*
 * Shows the current user's "partake" safety inspections from the local database as a paged list,
 * with a button that opens synchronization and a placeholder shown when the list is empty.
 * onResume reloads the first page, ScrollLoader appends later pages, and SafetyBroadcastHandler
 * patches or reloads the list when local broadcasts arrive. All three share dataList,
 * orderAdapter, the paging fields and the empty-state view. A long press on a finished item opens
 * SelectDialog, whose delete button comes back to onClick. When there are no local rows and no
 * filter is set, the server is asked how many records can be synced, and the answer arrives in
 * onReceiveHttp.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect.list2;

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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SafetyListFragment extends SupportBaseFragment implements
		View.OnClickListener {
	@ViewInject(R.id.orderList)
	public ListView orderList;
	@ViewInject(R.id.loadButton)
	public Button loadButton;
	@ViewInject(R.id.nullLinearLayout)
	public LinearLayout nullLinearLayout;
	public SafetyInspectActivity act;
	/**
	 * Filter values passed to searchInspects; in onResume, any non-null element marks the list as
	 * filtered.
	 */
	public String data[];
	public String userId, enterpriseCode;
	public DisplayImageOptions options;
	/**
	 * Replaced as a whole by onResume and appended to by ScrollLoader, so the adapter must be
	 * notified after either change.
	 */
	public List<SafetyInspectItem> dataList;
	public SelectDialog selectDialog;
	/**
	 * Offset of the next page; ScrollLoader sets it to the current list size before each fetch.
	 */
	public long startsize = 0;
	public final long pagesize = 20;
	public OrderAdapter orderAdapter;
	/**
	 * Created and registered in onActivityCreated and unregistered in onDestroyView, so broadcasts
	 * reach the fragment only while its view exists.
	 */
	protected ReceiverRegistrar castUtil;// 广播对象
	/**
	 * haveMoreData is reset on each reload and cleared by ScrollLoader once a page comes back
	 * short or empty.
	 */
	boolean haveMoreData = true;
	boolean isloading;
	public SafetyListFragment() {
		
	}

	@OnItemClick(R.id.orderList)
	public void itemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
		Bundle bundle = new Bundle();
		bundle.putInt("int1", dataList.get(position).safetyInspect.getId());
		ActivityNavigator.startActivityWithBundle(
				this.getActivity(), SafetyInspectDetailActivity.class, bundle);
	}

	@OnItemLongClick(R.id.orderList)
	public boolean itemLongClick(AdapterView<?> arg0, View arg1,
			int position, long arg3) {
		// Only items whose work state equals the first finished status open the dialog; returning
		// true consumes the event either way.
		if (dataList.get(position).safetyInspect.getWorkState().intValue() == Integer
				.valueOf(StatusConstants.finishedStatus[0]).intValue()) {
			selectDialog = SelectDialog.create(this, false,
					dataList.get(position).safetyInspect.getId());
			selectDialog.show();
		}
		return true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		castUtil = new ReceiverRegistrar();
		castUtil.register(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		act = (SafetyInspectActivity) activity;
	}

	@OnClick({ R.id.loadButton, R.id.delete })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loadButton:
			Intent SynchroTaskData = new Intent(act,
					SynchroSafetyActivity.class);
			SynchroTaskData.putExtra("string1", "partake");
			startActivity(SynchroTaskData);
			break;
		// Marks the selected item deleted in the database, drops it from the list, and refreshes
		// the unread badge and the empty view; the dialog is dismissed whether or not an item
		// matched.
		case R.id.delete:
			if (dataList != null) {
				for (SafetyInspectItem order : dataList) {
					if (order.safetyInspect.getId().intValue() == selectDialog
							.getSelectedId().intValue()) {
						order.safetyInspect.setDelStatus(1);
						new SafetyInspectDao(SafetyListFragment.this.getActivity())
								.updateInspect(order.safetyInspect, enterpriseCode);
						// The break below stops the for-each loop right after the removal, so it
						// never resumes over the changed list.
						dataList.remove(order);
						if (dataList != null && dataList.size() > 0) {
							nullLinearLayout.setVisibility(View.GONE);
							act.tv_unRead2.setVisibility(View.GONE);
							// The badge shows if any remaining item has a positive startTime plus
							// endTime; for example, 0 and 3 sum to 3 and show it.
							for (SafetyInspectItem safetyInspectItem : dataList) {
								if ((safetyInspectItem.startTime
										+ safetyInspectItem.endTime) > 0) {
									act.tv_unRead2.setVisibility(View.VISIBLE);
									break;
								}
							}
							orderAdapter.notifyDataSetChanged();
						} else {
							act.tv_unRead2.setVisibility(View.GONE);
							nullLinearLayout.setVisibility(View.VISIBLE);
							orderAdapter.notifyDataSetChanged();
						}
						break;
					}
				}
			}
			if (selectDialog != null && selectDialog.isShowing()) {
				selectDialog.dismiss();
			}
			break;
		default:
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
		View rootView = inflater.inflate(
				R.layout.activity_app_order_list, null);
		ViewUtils.inject(this, rootView);
		// userId and enterpriseCode must be set before onResume runs, since every query filters by
		// them.
		userId = AppPreferences.getString(getActivity(), "userServerId");
		enterpriseCode = AppPreferences.getString(getActivity(),
				"enterpriseCode");
		loadButton.setVisibility(View.VISIBLE);
		dataList = new ArrayList<SafetyInspectItem>();
		orderAdapter = new OrderAdapter(this);
		orderList.setAdapter(orderAdapter);
		orderList.setOnScrollListener(new ScrollLoader(this));
		// The default_useravatar drawable is used while loading, for an empty URI and on failure;
		// images are cached in memory and on disk, with corners rounded by 5.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_useravatar)
				.showImageForEmptyUri(R.drawable.default_useravatar)
				.showImageOnFail(R.drawable.default_useravatar)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).cacheInMemory(true)
				.displayer(new RoundedBitmapDisplayer(5)).build();
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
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
	public void onReceiveBroadCast(Context context, Intent intent) {
		SafetyBroadcastHandler.handleBroadcast(this, intent);
	}

	@Override
	public void onReceiveHttp(DialogConfig config) {
		try {
			if (config != null) {
				// The response JSON is read from config.title, and only when config.cancelable is
				// true; a parse failure leaves the button unchanged.
				if (config.cancelable) {
					JSONObject json = new JSONObject(config.title);
					if (json.getBoolean("result")) {
						// A total of 0 hides the sync button; otherwise its Chinese text reads
						// "You have N records available to sync", so a total of 12 shows 12.
						if (json.getInt("total") == 0) {
							loadButton.setVisibility(View.GONE);
						} else {
							loadButton.setText("您有" + json.getInt("total")
									+ "条数据可同步");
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
		// Always reloads from offset 0 with a page of 20, discarding any pages ScrollLoader
		// appended.
		dataList = new SafetyInspectDao(getActivity()).searchInspects(userId,0, pagesize, "partake",
				data, enterpriseCode);
		haveMoreData = true;
		if (dataList != null && dataList.size() > 0) {
			nullLinearLayout.setVisibility(View.GONE);
			act.tv_unRead2.setVisibility(View.GONE);
			for (SafetyInspectItem safetyInspectItem : dataList) {
				// Here the badge also shows when an item's isNew flag is null.
				if ((safetyInspectItem.startTime + safetyInspectItem.endTime) > 0||safetyInspectItem.safetyInspect.getIsNew() == null) {
					act.tv_unRead2.setVisibility(View.VISIBLE);
					break;
				}
			}
			orderAdapter.notifyDataSetChanged();
		} else {
			orderAdapter.notifyDataSetChanged();
			boolean annulled = false;
			// Any non-null filter element means the empty result came from filtering, so the sync
			// prompt is hidden instead of being fetched.
			if (data != null) {
				for (int i = 0; i < data.length; i++) {
					if (data[i] != null) {
						annulled = true;
					}
				}
			}
			if (annulled) {
				nullLinearLayout.setVisibility(View.VISIBLE);
				loadButton.setVisibility(View.GONE);
			}else {
				// 本地无数据时查询服务器上可同步的条数
				HttpFragmentTask task = new HttpFragmentTask();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("userId", userId));
				params.add(new BasicNameValuePair("type", "0"));
				// The URL joins the stored bcHttpUrl with the safety-count path, and the reply is
				// delivered to onReceiveHttp.
				task.execute(
						this,
						AppPreferences.getString(getActivity(), "bcHttpUrl")
								+ getString(R.string.bcHttpUrl_safety_count),
						params, null);
				act.tv_unRead2.setVisibility(View.GONE);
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

	@SuppressLint("HandlerLeak")
	@SuppressWarnings("unused")
	public Handler mHandler = new Handler();
}
