/*
 * Shows one contact's profile, loaded from the local user database by the "serverUserId" intent
 * extra. From it the viewer can open the avatar full size, start a chat, place a call, send an
 * SMS, or add or remove the contact as a common contact. The common-contact toggle sends an HTTP
 * request through HttpTask tagged 0 (add) or 1 (remove). onReceiveHttp then parses the JSON reply,
 * saves the new flag to the database, relabels the button and announces the change with a local
 * broadcast. The user field is set only by initView and is read by both the click handler and the
 * reply handler, so most click paths check it for null first.
 */
package com.branerex.buildcloud.activity.contactModule.friendDetail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.msgModule.singleChat.singleMessage.SingleMessageActivity;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.common.immediateChatMsg.ShowBigImageActivity;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.ActivityNavigator;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class FriendDetailActivity extends BaseActivity2 {

	@ViewInject(R.id.topText)
	public TextView topText;
	
	@ViewInject(R.id.topBack)
	public ImageView topBack;
	
	/**
	 * Null when the lookup finds no row or initView is skipped; every click path except starting a
	 * chat checks for that.
	 */
	public User user;
	
	@ViewInject(R.id.iv_img)
	public ImageView iv_img;
	
	@ViewInject(R.id.tv_name)
	public TextView tv_name;
	
	@ViewInject(R.id.tv_unit_value)
	public TextView tv_unit_value;
	
	@ViewInject(R.id.tv_department_value)
	public TextView tv_department_value;
	
	@ViewInject(R.id.tv_phoneNum_value)
	public TextView tv_phoneNum_value;
	
	@ViewInject(R.id.tv_email_value)
	public TextView tv_email_value;
	
	@ViewInject(R.id.btn_sendMsg)
	public Button btn_sendMsg;
	
	@ViewInject(R.id.btn_sendCall)
	public Button btn_sendCall;
	
	@ViewInject(R.id.btn_sendSms)
	public Button btn_sendSms;
	
	@ViewInject(R.id.btn_commonContact)
	public Button btn_commonContact;
	
	@ViewInject(R.id.tv_bcid)
	public TextView tv_bcid;
	
	@ViewInject(R.id.iv_sex)
	public ImageView iv_sex;
	
	/**
	 * Key for the database lookup and the chat partner id; it comes only from the launching
	 * intent.
	 */
	private String serverUserId;
	
	/**
	 * Replaced on each common-contact request and dismissed by the reply handler or onDestroy,
	 * whichever runs first.
	 */
	public LoadingDialog dialog;

	/**
	 * Used by onReceiveHttp to send the add/remove notices; onDestroy clears it.
	 */
	public LocalBroadcastManager mLocalBroadcastManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfrienddetail);
		// Injection must follow setContentView, because xUtils finds each @ViewInject view by id
		// in the inflated layout.
		ViewUtils.inject(this);
		
		serverUserId = getIntent().getStringExtra("serverUserId");
		
		topText.setText(getString(R.string.text_detail));
		topBack.setVisibility(View.VISIBLE);
		
		// A missing or empty id skips the lookup and only shows a toast, so the screen stays open
		// with empty fields and user stays null.
		if(serverUserId != null && !serverUserId.equals("")){
			// Any exception while loading the contact closes the screen instead of showing a
			// half-filled view.
			try{
				initView();
			}catch(Exception e){
				this.finish();
			}
		}else{
			Toast.makeText(getApplicationContext(), "\u7528\u6237\u5df2\u4e0d\u5b58\u5728", Toast.LENGTH_SHORT).show();
		}
		
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
	}

	/**
	 * One handler serves all six views bound by the xUtils annotation, so a new clickable view
	 * needs its id both here and in the switch.
	 */
	@OnClick(value = {R.id.topBack,R.id.iv_img,R.id.btn_sendMsg,R.id.btn_sendCall,R.id.btn_sendSms,R.id.btn_commonContact})
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.topBack:
			finish();
			break;
		case R.id.iv_img:
			if(user != null){
				// Opens the viewer only if at least one icon path exists; both the local path and
				// the root-URL-prefixed server path are passed.
				if(user.getLocalIconPath() != null || user.getServerIconPath() != null){
					startActivity(new Intent(this,ShowBigImageActivity.class).putExtra("localpath", user.getLocalIconPath()).putExtra("remotepath", AppPreferences.getString(this, "erpRootUrl")+user.getServerIconPath()));
				}
			}
			break;
		case R.id.btn_sendMsg:
			Bundle bundle = new Bundle();
			bundle.putString("string1", serverUserId);
			// The chat still opens when user is null, with an empty title; otherwise nameZh is
			// used, falling back to name when nameZh is null.
			bundle.putString("string2", user == null ? "" : (user.getNameZh() == null ? user.getName() : user.getNameZh()));
			ActivityNavigator.startActivityWithBundle(this, SingleMessageActivity.class, bundle);
			break;
		case R.id.btn_sendCall:
			// Calling needs a non-empty phone number; ACTION_CALL dials at once rather than
			// opening the dialer, which on Android needs the CALL_PHONE permission.
			if(user !=null && user.getPhoneNum()!=null && !user.getPhoneNum().equals("")){
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel://"+ user.getPhoneNum())));
			}else{
				Toast.makeText(this, "\u65e0\u6548\u7684\u624b\u673a\u53f7\u7801", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btn_sendSms:
			if(user !=null && user.getPhoneNum()!=null && !user.getPhoneNum().equals("")){
				// The smsto: URI with ACTION_VIEW opens a messaging app with the number already
				// filled in.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("smsto://"+ user.getPhoneNum())));
			}else{
				Toast.makeText(this, "\u65e0\u6548\u7684\u624b\u673a\u53f7\u7801", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btn_commonContact:
			if(user == null){
				break;
			}
			// A flag of null or 0 means not a common contact, and any value of 1 or more means it
			// is; for example, a flag of 2 sends the remove request with tag 1.
			if(user.getIsCommonContact()!=null && user.getIsCommonContact()>=1){
				//发送删除请求
				dialog = LoadingDialog.create(this);
				dialog.setMessage(getString(R.string.load_submit));
				dialog.show();
				
				HttpTask httpTask = new HttpTask();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("method",this.getString(R.string.http_url_DeleteCommonContact_method)));
				params.add(new BasicNameValuePair("employeeId", user.getUserId()));
				params.add(new BasicNameValuePair("recordId", user.getServerUserId()));
				// The trailing Integer 1 is the tag that onReceiveHttp reads back from params.data
				// to choose the removal branch.
				httpTask.execute(this,
						AppPreferences.getString(getBaseContext(), "erpHttpUrl")
						+ this.getString(R.string.http_url_common),
						params,Integer.valueOf(1));
			}else{
				//发送添加请求
				dialog = LoadingDialog.create(this);
				dialog.setMessage(getString(R.string.load_submit));
				dialog.show();

				HttpTask httpTask = new HttpTask();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("method",this.getString(R.string.http_url_AddCommonContact_method)));
				// Unlike removal, adding also sends the enterprise code stored in preferences.
				params.add(new BasicNameValuePair("enterpriseCode", AppPreferences.getString(getBaseContext(), "enterpriseCode")));
				params.add(new BasicNameValuePair("employeeId", user.getUserId()));
				params.add(new BasicNameValuePair("commonContactId", user.getServerUserId()));
				httpTask.execute(this,
						AppPreferences.getString(getBaseContext(), "erpHttpUrl")
						+ this.getString(R.string.http_url_common),
						params,Integer.valueOf(0));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Fills the profile views from the database row; onCreate calls it only with a non-empty
	 * serverUserId.
	 */
	private void initView() {
		UserDbManager userDbManager = new UserDbManager(this);
		// The lookup is scoped by the signed-in user's id and enterprise code from preferences, so
		// the same contact id can give different rows for different accounts.
		user = userDbManager.findByServerUser(serverUserId, AppPreferences.getString(this, "userServerId"), AppPreferences.getString(this, "enterpriseCode"));
		
		if(user != null){
			// A local icon path is preferred; without one, the image is loaded from the stored
			// root URL followed by the server icon path.
			imageLoader.displayImage(user.getLocalIconPath() == null ? AppPreferences.getString(getBaseContext(), "erpRootUrl")+ user.getServerIconPath() : user.getLocalIconPath() , iv_img);
			tv_name.setText(user.getNameZh() == null ? user.getName() : user.getNameZh());
			tv_unit_value.setText(user.getCompany());
			tv_department_value.setText(user.getDepartment());
			tv_phoneNum_value.setText(user.getPhoneNum());
			tv_email_value.setText(user.getEmail());
			// This field shows name, whereas tv_name shows nameZh when it is present.
			tv_bcid.setText(user.getName());
			// The female icon appears only on an exact match with the fixed string; null or any
			// other value shows the male icon.
			if(user.getSex() != null && user.getSex().equals("\u5973")){
				iv_sex.setImageResource(R.drawable.ic_sex_female);
			}else{
				iv_sex.setImageResource(R.drawable.ic_sex_male);
			}

			// Uses the same rule (1 or more) as the click handler, so the label always names the
			// action the next click will perform.
			if(user.getIsCommonContact()!=null && user.getIsCommonContact() >= 1){
				btn_commonContact.setText("\u79fb\u9664\u5e38\u7528\u8054\u7cfb\u4eba");
			}else{
				btn_commonContact.setText("\u6dfb\u52a0\u5230\u5e38\u7528\u8054\u7cfb\u4eba");
			}
		}
	}
	
	public void back(View v){
		finish();
	}
	
	@Override
	public void onReceiveHttp(AlertParams params) {
		// The dialog closes first so that it is gone even when parsing fails below.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		JSONObject jsonObject_all;
		try {
			// A false cancelable means no usable reply, which is reported as a network problem.
			if (!params.cancelable) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.text_nullNetWork),
						Toast.LENGTH_SHORT).show();
			} else {
				// title holds the JSON body, which must carry a boolean "result"; when result is
				// false, its "message" string is shown instead.
				jsonObject_all = new JSONObject(params.title);
				boolean result = jsonObject_all.getBoolean("result");
				if (result) {
					// Converting through a String accepts the tag whether it arrives as an Integer
					// or as text; any value other than 0 or 1 does nothing.
					switch (Integer.valueOf(String.valueOf(params.data))) {
					case 0://添加到常用联系人
						// The flag is saved locally before the broadcast, so listeners that
						// re-read the database see the new state.
						user.setIsCommonContact(1);
						
						UserDbManager userDbManager = new UserDbManager(this);
						userDbManager.saveOrUpdateUser(user);
						
						Toast.makeText(getApplicationContext(), "\u6210\u529f\u6dfb\u52a0\u5230\u5e38\u7528\u8054\u7cfb\u4eba", Toast.LENGTH_SHORT).show();
						btn_commonContact.setText("\u79fb\u9664\u5e38\u7528\u8054\u7cfb\u4eba");
						
						//发送通知
						Intent i_think = new Intent();
						Bundle bundle_th = new Bundle();
						bundle_th.putString("string1", user.getServerUserId());
						// The broadcast carries dataType 23 for add and 24 for remove, with the
						// contact's server id under "string1".
						bundle_th.putInt("dataType", 23);
						i_think.putExtras(bundle_th);
						i_think.setAction("com.branerex.buildcloud.addCommonContact");
						mLocalBroadcastManager.sendBroadcast(i_think);
						
						break;
					case 1://删除常用联系人
						user.setIsCommonContact(0);
						
						UserDbManager userDbManager2 = new UserDbManager(this);
						userDbManager2.saveOrUpdateUser(user);
						
						Toast.makeText(getApplicationContext(), "\u6210\u529f\u79fb\u9664\u5e38\u7528\u8054\u7cfb\u4eba", Toast.LENGTH_SHORT).show();
						btn_commonContact.setText("\u6dfb\u52a0\u5230\u5e38\u7528\u8054\u7cfb\u4eba");
						
						//发送通知
						Intent i_th = new Intent();
						Bundle bundle_th2 = new Bundle();
						bundle_th2.putString("string1", user.getServerUserId());
						bundle_th2.putInt("dataType", 24);
						i_th.putExtras(bundle_th2);
						i_th.setAction("com.branerex.buildcloud.deleteCommonContact");
						mLocalBroadcastManager.sendBroadcast(i_th);
						
						break;
					}
				} else {
					Toast.makeText(getApplicationContext(),
							jsonObject_all.getString("message"),
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			// A malformed body, a missing key, or a failed save all end here with a generic error
			// toast.
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "\u8bf7\u6c42\u5f02\u5e38",
					Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Dismissing a still-visible dialog here stops Android from reporting a leaked window
		// after the activity is gone.
		if(dialog!=null && dialog.isShowing()){
			dialog.dismiss();
		}
		
		mLocalBroadcastManager = null;
		
		super.onDestroy();
	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {

	}
	
	@Override
	public Handler getHandler() {
		// No Handler is provided.
		return null;
	}
}
