/*
 * Handles a scanned QR string passed in by intent and routes it by the numeric code that follows a
 * "jyb" prefix. onCreate reads the current user from preferences and the local user store. It then
 * checks the code against the scan mode given in "int1" and against feature flags in
 * StatusConstants. Depending on the code, it shows plain text, opens a link, starts a file upload,
 * asks for a discussion-group name, or opens a work order or inspection detail page. Records not
 * found locally are requested over HTTP, and the reply arrives through onReceiveHttp and goes to
 * SweepResultHandler. Most branches end by finishing the activity, with a toast when the scan is
 * rejected.
 */
package com.branerex.buildcloud.activity.appModule.sweep;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.sweep.uploadFile.UploadFileActivity;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.msgModule.dailyPolicyOrder.dao.DailyPolicyOrderDao;
import com.branerex.buildcloud.activity.msgModule.dailyPolicyOrder.detail.DailyPolicyOrderDetailActivity;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.QualityInspectDetailActivity;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.SafetyInspectDetailActivity;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.detail.WorkOrderDetailActivity;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.entity.DailyPolicyOrder;
import com.branerex.buildcloud.entity.Notice;
import com.branerex.buildcloud.entity.QualityInspect;
import com.branerex.buildcloud.entity.SafetyInspect;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.entity.WorkOrder;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.ActivityNavigator;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.StatusConstants;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SweepActivity extends BaseActivity2{
	
	public Notice notice;
	
	/**
	 * Current user's server id and enterprise code, read from preferences in onCreate; uploadFile
	 * compares the scanned payload against both.
	 */
	public String userId;
	public String enterpriseCode;
	
	@SuppressLint("DefaultLocale")
	final void uploadFile(){
		try {
			JSONObject jobj = new JSONObject(content);
			entCode = jobj.getString("enterpriseCode");
			tblname = jobj.getString("Tblname");
			mainid = jobj.getString("mainid");
			fileName = jobj.getString("FileName");
			employeeId = jobj.getString("employeeId");
			folderID = jobj.getString("FolderID");
			// Only the scanned enterprise code is normalised; the stored enterpriseCode is
			// compared as read, so it must already be lower-case and trimmed to match.
			if(entCode!=null&&entCode.toLowerCase().trim().equals(enterpriseCode)&&employeeId!=null&&employeeId.equals(userId)){
				final Intent uploadFileIntent = new Intent(this, UploadFileActivity.class);
				// The address passed as string1 is built from the ERP root in preferences, the
				// sweep path resource, the user's login name, and a nested urlStr whose inner
				// parameters are joined with | instead of &, so they stay inside urlStr rather
				// than becoming separate query parameters.
				uploadFileIntent.putExtra("string1", AppPreferences.getString(this, "erpRootUrl")+getString(R.string.http_url_sweep)+"?loginName="+user.getName()+"&urlStr=SCSEXEC/PhoneTaskContent.aspx?TblName="+tblname+"|mainid="+mainid+"|hidsql=autoid="+mainid+"&htmlindex=100");
				uploadFileIntent.putExtra("string2", folderID);
				uploadFileIntent.putExtra("string3", fileName);
				uploadFileIntent.putExtra("string4", tblname);
				startActivity(uploadFileIntent);
			}else{
				Toast.makeText(this, "无权限", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			Toast.makeText(this, "识别信息出错", Toast.LENGTH_LONG).show();
		}
		finish();
	}
	
	/**
	 * Shows a dialog asking for a discussion-group name; OK hands the typed text and currentUrl to
	 * CreateGroupClickListener, and cancel goes to FinishAndCancelClickListener.
	 */
	final void showNameAlert(String headStr,String currentUrl){
		final AlertDialog dialog1 =new AlertDialog.Builder(this).create();
		// show() must come before the window's setContentView, because AlertDialog installs its
		// default content when first shown and would replace the custom layout.
		dialog1.show();
		final Window window1=dialog1.getWindow();
		window1.setContentView(R.layout.activity_group_setting_alertdialog);
		// AlertDialog windows start with FLAG_ALT_FOCUSABLE_IM when no focusable view is known,
		// which keeps the soft keyboard from ed_name; clearing it lets the keyboard appear.
		dialog1.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);  
		Button btn_ok=(Button) window1.findViewById(R.id.btn_ok);
		EditText ed_name=(EditText) window1.findViewById(R.id.ed_name);
		TextView title=(TextView) window1.findViewById(R.id.title);
		// A null heading keeps the layout's own title text.
		if(headStr!=null){
			title.setText(headStr);
		}
		btn_ok.setOnClickListener(new CreateGroupClickListener(this, ed_name, currentUrl));
		Button btn_cancel = (Button) window1.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new FinishAndCancelClickListener(this, dialog1));
	}
	
	/**
	 * Offers the two actions for a combined upload-and-discussion code when no scan mode has
	 * picked one: upload through UploadClickListener, and group creation through
	 * NameInputClickListener. The second option is shown only when feature 10 is enabled. Tapping
	 * outside does not close the dialog.
	 */
	private void showPhotoDialog() {
		final AlertDialog dialog2 = new AlertDialog.Builder(this).create();
		dialog2.setCanceledOnTouchOutside(false);
		dialog2.show();
		Window window = dialog2.getWindow();
		window.setContentView(R.layout.dialog_select_photo);
		
		TextView tv_content1 = (TextView) window.findViewById(R.id.tv_content1);
		tv_content1.setText("上传文件附件");
		tv_content1.setOnClickListener(new UploadClickListener(this, dialog2));
		
		TextView tv_content2 = (TextView) window.findViewById(R.id.tv_content2);
		if(StatusConstants.isFeatureEnabled(10, this)) {
			tv_content2.setText("创建专题讨论");
			tv_content2.setOnClickListener(new NameInputClickListener(this, dialog2));
		}else {
			tv_content2.setVisibility(View.GONE);
		}
	}
	
	public User user;
	
	@Override
	public void onReceiveHttp(final AlertParams alertParams) {
		SweepResultHandler.handleResponse(this, alertParams);
	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
		
	}
	
	/**
	 * Hold the record found in the local store for codes 2000 to 2030; each stays null when the
	 * lookup misses and the HTTP fetch is sent instead.
	 */
	public WorkOrder workOrder;
	public QualityInspect qualityInspect;
	public SafetyInspect safetyInspect;
	public DailyPolicyOrder dailyPolicyOrder;

	@ViewInject(R.id.topBack)
	public ImageView topBack;
	
	@ViewInject(R.id.topText)
	public TextView topText;
	
	public LoadingDialog dialog;
	
	/**
	 * 文字内容
	 */
	@ViewInject(R.id.tv_sweepText)
	public TextView tv_sweepText;
	
	/**
	 * 参数
	 */
	private int paramCode;
	/**
	 * 二维码扫描结果字符
	 */
	private String sweepResult;
	
	/**
	 * Fields filled by uploadFile from the scanned JSON payload.
	 */
	public String entCode;
	
	public String tblname;
	
	public String mainid ;
	
	public String fileName;
	
	public String folderID;
	
	public String employeeId;
	
	/**
	 * Payload after the code digits and their following colon; set in onCreate and read by
	 * uploadFile and the discussion dialogs.
	 */
	String content;
	
	/**
	 * Fallback code used when the second part is missing or not an integer; the payload is then
	 * shown as plain text.
	 */
	private static final int base_1000 = 1000;
	
	/**
	 * Scan codes grouped by name prefix: web_ codes open links, uploads and discussions, and app_
	 * codes open record detail pages.
	 */
	private static final int web_3000 = 3000;
	private static final int web_3001 = 3001;
	private static final int web_3002 = 3002;
	private static final int web_3003 = 3003;

	private static final int app_2000 = 2000;
	private static final int app_2010 = 2010;
	private static final int app_2020 = 2020;
	private static final int app_2030 = 2030;
	
	@Override
	public Handler getHandler() {
		return null;
	}
	
	/**
	 * Numeric code parsed from the second colon-separated part of the scan.
	 */
	private int code;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sweep);
	    // Binds the @ViewInject fields, which are null before this call, so the view setup below
	    // must follow it.
	    ViewUtils.inject(this);
	    
	    topText.setText("扫一扫");
	    topBack.setVisibility(View.VISIBLE);
	    topBack.setOnClickListener(new FinishClickListener2(this));
	    
	    userId = AppPreferences.getString(this, "userServerId");
		enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
		
		UserDbManager userDb = new UserDbManager(this);
		// The loaded user's name is later placed in the upload URL built by uploadFile.
		user = userDb.findUser(userId, userId, 0, enterpriseCode);
	    
		tv_sweepText.setVisibility(View.GONE);
		
		// string1 carries the raw scan text and int1 the scan mode; the mode defaults to 0 when
		// absent, which passes both mode filters below.
		sweepResult = getIntent().getStringExtra("string1");
		paramCode = getIntent().getIntExtra("int1",0);
		
		// Text that does not start with jyb is ignored: the screen stays open with the text view
		// hidden.
		if(sweepResult!=null&&sweepResult.startsWith("jyb")){
			String[] codes = sweepResult.split(":");
			
			try {
				// For "jyb:2000:15", codes is [jyb, 2000, 15] and code becomes 2000; a scan with
				// no second part, or a non-numeric one, throws and falls back to base_1000.
				code = Integer.valueOf(codes[1]);
			} 
			catch(Exception e) {
				code = base_1000;
			}
			
			// Mode 7 admits only codes 3001 and 3003, and mode 8 only 3002 and 3003; every code
			// that passes must then have at least three colon-separated parts.
			if(paramCode==7 && code != web_3001 && code != web_3003) {
				Toast.makeText(this, "非扫码上传二维码"+(StatusConstants.loadedCount == 1?content:""), Toast.LENGTH_LONG).show();
				finish();
				return;
			}
			else if(paramCode==8 && code != web_3002 && code != web_3003) {
				Toast.makeText(this, "非扫码讨论二维码"+(StatusConstants.loadedCount == 1?content:""), Toast.LENGTH_LONG).show();
				finish();
				return;
			}
			else {
				if(codes.length < 3) {
					Toast.makeText(this, "不能识别此二维码"+(StatusConstants.loadedCount == 1?content:""), Toast.LENGTH_LONG).show();
					finish();
					return;
				}
			}

			
			try {
				// Skips the four code digits and the colon after their first occurrence: in
				// "jyb:2000:15" indexOf gives 4, plus 5 is 9, so content is "15". Colons inside
				// the payload are kept, unlike in the pieces from split.
				content = sweepResult.substring(sweepResult.indexOf(code+"") + 5);
				
				switch(code) {
				case base_1000: {
					// Code 1000, and any scan whose code could not be parsed, shows the payload as
					// text and leaves the activity open.
					tv_sweepText.setVisibility(View.VISIBLE);
					tv_sweepText.setText(content);
					break;
				}
				case web_3000: {//网址
					// Placeholders in the link are replaced with the user's id, display name and
					// enterprise code before the link is opened with ACTION_VIEW; replaceAll
					// treats $ and backslash in these values as group references and escapes.
					content = content.replaceAll("\\[userId\\]", AppPreferences.getString(this, "userServerId"));
					content = content.replaceAll("\\[userName\\]", AppPreferences.getDisplayName(this));
					content = content.replaceAll("\\[enterpriseCode\\]", AppPreferences.getString(this, "enterpriseCode"));
					Intent intent = new Intent();        
			        intent.setAction("android.intent.action.VIEW");    
			        Uri content_url = Uri.parse(content);   
			        intent.setData(content_url);
			        startActivity(intent);
			        finish();
			        break;
				}
				case web_3001: {//扫码上传
					if(!StatusConstants.isFeatureEnabled(13, this)) {
						Toast.makeText(this, "无权限", Toast.LENGTH_LONG).show();
						finish();
						return;
					}
										
					uploadFile();
			
					break;
				}
				case web_3002: {//扫码讨论
					// Discussion codes need both feature 14 and feature 10.
					if(!StatusConstants.isFeatureEnabled(14, this)) {
						Toast.makeText(this, "无权限", Toast.LENGTH_LONG).show();
						finish();
						return;
					}
					
					if(!StatusConstants.isFeatureEnabled(10, this)) {
						Toast.makeText(this, "无权限", Toast.LENGTH_LONG).show();
						finish();
						return;
					}
					
					showNameAlert("请输入专题讨论组名称", content);
					
					break;
				}
				case web_3003: {//扫码讨论和上传
					// The combined code needs feature 13 or 14, and with 14 also feature 9 or 10.
					// The scan mode then chooses upload (mode 7, needs 13), group naming (mode 8,
					// needs 10), or the chooser dialog for any other mode.
					if(!StatusConstants.isFeatureEnabled(13, this)
						&&!StatusConstants.isFeatureEnabled(14, this)) {
						Toast.makeText(this, "无权限", Toast.LENGTH_LONG).show();
						finish();
						return;
					}
					if(StatusConstants.isFeatureEnabled(14, this)) {
						if(!StatusConstants.isFeatureEnabled(9, this)
							&&!StatusConstants.isFeatureEnabled(10, this)) {
							Toast.makeText(this, "无权限", Toast.LENGTH_LONG).show();
							finish();
							return;
						}
					}
					
					if(paramCode==7){
						if(!StatusConstants.isFeatureEnabled(13, this)) {
							Toast.makeText(this, "无权限", Toast.LENGTH_LONG).show();
							finish();
							return;
						}
						uploadFile();
					} else if(paramCode==8){
						if(!StatusConstants.isFeatureEnabled(10, this)) {
							Toast.makeText(this, "无权限", Toast.LENGTH_LONG).show();
							finish();
							return;
						}
						
						showNameAlert("请输入专题讨论组名称", content);
					} else {
						showPhotoDialog();
					}
					
					break;
				}
				case app_2000: {//工作联络单
					// Each record code checks its feature flag, parses content as an integer id
					// and looks it up in the local store, opening the detail page with that id if
					// found. A non-numeric id throws into the outer catch and gets the
					// cannot-recognise toast.
					if(!StatusConstants.isFeatureEnabled(0, this)) {
						Toast.makeText(this, "无权限", Toast.LENGTH_LONG).show();
						finish();
						return;
					}
					
					WorkOrderDao workOrderDao = new WorkOrderDao(this);
					workOrder = workOrderDao.queryOrder(Integer.valueOf(content), userId, enterpriseCode);
					
					// When the record is not stored locally, it is fetched by po.id and userId
					// under request code 99, and the activity stays open for onReceiveHttp instead
					// of finishing.
					if (workOrder == null) {
						HttpTask task = new HttpTask();
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("po.id", content));
						params.add(new BasicNameValuePair("userId", userId));
						task.execute(this,
								AppPreferences.getString(getBaseContext(),
										"bcHttpUrl")
										+ getString(R.string.bcHttpUrl_order_get),
								params, 99);
					}else{
						Bundle detailsBundle = new Bundle();
						detailsBundle.putInt("int1", Integer.valueOf(content));
						
						ActivityNavigator.startActivityWithBundle(this, WorkOrderDetailActivity.class, detailsBundle);
						finish();
					}
					break;
				}
				case app_2010: {//质量
					if(!StatusConstants.isFeatureEnabled(1, this)) {
						Toast.makeText(this, "无权限", Toast.LENGTH_LONG).show();
						finish();
						return;
					}
					
					QualityInspectDao qualityInspectDao = new QualityInspectDao(this);
					qualityInspect = qualityInspectDao.findInspect(Integer.valueOf(content), userId, enterpriseCode);
					// Same remote fetch as the work order, under request code 95.
					if (qualityInspect == null) {
						HttpTask task = new HttpTask();
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("po.id", content));
						params.add(new BasicNameValuePair("userId", userId));
						task.execute(this,
								AppPreferences.getString(getBaseContext(),
										"bcHttpUrl")
										+ getString(R.string.bcHttpUrl_quality_get),
								params, 95);
					}else{
						Bundle detailsBundle = new Bundle();
						detailsBundle.putInt("int1", Integer.valueOf(content));

						ActivityNavigator.startActivityWithBundle(this, QualityInspectDetailActivity.class, detailsBundle);
						finish();
					}
					break;
				}
				case app_2020: {//安全
					if(!StatusConstants.isFeatureEnabled(2, this)) {
						Toast.makeText(this, "无权限", Toast.LENGTH_LONG).show();
						finish();
						return;
					}
					
					SafetyInspectDao safetyInspectDao = new SafetyInspectDao(this);
					safetyInspect = safetyInspectDao.findInspect(Integer.valueOf(content), userId, enterpriseCode);
					// Same remote fetch, under request code 94.
					if (safetyInspect == null) {
						HttpTask task = new HttpTask();
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("po.id", content));
						params.add(new BasicNameValuePair("userId", userId));
						task.execute(this,
								AppPreferences.getString(getBaseContext(),
										"bcHttpUrl")
										+ getString(R.string.bcHttpUrl_safety_get),
								params, 94);
					}else{
						Bundle detailsBundle = new Bundle();
						detailsBundle.putInt("int1", Integer.valueOf(content));

						ActivityNavigator.startActivityWithBundle(this, SafetyInspectDetailActivity.class, detailsBundle);
						finish();
					}
					break;
				}
				case app_2030: {//日常执检小组单
					if(!StatusConstants.isFeatureEnabled(4, this)) {
						Toast.makeText(this, "无权限", Toast.LENGTH_LONG).show();
						finish();
						return;
					}
					
					DailyPolicyOrderDao dailyPolicyOrderDao = new DailyPolicyOrderDao(this);
					// Daily policy orders are looked up by the raw content string, and the detail
					// page gets the stored order's id rather than a parsed content value.
					dailyPolicyOrder = dailyPolicyOrderDao.findOrder(content, userId, enterpriseCode);
					if (dailyPolicyOrder == null) {
						// This fetch sends only po.id, without userId, under request code 98.
						HttpTask task = new HttpTask();
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("po.id", content));
						task.execute(this,
								AppPreferences.getString(getBaseContext(),
										"bcHttpUrl")
										+ getString(R.string.bcHttpUrl_dailyPolicy_get),
								params, 98);
					}else{
						Bundle detailsBundle = new Bundle();
						detailsBundle.putInt("int1", dailyPolicyOrder.getId());

						ActivityNavigator.startActivityWithBundle(this, DailyPolicyOrderDetailActivity.class,
								detailsBundle);
						finish();
					}
					break;
				}
				default: {
					// Codes that parsed as integers but match none of the cases above end here.
					Toast.makeText(SweepActivity.this, "不能识别此二维码"+(StatusConstants.loadedCount == 1?content:""), Toast.LENGTH_LONG).show();
					finish();
					return;
				}
				}		
			}
			catch(Exception e) {
				// Any exception in the branches above, such as a non-numeric record id or no app
				// able to open the link, ends with the same toast and closes the activity.
				Toast.makeText(this, "不能识别此二维码"+(StatusConstants.loadedCount == 1?content:""), Toast.LENGTH_LONG).show();
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// A loading dialog still on screen is dismissed before the activity goes away, so its
		// window is not left attached.
		if (dialog != null
				&& dialog.isShowing()) {
			dialog.dismiss();
		}

		super.onDestroy();
	}
	
}
