/*
 * Lets the user pick one colleague from the current enterprise and opens a one-to-one chat with
 * them. onCreate loads users from the local database, gives each an index header and sorts them,
 * then shows them through ContactAdapter. The search and common-contact listeners swap in new
 * adapters over the same contactList. Checking a row goes through ContactCheckListener to
 * showCheckImage or deleteImage, which keep addList and the avatar strip in step. save then opens
 * SingleMessageActivity for the first id in addList.
 */
package com.branerex.buildcloud.activity.msgModule.singleChat.createSingle;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.msgModule.singleChat.singleMessage.SingleMessageActivity;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.ActivityNavigator;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 新建单聊
 */
@SuppressLint("InflateParams")
public class CreatSingleActivity extends BaseActivity2{
	public ProgressDialog progressDialog;
	/**
	 * When true, ContactCheckListener keeps at most one row checked. onCreate sets it to true.
	 */
	boolean isSignleChecked ;
	/**已选择人头像容器**/
	private LinearLayout menuLinerLayout;
	private String enterpriseCode;
	public String userId;
	public ImageView topBack;
	private ImageView iv_search;
	private TextView tv_checked;
	private User localUser;
	/**
	 * Number of avatars shown. It controls whether the search icon is visible.
	 */
	int total = 0;
	/**
	 * Holds the server user ids of the chosen contacts. showCheckImage keeps it to at most one
	 * entry, and ContactAdapter reads it to restore checks.
	 */
	List<String> addList = new ArrayList<String>();
	/**通讯录联系人列表**/
	ArrayList<User> contactList = new ArrayList<User>();
	ListView listView;
	/**
	 * Holds the common-contact subset, built by CommonContactToggleListener.
	 */
	List<User> users_temp;
	/**
	 * Replaced by the search and toggle listeners. ContactCheckListener redraws whichever adapter
	 * is current.
	 */
	ContactAdapter contactAdapter;

