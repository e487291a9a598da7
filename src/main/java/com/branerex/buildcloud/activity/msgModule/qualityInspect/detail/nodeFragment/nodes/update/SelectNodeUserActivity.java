/*
 * Lets the user pick one or several users of the enterprise from the local database and returns
 * the chosen server user ids to the caller through setResult. The isSignleChecked extra sets the
 * mode and defaults to single. The string1 extra lists ids that are already members; these cannot
 * be picked again. showCheckImage and deleteImage keep the avatar strip, addList and the total
 * counter in step. save() reads addList and finishes the activity.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.nodes.update;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.common.BaseActivity;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint({ "DefaultLocale", "InflateParams" })
public class SelectNodeUserActivity extends BaseActivity {

	
	/**
	 * 联系人列表list
	 */
	ListView listView;

	// Backed by contactList, which processContactList fills before the adapter is created.
	NodeUserAdapter contactAdapter;
	public String enterpriseCode ;
	public String orderId ;
	ArrayList<User> users_temp;
	
	/**
	 * 已选择的联系人菜单节点
	 */
	private LinearLayout menuLinerLayout;
	
	private TextView tv_checked;
	
	/**
	 * 选择及查询部分
	 */
	private ImageView iv_search;
	
	/**
	 * 返回按钮
	 */
	public ImageView topBack;
	
	/**
	 * 当前用户
	 */
	public String userId;
	
	public ProgressDialog progressDialog;
	
	/**
	 * 存储当前选择的用户的集合
	 */
	ArrayList<String> addList = new ArrayList<String>();
	
	
	// Replaced in onCreate by the string1 extra. Ids in it are skipped by showCheckImage and, in
	// multi mode, stripped by save.
	List<String> exitingMembers=new ArrayList<String>();
	
	public Boolean isCommonContact=false;
	
	
	// The current user's own record. In single mode, save returns a result only when it was found.
	private User localUser=null;
	
	public TextView tv_selContacts;
	
	DisplayImageOptions options;
	/**
	 * 联系人列表的集合
	 */
	ArrayList<User> contactList=new ArrayList<User>();
	
	// True means only one user may be selected at a time.
	boolean isSignleChecked;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group);
		userId = AppPreferences.getString(this,"userServerId");
		enterpriseCode  = AppPreferences.getString(this, "enterpriseCode");
		// Defaults to single selection when the caller does not pass the extra.
		isSignleChecked = this.getIntent().getBooleanExtra("isSignleChecked",true);
		exitingMembers = this.getIntent().getStringArrayListExtra("string1");
		orderId = this.getIntent().getStringExtra("string2");
		((TextView)findViewById(R.id.topText)).setText(getString(R.string.text_select_user));
		tv_checked = (TextView) findViewById(R.id.tv_checked);
		tv_checked.setVisibility(View.VISIBLE);
		topBack = (ImageView) findViewById(R.id.topBack);
		topBack.setVisibility(View.VISIBLE);
		topBack.setOnClickListener(new CloseActivityClickListener(this));
		progressDialog=new ProgressDialog(this);
		UserDbManager userDbManager = new UserDbManager(SelectNodeUserActivity.this);
		localUser = userDbManager.findByServerUser(userId,userId,enterpriseCode);
		// Loaded once, and sorted with headers before the adapter is created.
		ArrayList<User>	userList=(ArrayList<User>) new UserDbManager(SelectNodeUserActivity.this).findEnterpriseUsers(AppPreferences.getString(this, "enterpriseCode"),userId);
		processContactList(userList);
		
		listView = (ListView) findViewById(R.id.list);
		
		menuLinerLayout = (LinearLayout) findViewById(R.id.linearLayoutMenu);
		
		EditText et_search = (EditText) findViewById(R.id.et_search);
		et_search.addTextChangedListener(new ContactSearchWatcher(this,et_search));
		
		RelativeLayout re_selContacts = (RelativeLayout) findViewById(R.id.re_selContacts);
		tv_selContacts = (TextView) findViewById(R.id.tv_selContacts);
		re_selContacts.setOnClickListener(new CommonContactToggleListener(this));
		
		contactAdapter = new NodeUserAdapter(SelectNodeUserActivity.this,this,R.layout.item_contactlist_listview_checkbox,contactList);
		
		listView.setAdapter(contactAdapter);
		listView.setOnItemClickListener( new ContactItemClickListener(this));
		
		tv_checked.setOnClickListener(new SaveClickListener( this));
		iv_search = (ImageView) findViewById(R.id.iv_search);

		// Shows the default avatar while loading, for an empty URI or on failure. Images are
		// cached in memory and on disk and drawn with rounded corners of radius 5.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_useravatar)
		.showImageForEmptyUri(R.drawable.default_useravatar)
		.showImageOnFail(R.drawable.default_useravatar)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true)
		.cacheInMemory(true).displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5)).build();

	}
	
	// Clears and refills contactList, giving each user a header, then sorts the list with
	// ContactSelectionHelper.
	@SuppressLint("DefaultLocale")
	public void processContactList(List<User> userList) {
		// 添加并且显示
		contactList.clear();

		// The header is "#" when the name starts with a digit or its first pinyin letter is not a
		// to z, or when the name used (nameZh, or name when nameZh is null) is null or empty.
		for (User user : userList) {
			// 获取数据中的name
			String name = user.getNameZh()==null?user.getName():user.getNameZh();
			// 设置昵称首字母
			// 获取名字中首字母
			if (name == null || name.isEmpty() || Character.isDigit(name.charAt(0))) {
				// For example a name "7Days" starts with a digit, so its header is "#".
				user.setHeader("#");
			} else {
				user.setHeader(PinyinUtils.firstLetter(name));
				char header = user.getHeader().toLowerCase().charAt(0);
				if (header < 'a' || header > 'z') {
					user.setHeader("#");
				}

			}
			contactList.add(user);
		}
		// 对list进行排序s
		Collections.sort(contactList, new ContactSelectionHelper(this,this));
	}
	
	@Override
	public Handler getHandler() {
		// This screen has no handler, so callers of getHandler get null.
		return null;
	}

	/**
	 * 选择好组员后点击确定
	 */
	
	public void save() {
		// With nothing selected, a prompt is shown and the activity stays open.
		if (addList.size()==0) {
			Toast.makeText(getApplicationContext(), "请选择用户", Toast.LENGTH_LONG).show();
		} else {
			if(!isSignleChecked){
				// The break right after remove ends the inner for-each at once, which avoids a
				// ConcurrentModificationException from modifying the list during iteration.
				for (String exitingUserId:exitingMembers) {
					for (String selectedUserId:addList) {
						if (exitingUserId.equals(selectedUserId)) {
							addList.remove(selectedUserId);
							break;
						}
					}
				}
				this.setResult(Activity.RESULT_OK,this.getIntent().putExtra("string1", addList));
				finish();
			}else{
				// In single mode showCheckImage keeps only the latest id, so the first entry is
				// the chosen user.
				String userId = addList.get(0);
				if (localUser != null) {
					UserDbManager udb = new UserDbManager(SelectNodeUserActivity.this);
					User u1 = udb.findByServerUser(userId,this.userId,enterpriseCode);
					// Returns the id in string1 and the display name in string2, using nameZh or
					// name when nameZh is null. When localUser is null, nothing is returned and
					// the activity stays open.
					this.setResult(Activity.RESULT_OK,this.getIntent().putExtra("string1", userId).putExtra("string2",u1.getNameZh()==null?u1.getName():u1.getNameZh()));
					finish();
				}
			}
		}}
	
	/**
	 * 选择头像
	 * @param user
	 */
	final void showCheckImage(User user) {
		// Users who are already members add no avatar, do not change total and are not added to
		// addList.
		if (!exitingMembers.contains(user.getServerUserId())) {
		total++;
		String imageUrl=null;
		// Each avatar is 108 by 108 pixels with weight 1, so the avatars share the strip's width.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				108, 108, 1.0f);
		// The container is tagged with the server user id below, and deleteImage finds it again
		// through that tag.
		View container = LayoutInflater.from(SelectNodeUserActivity.this)
				.inflate(R.layout.item_chat_group_create_header_item, null);
		ImageView imageView = (ImageView) container.findViewById(R.id.iv_avatar);
		TextView textView = (TextView) container.findViewById(R.id.tv_name);
		textView.setText(user.getNameZh()==null?user.getName():user.getNameZh());
		params.setMargins(6, 6, 6, 6);
		//tag用得着
		container.setTag(user.getServerUserId());
		// A local icon path is used when present. Otherwise the server icon path is appended to
		// the stored erpRootUrl.
		if (user.getLocalIconPath()==null) {
			imageUrl = AppPreferences.getString(getBaseContext(), "erpRootUrl")
					+user.getServerIconPath();
		} else {
			imageUrl=user.getLocalIconPath();
		}
		imageLoader.displayImage(imageUrl, imageView,options);
		//替换单选
		if (isSignleChecked) {
			menuLinerLayout.removeAllViews();//选择前删除已有人员
		}
		if (!isSignleChecked) {
			// In multi mode the button shows the running count; the third selection, for example,
			// shows "确定(3)".
			tv_checked.setText("确定("+total+")");
		}
		menuLinerLayout.addView(container, params);
		//根据已选择联系人个数隐藏查询按钮
		if (total>0&& iv_search.getVisibility()==View.VISIBLE) {
			iv_search.setVisibility(View.GONE);
		}
		//替换单选
		if (isSignleChecked) {
			// Single mode replaces the previous choice, so addList holds at most one id.
			addList.clear();
		}
		addList.add(user.getServerUserId());
	}}
	
	/**
	 * 选择时删除上面的组图像
	 * 
	 * @param user
	 */
	final void deleteImage(User user) {
		// Removes the avatar whose tag equals the user's server id, then undoes the counter and
		// addList entry that showCheckImage added.
		menuLinerLayout.removeView(menuLinerLayout.findViewWithTag(user.getServerUserId()));
		total--;
		if (!isSignleChecked) {
			tv_checked.setText("确定(" + total + ")");
		}
		
		addList.remove(user.getServerUserId());
		//根据已选择联系人个数显示查询按钮
		if (total<1 && iv_search.getVisibility()==View.GONE) {
			iv_search.setVisibility(View.VISIBLE);
		}
	}

	
	/**
	 * 返回
	 * @param view
	 */
	public void back(View view){
		finish();
	}
	
	// Counts selections made by showCheckImage minus those undone by deleteImage. It drives the
	// button count and whether the search icon is visible.
	int total=0;
}
