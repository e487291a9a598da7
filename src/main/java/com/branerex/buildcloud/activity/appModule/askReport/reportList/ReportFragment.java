/*
 * Hosts the ask-report list: it reads the user id and enterprise code from preferences, loads
 * pages from the server through ReportLoadTask and shows them through ReportAdapter. Each search
 * builds form parameters from pageIndex and the optional filter array data. The task fills
 * askReports in the background and then calls viewData on the UI thread, which replaces or extends
 * dataList and refreshes the list. isSynch is set when the task starts and cleared at the end of
 * viewData; while it is set, pull-to-refresh and load-more only show a wait message. onCreateView
 * must run before searchData, since searching and result handling use the list, adapter and ids it
 * sets up.
 */
package com.branerex.buildcloud.activity.appModule.askReport.reportList;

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
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.askReport.AskReportActivity;
import com.branerex.buildcloud.activity.appModule.askReport.dao.AskReportDao;
import com.branerex.buildcloud.activity.appModule.askReport.dialog.AskReportDialog;
import com.branerex.buildcloud.activity.appModule.askReport.detail.AskReportDetailActivity;
import com.branerex.buildcloud.activity.setModule.set.synchro.order.SynchroOrderActivity;
import com.branerex.buildcloud.activity.widget.XxListView;
import com.branerex.buildcloud.activity.widget.XxListViewListener;
import com.branerex.buildcloud.common.SupportBaseFragment;
import com.branerex.buildcloud.entity.AskReport;
import com.branerex.buildcloud.model.AskReportInfo;
import com.branerex.buildcloud.model.DialogConfig;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.DateUtils;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.NetworkUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 	请示单列表 界面Fragment
 *
 */
