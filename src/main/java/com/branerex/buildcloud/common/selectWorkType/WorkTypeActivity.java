/*
 * Lets the user pick one work type for the current enterprise from a list backed by a local table
 * and kept current from the server. Rows load first from the local database in pages of 20.
 * Pull-to-refresh or the refresh button asks the server for types newer than the first shown row,
 * and replies are saved locally and put at the top. Typing in the search box re-queries the local
 * table, and pulling up appends the next local page. Helper listeners in this package read and
 * write the package-visible fields (dataList, startsize, haveMoreData, adapter, fdialog) directly,
 * so those fields act as shared state.
 */
package com.branerex.buildcloud.common.selectWorkType;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.SysAttrWorkTypeDao;
import com.branerex.buildcloud.activity.widget.XxListView;
import com.branerex.buildcloud.activity.widget.XxListViewListener;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.entity.SysAttrWorkType;
import com.branerex.buildcloud.model.AlertParams;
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

public class WorkTypeActivity extends BaseActivity2 implements View.OnClickListener,XxListViewListener{
	
	@ViewInject(R.id.et_search)public EditText et_search;
	@ViewInject(R.id.list)public XxListView list;
	@ViewInject(R.id.topBack)public ImageView topBack;
	@ViewInject(R.id.tv_checked)public TextView tv_checked;
	WorkTypeAdapter adapter;
	public ConfirmDialog dialog;
	public LoadingDialog fdialog;
	/**
	 * Read once in onCreate from preferences. It scopes every local query, delete and server
	 * request.
	 */
	String enterpriseCode;
	public List<SysAttrWorkType> dataList;//当前显示数据
	/**
	 * Offset of the last local page query. onLoadMore sets it to the current row count, and the
	 * search watcher resets it to 0.
	 */
	public long startsize=0;
	public final long pagesize=20;
	/**
	 * Set after a server request is sent and cleared when its reply arrives, so onRefresh sends at
	 * most one request at a time. onLoadMore also waits while it is set.
	 */
	private boolean isloading;
	/**
	 * Cleared when a local page comes back short or empty. onRefresh and the search watcher set it
	 * again.
	 */
	boolean haveMoreData = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_worktype);
		ViewUtils.inject(this);

		((TextView) findViewById(R.id.topText)).setText(getString(R.string.text_select_workType));
		
		this.topBack = (ImageView) this.findViewById(R.id.topBack);
		this.topBack.setVisibility(View.VISIBLE);
		tv_checked.setVisibility(View.VISIBLE);
		tv_checked.setText(getString(R.string.refresh));
		this.topBack.setOnClickListener(new TopBackClickListener(this));
		enterpriseCode=AppPreferences.getString(this, "enterpriseCode");
		// The first local page (offset 0, 20 rows) is loaded before the adapter is attached,
		// because the adapter reads dataList on every call.
		dataList=new SysAttrWorkTypeDao(this).queryByEnterprise(enterpriseCode,startsize, pagesize,null);

		//搜索
		et_search.addTextChangedListener(new SearchTextWatcher(this));
		//=======设定工作类别list控件属性及界面显示================
		
		
		list.setPullRefreshEnable(true);
		list.setPullLoadEnable(true);
		list.setXListViewListener(this);
		list.setScrollingCacheEnabled(false);
		list.setCacheColorHint(Color.TRANSPARENT);
		
		adapter=new WorkTypeAdapter(this);
		list.setAdapter(adapter);
	    // An empty local table triggers a server fetch at once. With no first row, onRefresh sends
	    // no lateId.
	    if (dataList==null||dataList.size()==0) {
	        onRefresh();
	    }
		tv_checked.setOnClickListener(new RefreshClickListener(this));
	}
	
	@OnItemClick(R.id.list)
	public void itemClick(AdapterView<?> parent, View view, int position, long id) {
		String title = getString(R.string.tip);
		String message = getString(R.string.text_workType_select);
		String cancle = getString(R.string.cancel);
		String confirm = getString(R.string.btn_confirm);
		// The listener gets position - 1, so list row 1 maps to dataList index 0.
		WorkTypeDialogListener listener = new WorkTypeDialogListener(this,position-1);
		dialog = new ConfirmDialog(this, title, message, cancle,
				confirm, listener);
		dialog.show();
	}
    @Override
    public void onClick(View view) {

    }
	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {

	}
	@Override
	public void onReceiveHttp(AlertParams param) {
		// This is cleared before anything else, so a failed or malformed reply still lets the next
		// refresh send a request.
		isloading = false;
		try {
			if (fdialog != null && fdialog.isShowing()) {
				fdialog.dismiss();
			}
			if (param != null) {
				// A reply counts as received when cancelable is set, and its JSON body is carried
				// in title. Otherwise a no-network toast is shown.
				if (param.cancelable) {
				    JSONObject datajson = new JSONObject(param.title);
					boolean result = datajson.getBoolean("result");
					if (result) {
						List<SysAttrWorkType> retList = AttachmentParser.parseWorkTypes(datajson);
						if (retList != null && retList.size() > 0) {
							// Reversing and then inserting at index i puts the new rows at the
							// top. A reply [A, B, C] becomes [C, B, A] ahead of the old rows, so
							// the next refresh sends C's id as lateId.
							Collections.reverse(retList);
							for (int i = 0; i < retList.size(); i++) {
                                dataList.add(i, retList.get(i));
                                // Each new row is also written to the local table, so later page
                                // and search queries see it.
                                new SysAttrWorkTypeDao(this).saveOrUpdate(retList.get(i));
							}
						    if(adapter==null){
                                adapter=new WorkTypeAdapter(this);
	                            list.setAdapter(adapter);
	                        }else {
                                adapter.notifyDataSetChanged();
                            }
						}
					} else {
						Toast.makeText(this.getApplicationContext(), datajson.getString("message"),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this.getApplicationContext(), getString(R.string.text_nullNetWork),
							Toast.LENGTH_SHORT).show();
				}

			}
		} catch (Exception ex) {
			// Any JSON or parsing error ends here and shows the same toast as a reply without
			// cancelable.
			ex.printStackTrace();
			Toast.makeText(this.getApplicationContext(), getString(R.string.text_nullNetWork),
					Toast.LENGTH_SHORT).show();
		}

	}
	@Override
	public Handler getHandler() {

		return null;
	}
	@Override
	protected void onDestroy() {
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
	    // Pulling to refresh re-enables load-more even while a request is still pending.
	    haveMoreData = true;
		if (!isloading) {
			HttpTask task = new HttpTask();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// lateId carries the id of the top row. With an empty list it is omitted, and the full
			// set is requested.
			if (dataList!=null&&dataList.size()>0) {
			    params.add(new BasicNameValuePair("lateId", dataList.get(0).getId()+""));
            }
			params.add(new BasicNameValuePair("enterpriseCode", enterpriseCode));
			task.execute(this, AppPreferences.getString(this, "bcHttpUrl")+
                    getString(R.string.bcHttpUrl_sysAttr_someWorkType), params, null);
			try {
				Thread.sleep(300);
			} catch (Exception ex) {
			}
			isloading = true;
		}
		// The pull header is closed at once, whether or not a request went out. Loading state is
		// tracked in isloading, not in the list view.
		list.stopRefresh();
	}
	@Override
	public void onLoadMore() {
		if (!isloading&&haveMoreData) {
			List<SysAttrWorkType> sysAttrWorkTypes =new ArrayList<SysAttrWorkType>();
			// The next page starts after the rows already shown, so 40 rows gives offset 40. The
			// current search text is used as the filter.
			startsize=dataList.size();
			int len=0;
			try{
				sysAttrWorkTypes=new SysAttrWorkTypeDao(getBaseContext()).queryByEnterprise(enterpriseCode,startsize, pagesize,et_search.getText().toString().trim());
				len=sysAttrWorkTypes.size();
				dataList.addAll(sysAttrWorkTypes);
			}catch(Exception e){
				// On a query error the method returns here, without reaching stopLoadMore.
				return;
			}
			try {
				Thread.sleep(300);
			} catch (Exception ex) {
			}
			if(len==0){//代表此分类以获取全部数据
			    haveMoreData = false;
			} else {
	            adapter.notifyDataSetChanged();
	            // Scrolls to the first appended row. For example, 40 rows plus a page of 20 gives
	            // 60 rows and selection index 40.
	            list.setSelection(dataList.size()-len);
	            // A page of fewer than 20 rows marks the end. Later load-more calls do nothing
	            // until onRefresh or a new search sets haveMoreData again.
	            if (len!=pagesize) {
	                haveMoreData = false;
	            }
			}
			isloading=false;
		}
		list.stopLoadMore();
	}

}
