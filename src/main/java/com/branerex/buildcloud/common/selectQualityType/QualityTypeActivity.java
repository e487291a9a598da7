/*
 * Lets the user pick one quality inspection type and returns the choice to the calling screen.
 * Types are read from a local DAO in pages of 20 and filtered by the search box. Pull-to-refresh
 * asks the server for more through HttpTask; the reply arrives in onReceiveHttp, where new types
 * are shown and saved to the DAO. The fields dataList, startsize, haveMoreData, adapter and
 * fdialog are shared state that the package's listener, watcher and adapter classes read and
 * replace directly. Tapping a row opens a confirm dialog whose positive button returns that type.
 */
package com.branerex.buildcloud.common.selectQualityType;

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
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityTypeDao;
import com.branerex.buildcloud.activity.widget.XxListView;
import com.branerex.buildcloud.activity.widget.XxListViewListener;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.entity.QualityType;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.AttachmentParser;
import com.branerex.buildcloud.util.ButtonClickListener;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 质量检查类型
 *
 */
public class QualityTypeActivity extends BaseActivity2 implements View.OnClickListener, XxListViewListener{
	@ViewInject(R.id.topBack)
	public ImageView topBack;
	@ViewInject(R.id.tv_checked)
	public TextView tv_checked;
	@ViewInject(R.id.et_search)
	public EditText et_search;
	@ViewInject(R.id.list)
	public XxListView list;
	
	QualityTypeListAdapter adapter; 
	/**
	 * Offset of the next local page: onLoadMore sets it to the current list size, and the search
	 * watcher resets it to 0.
	 */
	public long startsize=0l;
	private boolean isloading;				//是否在加载数据中
	/**
	 * Page size for DAO queries; a page shorter than this marks the end of local data.
	 */
	public final long pagesize=20;
	/**
	 * Cleared once a local page comes back short or empty; reset by onRefresh and by every search
	 * change.
	 */
	boolean haveMoreData=true;
	/**
	 * Backing list for the adapter, which reads this field on every call, so replacing the
	 * reference shows after the next notifyDataSetChanged.
	 */
	public List<QualityType> dataList;
	public LoadingDialog fdialog;	//数据加载过渡对话框
	public ConfirmDialog dialog;
	/**
	 * Read from preferences in onCreate; scopes every DAO query and the server request.
	 */
	String enterpriseCode;
	
	
	@OnItemClick(R.id.list)
    public void itemClick(AdapterView<?> parent, View view, int position, long id) {
		String title = getString(R.string.tip);
		String message = getString(R.string.text_qualityType_select);
		String cancelCaption = getString(R.string.cancel);
		String okCaption = getString(R.string.btn_confirm);
		// Row position minus one is the dataList index, so row 1 selects dataList.get(0).
		ButtonClickListener btnListener = new QualityTypeConfirmListener(this,position-1);
		dialog = new ConfirmDialog(this, title, message, cancelCaption, okCaption, btnListener);
		dialog.show();
    }
	
