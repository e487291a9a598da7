/*
 * Handles each page reply of the contact download on the main thread and drives the paging. The
 * reply comes as an UploadTask in the message bundle. An unfinished task is a failure whose
 * filePath text is shown in a toast; otherwise fileName holds the JSON page. Page 1 wipes the
 * in-memory and stored contacts for this enterprise and user, each page saves its users, and each
 * page below pageCnt asks for the next one with owner.mHandler. The last page resets the
 * common-contact view, closes the progress dialog and reloads the list from the database through
 * ContactsLoadTask.
 */
package com.branerex.buildcloud.activity.contactModule;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.main.SysConfigDao;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.UploadTask;
import com.branerex.buildcloud.util.AttachmentParser;
import com.branerex.buildcloud.util.HttpHandlerTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 联系人分页请求结果消息处理
 */
public class ContactMessageHandler extends Handler{
	
	/**
	 * fragment
	 */
	private ContactFragment owner;
	
	/**
	 * private constructor
	 */
	@SuppressWarnings("unused")
	private ContactMessageHandler(){}
	
	/**
	 * constructor
	 * @param owner
	 */
	public ContactMessageHandler(ContactFragment owner){
		this.owner = owner;
	}
	
	@SuppressLint("DefaultLocale")
	@Override
	public void handleMessage(Message msg) {

		UploadTask uploadTask = null;
		if(msg.getData() != null){
		//提取msg中的请求结果
		uploadTask = (UploadTask) msg.getData().getSerializable("parcelable");
		}
		if (uploadTask != null && !uploadTask.finished) {
			//请求失败
			android.widget.Toast.makeText(owner.getActivity(),uploadTask.filePath, android.widget.Toast.LENGTH_SHORT)
			.show();
			if (owner.dialog != null && owner.dialog.isShowing()) {
				owner.dialog.dismiss();
			}
		} else {
			//更新成功
			try {
				JSONObject jEntity = new JSONObject(uploadTask.fileName);
				if (jEntity.getBoolean("result")) {
					List<User> users = AttachmentParser.parseUsers(jEntity, owner.userId);
					UserDbManager userDbManager = new UserDbManager(owner.getActivity());
					// Clearing only on page 1 keeps rows saved from earlier pages when later pages
					// arrive.
					if(jEntity.getInt("pageIndex") == 1){
						owner.contactList.clear();
						userDbManager.deleteUsersByEnterpriseCode(owner.enterpriseCode,owner.userId);
					}
					// The next request goes out before this page is saved; with pageCnt 3, page 1
					// asks for 2, page 2 asks for 3, and page 3 starts the reload.
					if(jEntity.getInt("pageIndex") < jEntity.getInt("pageCnt")){
						HttpHandlerTask task = new HttpHandlerTask();
						List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
						parameters.add(new BasicNameValuePair("method", owner.act.getString(R.string.http_url_contact_method)));
						parameters.add(new BasicNameValuePair("enterpriseCode", owner.enterpriseCode));
						parameters.add(new BasicNameValuePair("id", owner.userId));
						parameters.add(new BasicNameValuePair("pageIndex", String.valueOf(jEntity.getInt("pageIndex")+1)));
						task.execute(owner.mHandler, new SysConfigDao(owner.act).findConfig(owner.enterpriseCode).getErpHttpUrl() + owner.act.getResources().getString(R.string.http_url_common), parameters);
					}
					if(users != null){
						for(User user : users){
							// Each saved user is tagged with the same user id and enterprise code
							// that page 1 passes to deleteUsersByEnterpriseCode.
							user.setUserId(owner.userId);
							user.setEnterpriseCode(owner.enterpriseCode);
							userDbManager.saveUser(user);
						}
					}
					if(jEntity.getInt("pageIndex") >= jEntity.getInt("pageCnt")){
						// After a full download the common-contact filter is switched off and the
						// toggle label goes back to text_commonContact.
						owner.act.isCommonContact = false;
						owner.tv_selContacts.setText(owner.act.getString(R.string.text_commonContact));
						Toast.makeText(owner.getActivity().getApplicationContext(), owner.getActivity().getString(R.string.action_contacts_update), Toast.LENGTH_LONG).show();
						if (owner.dialog != null && owner.dialog.isShowing()) {
							owner.dialog.dismiss();
						}
						new ContactsLoadTask().execute(owner);
					}
				}else{
					Toast.makeText(owner.getActivity().getApplicationContext(), jEntity.getString("message"), Toast.LENGTH_SHORT).show();
					if (owner.dialog != null && owner.dialog.isShowing()) {
						owner.dialog.dismiss();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}
	}
}
