/*
 * An activity that lets the user pick one or several enterprise colleagues for a work-order node
 * and returns the choice through setResult. Users are loaded from UserDbManager, given a
 * one-letter index header and sorted with SelectNodeUserHelper. showCheckImage and deleteImage
 * keep the avatar strip, the counter total and addList in step. save then returns either the added
 * ids minus existing members (multi-select) or one id and display name (single select).
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.nodes.update;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.common.BaseActivity;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("InflateParams") 
public class SelectNodeUserActivity extends BaseActivity {
	
	public String userId;
	public String enterpriseCode;
	public String orderId;
	private User localUser;
	/**
	 * Defaults to true when the intent omits it, and decides single or multi-select behaviour in
	 * every method below.
	 */
	boolean isSignleChecked;
	 ListView listView;
	 SelectUserAdapter contactAdapter;
	 ArrayList<User> contactList = new ArrayList<User>();
	 ArrayList<User> users_temp;
	 private LinearLayout menuLinerLayout;
	 private TextView tv_checked;
	 private ImageView iv_search;
	 
	 public TextView tv_selContacts;
	 public ImageView topBack;
	 public Boolean isCommonContact = false;
	 /**
	  * Ids of users already in the node; showCheckImage skips them.
	  */
	 List<String> exitingMembers = new ArrayList<String>();
	 ArrayList<String> addList = new ArrayList<String>();
	 /**
	  * Counts the avatars shown and drives the confirm label and the search icon.
	  */
	 int total = 0;
	 DisplayImageOptions options;
	 public ProgressDialog progressDialog;
	 
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group);

		userId = AppPreferences.getString(this, "userServerId");
		enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
		isSignleChecked = getIntent().getBooleanExtra("isSignleChecked", true);
		// The intent supplies existing member ids in string1 and the order id in string2.
		exitingMembers = getIntent().getStringArrayListExtra("string1");
		orderId = getIntent().getStringExtra("string2");
		//初始化标题
		((TextView)findViewById(R.id.topText)).setText(getString(R.string.text_select_user));
				
		//显示取消和完成(单选和多选都显示)
		tv_checked = (TextView) findViewById(R.id.tv_checked);
		tv_checked.setVisibility(View.VISIBLE);
		
		topBack = (ImageView) findViewById(R.id.topBack);
		topBack.setVisibility(View.VISIBLE);
		topBack.setOnClickListener(new CancelClickListener(this));
		
        progressDialog = new ProgressDialog(this);
        
        // save returns a single pick only when this signed-in user record is found.
        localUser = new UserDbManager(this).findByServerUser(userId, userId, enterpriseCode);
        UserDbManager userDb = new UserDbManager(this);
        List<User> users = userDb.findEnterpriseUsers(AppPreferences.getString(this, "enterpriseCode"), userId);
        // contactList is filled and sorted before the adapter is built at the list setup below, so
        // the list starts in sorted order.
        processContactList((ArrayList<User>) users);
        listView = (ListView) findViewById(R.id.list);
        menuLinerLayout = (LinearLayout) findViewById(R.id.linearLayoutMenu);

        EditText et_search = (EditText) findViewById(R.id.et_search);
		et_search.addTextChangedListener(new SearchTextWatcher(this, et_search));
		
		RelativeLayout re_selContacts = (RelativeLayout) findViewById(R.id.re_selContacts);
		tv_selContacts = (TextView) findViewById(R.id.tv_selContacts);
		re_selContacts.setOnClickListener(new CommonContactToggleListener(this));


        
	    contactAdapter = new SelectUserAdapter(this, this, R.layout.item_contactlist_listview_checkbox, contactList);
        listView.setAdapter(contactAdapter);
        listView.setOnItemClickListener(new ContactItemClickListener(this));
        tv_checked.setOnClickListener(new SaveClickListener(this));
        iv_search = (ImageView) findViewById(R.id.iv_search);
        //初始化头像配置
        options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_useravatar)
		.showImageForEmptyUri(R.drawable.default_useravatar)
		.showImageOnFail(R.drawable.default_useravatar)
		.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED)
		.cacheOnDisk(true)
		.cacheInMemory(true)
		.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5))
		.build();
	}
	
	@Override
	public Handler getHandler() {
		return null;
	}

	@SuppressLint("DefaultLocale")
	public void processContactList(List<User> users) {
		// Clearing first makes repeated calls rebuild the list instead of appending to it.
		contactList.clear();
		for (User user : users) {
			
				// Users with no Chinese name, or one starting with a digit, go under '#'; for
				// example a name beginning with "3" gets '#'.
				if (user.getNameZh() == null || user.getNameZh().isEmpty() || Character.isDigit(user.getNameZh().charAt(0))) {
					user.setHeader("#");
				} else {
					// Otherwise the header is the first letter from PinyinUtils, and anything
					// outside a to z after lowercasing also falls back to '#'.
					user.setHeader(PinyinUtils.firstLetter(user.getNameZh()));
					char header = user.getHeader().toLowerCase().charAt(0);
					if (header < 'a' || header > 'z') {
						user.setHeader("#");
					}
				}
				contactList.add(user);
			}
		Collections.sort(contactList, new SelectNodeUserHelper(this, this));
	}

	public void back(View v) {
		finish();
	}
	  /**
     * 删除已选头像
     */
    final void deleteImage(User user) {
    	// Avatar views are tagged with the user's server id, which is how the one to remove is
    	// found.
    	View view = menuLinerLayout.findViewWithTag(user.getServerUserId());
    	menuLinerLayout.removeView(view);
    	// In multi-select the confirm label shows the new count, e.g. 确定(3) becomes 确定(2).
    	total--;
    	if (!isSignleChecked) {
    		tv_checked.setText("确定(" + total + ")");
    	}
    	addList.remove(user.getServerUserId());
    	// The search icon comes back once the strip is empty.
    	if (total < 1 && iv_search.getVisibility() == View.GONE) {
    		iv_search.setVisibility(View.VISIBLE);
    	}
    }
   
   
    /**
     *  显示已选头像
     */

    final void showCheckImage(User user) {
    	// Existing members get no avatar, no count and no entry in addList.
    	if (!exitingMembers.contains(user.getServerUserId())) {
	    	total++;
			// Each avatar is 108 by 108 pixels with weight 1 and a 6-pixel margin on every side.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(108, 108, 1);
			View view;
		 	view = LayoutInflater.from(this).inflate(R.layout.item_chat_group_create_header_item,null);
			ImageView iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
			TextView iv_nickName = (TextView) view.findViewById(R.id.tv_name);
			iv_nickName.setText(user.getNameZh() == null ? user.getName() : user.getNameZh());
			params.setMargins(6, 6, 6, 6);
			view.setTag(user.getServerUserId());
			// A local icon path wins; otherwise the server path is prefixed with the stored
			// erpRootUrl.
			imageLoader.displayImage(user.getLocalIconPath() == null 
					? AppPreferences.getString(getBaseContext(), "erpRootUrl") + user.getServerIconPath() :
						user.getLocalIconPath(), iv_avatar, options);

			// In single select the strip is emptied so only the latest pick is shown.
			if(isSignleChecked) {
				menuLinerLayout.removeAllViews();
			}
			if (!isSignleChecked) {
	    		tv_checked.setText("确定(" + total + ")");
	    	}
			menuLinerLayout.addView(view, params);
		   	if (total > 0 && iv_search.getVisibility() == View.VISIBLE) {
		   		iv_search.setVisibility(View.GONE);
		    }
		   	
		   	// addList is reset the same way in single select, so there it holds at most one id.
		   	if (isSignleChecked) {
		   		addList.clear();
		   	}
		   	addList.add(user.getServerUserId());
    	}
    }

	
	public void save() {
		// With nothing chosen, a toast asks the user to select and the activity stays open.
		if(addList.size() == 0) {
			Toast.makeText(getApplicationContext(), "请选择用户", Toast.LENGTH_LONG).show();
		} else {
			if (!isSignleChecked) {
				// Removes ids already in the node from addList; each removal breaks out of the
				// inner loop at once, so the loop never continues over the changed list.
				for (String exitMember : exitingMembers) {
					for (String add : addList) {
						if (exitMember.equals(add)) {
							addList.remove(add);
							break;
						}
					}
				}
				// The result reuses the launching intent and puts the remaining ids under string1.
				getIntent().putExtra("string1", addList);
				setResult(RESULT_OK, getIntent());
				finish();
			} else {
				// Single select returns the one id in string1 and the user's Chinese name, or the
				// plain name if there is none, in string2.
				String id = addList.get(0);
				// If localUser was not found, save does nothing and the activity stays open.
				if (localUser != null) {
					User user = new UserDbManager(this).findByServerUser(id, userId, enterpriseCode);
					getIntent().putExtra("string1", id);
					getIntent().putExtra("string2", user.getNameZh() == null ? user.getName() : user.getNameZh());
					setResult(RESULT_OK, getIntent());
					finish();
				}
			}
		}
		
	}
	
}