public class ReportFragment extends SupportBaseFragment implements View.OnClickListener,
		XxListViewListener{
	/**
	 * Host activity, cast in onAttach; it serves as context and supplies the image loader and the
	 * tv_unRead1 badge, so the fragment only works inside an AskReportActivity.
	 */
	public AskReportActivity act;
	public LoadingDialog dialog;
	public AskReportDialog selectDialog;
	
	public DisplayImageOptions options;
	
	@ViewInject(R.id.list)
	public XxListView list;			// 列表
	/**
	 * Rows read by the adapter; replaced as a whole for page 1 and appended to for later pages.
	 */
	public List<AskReportInfo> dataList;  //服务器搜索得到的数据
	public ReportAdapter doAdapter;
	
	/**
	 * With exactly six entries, indexes 0, 3, 4 and 5 become request filters; any non-null entry
	 * also marks an empty result as a filtered one in viewData.
	 */
	public String[] data ;  //空: 无筛选
	/**
	 * Page requested next, starting at 1; load-more increments it, refresh resets it to 1, and an
	 * empty later page steps it back.
	 */
	public int pageIndex = 1; //当前列表集合页数
	/**
	 * True from the moment a load task starts its background work until viewData finishes.
	 */
	public boolean isSynch = false;
	
	public String userId;  //api参数：当前登陆人Id
	public  String enterpriseCode;  //api参数：企业码 
	/**
	 * Reports from the last response, written by ReportLoadTask on its worker thread and read by
	 * viewData.
	 */
	public List<AskReport> askReports;
	@ViewInject(R.id.nullLinearLayout)
    public LinearLayout nullLinearLayout;		// 无网络、无数据，界面
	
	/**
	 * Bound to the thread that constructs the fragment, so posted runnables run there after the
	 * pending adapter refresh.
	 */
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		act = (AskReportActivity) activity;// 获得activity
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The loading dialog is shown before the first search and is dismissed either in viewData
		// or in the offline branch of searchData.
		dialog = LoadingDialog.create(act);
		dialog.setCanceledOnTouchOutside(false);
    	dialog.setMessage(act.getString(R.string.load_text));
		dialog.show();

		searchData(); //搜索
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}
	@Override
	@OnClick({ R.id.loadButton, R.id.addButton })
	public void onClick(View v) {
		// Only the load button is handled; clicks on the add button reach the default branch and
		// do nothing.
		switch (v.getId()) {
		case R.id.loadButton:
			Intent intent = new Intent(act, SynchroOrderActivity.class);
			intent.putExtra("string1","created");
			startActivity(intent);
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
		View view = inflater.inflate(R.layout.fragment_askreport, null);
		ViewUtils.inject(this, view);
		
		// The ids are read here, before the first search in onActivityCreated, because every
		// request and the DAO build use them.
		userId = AppPreferences.getString(getActivity(), "userServerId");
		enterpriseCode = AppPreferences.getString(getActivity(),"enterpriseCode");
		
		list.setPullRefreshEnable(true);
    	list.setPullLoadEnable(true);
    	list.setXListViewListener(this);
    	list.setScrollingCacheEnabled(false);
    	list.setPullLoadEnable(true);
    	list.setCacheColorHint(0); //去除半透明的方式
    	
		// The adapter reads dataList through this fragment, so viewData may later assign a new
		// list without creating a new adapter.
		dataList = new ArrayList<AskReportInfo>();
		doAdapter = new ReportAdapter(this);
		list.setAdapter(doAdapter);
		
		// Shared avatar settings: the default avatar while loading, for an empty URI and on
		// failure, stretched, cached on disk and in memory, with rounded corners.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_useravatar).showImageForEmptyUri(R.drawable.default_useravatar)
				.showImageOnFail(R.drawable.default_useravatar).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).cacheInMemory(true)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5))
				.build();


		return view;
	}

	@OnItemClick(R.id.list)
	public void itemClick(AdapterView<?> adapterView, View view, int position, long itemId){	
		Bundle bundle = new Bundle();
		// dataList is indexed at position minus one, so list position 1 opens the first report;
		// the host activity starts the detail screen with request code 97, so the result goes to
		// the activity.
		bundle.putInt("int1",Integer.valueOf(dataList.get(position-1).askReport.getId()));  //请示单数据库ID 
		Intent intent = new Intent(act,AskReportDetailActivity.class);
		intent.putExtra("intentBundle", bundle);
		act.startActivityForResult(intent,97);
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
        // A loading dialog that is still showing is cancelled before the view goes, since no
        // result may arrive to dismiss it.
        if (dialog != null && dialog.isShowing()) {
        	dialog.cancel();
        }
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}


	@Override
	public void onReceiveHttp(DialogConfig config) {
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	//加载更多
	@Override
	public void onLoadMore() {
    	// While a load is running, only a message is shown and the footer is reset.
    	if (isSynch) {
			Toast.makeText(act.getApplicationContext(), "请稍后,正在获取数据中...",
					Toast.LENGTH_SHORT).show();
			list.stopLoadMore();
		} else {
			if (!isSynch) {
				// When offline, the page is not advanced, and searchData then only shows the
				// no-network message.
				if (NetworkUtil.isNetworkAvailable(act)) {
					pageIndex++;
				}
				searchData();
			}
			// The footer is stopped right after the request starts, not when its result arrives.
			list.stopLoadMore();
		}
	}
	//下拉刷新
	@Override
	public void onRefresh() {
		if (isSynch) {
			Toast.makeText(act.getApplicationContext(), "请稍后,正在获取数据中...",
					Toast.LENGTH_SHORT).show();
			list.stopRefresh();
		} else {
			if (!isSynch) {
				// Refresh always restarts from page 1, so viewData replaces the list instead of
				// appending.
				pageIndex = 1;
				searchData();
			}
			list.stopRefresh();
		}
	}

	//搜索数据
	public void  searchData(){
		
		// Any exception from hiding the activity's badge is ignored.
		try {
			act.tv_unRead1.setVisibility(View.GONE);
		} catch (Exception e) {
		}
		
		// When offline, no task is started and isSynch is left unchanged; the empty-state layout
		// and a message are shown instead.
		if (!NetworkUtil.isNetworkAvailable(act)) {
			Toast.makeText(act.getApplicationContext(),act.getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
			nullLinearLayout.setVisibility(View.VISIBLE);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} else {
			act.tv_unRead1.setVisibility(View.GONE);
			ReportLoadTask loadTask = new ReportLoadTask();
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("method", "GetAgency"));
			nvps.add(new BasicNameValuePair("UserId", userId));
			nvps.add(new BasicNameValuePair("pageIndex", pageIndex+""));
			// Filters are sent only when data has exactly six entries, and each only when
			// non-empty; entries 1 and 2 are not sent. A non-empty data[3] must parse as an
			// integer, and -1 means no date filter.
			if( data != null && data.length ==6){ //搜索筛选
				if (data[0] != null && !data[0].equals("")) { //请示单标题筛选
					nvps.add(new BasicNameValuePair("TitleName", data[0]));
				}
				if (data[4] != null && !data[4].equals("")) { //  请示单类别筛选
					nvps.add(new BasicNameValuePair("Type", data[4]));
				}
				if (data[5] != null && !data[5].equals("")) {   //选择请示单创建人
					nvps.add(new BasicNameValuePair("SelectUserId", data[5]));
				}
				if (data[3] != null && !data[3].equals("") && Integer.valueOf(data[3])!=-1) { //日期筛选
					// The value 0 sends the current server date as both begin and end, so the
					// range covers one day.
					if(data[3].equals("0")){
						nvps.add(new BasicNameValuePair("beginTime", ServerClock.formatDate()));
						nvps.add(new BasicNameValuePair("endTime", ServerClock.formatDate()));
					}
					else if(data[3].equals("1")){ //近三天
						nvps.add(new BasicNameValuePair("beginTime", DateUtils.dateMinusDays(ServerClock.formatDate(),3)));
						nvps.add(new BasicNameValuePair("endTime",ServerClock.formatDate()));
					}
					else if(data[3].equals("3")){ //本周
						nvps.add(new BasicNameValuePair("beginTime", DateUtils.weekStartDate()));
						nvps.add(new BasicNameValuePair("endTime",DateUtils.weekEndDate()));
					}
					else if(data[3].equals("4")) { //本月数据
						// The month range keeps the first eight characters of the server date,
						// then appends 01 for the start and the current month's day count for the
						// end, e.g. 31 for a 31-day month.
						nvps.add(new BasicNameValuePair("beginTime",ServerClock.formatDate().subSequence(0, 8)+"01") );
						nvps.add(new BasicNameValuePair("endTime",(ServerClock.formatDate().subSequence(0, 8))+""+DateUtils.daysInCurrentMonth() ));
					}
				}
			}
			// Each search runs a new task with this fragment, the server root from preferences
			// joined with the list path, and the parameters.
			loadTask.execute(this, AppPreferences.getString(getActivity(), "erpRootUrl") + getString(R.string.bcHttpUrl_askReport_waitDo),nvps);
		}
	}
	//请示单 搜索(参数) 
	public void searchData(int pageIndex){
		// Sets the page to request and then searches; passing 1 makes the result replace the list.
		this.pageIndex = pageIndex;
		searchData();
	}
		
	//列表 数据实体集合 界面显示
	public void  viewData(){
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Page 1 replaces dataList; any later page appends to it.
		if(pageIndex ==1){
			dataList = new AskReportDao(act).buildDetailList(askReports, userId, enterpriseCode);
		}
		else {  //加载更多
			dataList.addAll(new AskReportDao(act).buildDetailList(askReports, userId, enterpriseCode));
			// An empty later page steps pageIndex back, so the next load-more asks for the same
			// page again: if page 3 comes back empty, pageIndex returns to 2 and the next
			// load-more requests 3.
			if(askReports == null || askReports.size() == 0){
				pageIndex--;
			}
		}
	
		if (dataList != null && dataList.size() >0) {
			nullLinearLayout.setVisibility(View.GONE);
			act.tv_unRead1.setVisibility(View.GONE);
			// The activity badge shows if any row has a positive count sum or an isNew that is
			// null or 1.
			for(AskReportInfo item : dataList){
				if (item.createTime + item.updateTime > 0 || item.askReport.getIsNew() == null || item.askReport.getIsNew() == 1) {
					act.tv_unRead1.setVisibility(View.VISIBLE);
					break;
				}
			}
			
			// The first visible position is taken before the refresh and passed to a
			// ScrollToPositionRunnable posted a millisecond later, after the adapter update.
			int pos = list.getFirstVisiblePosition();
			doAdapter.notifyDataSetChanged();
			mHandler.postDelayed(new ScrollToPositionRunnable(this,pos), 1); //延迟显示前一个 Runnable 类
		}
		else {
			// flag becomes true if any filter entry is non-null; the empty-state layout then stays
			// hidden, so it appears only for an unfiltered empty list.
			boolean flag =false;
			if(data != null){
				for (int i = 0; i < data.length; i++) {
					if(data[i] != null){  //使用搜索筛选 ,无列表数据
						flag = true;
						break;
					}
				}
			}
			doAdapter.notifyDataSetChanged();
			mHandler.postDelayed(new ScrollToTopRunnable(this), 1);
			if(flag){   //使用搜索筛选 ,无列表数据
				nullLinearLayout.setVisibility(View.GONE);
			}
			else {
				nullLinearLayout.setVisibility(View.VISIBLE);
			}
		}
		// Clearing isSynch last lets refresh and load-more start new requests.
		isSynch = false;
	}
}
