/*
 * Lets the user pick one project, optionally followed by a place, and returns the choice to the
 * caller as an activity result. Projects are read page by page from the local Project2Dao into
 * dataList, which ProjectListAdapter renders and this package's click listeners change through the
 * public fields. When the first local page is empty, or the refresh text is tapped, synchProject2
 * starts a network sync and synchProject2Done reloads the first page. Confirming a row returns the
 * project, tapping its text goes on to ProjectPlaceActivity under request 12, and confirming the
 * all icon returns "-1".
 */
package com.branerex.buildcloud.common.selectProject2OrPlace;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.widget.XxListView;
import com.branerex.buildcloud.activity.widget.XxListViewListener;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.common.selectProject2s.Project2Dao;
import com.branerex.buildcloud.common.selectUser.SelectUserActivity;
import com.branerex.buildcloud.entity.Project2;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 单选编辑项目--区域
 * 
 */
public class Project2OrPlaceActivity extends BaseActivity2 implements XxListViewListener,View.OnClickListener{

	@ViewInject(R.id.list)
	public XxListView list;
	
	/**
	 * Shared backing list for ProjectListAdapter; it is replaced on search and sync, appended to
	 * on load more, and its select flags drive the row icons.
	 */
	public List<Project2>dataList;
	
	@ViewInject(R.id.topBack)
	public ImageView topBack;
	@ViewInject(R.id.iv_more)
	public ImageView iv_more;
	@ViewInject(R.id.iv_all)
	public ImageView iv_all;
	
	@ViewInject(R.id.tv_checked)
	public TextView tv_checked;
	
	@ViewInject(R.id.tv_all)
	public TextView tv_all;
	@ViewInject(R.id.iv_app_moreLinearLayout)
	public LinearLayout iv_app_moreLinearLayout;
	/**
	 * Project whose row text was last tapped; onActivityResult reads it for request 12 to return
	 * its id and name along with the chosen place.
	 */
	public Project2 project;
	
	/**
	 * Set by showPp; the user id returned under request 11 is written into this view.
	 */
	public TextView textViewTemp;
	public String userId;
	public String enterpriseCode;
	public String projectId;
	/**
	 * Offset of the next page: onLoadMore sets it to the current list size, so with pagesize 20
	 * the third page starts at 40.
	 */
	public long startsize = 0;
	public final long pagesize=20;
	/**
	 * Search conditions passed to queryProjects by search and load more; the search popup receives
	 * the current array, and synchProject2Done clears it to null.
	 */
	public String[] data;
	ProjectListAdapter adapter;
	private boolean isloading;
	/**
	 * Cleared when a page comes back short or empty, which stops further queries until a search or
	 * sync resets it.
	 */
	private boolean haveMoreData = true;
	ProjectSearchPopup searchPopWindow;
	/**
	 * True from synchProject2 until synchProject2Done; load more and the refresh text refuse to
	 * act while it is set.
	 */
	public boolean isSynch = false;
	/**
	 * Latest confirmation dialog from either select listener, kept so onDestroy can cancel it.
	 */
	public ConfirmDialog dialog;
	@Override
	public Handler getHandler() {
		return null;
	}

