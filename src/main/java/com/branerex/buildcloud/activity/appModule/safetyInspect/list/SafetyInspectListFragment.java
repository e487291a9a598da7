/*
 * Shows the current user's created safety inspects, read from the local database, in a list.
 * onResume reloads the first page using the filter in data, then sets the empty view and the
 * activity's unread marker. If nothing is stored and no filter is set, it also asks the server how
 * many records can be synced, and onReceiveHttp shows that count on the sync button.
 * LoadMoreScrollListener adds later pages. Local broadcasts reach SafetyBroadcastHandler through a
 * ReceiverRegistrar that is registered in onActivityCreated and removed in onDestroyView.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect.list;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全排查列表界面
 */
public class SafetyInspectListFragment extends SupportBaseFragment implements
		OnClickListener {
	/** fragment的activity */
	public SafetyInspectActivity act;
	/** 条目长按产生的弹出框 */
	public SelectDialog selectDialog;
	/** 头像图片的显示配置 */
	public DisplayImageOptions options;
	/** 安全排查数据集合 */
	public List<SafetyInspectItem> dataList;
	/** 布局 */
	@ViewInject(R.id.orderList)
	public ListView orderList;
	@ViewInject(R.id.loadButton)
	public Button loadButton;
	@ViewInject(R.id.nullLinearLayout)
	public LinearLayout nullLinearLayout;
	/** 自己的userId */
	public String userId;
	/**
	 * Read from preferences with userId in onCreateView; both scope every DAO query.
	 */
	public String enterpriseCode;
	// 列表的adapter
	public SafetyInspectAdapter orderAdapter;
	/** 初始化游标位置 **/
	public long startsize = 0;
	/** 初始化每页显示的数量 **/
	public final long pagesize = 20;

	/**
	 * The scroll listener checks this before paging; it starts false.
	 */
	boolean isloading;
	/**
	 * 是否还有更多数据
	 */
	boolean haveMoreData = true;
	/**
	 * 查询过滤条件
	 */
	public String[] data;
	
    /**
     * Null until onActivityCreated, hence the check in onDestroyView.
     */
    protected ReceiverRegistrar castUtil;
    @SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler();


	/**
	 * Opens the detail screen with the tapped row's inspect id in int1.
	 */
	@OnItemClick(R.id.orderList)
	public void itemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		bundle.putInt("int1",
				dataList.get(position).safetyInspect.getId());
		ActivityNavigator.startActivityWithBundle(getActivity(),
				SafetyInspectDetailActivity.class, bundle);
	}

	@OnItemLongClick(R.id.orderList)
	public boolean itemLongClick(AdapterView<?> parent, View view,
			int position, long id) {

		// Only an inspect whose work state equals the first finished status gets the delete
		// dialog; the long press is consumed either way.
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
		 castUtil.register(SafetyInspectListFragment.this);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a SafetyInspectActivity, otherwise the cast throws ClassCastException.
		act = (SafetyInspectActivity) activity;
	}

	@Override
	@OnClick({ R.id.delete, R.id.loadButton })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loadButton:
			startActivity(new Intent(act, SynchroSafetyActivity.class)
					.putExtra("string1", "created"));
			break;
		case R.id.delete:
			if (dataList != null) {
				for (SafetyInspectItem item : dataList) {
					// Picks the row whose id the dialog was created with.
					if (item.safetyInspect.getId()
							.intValue() == selectDialog
								.getSelectedId().intValue()) {
						// The record is flagged deleted and saved, not removed from the database.
						item.safetyInspect.setDelStatus(1);
						new SafetyInspectDao(this.getActivity()).updateInspect(item.safetyInspect, enterpriseCode);
						dataList.remove(item);
						if (dataList != null && dataList.size() > 0) {
							nullLinearLayout.setVisibility(View.GONE);
							act.tv_unRead1.setVisibility(View.GONE);
							for (SafetyInspectItem remaining : dataList) {
								// The marker shows if any remaining row has a positive startTime +
								// endTime sum.
								if ((remaining.endTime + remaining.startTime) > 0 ) {
									act.tv_unRead1.setVisibility(View.VISIBLE);
									break;
								}
							}
							orderAdapter.notifyDataSetChanged();
						} else {
							act.tv_unRead1.setVisibility(View.GONE);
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
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater
				.inflate(R.layout.activity_app_safety_list, null);

		ViewUtils.inject(this, v);
		// Both values are read here, before onResume queries with them.
		userId = AppPreferences.getString(getActivity(), "userServerId");
		enterpriseCode = AppPreferences.getString(getActivity(), "enterpriseCode");
		//设置同步按钮显示
		loadButton.setVisibility(View.VISIBLE);
		dataList = new ArrayList<SafetyInspectItem>();
		orderAdapter = new SafetyInspectAdapter(this);
		orderList.setAdapter(orderAdapter);

		orderList.setOnScrollListener(new LoadMoreScrollListener(this));

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_useravatar)
				.showImageForEmptyUri(R.drawable.default_useravatar)
				.showImageOnFail(R.drawable.default_useravatar)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).cacheInMemory(true)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5)).build();

		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		if(castUtil!=null){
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
		SafetyBroadcastHandler.handle(this,intent);
	}

	@Override
	public void onReceiveHttp(DialogConfig config) {
		 try {
			 // The response JSON is carried in config.title and is parsed only when cancelable is
			 // set; parse errors leave the button as it is.
			 if(config!=null && config.cancelable){
				 JSONObject json = new JSONObject(config.title);
		            if(json.getBoolean("result")){
		            	// A total of 0 hides the sync button; otherwise the label shows the total,
		            	// e.g. 5 records.
		            	if (json.getInt("total") == 0) {
		            		loadButton.setVisibility(View.GONE);
		            	} else {
		            		loadButton.setText("您有"+ json.getInt("total")+"条数据可同步");
		            	}
		            }
			 }
		        

	        } catch (JSONException e) {
	        }
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume replaces dataList with the first page (offset 0, 20 rows), so pages added by
		// scrolling are dropped, and paging is re-enabled.
		dataList = new SafetyInspectDao(getActivity())
				.searchInspects(userId, 0, pagesize,
						"created", data,enterpriseCode);
		haveMoreData = true;

		if (dataList != null && dataList.size() > 0) {
			nullLinearLayout.setVisibility(View.GONE);
			act.tv_unRead1.setVisibility(View.GONE);
			for (SafetyInspectItem item : dataList) {
				// A null isNew on any row also shows the marker.
				if ((item.endTime + item.startTime) > 0
						|| item.safetyInspect.getIsNew()==null) {
					act.tv_unRead1.setVisibility(View.VISIBLE);
					break;
				}
			}
			orderAdapter.notifyDataSetChanged();
		} else {
			orderAdapter.notifyDataSetChanged();
			boolean hasData = false;
			// A filter counts as set when any entry is non-null, e.g. {null, "x"}.
			if (data != null) {
				for (int i = 0; i < data.length; i++) {
					if (data[i] != null) {
						hasData = true;
					}

				}
			}

			// With a filter set, an empty result shows only the empty view and hides the sync
			// button; the server count is fetched only when no filter is set.
			if (hasData) {
				nullLinearLayout.setVisibility(View.VISIBLE);
				loadButton.setVisibility(View.GONE);
			} else {
				// 查询更新数据
				HttpFragmentTask task = new HttpFragmentTask();
				List<NameValuePair> nvps = new ArrayList<>();
				nvps.add(new BasicNameValuePair("userId", userId));
				nvps.add(new BasicNameValuePair("type", "2"));
				// The reply comes back through onReceiveHttp.
				task.execute(
						this,
						AppPreferences.getString(getActivity(), "bcHttpUrl")
								+ getString(R.string.bcHttpUrl_safety_count),
						nvps, null);
				act.tv_unRead1.setVisibility(View.GONE);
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
