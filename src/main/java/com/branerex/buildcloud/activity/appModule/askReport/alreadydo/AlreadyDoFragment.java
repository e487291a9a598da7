/*
 * Shows a paged list of already-handled ask reports fetched from the server, with pull-to-refresh,
 * load-more, three filter tabs and an optional filter array. onAttach keeps the hosting activity,
 * onCreateView wires the views and selects filter "1", and onActivityCreated shows a loading
 * dialog and runs the first searchData. searchData turns pageIndex, userCondition and data into
 * request parameters for a ReportLoadTask. viewData turns the askReports field into dataList rows,
 * updates the activity's unread badge and the empty placeholder, and clears isSynch. pageIndex,
 * userCondition, data and dataList are shared by all these paths.
 */
package com.branerex.buildcloud.activity.appModule.askReport.alreadydo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.askReport.AskReportActivity;
import com.branerex.buildcloud.activity.appModule.askReport.dao.AskReportDao;
import com.branerex.buildcloud.activity.appModule.askReport.detail.AskReportDetailActivity;
import com.branerex.buildcloud.activity.appModule.askReport.dialog.AskReportDialog;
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

import org.apache.http.message.BasicNameValuePair;

public class AlreadyDoFragment extends SupportBaseFragment implements View.OnClickListener,XxListViewListener {
	public AskReportActivity act;	
	@ViewInject(R.id.list)public XxListView list;		
	@ViewInject(R.id.ll_all)public LinearLayout ll_all;	
	@ViewInject(R.id.ll_meSend)public LinearLayout ll_meSend;
	@ViewInject(R.id.ll_meAbout)public LinearLayout ll_meAbout;
	@ViewInject(R.id.tv_all)public TextView tv_all;
	@ViewInject(R.id.tv_meSend)public TextView tv_meSend;
	@ViewInject(R.id.tv_meAbout)public TextView tv_meAbout;		
	@ViewInject(R.id.nullLinearLayout)public LinearLayout nullLinearLayout;
	/**
	 * Rows behind the list: replaced on page 1, appended to on later pages, and edited in place by
	 * the delete action.
	 */
	public List<AskReportInfo> dataList;
	/**
	 * Entities of the most recently fetched page; viewData converts them into dataList rows.
	 */
	public List<AskReport> askReports;
	/**
	 * userCondition is sent as UserCondition; the three tabs set it to "1", "2" or "3".
	 */
	public String userId,enterpriseCode,userCondition;;
	/**
	 * Optional filters, read by searchData only when the array has exactly six entries; indexes 0,
	 * 3, 4 and 5 are used.
	 */
	public String[] data;
	/**
	 * One-based page number sent with each request.
	 */
	public int pageIndex=1;
	public LoadingDialog dialog;
	public AskReportDialog selectDialog;	
	public ReportListAdapter doAdapter;	
	/**
	 * While true, refresh and load-more only show a toast; viewData resets it to false.
	 */
	public boolean isSynch=false;
	public DisplayImageOptions options;
	
	@SuppressLint("HandlerLeak") 
	public Handler mHandler = new Handler();
	
	@OnItemClick(R.id.list)
	public void itemClick(AdapterView<?> parent, View view, int position, long id) {		
		Bundle iBundle = new Bundle();
		// Position 1 maps to dataList index 0, so the list reports one row ahead of the data; the
		// id string must parse as an integer or this throws.
		iBundle.putInt("int1",Integer.valueOf(dataList.get(position-1).askReport.getId()));
		Intent intent = new Intent(act,AskReportDetailActivity.class);
		intent.putExtra("intentBundle", iBundle);		
		// Started from the activity, so the result for request code 97 goes to the activity, not
		// to this fragment.
		act.startActivityForResult(intent, 97);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_askreport_alreadydo, null);
        ViewUtils.inject(this, rootView);
        userId = AppPreferences.getString(getActivity(), "userServerId");
		enterpriseCode = AppPreferences.getString(getActivity(), "enterpriseCode");
		