	@Override
	public void onReceiveHttp(AlertParams params) {
	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {

	}


	@Override
	public void onRefresh() {

	}

	/**
	 * Request 11 comes from showPp and copies the returned "string2" into textViewTemp. Request 12
	 * comes from a row's title, time or publisher tap and returns the remembered project plus the
	 * place's "string1" and "string2" as "string3" and "string4". A null intent is ignored and the
	 * screen stays open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 11 && data != null) {
			String id = data.getStringExtra("string2");
			if (textViewTemp != null) {
				textViewTemp.setText(id);
			}
		}else if(requestCode == 12 && data!= null){
			
			setResult(RESULT_OK, getIntent().putExtra("string1", project.getId()).putExtra("string2", project.getName()).
					putExtra("string3", data.getStringExtra("string1")).putExtra("string4", data.getStringExtra("string2")));
			finish();
		}
	}
	
	
	
	/**
	 * Injects the views, reads the preselected project id from "string1", loads the first local
	 * page and marks the matching row, then wires the list and header listeners.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project2orplace);
		ViewUtils.inject(this);
		
		((TextView)findViewById(R.id.topText)).setText(getString(R.string.text_select_project));
		topBack = (ImageView) findViewById(R.id.topBack);
		topBack.setVisibility(View.VISIBLE);
		tv_checked.setVisibility(View.VISIBLE);
		tv_checked.setText(getString(R.string.refresh));
		iv_app_moreLinearLayout.setVisibility(View.VISIBLE);
		iv_more.setVisibility(View.VISIBLE);
		iv_more.setImageDrawable(getResources().getDrawable(R.drawable.ic_search1));

		topBack.setOnClickListener(new FinishClickListener(this));

		/**
		 * 获取参数和条件
		 */
		projectId = getIntent().getStringExtra("string1");
		// Both preference values feed every queryProjects call, and the enterprise code also goes
		// into the sync request.
		userId = AppPreferences.getString(this, "userServerId");
		enterpriseCode=AppPreferences.getString(this, "enterpriseCode");

		dataList = new Project2Dao(this).queryProjects(userId,enterpriseCode, startsize, pagesize,null);
		// Each row whose id equals the incoming id is marked; with a null or unmatched id no row
		// starts selected.
		if(dataList!=null&&dataList.size()>0&&projectId!=null){
			for(Project2 project:dataList){
				if(project.getId().equals(projectId)){
					project.setSelect(true);
				}
			}
		}
		
	
		list.setDivider(null);
		// Later calls override earlier ones: pull-to-refresh ends disabled and load more enabled,
		// so the list drives only onLoadMore.
		list.setPullRefreshEnable(true);
		list.setPullLoadEnable(true);
		list.setXListViewListener(this);
		list.setScrollingCacheEnabled(false);
		list.setPullLoadEnable(true);
		list.setPullRefreshEnable(false);
		list.setCacheColorHint(0);
		adapter = new ProjectListAdapter(this);
		list.setAdapter(adapter);
		// The sync starts only after the adapter exists, because synchProject2Done calls
		// adapter.notifyDataSetChanged.
		if(dataList==null||dataList.size()==0){
			synchProject2();
		}
		tv_checked.setOnClickListener(new SyncClickListener(this));
		iv_more.setOnClickListener(new SearchClickListener(this));
		iv_all.setOnClickListener(new SelectAllClickListener(this));
		// The all icon shows as selected only when no project id, or an empty one, was passed in.
		if(projectId!=null&&!projectId.equals("")){
			iv_all.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselect));
		}else{
			iv_all.setImageDrawable(getResources().getDrawable(R.drawable.ic_select));
		}
	}

	/**
	 * Restarts paging at offset 0 with the current data conditions, replaces dataList with the
	 * first filtered page and re-enables load more.
	 */
	public void searchParamData() {
		startsize=0;
		haveMoreData = true;
		dataList = new Project2Dao(getBaseContext()).queryProjects(userId,enterpriseCode, startsize, pagesize,data);
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onClick(View view) {
		
	}

	public LoadingDialog fdialog;
	/**
	 * Remembers the target text view and opens SelectUserActivity with request 11, which
	 * onActivityResult answers.
	 */
	public void showPp(TextView textViewTemp) {
		this.textViewTemp = textViewTemp;
		startActivityForResult(new Intent(this,SelectUserActivity.class), 11);
	}
	/**
	 * Sets isSynch, shows a loading dialog that outside touches cannot dismiss, and runs
	 * Project2SyncTask with the method name, page 1 and the enterprise code. The URL is the
	 * erpRootUrl preference followed by the path resource.
	 */
	final void synchProject2() {
		isSynch = true;
		fdialog = LoadingDialog.create(this);
		fdialog.setMessage(getString(R.string.load_text));
		fdialog.setCanceledOnTouchOutside(false);
		fdialog.show();
		Project2SyncTask task = new Project2SyncTask();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "GetProJectList"));
		params.add(new BasicNameValuePair("pageIndex", "1"));
		params.add(new BasicNameValuePair("enterpriseCode",enterpriseCode));
		task.execute(this, AppPreferences.getString(this, "erpRootUrl")+ getResources().getString(R.string.bcHttpUrl_sysAttr_someProject2), params);
	}
	/**
	 * Dismisses the loading dialog, reloads the first unfiltered page, re-marks the incoming
	 * project and resets the all icon as onCreate does. It then clears isSynch and the search
	 * conditions, so later load-more pages are unfiltered too.
	 */
	public void synchProject2Done() {
		if (fdialog != null && fdialog.isShowing()) {
			fdialog.dismiss();
		}
		startsize=0;
		haveMoreData = true;
		dataList = new Project2Dao(getBaseContext()).queryProjects(userId,enterpriseCode, startsize, pagesize,null);
		if(dataList!=null&&dataList.size()>0&&projectId!=null){
			for(Project2 project:dataList){
				if(project.getId().equals(projectId)){
					project.setSelect(true);
				}
			}
		}
		if(projectId!=null&&!projectId.equals("")){
			iv_all.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselect));
		}else{
			iv_all.setImageDrawable(getResources().getDrawable(R.drawable.ic_select));
		}
		adapter.notifyDataSetChanged();
		isSynch = false;
		data=null;
	}
	@Override
	protected void onDestroy() {
		// Cancels any dialog still showing before the activity is torn down.
		if(dialog!=null&&dialog.isShowing()){
			dialog.cancel();
		}
		if(fdialog!=null&&fdialog.isShowing()){
			fdialog.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onLoadMore() {
		// While a sync runs, load more only shows a wait message and ends the footer's loading
		// state.
		if(isSynch){
			
			Toast.makeText(getApplicationContext(), "请稍后,正在获取数据中...", Toast.LENGTH_SHORT).show();
			list.stopLoadMore();
			return;
		}
		if (!isloading && haveMoreData) {
			List<Project2> lic = new ArrayList<Project2>();
			Project2Dao dao = null;
			int size;
			// The offset is the current list length; for example, 20 loaded rows give offset 20
			// and a query for the next 20.
			startsize = dataList.size();
			try {
				dao = new Project2Dao(getBaseContext());
				lic =dao.queryProjects(userId, enterpriseCode, startsize, pagesize, data);
				size = lic.size();
				dataList.addAll(lic);
			} catch (Exception e) {
				return;
			}

			try {
				Thread.sleep(300);
			} catch (Exception e) {
			}
			if (size != 0) {
				adapter.notifyDataSetChanged();
				// Scrolls to the first newly added row: with 40 rows after adding 20, that is
				// position 20.
				list.setSelection(dataList.size() - size);
				// a short page means the last page has been reached
				if (size != pagesize) {
					haveMoreData = false;
				}
			} else {
				// An empty page also ends paging.
				haveMoreData = false;
			}
			isloading = false;
		}
		list.stopLoadMore();
	}
}
