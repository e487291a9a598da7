/*
 * Screen that lets the user pick one project of the current enterprise from a locally stored list
 * and returns it to the caller. Rows come from Project1Dao in pages of 20 and are held in
 * dataList, which ProjectAdapter reads directly. SearchTextWatcher, onLoadMore and the sync path
 * replace or extend that list and then notify the adapter. When nothing is stored, or when the
 * refresh button is pressed, SyncProject1Task downloads the projects and synchProject1Done reloads
 * the first page. Tapping a row opens a confirm dialog whose ProjectSelectListener sets the
 * result.
 */
package com.branerex.buildcloud.common.selectProject1s;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.Project1Dao;
import com.branerex.buildcloud.activity.widget.XxListView;
import com.branerex.buildcloud.activity.widget.XxListViewListener;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.entity.Project1;
import com.branerex.buildcloud.util.AttachmentParser;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Project1Activity extends BaseActivity2 implements View.OnClickListener,XxListViewListener {
	@ViewInject(R.id.topBack) public ImageView topBack;
	@ViewInject(R.id.tv_checked) public TextView tv_checked;//刷新按钮
	@ViewInject(R.id.list) public XxListView list;
	@ViewInject(R.id.et_search) public EditText et_search;
	/**
	 * Rows currently shown. Reloads replace the whole list, so the adapter must read this field on
	 * every call rather than keep its own copy.
	 */
	public List<Project1> dataList;
	/**
	 * Row offset for the next page query. onLoadMore sets it to the current row count, and every
	 * reload resets it to 0.
	 */
	public  long startsize=0;
	public final long pagesize=20;
	public ConfirmDialog dialog;
	public String enterpriseCode;//公司id
	private boolean isloading;//判断是否正在加载
	/**
	 * Cleared when a page comes back shorter than pagesize or empty; onRefresh and
	 * SearchTextWatcher set it back to true.
	 */
	boolean haveMoreData=true;//判断是否还有数据
	/**
	 * True from synchProject1 until synchProject1Done. While it is set, onRefresh and onLoadMore
	 * only show a toast and stop their list animation.
	 */
	public boolean isSynch=false;
	public LoadingDialog fdialog;
	ProjectAdapter adapter;
	
	/**
	 * 获取下载所有项目
	 */
	final void synchProject1() {
		// Set before the task starts so that refresh and load-more are refused until
		// synchProject1Done clears it.
		isSynch = true;
		fdialog = LoadingDialog.create(this);
		fdialog.setMessage(getString(R.string.load_text));
		fdialog.show();		
		SyncProject1Task task=new SyncProject1Task();
		 List<NameValuePair> postParameters = new ArrayList<NameValuePair>(); 
		 postParameters.add(new BasicNameValuePair("enterpriseCode", enterpriseCode));
		 // The task receives this activity, the full URL (the stored base URL plus the project
		 // path) and the form pairs as params 0 to 2, which is the order
		 // SyncProject1Task.fetchProjects reads them in.
		 task.execute(this,AppPreferences.getString(this, "bcHttpUrl")+ this.getResources().getString(R.string.bcHttpUrl_sysAttr_someProject1),postParameters);
	}
	
	/**
	 * Runs after the download finishes. It reloads the first page from the store using the current
	 * trimmed search text, so the list shows what the task saved.
	 */
	public void synchProject1Done() {
		if (fdialog != null && fdialog.isShowing()) {
			fdialog.dismiss();
		}
		startsize =0;
		String text=et_search.getText().toString().trim();
		dataList = new Project1Dao(getBaseContext()).queryByEnterprise(enterpriseCode, startsize, pagesize,text);
		adapter.notifyDataSetChanged();
		isSynch = false;
	}
	
	@Override
	public Handler getHandler() {
		return null;
	}
   
	@OnItemClick(R.id.list)
	public void itemClick(AdapterView<?> parent,View view,int position,long id) {
		// The dialog listener gets position minus one as its dataList index, so the row at
		// position 1 maps to index 0.
		dialog = new ConfirmDialog(this, getString(R.string.tip), getString(R.string.text_project_select),
				getString(R.string.cancel), getString(R.string.btn_confirm),
				new ProjectSelectListener(this,position-1));
		dialog.show();
	}
	
	@Override
	public void onClick(View arg0) {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project);
		ViewUtils.inject(this);//注入view和事件
		((TextView)findViewById(R.id.topText)).setText(getString(R.string.text_select_project));
		topBack=(ImageView)findViewById(R.id.topBack);
		topBack.setVisibility(View.VISIBLE);
		tv_checked.setVisibility(View.VISIBLE);
		tv_checked.setText(getString(R.string.refresh));
		topBack.setOnClickListener(new BackClickListener(this));//返回
		enterpriseCode=AppPreferences.getString(this, "enterpriseCode");
		// The first page comes only from the local store, with no filter; the network is used
		// below only when this returns nothing.
		dataList = new Project1Dao(this).queryByEnterprise(enterpriseCode, startsize, pagesize,null);
		et_search.addTextChangedListener(new SearchTextWatcher(this));//搜索
		list.setPullRefreshEnable(true);//设置下拉刷新
		list.setPullLoadEnable(true);//设置上拉加载更多
		list.setXListViewListener(this);//设置监听
		list.setScrollingCacheEnabled(false);//设置缓存
		list.setCacheColorHint(0);//设置缓存颜色
		// Created after dataList is loaded, because getCount reads dataList.size().
		adapter = new ProjectAdapter(this);
		list.setAdapter(adapter);
		// A null or empty store triggers the single automatic download.
		if (dataList==null || dataList.size()==0) {
			synchProject1();
		}
		tv_checked.setOnClickListener(new RefreshClickListener(this));//刷新
	}
	


	@Override
	public void onReceiveBroadCast(Context arg0, Intent arg1) {
	}

	@Override
	public void onReceiveHttp(AlertParams arg0) {
		try {
			// A response whose cancelable flag is set is parsed as JSON from its title. A false
			// result shows the server message, and a false flag shows a network-error toast. Any
			// exception is only printed.
			if (fdialog != null && fdialog.isShowing()) {
				fdialog.dismiss();
			}
			if(arg0!=null){
				if(arg0.cancelable){	
					JSONObject result = new JSONObject(arg0.title);
					if (!result.getBoolean("result")) {
						Toast.makeText(getApplicationContext(), result.getString("message"), Toast.LENGTH_SHORT).show();
						return;
					}
					List<Project1> data=AttachmentParser.parseProject1s(result);
					if (data != null) {
						if (data.size() > 0) {
							// Reversing and then inserting at index i puts the new rows at the top
							// in reversed order: data [a, b, c] becomes [c, b, a] ahead of the old
							// rows. Each row is also saved to the store.
							Collections.reverse(data);
							for (int i = 0; i < data.size(); i++) {
								dataList.add(i, data.get(i));
								new Project1Dao(this).saveOrUpdate(data.get(i));
							}
							startsize =0;
							// Reloads the first page with the current search text, discarding the
							// list built above.
							dataList = new Project1Dao(this).queryByEnterprise(enterpriseCode, startsize, pagesize,et_search.getText().toString().trim());
							if(adapter==null){
								adapter = new ProjectAdapter(this);
								list.setAdapter(adapter);
							}else{
								adapter.notifyDataSetChanged();
							}
						}
					}
				}else{
					Toast.makeText(getApplicationContext(), getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	
	@Override
	protected void onDestroy() {
		// Both dialogs are cancelled before super.onDestroy so that neither outlives the
		// activity's window.
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		if (fdialog != null && fdialog.isShowing()) {
			fdialog.cancel();
		}
		super.onDestroy();
	}


	@Override
	public void onRefresh() {
		if(isSynch){//正在下载中......
			Toast.makeText(getApplicationContext(), "请稍后,正在获取数据中...", Toast.LENGTH_SHORT).show();
			list.stopRefresh();
		}else{
			// Reset so that load-more can page again after a refresh.
			haveMoreData=true;
			if(!isloading){			
				HttpTask task=new HttpTask();
				List<NameValuePair> pairs=new ArrayList<NameValuePair>();
				// lateId carries the highest stored project id, and it is sent only when rows are
				// shown; with an empty list only enterpriseCode is posted.
				if (dataList!=null) {
					if(dataList.size()>0){
						pairs.add(new BasicNameValuePair("lateId", ""+new Project1Dao(getBaseContext()).queryMaxId()));
					}
				}
				pairs.add(new BasicNameValuePair("enterpriseCode", enterpriseCode));
				task.execute(this,AppPreferences.getString(this, "bcHttpUrl")+
						getString(R.string.bcHttpUrl_sysAttr_someProject1), pairs,null);
				try {
					Thread.sleep(300);
				} catch (Exception e) {
				}
				isloading=false;
			}
			list.stopRefresh();
		}
	}
	

	@Override
	public void onLoadMore() {
		if(isSynch){
			Toast.makeText(getApplicationContext(), "请稍后,正在获取数据中...", Toast.LENGTH_SHORT).show();
			list.stopLoadMore();
		}else{
			if(!isloading){
				if (haveMoreData) {//判断是否还有更多数据
					List<Project1> data=new ArrayList<Project1>();
					// The offset equals the rows already shown. With 20 rows on screen, the query
					// asks for rows 20 onward, filtered by the trimmed search text.
					startsize=dataList.size();
					int size;
					try {
						data=new Project1Dao(getBaseContext()).queryByEnterprise(enterpriseCode, startsize, pagesize,et_search.getText().toString().trim());
						size=data.size();
						dataList.addAll(data);
					} catch (Exception e) {
						return;
					}
					try {
						Thread.sleep(300);
					} catch (Exception ee) {
					}
					// Example: with 20 rows shown and 20 returned, the list grows to 40 and
					// selects index 20, the first new row. If only 7 are returned, the page is
					// short, so haveMoreData turns false.
					if (size != 0) {
						adapter.notifyDataSetChanged();
						list.setSelection(dataList.size()-size);
						if (size != pagesize) {
							haveMoreData=false;
						}
					}else {
						haveMoreData=false;
					}
					isloading=false;
				}
			}
			list.stopLoadMore();
		}
	}

	
}