  @Override
  protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.activity_worktype);
	  ViewUtils.inject(this);
	  ((TextView) findViewById(R.id.topText)).setText(getString(R.string.text_select_qualityType));
	  topBack = (ImageView) findViewById(R.id.topBack);
	  topBack.setVisibility(View.VISIBLE);
	  tv_checked.setVisibility(View.VISIBLE);
	  tv_checked.setText(getString(R.string.refresh));
	  topBack.setOnClickListener(new QualityTypeBackClickListener(this));
	  enterpriseCode=AppPreferences.getString(this,"enterpriseCode");
	  QualityTypeDao dao=new QualityTypeDao(this);
	  // First local page with no search filter.
	  dataList= dao.listTypes(enterpriseCode,startsize,pagesize,null);
	  
	  
	  et_search.addTextChangedListener(new QualityTypeSearchWatcher(this));
	 
	  list.setPullRefreshEnable(true);
	  list.setPullLoadEnable(true);
	  list.setXListViewListener(this);
	  list.setScrollingCacheEnabled(false);
	  list.setCacheColorHint(0);
	  adapter = new QualityTypeListAdapter(this);
	  list.setAdapter(adapter);
	  // With nothing cached, fetch from the server at once; onRefresh sends no lateId because the
	  // list is null or empty.
	  if(dataList==null||dataList.size()==0){//是个空表
	    	onRefresh();
	  }
	  
	  tv_checked.setOnClickListener(new QualityTypeRefreshClickListener(this));
  }
  
  @Override
  	public void onClick(View v) {
	
  }
  
  @Override
	protected void onDestroy() {
	  // Cancel dialogs still showing so neither outlives the activity.
	  if (dialog != null && dialog.isShowing())
		  			dialog.cancel();
	  if (fdialog != null && fdialog.isShowing())
		  			fdialog.cancel();
	  super.onDestroy();
	}
  

	/**
     * 加载更多
     */
    public void onLoadMore() {
    	List<QualityType> topicFriendList=new ArrayList<QualityType>();
    	int len = 0;
		// Only onRefresh sets isloading to true, so local paging is skipped while a server request
		// is pending.
		if (!isloading && haveMoreData) {
			// The offset equals the rows already shown; with 20 rows loaded, the next query starts
			// at 20.
			startsize=dataList.size();
			try {
				QualityTypeDao topicFriendDao=new QualityTypeDao(getBaseContext());
				// Passes the trimmed search text so paging stays within the current filter.
				topicFriendList=topicFriendDao.listTypes(enterpriseCode,startsize,pagesize,et_search.getText().toString().trim());
				len = topicFriendList.size();
				dataList.addAll(topicFriendList);
			} catch (Exception e) {			
				return;
			}
			try {
				Thread.sleep(300);
			} catch (Exception e) {}
			if (len != 0) {
				adapter.notifyDataSetChanged();
				// Example: 20 rows are shown and the DAO returns 7, so the selection moves to 27 -
				// 7 = 20, the first new row; since 7 is less than 20, haveMoreData is cleared.
				list.setSelection(dataList.size() - len);
				if (len != pagesize) {
					haveMoreData = false;
				}
			} else {
				// An empty page also ends paging until a refresh or a search change resets the
				// flag.
				haveMoreData = false;
			}
			isloading = false;
		}
		// Also runs when the guard skipped paging, ending the footer's loading state.
		list.stopLoadMore();
    }

    /**
     * 刷新(重新加载最新的数据)
     */
    public void onRefresh() {
    	// Reset even when a request is already pending, so load-more can resume after the reply.
    	haveMoreData =true;
		if (!isloading) {
			HttpTask task = new HttpTask();
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			// lateId is the id of the head item, where earlier replies were inserted; it is left
			// out for an empty list, as after the refresh button clears it.
			if(dataList!=null&&dataList.size()>0)
				params.add(new BasicNameValuePair("lateId", String.valueOf(dataList.get(0).getId())));
			params.add(new BasicNameValuePair("enterpriseCode", enterpriseCode));
			// The URL is the base address stored in preferences plus the quality-type path
			// resource; the reply comes back through onReceiveHttp.
			task.execute(this,AppPreferences.getString(this, "bcHttpUrl") +this.getString(R.string.bcHttpUrl_sysAttr_someQualityType), params, null);
			try {
				Thread.sleep(300);
			} catch (Exception e) {
			}
			// Stays true until onReceiveHttp clears it, blocking both a second request and local
			// paging.
			isloading = true;
		}
		// Closes the pull header at once rather than waiting for the reply.
		list.stopRefresh();
    }
  
  @Override
	public Handler getHandler() {
		return null;
	}

  @Override
	public void onReceiveBroadCast(Context context, Intent intent) {
		
	}

  @Override
	public void onReceiveHttp(AlertParams result) {
		// Cleared first so a failed or empty reply still allows the next refresh.
		isloading = false;
		try {
			
			// Dismisses the loading dialog opened by the refresh button, if there is one.
			if (fdialog != null && fdialog.isShowing()) {
				fdialog.dismiss();
			}
					  				
			if(result == null){
				return;
			}
			
			if(result.cancelable){//true 代表url=success 否则为failed
				
				// result.title holds the JSON body; a missing "result" key throws and ends in the
				// network toast below.
				JSONObject dataObject = new JSONObject(result.title);
				boolean returnResult=dataObject.getBoolean("result");
				if(!returnResult){
					Toast.makeText(getApplicationContext(),
							dataObject.getString("message"), Toast.LENGTH_SHORT)
							.show();
					return;
				}
				
				// This local list shadows the list view field, hence this.list further down.
				List<QualityType> list = AttachmentParser.parseQualityTypes(dataObject);
				if(list==null||list.size()<=0){
					return;
				}
				
				// Reversing and then inserting at index i puts the reversed order at the head:
				// server order A,B,C becomes C,B,A ahead of the old rows.
				Collections.reverse(list);              
				for(int i = 0;i < list.size();i++){
					dataList.add(i, list.get(i));
					QualityTypeDao qualityTypeDao=new QualityTypeDao(this);
					// Each received type is also written to the local cache, so later pages and
					// searches find it.
					qualityTypeDao.saveType(list.get(i));
				}
				if(adapter == null){
					adapter = new QualityTypeListAdapter(this);
					this.list.setAdapter(adapter);
				}else{
					adapter.notifyDataSetChanged();
				}
			}		
			else {
				Toast.makeText(getApplicationContext(),
						this.getString(R.string.text_nullNetWork),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			// Any parse or DAO failure is reported with the same network toast as a failed
			// request.
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
		}
		
	}
  
}
