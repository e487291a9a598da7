/*
 * Lists the places of the activity's project from the local store, twenty at a time, and lets the
 * user pick one. The first page is read when the view is created; if it is empty, a server sync
 * starts and marks the activity as syncing, which blocks paging. Scrolling to the end appends the
 * next page, using the list size as the offset. Tapping a row opens a confirm dialog whose
 * listener returns the choice to the activity.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace.place.placelist;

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
import android.widget.TextView;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectPlaceDao;
import com.branerex.buildcloud.activity.widget.XxListView;
import com.branerex.buildcloud.activity.widget.XxListViewListener;
import com.branerex.buildcloud.common.SupportBaseFragment;
import com.branerex.buildcloud.common.selectProject2OrPlace.place.SelectProjectPlaceActivity;
import com.branerex.buildcloud.common.selectProject2OrPlace.place.SynchProjectTask;
import com.branerex.buildcloud.entity.ProjectPlace;
import com.branerex.buildcloud.model.DialogConfig;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 项目部位列表页
 */
public class ProjectPlaceFragment extends SupportBaseFragment implements XxListViewListener {

	@ViewInject(R.id.list)
	public XxListView list;
	
	public ProjectPlaceAdapter adapter;

	/**
	 * Offset of the next page; it is recomputed from dataList's size before each load.
	 */
	public long startsize = 0;

	public final long pagesize = 20;

	private boolean isloading;
	/**
	 * Cleared once a page returns fewer than pagesize rows or none; after that, onLoadMore only
	 * stops the footer.
	 */
	public boolean haveMoreData = true;

	public List<ProjectPlace> dataList;

	public SelectProjectPlaceActivity act;
	
	public String enterpriseCode;
	
	@OnItemClick(R.id.list)
	public void itemClick(AdapterView<?> parent, View textView, int position, long id) {
		// The tapped position is reduced by one to index dataList, so list position 1 selects
		// dataList entry 0.
		act.dialog = new ConfirmDialog(
				act,
				getString(R.string.tip),
				getString(R.string.text_ProjectPlace_select),
				getString(R.string.cancel),
				getString(R.string.btn_confirm),
				new ProjectPlaceSelectListener(this,position-1)
				);
		act.dialog.show();
	}

	public TextView textViewTemp;
	
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler();

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onReceiveHttp(DialogConfig dialogConfig) {

	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {

	}

	public ProjectPlaceFragment() {
		super();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// act must be set here, before onCreateView, because view creation reads projectId from it
		// and builds the adapter with it; the cast requires the host to be a
		// SelectProjectPlaceActivity.
		this.act = (SelectProjectPlaceActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_project2_common, null);
		ViewUtils.inject(this, view);

		this.enterpriseCode = AppPreferences.getString(getActivity(), "enterpriseCode");
		
		
		ProjectPlaceDao pDao = new ProjectPlaceDao(act);
		// The first page uses offset 0, size 20 and a null last argument, while later pages pass
		// act.data.
		dataList = pDao.searchPlaces(act.projectId, enterpriseCode, startsize, pagesize,null);
		
		list.setDivider(null);
		list.setPullRefreshEnable(true);
		list.setPullLoadEnable(true);
		list.setXListViewListener(this);
		//禁止底部滚动的时候，滚动会上下抖动
		list.setScrollingCacheEnabled(false);
		list.setPullLoadEnable(true);
        list.setPullRefreshEnable(false);
        list.setCacheColorHint(0);
        adapter = new ProjectPlaceAdapter(act);
        list.setAdapter(adapter);
        
        // A null or empty first page means nothing is stored locally yet, so a server sync is
        // started.
        if(dataList == null || dataList.size()==0){
        	synchProjectPlace();
        }
		return view;
	}

	

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		//如果有同步的动作，那么判断一下打开同步的控件，让用户不在滚动数据了
        if(act.isSynch == true){
		//需要Toast提示,现在正在同步数据
		Toast.makeText(act.getApplicationContext(), "请稍后,正在获取数据中...", Toast.LENGTH_SHORT).show();
        	list.stopLoadMore();
			return;
        }
		if (!isloading && haveMoreData) {
			int datacount = 0;
			List<ProjectPlace> tmpList = new ArrayList<ProjectPlace>();
			// Example: with 20 rows shown, the next query starts at offset 20; if it returns 7
			// rows, the list grows to 27, the selection moves to row 20, and haveMoreData turns
			// false because 7 differs from 20.
			startsize = dataList.size();
			try {
				ProjectPlaceDao pDao = new ProjectPlaceDao(act);
				tmpList = pDao.searchPlaces(act.projectId, enterpriseCode, startsize, pagesize,act.data);
				datacount = tmpList.size();
				dataList.addAll(tmpList);
			} catch (Exception e) {
				// A failed query returns here without reaching stopLoadMore or changing
				// haveMoreData.
				return;
			}
			try {
				Thread.sleep(300);
			} catch (Exception e) {

			}

			if (datacount != 0) {
				adapter.notifyDataSetChanged();
				// 设置列表显示的位置
				list.setSelection(dataList.size() - datacount);
				if (datacount != pagesize) {
					haveMoreData = false;
				}
			} else {
				haveMoreData = false;
			}
			isloading = false;
		}
		list.stopLoadMore();
	}
	
	public void synchProjectPlace(){
		
		// Setting isSynch first makes onLoadMore refuse paging for as long as the flag stays set.
		act.isSynch = true;

		// The loading dialog is stored on the activity and is not dismissed by a touch outside it.
		act.fdialog = LoadingDialog.create(act);
		act.fdialog.setMessage(act.getString(R.string.load_text));
		act.fdialog.setCanceledOnTouchOutside(false);
		act.fdialog.show();
		
        SynchProjectTask task = new SynchProjectTask();
        // The request asks for the project's place list at page index 1 for the stored enterprise
        // code; the URL joins the stored ERP root with a resource path.
        List params = new ArrayList();
        params.add(new BasicNameValuePair("method","GetProJectPostionList"));
        params.add(new BasicNameValuePair("ProJectId",act.projectId));
        params.add(new BasicNameValuePair("pageIndex","1"));
        params.add(new BasicNameValuePair("enterpriseCode",enterpriseCode));
		task.execute(act, AppPreferences.getString(act, "erpRootUrl") + getResources().getString(R.string.bcHttpUrl_sysAttr_someProject2),params);
	}

}
