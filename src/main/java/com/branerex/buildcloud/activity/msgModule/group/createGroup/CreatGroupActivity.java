/*
 * Screen for picking contacts, either to start a new group chat or to add members to an existing
 * group. onCreate picks the mode from the groupId and otherUserId extras, loads the enterprise's
 * users sorted by index letter, and wires the list, search and filter listeners. Picks go through
 * showCheckImage and deleteImage, which keep addList, total and the avatar strip in step. save
 * either opens a single chat or sends an HTTP request. The response returns through onReceiveHttp
 * to CreatGroupResultHandler.
 */
package com.branerex.buildcloud.activity.msgModule.group.createGroup;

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
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.msgModule.group.dao.GroupDao;
import com.branerex.buildcloud.activity.msgModule.singleChat.singleMessage.SingleMessageActivity;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.model.GroupChatInfo;
import com.branerex.buildcloud.util.ActivityNavigator;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 建群/圈人页
 */
@SuppressLint("InflateParams")
public class CreatGroupActivity extends BaseActivity2 {
	public ImageView topBack;
	private User localUser;
	private TextView tv_checked;
	public TextView tv_selContacts;
	DisplayImageOptions options;
	/**
	 * True when no usable groupId arrived. It selects between the create and add-users requests in
	 * creatNewGroup, and enables the single-chat shortcut in save.
	 */
	protected boolean isCreatingNewGroup;
	public ProgressDialog progressDialog;
	public String userId;// 当前登窗口用户id
	/**
	 * Filled from getIntExtra, so it holds -1 rather than null when the extra is missing.
	 */
	private Integer groupId;
	public String enterpriseCode;
	private LinearLayout menuLinerLayout;
	private ImageView iv_search;
	private String groupName;
	/**
	 * Loaded only for an existing group; creatNewGroup reads its server group id when adding
	 * users.
	 */
	private GroupChatInfo groupVo;
	private String otherUserId;
	ListView listView;
	boolean isSignleChecked;
	/**
	 * Replaced by ContactFilterClickListener on every filter toggle.
	 */
	ContactAdapter contactAdapter;
	// 原群成员
	List<String> exitingMembers = new ArrayList<String>();
	// 当前选择的成员
	int total = 0;
	/**
	 * Server user ids picked so far, sent as repeated po.userIds. showCheckImage and deleteImage
	 * change it together with total and the avatar strip.
	 */
	List<String> addList = new ArrayList<String>();
	/**
	 * Every enterprise user, sorted. users_temp holds the common-contact subset built from it.
	 */
	List<User> contactList = new ArrayList<User>();
	List<User> users_temp;
	public Boolean isCommonContact = false;

