/*
 * Lets the user pick one or several colleagues from their enterprise for a node and returns the
 * choice to the caller. Users are loaded from the local database, given alphabetical headers,
 * sorted and listed, and a search box and a common-contacts toggle act on that list. The listener
 * objects call back into showCheckImage, deleteImage and save. Picked server ids live in addList
 * and are mirrored as avatar chips in menuLinerLayout, with total counting the picks. save returns
 * the ids, or one id plus a display name, through setResult on the launching intent.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment.nodes.update;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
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

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.common.BaseActivity;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.PinyinUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectNodeUserActivity extends BaseActivity {
	private LinearLayout menuLinerLayout;

	private TextView tv_checked;
	private ImageView iv_search;
	public ProgressDialog progressDialog;
	public ImageView topBack;
	public String userId;
	public TextView tv_selContacts;
	/**
	 * Server ids already on the node. onCreate replaces this list with the "string1" extra, and
	 * those ids can never be picked.
	 */
	List<String> exitingMembers = new ArrayList<String>();
	public String orderId;
	private User localUser;
	/**
	 * Pick counter that drives the confirm-button text and whether the search icon shows.
	 */
	int total = 0;
	ArrayList<String> addList = new ArrayList<String>();

	ArrayList<User> contactList = new ArrayList<User>();
	ArrayList<User> users_temp;
	ListView listView;
	SelectUserAdapter contactAdapter;
	public Boolean isCommonContact=false;

	boolean isSignleChecked;//单选还是多选模式
	public String enterpriseCode;
	DisplayImageOptions options; // 门户图片显示配置

	@SuppressLint("InflateParams")
	final void showCheckImage(User user) {
		// Existing members return before any state changes, so they add neither a chip nor an id.
		if (exitingMembers.contains(user.getServerUserId())) {// 已存在成员不允许该操作
			return;
		}
		total++;// 与界面无关
		// Each chip is 108x108 pixels with weight 1, so chips share the row width.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(108, 108, 1);

		View view = LayoutInflater.from(this).inflate(R.layout.item_chat_group_create_header_item,null);

		ImageView iconIgView = (ImageView) view.findViewById(R.id.iv_avatar);
		TextView nameTextView = (TextView) view.findViewById(R.id.tv_name);


		nameTextView.setText((user.getNameZh() == null ? user.getName() : user.getNameZh()));


		params.setMargins(6, 6, 6, 6);
		// The tag is the server id, which lets deleteImage find this chip again with
		// findViewWithTag.
		view.setTag(user.getServerUserId());
		//是否从本地加载图片
		String imagePath = user.getLocalIconPath() ==null? AppPreferences.getString(getBaseContext(), "erpRootUrl") + user.getServerIconPath(): user.getLocalIconPath();
		imageLoader.displayImage(imagePath, iconIgView,options);

		//单选删除原选择user
		if (isSignleChecked) {
			menuLinerLayout.removeAllViews();
		}
		if (!isSignleChecked)
			tv_checked.setText("确定(" + total + ")");
		menuLinerLayout.addView(view, params);
		if (total > 0 && iv_search.getVisibility() == View.VISIBLE)
			iv_search.setVisibility(View.GONE);

		if (isSignleChecked) {
			addList.clear();
		}
		addList.add(user.getServerUserId());
	}

	/**
	 * Undoes showCheckImage for one user: removes the chip tagged with its id, lowers total, drops
	 * the id and shows the search icon again once no picks remain.
	 */
	final void deleteImage(User user) {
		View view = menuLinerLayout.findViewWithTag(user.getServerUserId());
		menuLinerLayout.removeView(view);
		total--;// 与界面无关

		if (!isSignleChecked)
			tv_checked.setText("确定(" + total + ")");
		addList.remove(user.getServerUserId());
		if (total < 1 && iv_search.getVisibility() == View.GONE)
			iv_search.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group);
		userId = AppPreferences.getString(this, "userServerId");
        enterpriseCode = AppPreferences.getString(SelectNodeUserActivity.this, "enterpriseCode");
		
		Intent i = getIntent();

		// Intent extras: isSignleChecked (single mode unless told otherwise), string1 (ids already
		// on the node) and string2 (order id).
		isSignleChecked=i.getBooleanExtra("isSignleChecked", true); // 是否单选
		exitingMembers = i.getStringArrayListExtra("string1"); // 已邀请的成员
		orderId=i.getStringExtra("string2");// 订单id

		((TextView) findViewById(R.id.topText)).setText(getString(R.string.text_select_user));
		tv_checked = (TextView) findViewById(R.id.tv_checked);
		tv_checked.setVisibility(View.VISIBLE);

		topBack = (ImageView) findViewById(R.id.topBack);
		topBack.setVisibility(View.VISIBLE);
		topBack.setOnClickListener(new FinishActivityListener(this));

		progressDialog = new ProgressDialog(SelectNodeUserActivity.this);
		UserDbManager userDbManager = new UserDbManager(SelectNodeUserActivity.this);
		// The current user's own record is looked up; single-mode save only returns a result when
		// it is found.
		localUser = userDbManager.findByServerUser(userId, userId, enterpriseCode);
		// 联系人页面获取数据
		processContactList((ArrayList<User>) new UserDbManager(SelectNodeUserActivity.this).findEnterpriseUsers(AppPreferences.getString(SelectNodeUserActivity.this, "enterpriseCode"), userId));

		listView = (ListView) findViewById(R.id.list);
		menuLinerLayout = (LinearLayout) findViewById(R.id.linearLayoutMenu);

		// 这个editText用来过滤联系人用的
		EditText sideBarHint = (EditText) findViewById(R.id.et_search);
		sideBarHint.addTextChangedListener(new ContactSearchWatcher(this,sideBarHint));
		// 设置邀请"常用"
		RelativeLayout re_Notefriend = (RelativeLayout) this.findViewById(R.id.re_selContacts);
		tv_selContacts = (TextView) this.findViewById(R.id.tv_selContacts);
		re_Notefriend.setOnClickListener(new CommonContactToggleListener(this));
		// 设置adapter
		contactAdapter = new SelectUserAdapter(this,this,R.layout.item_contactlist_listview_checkbox, contactList);
		listView.setAdapter(contactAdapter);

		listView.setOnItemClickListener(new ContactItemClickListener(this));
		tv_checked.setOnClickListener(new SaveClickListener(this));

		iv_search = (ImageView) findViewById(R.id.iv_search);
		// 门户图片显示配置
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.showImageOnLoading(R.drawable.default_useravatar)
				.showImageForEmptyUri(R.drawable.default_useravatar)
				.showImageOnFail(R.drawable.default_useravatar)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true)
				.cacheInMemory(true)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5));
		options = builder.build();
	}

	public void back(View v) {
		finish();
	}


	/**
	 * Gives each user a section header and sorts the list with SelectNodeUserSupport. Null or
	 * empty names, and names starting with a digit, get "#" (for example "3号工人" becomes "#").
	 * Other names take PinyinUtils' first letter, and "#" is used when that letter, lowercased, is
	 * outside a to z. The passed-in User objects are changed in place.
	 */
	@SuppressLint("DefaultLocale")
	public void processContactList(List<User> contactList2) {// contactList2 所有用户
		this.contactList.clear();
		// 获取设置contactlist
		for (User user : contactList2) {

			if (user.getNameZh() == null || user.getNameZh().isEmpty() || Character.isDigit(user.getNameZh().charAt(0))) {
				user.setHeader("#");
			} else {
				user.setHeader(PinyinUtils.firstLetter(user.getNameZh()));
				String header = user.getHeader().toLowerCase();
				char header2 = header.toCharArray()[0];
				if (header2 > 'z' || header2 < 'a')
					user.setHeader("#");
			}
			contactList.add(user);
		}

		// 排序
		Collections.sort(contactList, new SelectNodeUserSupport(SelectNodeUserActivity.this,SelectNodeUserActivity.this));
	}

	/**
	 * With nothing picked, a toast is shown and the screen stays open.
	 */
	public void save() {
		if (addList.size() == 0) {
			Toast.makeText(getApplicationContext(), "请选择用户",
					Toast.LENGTH_LONG).show();
		}else{

			if (!isSignleChecked){
				//判断所有addlist不在exitingmember
				for(String exitmember:exitingMembers){
					// The break exits the inner loop right after the removal, so its iterator
					// never advances over the changed list, which would throw
					// ConcurrentModificationException. Each existing member removes at most one
					// id.
					for(String member:addList){
						if(exitmember.equals(member)){
							addList.remove(member);
							break;
						}
					}
				}
				// In multi mode, "string1" is set to the whole remaining id list.
				setResult(RESULT_OK,
						getIntent().putExtra("string1", addList));
				finish();

			}
			else{
				// In single mode, only the first id is returned, as "string1", with the user's
				// Chinese name, or else their name, as "string2".
				String checkId=addList.get(0);
				if (localUser != null) {
					UserDbManager userDbManager = new UserDbManager(SelectNodeUserActivity.this);
					User user = userDbManager.findByServerUser(checkId, userId, enterpriseCode);
					setResult(RESULT_OK, getIntent().putExtra("string1", checkId).putExtra("string2", user.getNameZh() == null ? user.getName() : user.getNameZh()));
					finish();
				}
			}
		}


	}

	/**
	 * Supplies no Handler for this screen; callers get null.
	 */
	@Override
	public Handler getHandler() {
		return null;
	}
}