        list.setPullRefreshEnable(true);
        list.setPullLoadEnable(true);
        list.setXListViewListener(this);
        list.setScrollingCacheEnabled(false);// 缓存屏蔽
        list.setPullLoadEnable(true);
        list.setCacheColorHint(0); 
       
        userCondition="1";
        // Highlights the all tab to match the default userCondition of "1".
        ll_all.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_time_bg2));
		tv_all.setTextColor(Color.parseColor("#299de8"));
        
        dataList = new ArrayList<AskReportInfo>();
        doAdapter = new ReportListAdapter(this);      
        list.setAdapter(doAdapter);    
        
        // Avatar settings: the default avatar while loading, for an empty URI and on failure, with
        // corners rounded by 5 pixels.
        options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_useravatar)
				.showImageForEmptyUri(R.drawable.default_useravatar)
				.showImageOnFail(R.drawable.default_useravatar)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)// 设置图片以如何的编码方式显示
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5))
				.build();        	

        return rootView;
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);		
		
		// act is already set here because onAttach runs first; the dialog stays up until viewData
		// or the no-network branch dismisses it.
		dialog = LoadingDialog.create(act);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage(act.getString(R.string.load_text));
		dialog.show();
		
		searchData();
	}
    
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		act = (AskReportActivity) activity;
	}
	
	@OnClick({ R.id.loadButton, R.id.ll_all,R.id.ll_meSend,R.id.ll_meAbout,R.id.delete})
	public void onClick(View view) {	
		switch (view.getId()) {
		case R.id.loadButton:
			startActivity(new Intent(act, SynchroOrderActivity.class).putExtra("string1", "created"));					
			break;
		// Removes the row whose id equals the text held by selectDialog, then refreshes the badge
		// and placeholder from the remaining rows.
		case R.id.delete:				
			if(dataList!=null){			
				for(AskReportInfo info:dataList){
					if(info.askReport.getId().equals(selectDialog.getText())){							
						dataList.remove(info);
						if(dataList!=null && dataList.size()>0){
							nullLinearLayout.setVisibility(View.GONE);
							act.tv_unRead2.setVisibility(View.GONE);
							for(AskReportInfo info2:dataList){
								// Here the badge depends only on createTime plus updateTime;
								// unlike viewData, isNew is not checked.
								if((info2.createTime+info2.updateTime)>0){
									act.tv_unRead2.setVisibility(View.VISIBLE); 
									break;
								}
							};	
							doAdapter.notifyDataSetChanged();							
						}else{
							act.tv_unRead2.setVisibility(View.GONE); 
							nullLinearLayout.setVisibility(View.VISIBLE);
							doAdapter.notifyDataSetChanged();
						}
						// Stops right after the removal so the loop never advances over a list it
						// has just changed.
						break;
					}
				}
			}			
			if(selectDialog!=null){
				if(selectDialog.isShowing()){
					selectDialog.dismiss();
				}	
			}			
			break;
		// Each tab sets its userCondition, highlights itself with btn_time_bg2 and #299de8, greys
		// the other two, and reloads from page 1.
		case R.id.ll_all:
			userCondition="1";
			ll_all.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_time_bg2));
			ll_meSend.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_time_bg));
			ll_meAbout.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_time_bg));
			
			tv_all.setTextColor(Color.parseColor("#299de8"));
			tv_meSend.setTextColor(Color.parseColor("#999999"));
			tv_meAbout.setTextColor(Color.parseColor("#999999"));
			
			searchData(1);
			break;
		case R.id.ll_meSend:
			userCondition="2";
			ll_all.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_time_bg));
			ll_meSend.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_time_bg2));
			ll_meAbout.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_time_bg));
			
			tv_all.setTextColor(Color.parseColor("#999999"));
			tv_meSend.setTextColor(Color.parseColor("#299de8"));
			tv_meAbout.setTextColor(Color.parseColor("#999999"));
			
			searchData(1);
			break;
		case R.id.ll_meAbout:
			userCondition="3";
			ll_all.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_time_bg));
			ll_meSend.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_time_bg));
			ll_meAbout.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_time_bg2));
			
			tv_all.setTextColor(Color.parseColor("#999999"));
			tv_meSend.setTextColor(Color.parseColor("#999999"));
			tv_meAbout.setTextColor(Color.parseColor("#299de8"));
			searchData(1);
			break;				
		default:
			break;
		}
	}		
	
	public void viewData(){				
		if (dialog!= null && dialog.isShowing()) {
			dialog.dismiss();
		}			
		
		// Page 1 replaces the rows; later pages append. An empty later page steps pageIndex back,
		// so from page 3 it returns to 2 and the next load-more asks for page 3 again.
		if(pageIndex==1){
			dataList = new AskReportDao(act).buildDetailList(askReports, userId, enterpriseCode);
		}else{
			dataList.addAll(new AskReportDao(act).buildDetailList(askReports, userId, enterpriseCode));
			if(askReports == null || askReports.size()==0){
				pageIndex=pageIndex-1;		
			}
		}
		
		if(dataList!=null && dataList.size()>0){
			nullLinearLayout.setVisibility(View.GONE);
			act.tv_unRead2.setVisibility(View.GONE);
			for(AskReportInfo info:dataList){
				// The badge shows if any row has createTime plus updateTime above zero, or an
				// isNew of null or 1.
				if((info.createTime+info.updateTime)>0 || info.askReport.getIsNew()==null || info.askReport.getIsNew()==1){
					act.tv_unRead2.setVisibility(View.VISIBLE); 
					break;
				}					
			};				
				
			// Keeps the first visible position and restores it after the adapter refresh, so
			// appending a page does not jump the list.
			int p = list.getFirstVisiblePosition();
			doAdapter.notifyDataSetChanged();
			mHandler.postDelayed(new ScrollToPositionTask(this,p), 1L);
		}else{			
			// Set when any filter entry in data is non-null; then the empty placeholder stays
			// hidden even with no rows.
			boolean isNull=false;
			if(data!=null){
				for(int i=0;i<data.length;i++){
					if(data[i]!=null){
						isNull=true;
						break;
					}	
				}
			}
			
			doAdapter.notifyDataSetChanged();
			// With no rows the list is sent back to its first position.
			mHandler.postDelayed(new ScrollToTopTask(this), 1L);
			
			if(isNull){
				nullLinearLayout.setVisibility(View.GONE);
			}else{
				nullLinearLayout.setVisibility(View.VISIBLE);
			}			
		}
		isSynch=false;
	}
	
	/**
	 * Offline, it shows a toast and the placeholder and dismisses the dialog without sending a
	 * request; otherwise it sends method, UserId, pageIndex and UserCondition plus any filters.
	 */
	public void searchData(){
		act.tv_unRead2.setVisibility(View.GONE);
		if (!NetworkUtil.isNetworkAvailable(act)) {
			Toast.makeText(act.getApplicationContext(),act.getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
			nullLinearLayout.setVisibility(View.VISIBLE);
			if (dialog!= null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}else{
			act.tv_unRead2.setVisibility(View.GONE);
			ReportLoadTask loadTask = new ReportLoadTask();
			List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
			param.add(new BasicNameValuePair("method", "GetHaveToTo"));
			param.add(new BasicNameValuePair("UserId", userId));			
			param.add(new BasicNameValuePair("pageIndex", ""+pageIndex));
			param.add(new BasicNameValuePair("UserCondition", userCondition));
		
			if(data!=null && data.length==6){
				if(data[0]!=null && !data[0].equals("")){
					param.add(new BasicNameValuePair("TitleName", data[0]));
				}	

				if(data[4]!=null && !data[4].equals("")){//类别
					param.add(new BasicNameValuePair("Type", data[4]));
				}
				if(data[5]!=null && !data[5].equals("")){
					param.add(new BasicNameValuePair("SelectUserId", data[5]));
				}
				// data[3] must be numeric or Integer.valueOf throws; -1 means no date range. 0
				// uses the server date as both bounds, 1 starts three days earlier, 3 uses the
				// week's bounds, 4 the month's; any other value adds no time parameters.
				if(data[3]!=null && !data[3].equals("") && Integer.valueOf(data[3])!=-1){
					if(data[3].equals("0")){	
						param.add(new BasicNameValuePair("beginTime", ServerClock.formatDate()));
						param.add(new BasicNameValuePair("endTime", ServerClock.formatDate()));
					}else if(data[3].equals("1")){
						param.add(new BasicNameValuePair("beginTime", DateUtils.dateMinusDays(ServerClock.formatDate(), 3)));
						param.add(new BasicNameValuePair("endTime", ServerClock.formatDate()));
					}else if(data[3].equals("3")){	
						param.add(new BasicNameValuePair("beginTime", DateUtils.weekStartDate()));
						param.add(new BasicNameValuePair("endTime", DateUtils.weekEndDate()));
					}else if(data[3].equals("4")){	
						// The month range keeps the first eight characters of the server date and
						// appends 01 for the start and the current month's day count for the end.
						param.add(new BasicNameValuePair("beginTime", ServerClock.formatDate().subSequence(0, 8)+"01"));
						param.add(new BasicNameValuePair("endTime", ""+ServerClock.formatDate().subSequence(0, 8)+DateUtils.daysInCurrentMonth()));
					}
				}					
			}
			// The task gets this fragment, the URL built from the stored erpRootUrl plus the
			// report path, and the parameters.
			loadTask.execute(this,AppPreferences.getString(getActivity(), "erpRootUrl")+ getString(R.string.bcHttpUrl_askReport_alreadyDo),param);									
		}
		
	}
	
	/**
	 * Sets the page before searching; the tabs use it to restart from page 1.
	 */
	public void searchData(int pageIndex){
		this.pageIndex = pageIndex;
		searchData();
	}
	
	@Override
	public void onReceiveHttp(DialogConfig queueHttp) {
		
	}

	@Override
	public void onReceiveBroadCast(Context ctx, Intent intent) {
		
	}
	
	@Override
	public void onLoadMore() {
		if(isSynch){
			Toast.makeText(act.getApplicationContext(), "\u8bf7\u7a0d\u540e,\u6b63\u5728\u83b7\u53d6\u6570\u636e\u4e2d...", Toast.LENGTH_SHORT).show();
			list.stopLoadMore();
		}else{
			if(!isSynch){
				// The page advances only when online, so an offline attempt does not skip a page;
				// searchData then shows the offline toast.
				if(NetworkUtil.isNetworkAvailable(act)){
					pageIndex= pageIndex+1;
				}
				searchData();
			}
			// The load-more indicator stops at once rather than waiting for the response.
			list.stopLoadMore();
		}
	}
	@Override
	public void onRefresh() {
		if(isSynch){
			Toast.makeText(act.getApplicationContext(), "\u8bf7\u7a0d\u540e,\u6b63\u5728\u83b7\u53d6\u6570\u636e\u4e2d...", Toast.LENGTH_SHORT).show();
			list.stopRefresh();
		}else{
			if(!isSynch){
				// A refresh always restarts from page 1, so viewData replaces the rows instead of
				// appending.
				pageIndex=1;
				searchData();
			}
			list.stopRefresh();
		}
		
	}
	
	@Override
	public void onDestroyView() {
		// Cancels the loading dialog so it does not stay on screen after the fragment's view is
		// gone.
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		super.onDestroyView();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	
	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	
}
