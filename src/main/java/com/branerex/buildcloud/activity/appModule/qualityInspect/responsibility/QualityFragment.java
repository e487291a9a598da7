/*
 * Shows the quality inspections in the current user's responsibility list inside
 * QualityInspectActivity. Each onResume reloads the first page from the local database. When
 * nothing is stored and no filter is set, it asks the server how many records can be synced and
 * shows that count on the load button through onReceiveHttp. Broadcasts arriving through
 * ReceiverRegistry go to QualityMessageHandler, which edits dataList or calls onResume again.
 * Long-pressing a finished inspection opens a SelectDialog whose delete button marks the record
 * deleted locally, and the host's tv_unRead3 badge is kept in step with the list.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect.responsibility;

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
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.qualityInspect.QualityInspectActivity;
import com.branerex.buildcloud.activity.appModule.qualityInspect.dialog.SelectDialog;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.QualityInspectDetailActivity;
import com.branerex.buildcloud.activity.setModule.set.synchro.quality.SynchroQualityActivity;
import com.branerex.buildcloud.common.SupportBaseFragment;
import com.branerex.buildcloud.model.DialogConfig;
import com.branerex.buildcloud.model.QualityInspectInfo;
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
 * 责任人质量检查列表Fragment
 */
public class QualityFragment extends SupportBaseFragment implements
		View.OnClickListener {

	@ViewInject(R.id.nullLinearLayout)
	public LinearLayout nullLinearLayout;

	public SelectDialog selectDialog;

	@ViewInject(R.id.orderList)
	public ListView orderList;

	@ViewInject(R.id.loadButton)
	public Button loadButton;

	public long startsize = 0;

	public String userId;

	/**
	 * Filter values passed to the local search; if any element is non-null, an empty result shows
	 * the empty view instead of asking the server.
	 */
	public String[] data;

	/**
	 * Current rows; replaced on each onResume and edited in place by the delete handling here and
	 * in QualityMessageHandler.
	 */
	public List<QualityInspectInfo> dataList;

	/**
	 * Row count for the first-page query in onResume.
	 */
	public final long pagesize = 20;

	public QualityAdapter orderAdapter;

	public QualityInspectActivity act;

	public String enterpriseCode;

	public DisplayImageOptions options;

	boolean isloading;
	/**
	 * Created in onActivityCreated and released in onDestroyView.
	 */
	protected ReceiverRegistry castUtil;
	
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler();

	/**
	 * Reset to true on every reload of the first page.
	 */
	boolean haveMoreData = true;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a QualityInspectActivity, since its tv_unRead3 badge is used later; any
		// other host throws ClassCastException here.
		act = (QualityInspectActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_app_order_list, null);
		// Fills the @ViewInject fields and binds the @OnClick and @OnItemClick handlers; those
		// fields are null until this runs.
		ViewUtils.inject(this, view);
		// User id and enterprise code from preferences scope every local query and the count
		// request.
		userId = AppPreferences.getString(getActivity(), "userServerId");
		enterpriseCode = AppPreferences.getString(getActivity(),
				"enterpriseCode");
		loadButton.setVisibility(View.VISIBLE);
		dataList = new ArrayList<QualityInspectInfo>();
		orderAdapter = new QualityAdapter(this);
		orderList.setAdapter(orderAdapter);

		// Scroll handling beyond the first page is left to LoadMoreScrollListener, which is given
		// this fragment.
		orderList.setOnScrollListener(new LoadMoreScrollListener(this));

		// Avatars use the default avatar while loading, for an empty URL and on failure. They are
		// stretched to the view, cached in memory and on disk, and drawn with corner radius 5.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_useravatar)
				.showImageForEmptyUri(R.drawable.default_useravatar)
				.showImageOnFail(R.drawable.default_useravatar)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true)
				.cacheInMemory(true).displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5)).build();

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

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
	public void onResume() {
		super.onResume();

		// Queries offset 0 with pagesize rows for the responsibility list filtered by data, so
		// after each resume the list holds only this first page.
		dataList = new QualityInspectDao(getActivity()).searchInspects(userId,
				0, pagesize, "responsibility", data, enterpriseCode);
		haveMoreData = true;
		// The host badge is shown if any row has a positive createTime plus updateTime or a null
		// isNew flag; it is hidden first so that a list with none ends hidden.
		if(dataList != null && dataList.size() > 0 ){
			nullLinearLayout.setVisibility(View.GONE);
			act.tv_unRead3.setVisibility(View.GONE);
			for (QualityInspectInfo qualityInspectInfo : dataList) {
				if(qualityInspectInfo.createTime+qualityInspectInfo.updateTime > 0||qualityInspectInfo.qualityInspect.getIsNew() == null){
					act.tv_unRead3.setVisibility(View.VISIBLE);
					break;
				}
			}
			orderAdapter.notifyDataSetChanged();
		}else{
			orderAdapter.notifyDataSetChanged();
			int signal=0;
			// signal becomes 1 when any filter value is non-null; a null data array counts as no
			// filter.
			for (int i = 0; i < (data!=null?data.length:0); i++) {
				if(data[i]!=null){
					signal=1;
				}
			}
			// With a filter set, an empty result just shows the empty view and hides the load
			// button.
			if(signal==1){
				nullLinearLayout.setVisibility(View.VISIBLE);
				loadButton.setVisibility(View.GONE);
			}else{
				// With no filter and no local rows, asks the server, sending userId and type 1,
				// for the count of records to sync; the reply arrives in onReceiveHttp.
				HttpFragmentTask httpFragmentTask = new HttpFragmentTask();
				List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
				pairs.add(new BasicNameValuePair("userId", userId));
				pairs.add(new BasicNameValuePair("type", "1"));
				httpFragmentTask
						.execute(
								this,
								new StringBuilder()
										.append(AppPreferences.getString(
												getActivity(), "bcHttpUrl"))
										.append(getString(R.string.bcHttpUrl_quality_count))
										.toString(), pairs, null);
				act.tv_unRead3.setVisibility(View.GONE);
				nullLinearLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	 @Override
	    public void onActivityCreated(Bundle savedInstanceState) {
	        super.onActivityCreated(savedInstanceState);
	        // Registration needs getActivity() for the LocalBroadcastManager, which is available
	        // once the activity is created; each registration is released in onDestroyView.
	        castUtil = new ReceiverRegistry();
	        castUtil.register(this);
	    }
	 
	 @Override
     public void onDestroyView() {
	        if (castUtil != null) {
	            castUtil.unregister();
	        }
	        super.onDestroyView();
	    }
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@OnItemClick(R.id.orderList)
	public void itemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		// Passes the inspection id to the detail screen under key int1.
		bundle.putInt("int1", dataList.get(position).qualityInspect.getId());
		ActivityNavigator.startActivityWithBundle(getActivity(),
				QualityInspectDetailActivity.class, bundle);
	}
	@OnItemLongClick(R.id.orderList)
	public boolean itemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only finished inspections open the dialog, with their id. Returning true consumes the
		// long press in every case, so no item click follows.
		if(dataList.get(position).qualityInspect.getWorkState()==Integer.valueOf(StatusConstants.finishedStatus[0]).intValue()){
		selectDialog = SelectDialog.create(
		QualityFragment.this, false, dataList.get(position).qualityInspect.getId());
		selectDialog.show();
		}
		return true;
	}

	@OnClick({ R.id.delete,R.id.loadButton })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete:
			// Finds the row whose id matches the dialog's inspection id, sets its delStatus to 1
			// and updates it in the database rather than deleting it, then drops it from the list.
			if(dataList!= null){
				for (QualityInspectInfo qualityInspectInfo : dataList) {
					if(qualityInspectInfo.qualityInspect.getId().intValue()==selectDialog.getInspectId().intValue()){
						qualityInspectInfo.qualityInspect.setDelStatus(1);
						new QualityInspectDao(getActivity()).update(qualityInspectInfo.qualityInspect, enterpriseCode);
						dataList.remove(qualityInspectInfo);
						if (dataList != null
								&& dataList.size() > 0) {
							nullLinearLayout.setVisibility(View.GONE);
							
							act.tv_unRead3.setVisibility(View.GONE);
							// Badge is recomputed over the remaining rows from their time
							// counters.
							for (QualityInspectInfo remainingInfo : dataList) {
								if(remainingInfo.createTime+remainingInfo.updateTime > 0){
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
						// Leaving the loop right after remove keeps the for-each iterator from
						// advancing over the changed list, which would throw
						// ConcurrentModificationException.
						break;
					}
				}
			}
			// The dialog is closed whether or not a row matched.
			if(selectDialog!= null && selectDialog.isShowing()){
				selectDialog.dismiss();
			}
			break;
		case R.id.loadButton:
			
			// Opens the sync screen for the responsibility list through extra string1.
			startActivity(new Intent(act, SynchroQualityActivity.class).putExtra("string1", "responsibility"));
			
			break;
		default:
			break;
		}
	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
		// Every broadcast forwarded by the registered receiver is handled by
		// QualityMessageHandler.
		QualityMessageHandler.handleMessage(this, intent);
	}

	@Override
	public void onReceiveHttp(final DialogConfig config) {
		JSONObject rootJson;
		try {
			// The reply body arrives in config.title, and cancelable decides whether it is read. A
			// true result with total 0 hides the load button; otherwise the text reports the
			// total, so total 5 gives 您有5条数据可同步. Malformed JSON leaves the button as it was.
			if (config != null
					&& config.cancelable) {
				rootJson = new JSONObject(config.title);
				if (rootJson.getBoolean("result")) {
							if(rootJson.getInt("total")==0){
								loadButton.setVisibility(View.GONE);
							}else{
								loadButton.setText("您有"+rootJson.getInt("total")+"条数据可同步");
							}
						
				} 
			}

		} catch (JSONException e) {
		}
	}

}