	@SuppressLint({ "InflateParams", "InflateParams" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group);
		tv_checked = (TextView) this.findViewById(R.id.tv_checked);
		topBack = (ImageView) this.findViewById(R.id.topBack);
		TextView topText = (TextView) this.findViewById(R.id.topText);
		topText.setText(this.getString(R.string.text_chat_create_group));
		tv_checked.setVisibility(View.VISIBLE);
		topBack.setVisibility(View.VISIBLE);
		topBack.setOnClickListener(new FinishClickListener(this));
		progressDialog = new ProgressDialog(this);
		// 群id
		Intent intent = this.getIntent();
		// A missing extra yields -1, which selects create mode below.
		this.groupId = intent.getIntExtra("groupId", -1);
		this.otherUserId = intent.getStringExtra("otherUserId");
		this.enterpriseCode = AppPreferences.getString(this,
				"enterpriseCode");
		this.userId = AppPreferences.getString(this,
				"userServerId");
		UserDbManager userDbManager = new UserDbManager(this);
		this.localUser = userDbManager.findByServerUser(userId, userId,
				enterpriseCode);
		// There are three entry paths. Coming from a single chat with otherUserId preselects that
		// user. A blank entry starts an empty new group. A valid groupId loads the group's current
		// member ids so they cannot be picked again.
		if (groupId == null || this.groupId == -1) {
			if (this.otherUserId != null) {
				// 点击单聊界面“创建群聊”进来
				this.isCreatingNewGroup = true;
				// Putting otherUserId in both exitingMembers and addList, with total set to 1,
				// means tapping that user later adds no second avatar.
				this.exitingMembers.add(this.otherUserId);
				this.total = 1;
				this.addList.add(this.otherUserId);
			} else {
				// 新建群
				this.isCreatingNewGroup = true;
			}
		} else {
			// 已存在的群
			this.isCreatingNewGroup = false;
			GroupDao gdao = new GroupDao(this);
			this.groupVo = gdao.getGroupChatInfo(this.groupId, this.userId,
					this.enterpriseCode);
			// If the group is not found locally, exitingMembers and groupName stay empty.
			if (this.groupVo.group != null) {
				if (this.groupVo.members != null) {
					for (User u : this.groupVo.members) {
						this.exitingMembers.add(u.getServerUserId());
					}
				}
				this.groupName = this.groupVo.group.getName();
			}
		}
		UserDbManager dbm = new UserDbManager(this);
		List<User> users = dbm.findEnterpriseUsers(this.enterpriseCode,
				this.userId);
		// contactList must be filled and sorted before the adapter below is built on it.
		processContactList(users);
		this.listView = (ListView) this.findViewById(R.id.list);
		View header = LayoutInflater.from(this).inflate(
				R.layout.item_chat_group_create_header, null);
		TextView header_group = (TextView) header
				.findViewById(R.id.tv_header);
		header_group.setOnClickListener(new StartGroupActivityListener(this));
		RelativeLayout rePerson = (RelativeLayout) this
				.findViewById(R.id.re_selContacts);
		this.tv_selContacts = (TextView) this.findViewById(R.id.tv_selContacts);
		rePerson.setOnClickListener(new ContactFilterClickListener(this));
		this.menuLinerLayout = (LinearLayout) this
				.findViewById(R.id.linearLayoutMenu);
		EditText et_search = (EditText) this.findViewById(R.id.et_search);
		et_search.addTextChangedListener(new ContactSearchWatcher(this,
				et_search));
		// The header is added before setAdapter, which older ListView versions require.
		this.listView.addHeaderView(header);
		this.contactAdapter = new ContactAdapter(this, this,
				R.layout.item_contactlist_listview_checkbox, contactList);
		this.listView.setAdapter(contactAdapter);
		this.listView.setOnItemClickListener(new ContactItemClickListener(this));
		this.tv_checked.setOnClickListener(new CreateGroupSaveListener(this));
		this.iv_search = (ImageView) this.findViewById(R.id.iv_search);
		// Avatars in the picked strip show default_useravatar while loading, for an empty URI and
		// on failure. They are stretched to fit, cached in memory and on disk, and drawn with a
		// corner radius of 5.
		this.options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_useravatar)
				.showImageForEmptyUri(R.drawable.default_useravatar)
				.showImageOnFail(R.drawable.default_useravatar).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED)
				.cacheOnDisk(true).cacheInMemory(true).displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5)).build();
	}

	/**
	 * Rebuilds contactList from users, setting each user's one-letter index header in place. The
	 * header is "#" when nameZh is null, empty or starts with a digit, or when firstLetter's
	 * result is not a to z. Otherwise it is firstLetter's result. For example, a name starting
	 * with "9" gets "#". Clearing first keeps repeated calls from duplicating users.
	 */
	@SuppressLint("DefaultLocale")
	public void processContactList(List<User> users) {
		// 排序List<User> contactList
		contactList.clear();
		for (User user : users) {
			String nameZh = user.getNameZh();
			if (nameZh == null || nameZh.length() == 0
					|| Character.isDigit(nameZh.charAt(0))) {
				user.setHeader("#");
			} else {
				user.setHeader(PinyinUtils.firstLetter(user.getNameZh()));
				// The check lowercases only for comparison, so an uppercase letter passes but is
				// stored unchanged.
				char header = user.getHeader().toLowerCase().charAt(0);
				if (header < 'a' || header > 'z') {
					user.setHeader("#");
				}
			}
			contactList.add(user);
		}
		Collections.sort(contactList, new DefaultContactComparator(this, this));
	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
	}

	@Override
	public void onReceiveHttp(AlertParams alertParams) {
		// The handler finishes this activity on success and leaves it open on failure.
		CreatGroupResultHandler.handleResult(this, alertParams);
	}

	public void save() {
		// Empty selection only shows a toast and sends nothing.
		if (this.addList.size() == 0) {
			Toast.makeText(this.getApplicationContext(), "请选择用户", Toast.LENGTH_LONG)
					.show();
		} else {
			// Exactly one pick in create mode opens a single chat instead of making a group.
			// Anything else sends a request. For example, arriving from a single chat (addList
			// holds otherUserId) and picking one more user gives size 2, so a group is created.
			if ((this.addList.size() != 1 || !this.isCreatingNewGroup))
			{
				if (this.isCreatingNewGroup)
					this.progressDialog.setMessage("正在创建群聊...");
				else
					this.progressDialog.setMessage("正在加人...");
				this.progressDialog.show();
				this.creatNewGroup(this.addList);
			} else {
				String userNameServer = this.addList.get(0);
				// With no local user record, nothing happens and the screen stays open.
				if (this.localUser != null) {
					UserDbManager dbManager = new UserDbManager(this);
					User otherUser = dbManager.findByServerUser(userNameServer,
							this.userId, this.enterpriseCode);
					Bundle bundle = new Bundle();
					bundle.putString("string1", userNameServer);
					// The chat title falls back to name when nameZh is null.
					bundle.putString("string2", otherUser.getNameZh() == null ? otherUser
							.getName() : otherUser.getNameZh());
					ActivityNavigator.startActivityWithBundle(this,
							SingleMessageActivity.class, bundle);
					this.finish();
				}
			}
		}
	}

	private void creatNewGroup(List<String> addList) {
		// Add mode posts the server group id, the acting user and each picked id to the add-users
		// URL. The trailing Object array {1, addList} comes back with the response so the handler
		// knows the request kind and the ids.
		if (!this.isCreatingNewGroup) {
			try {
				HttpTask ht = new HttpTask();
				List<NameValuePair> nvp = new ArrayList<NameValuePair>();
				nvp.add(new BasicNameValuePair("po.id",
						this.groupVo.group.getServerGroupId()));
				nvp.add(new BasicNameValuePair("po.userId", this.userId));
				for (int i = 0; i < addList.size(); i++) {
					nvp.add(new BasicNameValuePair("po.userIds", addList.get(i)));
				}
				String url = AppPreferences.getString(this.getBaseContext(),
						"bcHttpUrl")
						+ this.getString(R.string.bcHttpUrl_group_addUsers);
				ht.execute(this, url, nvp, new Object[] { 1, addList });
			} catch (Exception e) {
				this.progressDialog.dismiss();
				Toast.makeText(this, "群聊加人失败。。。", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		} else {
			// Create mode uses a fixed default group name.
			this.groupName = "群聊";
			try {
				String userName = (this.localUser.getNameZh() == null) ? this.localUser
						.getName()
						: this.localUser.getNameZh();
				// addList here is the activity's own field passed in by save, so the current
				// user's id is added to the selection itself and is sent and later stored as a
				// member.
				if (!addList.contains(this.userId)) {
					addList.add(this.userId);
				}
				HttpTask ht = new HttpTask();
				List<NameValuePair> nvp = new ArrayList<NameValuePair>();
				nvp.add(new BasicNameValuePair("po.enterpriseCode",
						this.enterpriseCode));
				nvp.add(new BasicNameValuePair("po.userId", this.userId));
				nvp.add(new BasicNameValuePair("po.userName", userName));
				nvp.add(new BasicNameValuePair("po.name", this.groupName));
				nvp.add(new BasicNameValuePair("po.type", "0"));
				for (int i = 0; i < addList.size(); i++) {
					nvp.add(new BasicNameValuePair("po.userIds", addList.get(i)));
				}
				String url = AppPreferences.getString(this.getBaseContext(),
						"bcHttpUrl")
						+ this.getString(R.string.bcHttpUrl_group_create);
				// Tag 0 marks a create request for CreatGroupResultHandler.
				ht.execute(this, url, nvp, new Object[] { 0, addList });
			} catch (Exception e) {
				// Failures while building the request dismiss the progress dialog that save
				// showed.
				this.progressDialog.dismiss();
				Toast.makeText(this, "建群失败。。。", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}
	}

	/**
	 * Undoes showCheckImage for one user. It removes the avatar found by its server-id tag, lowers
	 * total, updates the confirm label and drops the id from addList. The search icon returns once
	 * nothing is picked.
	 */
	final void deleteImage(User user) {
		View rl = this.menuLinerLayout.findViewWithTag(user.getServerUserId());
		this.menuLinerLayout.removeView(rl);
		this.total--;
		this.tv_checked.setText("确定(" + this.total + ")");
		this.addList.remove(user.getServerUserId());
		if (this.total < 1) {
			if (this.iv_search.getVisibility() == View.GONE) {
				this.iv_search.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Adds a user only when the id is in neither addList nor exitingMembers. It inflates a 108 by
	 * 108 avatar with weight 1 and margins of 6, tagged with the server id so deleteImage can find
	 * it. Picking a third user sets total to 3 and the label count to 3.
	 */
	final void showCheckImage(User user) {
		if ((!this.exitingMembers.contains(user.getServerUserId()) || this.groupId == null)
				&& !this.addList.contains(user.getServerUserId())) {
			this.total++;
			LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
					108, 108, 1f);
			View broker_view = LayoutInflater.from(this).inflate(
					R.layout.item_chat_group_create_header_item, null);
			ImageView headerImage = (ImageView) broker_view
					.findViewById(R.id.iv_avatar);
			TextView header_name = (TextView) broker_view
					.findViewById(R.id.tv_name);
			String name = (user.getNameZh() == null) ? user.getName() : user
					.getNameZh();
			header_name.setText(name);
			headerParams.setMargins(6, 6, 6, 6);
			broker_view.setTag(user.getServerUserId());
			// Prefers the local icon file; otherwise the stored erpRootUrl is prefixed to the
			// server icon path.
			String filePath = (user.getLocalIconPath() == null) ? AppPreferences
					.getString(this.getBaseContext(), "erpRootUrl")
					+ user.getServerIconPath() : user.getLocalIconPath();
			this.imageLoader.displayImage(filePath, headerImage,
					this.options);
			this.menuLinerLayout.addView(broker_view, headerParams);
			this.tv_checked.setText("确定(" + this.total + ")");
			// The search icon stays hidden while at least one avatar is shown.
			if (this.total > 0) {
				if (this.iv_search.getVisibility() == View.VISIBLE) {
					this.iv_search.setVisibility(View.GONE);
				}
			}
			this.addList.add(user.getServerUserId());
		}
	}

	public void back(View view) {
		this.finish();
	}

	@Override
	public Handler getHandler() {
		return null;
	}
}