	/** 常用联系人 **/
	public TextView tv_selContacts;
	public Boolean isCommonContact = false;
	DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group);
		// Turns on single-select before any row can be checked.
		isSignleChecked = true;
		tv_checked = (TextView) findViewById(R.id.tv_checked);
		topBack = (ImageView) findViewById(R.id.topBack);
		TextView text=(TextView) findViewById(R.id.topText);
		text.setText(getString(R.string.text_chat_create_single));
		tv_checked.setVisibility(View.VISIBLE);
		topBack.setVisibility(View.VISIBLE);
		topBack.setOnClickListener(new BackClickListener(this));
		progressDialog = new ProgressDialog(this);
		enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
		userId = AppPreferences.getString(this, "userServerId");
		UserDbManager uDbManager = new UserDbManager(this);
		// save uses this lookup of the signed-in user. If it returns null, save will not open a
		// chat.
		localUser = uDbManager.findByServerUser(userId,userId,enterpriseCode);

		uDbManager = new UserDbManager(this);
		List<User> users = uDbManager.findEnterpriseUsers(enterpriseCode,userId);
		// contactList must be filled and sorted before the adapter below is built over it.
		processContactList(users);

		listView = (ListView) findViewById(R.id.list);
		menuLinerLayout = (LinearLayout) findViewById(R.id.linearLayoutMenu);

		EditText et_search = (EditText) findViewById(R.id.et_search);
		et_search.addTextChangedListener(new SearchTextWatcher(this, et_search));

		contactAdapter = new ContactAdapter(this, this,
				R.layout.item_contactlist_listview_checkbox, contactList);
		listView.setAdapter(contactAdapter);
		listView.setOnItemClickListener(new ContactItemClickListener(
				this));
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.re_selContacts);
		tv_selContacts = (TextView) findViewById(R.id.tv_selContacts);
		layout.setOnClickListener(new CommonContactToggleListener(this));

		tv_checked.setOnClickListener(new SaveClickListener(this));
		iv_search = (ImageView) this.findViewById(R.id.iv_search);

		// default avatar for loading, empty and failed images, rounded corners
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(com.branerex.buildcloud.R.drawable.default_useravatar)
				.showImageForEmptyUri(com.branerex.buildcloud.R.drawable.default_useravatar)
				.showImageOnFail(com.branerex.buildcloud.R.drawable.default_useravatar)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.displayer(new RoundedBitmapDisplayer(5)).build();

		
	}
	
	public void back(View view) {
		this.finish();
	}
	
	  /**
	   * Gives each user an index header, then sorts. A name that starts with a digit, or whose
	   * first pinyin letter is not a to z after lowercasing, goes under "#". An empty nameZh falls
	   * back to name, and with neither the user goes under "#".
	   */
	  public void processContactList(List<User> users) {
		   // Clearing first means a repeated call replaces the list instead of appending to it.
		   contactList.clear();
		   for (User user : users) {
		    String headerName = user.getNameZh() == null || user.getNameZh().length() == 0
		      ? user.getName() : user.getNameZh();
		    if (headerName == null || headerName.length() == 0
		      || Character.isDigit(headerName.charAt(0))) {
		     user.setHeader("#");
		    } else {
		     user.setHeader(PinyinUtils.firstLetter(headerName));
		     // The letter is tested lowercased but stored as returned. A first letter "Z" is kept
		     // as "Z", while "1" or a symbol becomes "#".
		     char header = user.getHeader().toLowerCase().charAt(0);
		     if (header < 'a' || header > 'z') {
		      user.setHeader("#");
		     }
		    }
		    contactList.add(user);
		   }
		   // The sort is stable, so users with the same first letter keep their database order.
		   Collections.sort(contactList, new ContactComparator(this, this));
	  }

	/**
	 * Shows the chosen contact as the only avatar and makes it the only entry in addList. Choosing
	 * yourself changes nothing. total is set to 1 on every call.
	 */
	final void showCheckImage(User u) {
		if(!userId.equals(u.getServerUserId())){
		total = 1;
		// Each avatar is 108 by 108 pixels with layout weight 1.
		LinearLayout.LayoutParams layoutpar = new LinearLayout.LayoutParams(108, 108, 1);
		View  view = LayoutInflater.from(CreatSingleActivity.this).inflate(R.layout.item_chat_group_create_header_item,null);

		ImageView imageView = (ImageView) view.findViewById(R.id.iv_avatar);
		TextView textView = (TextView) view.findViewById(R.id.tv_name);
		textView.setText(u.getNameZh() == null ? u.getName() : u.getNameZh());
		layoutpar.setMargins(6, 6, 6, 6);
		// The server id as tag is what lets deleteImage find this view again.
		view.setTag(u.getServerUserId());
		imageLoader.displayImage(u.getLocalIconPath()==null?AppPreferences.getString(getBaseContext(),"erpRootUrl")+u.getServerIconPath():u.getLocalIconPath(),imageView,options);

		// Clearing the strip first leaves a single avatar, which matches single-select.
		menuLinerLayout.removeAllViews();
		menuLinerLayout.addView(view, layoutpar);
		if (total > 0 && iv_search.getVisibility() == View.VISIBLE) {
			iv_search.setVisibility(View.GONE);
		}
		addList.clear();
		addList.add(u.getServerUserId());
	}
	}

	/**
	 * Removes the user's avatar by its tag, lowers total and drops the id from addList. With one
	 * avatar, total goes from 1 to 0 and the search icon shows again.
	 */
	final void deleteImage(User user) {
		View view = menuLinerLayout.findViewWithTag(user.getServerUserId());
		menuLinerLayout.removeView(view);
		total = total - 1;
		addList.remove(user.getServerUserId());
		if(total<1 ){
		if(iv_search.getVisibility() == View.GONE){
			iv_search.setVisibility(View.VISIBLE);
		}}
	}

	//保存单聊
	public void save() {
		// With nothing chosen, a toast asks the user to pick someone and nothing else happens.
		if(addList.size()==0){
			Toast.makeText(getApplicationContext(), "请选择用户", Toast.LENGTH_LONG).show();
			return;
		}
		// Only the first id is used, since a single chat has one other party.
		String serverUserId = addList.get(0);
		
		if(localUser != null ){
			UserDbManager uDbManager = new UserDbManager(this);
			// Reloads the chosen user from the database to get a display name, preferring nameZh
			// over name.
			User user = uDbManager.findByServerUser(serverUserId,userId,enterpriseCode);
			Bundle b = new Bundle();
			// The chat screen receives the other party's server id as "string1" and their display
			// name as "string2".
			b.putString("string1", serverUserId);
			b.putString("string2", user.getNameZh()==null?user.getName():user.getNameZh());
			ActivityNavigator.startActivityWithBundle(this,
					SingleMessageActivity.class,b);
			// Finishing here means going back from the chat skips this picker.
			finish();
		}
		
	}
	
	/**
	 * The base activity's broadcast, HTTP and handler hooks are left empty here, and getHandler
	 * returns null.
	 */
	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
		
	}

	@Override
	public void onReceiveHttp(AlertParams response) {
	
	}

	@Override
	public Handler getHandler() {
		return null;
	}
}
