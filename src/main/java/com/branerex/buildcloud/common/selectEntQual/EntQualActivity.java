/*
 * Lets the user pick one enterprise qualification for the enterprise code stored in app
 * preferences, listing rows cached in a local table through SysAttrEntQualificationDao.
 * QualSearchWatcher re-queries that table as the search box changes. QualRefreshListener deletes
 * the cached rows and asks the server for a new set, and onReceiveHttp saves the reply and reloads
 * the list. QualAdapter reads dataList straight from this activity, so any code that replaces or
 * edits dataList must follow with notifyDataSetChanged. Tapping a row opens a ConfirmDialog, and
 * confirming returns that row's id and name to the caller.
 */
package com.branerex.buildcloud.common.selectEntQual;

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
import com.branerex.buildcloud.activity.appModule.crm.dao.SysAttrEntQualificationDao;
import com.branerex.buildcloud.activity.widget.XxListView;
import com.branerex.buildcloud.activity.widget.XxListViewListener;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.entity.SysAttrEntQualification;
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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 企业资质
 */
public class EntQualActivity extends BaseActivity2 implements View.OnClickListener, XxListViewListener{
	@ViewInject(R.id.topBack)
	public ImageView topBack;
	@ViewInject(R.id.tv_checked)
	public TextView tv_checked;
	@ViewInject(R.id.list)
	public XxListView list;
	@ViewInject(R.id.et_search)
	public EditText et_search;
	/**
	 * Shared with the adapter and listeners. Searches and server replies assign a new list here,
	 * and it must not be null while the list is drawn.
	 */
	public List<SysAttrEntQualification> dataList;//列表集合
	QualAdapter adapter;//列表适配器对象
	String enterpriseCode;//参数
	public ConfirmDialog dialog;//弹出提示
	public LoadingDialog fdialog;//弹出提示
	/**
	 * Set back to 0 on each search and each reload.
	 */
	public long startsize=0;//检索游标
	public final long pagesize=20;//每页获取多少
	private boolean haveMoreData=true;//是否还有数据可以加载
	private boolean isloading;
	
	/**
	 * Returns null because this screen uses no Handler of its own.
	 */
	@Override
	public Handler getHandler() {return null;}

	/**初始化*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_project);
		// xUtils fills the @ViewInject fields here, so they cannot be used before this call.
		ViewUtils.inject(this);
		((TextView) findViewById(R.id.topText)).setText(getString(R.string.text_select_entQual));

		topBack=(ImageView) findViewById(R.id.topBack);
		topBack.setVisibility(View.VISIBLE);
		tv_checked.setVisibility(View.VISIBLE);
		tv_checked.setText(getString(R.string.refresh));

		topBack.setOnClickListener(new QualFinishListener(this));
		
		// Every query, request and delete on this screen is limited to this enterprise code.
		enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
		//加载数据
		dataList=new SysAttrEntQualificationDao(this).findQualifications(enterpriseCode,null);

		et_search.addTextChangedListener(new QualSearchWatcher(this));
		
		list.setPullRefreshEnable(true);//下拉刷新
		list.setPullLoadEnable(true);//上拉加载
		list.setXListViewListener(this);
		list.setScrollingCacheEnabled(false);
		list.setCacheColorHint(0);
		
		adapter = new QualAdapter(this);
		list.setAdapter(adapter);
		// When nothing is cached, onRefresh runs. Here it only sets haveMoreData and stops the
		// pull indicator, so no rows arrive until the refresh text is pressed.
		if(dataList==null||dataList.size()==0){
			onRefresh();
		}
		tv_checked.setOnClickListener(new QualRefreshListener(this));
	}
	@Override
	public void onClick(View v) {}
	
	@OnItemClick(R.id.list)
	public void itemClick(AdapterView<?> parent, View view, int position, long id) {
		String message=getString(R.string.tip);
		String text=getString(R.string.text_industry_select);
		String c=getString(R.string.cancel);
		String s=getString(R.string.btn_confirm);
		// The data index is the clicked position minus one, so a tap reported at position 3
		// confirms dataList index 2.
		ButtonClickListener listener=new QualConfirmListener(this,position-1); 
		dialog=new ConfirmDialog(this, message, text, c, s, listener);
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		// Open dialogs are dismissed before destruction so their windows do not outlive the
		// activity.
		if(dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		if(fdialog != null && fdialog.isShowing()) {
			fdialog.cancel();
		}
		super.onDestroy();
	}

	/**加载远程数据*/
	public void onLoadData() {
		HttpTask hb=new HttpTask();
		List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
		// lateId, the largest id in the local table, is added only while rows are in memory.
		// QualRefreshListener empties dataList first, so a refresh sends only enterpriseCode.
		if(dataList!=null&&dataList.size()>0){
			long lateid=new SysAttrEntQualificationDao(this.getBaseContext()).maxId();
			nameValuePairs.add(new BasicNameValuePair("lateId", ""+lateid));
		}
		nameValuePairs.add(new BasicNameValuePair("enterpriseCode", enterpriseCode));
		// The URL joins the base address from preferences to the path resource for enterprise
		// qualifications, and the activity itself is passed to HttpTask with it.
		hb.execute(this,AppPreferences.getString(this, "bcHttpUrl")+getString(R.string.bcHttpUrl_sysAttr_someEntQualification), nameValuePairs, null);
	}

	@Override
	public void onLoadMore() {
		// No paging happens here; a pull-up only stops the load-more indicator.
		list.stopLoadMore();
	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {}

	@Override
	public void onReceiveHttp(AlertParams alertParams) {
		try {
			// The loading dialog that QualRefreshListener opened is closed first, whatever the
			// reply holds.
			if(fdialog != null && fdialog.isShowing()) {fdialog.dismiss();}
			if(alertParams!=null){
				// When cancelable is true, title is parsed as a JSON body. When it is false, the
				// network-error toast appears. A null alertParams changes nothing.
				if(alertParams.cancelable){
					JSONObject object=new JSONObject(alertParams.title);
					// getBoolean throws if "result" is absent, which sends control to the catch
					// below.
					boolean result=object.getBoolean("result");
					if(!result){
						Toast.makeText(this.getApplicationContext(), object.getString("message"), Toast.LENGTH_SHORT).show();
					}else{
						 List<SysAttrEntQualification> listQual=AttachmentParser.parseEntQualifications(object, enterpriseCode);
						if(listQual!=null&&listQual.size()>0){
							//并存入数据库
							//倒置后集合后再进行遍历
							Collections.reverse(listQual);
							for (int i = 0; i < listQual.size(); i++) {
								dataList.add(i, listQual.get(i));
								new SysAttrEntQualificationDao(this).save(listQual.get(i));
							}
							startsize=0;
							// dataList is then reloaded unfiltered from the table, so the order
							// shown is the DAO's, not the insert order above.
							dataList = new SysAttrEntQualificationDao(EntQualActivity.this).findQualifications(enterpriseCode,null);
							if(adapter==null){
								adapter = new QualAdapter(this);
								list.setAdapter(adapter);
							}else{
								adapter.notifyDataSetChanged();
							}
						}
					}
				}else{
					Toast.makeText(this.getApplicationContext(), getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			// Errors are logged and a short message is shown.
			e.printStackTrace();
			// Any exception, such as unparseable JSON, ends in the same network-error toast.
			Toast.makeText(this.getApplicationContext(), getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onRefresh() {
		// Only resets the flag and stops the pull-down indicator; no request is sent.
		haveMoreData = true;
		list.stopRefresh();
	}

}
