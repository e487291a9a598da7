/*
 * Runs the main screen's bottom tabs and its background download of enterprise data. The tab code
 * caches views held in activity.item, hides every fragment tagged with a tab index, and then shows
 * or creates the fragment for the chosen tab, tagging it with that index so it is found again.
 * Sync starts either with a paged contact download or with a daily-guarded project load.
 * handleSyncResponse then receives HttpTask results keyed by an integer code, stores each data
 * set, and sends the request for the next code, forming a chain. All state sits in MainActivity
 * fields such as sysConfig, enterpriseCode, userId, dialog and isSynchContact, which these static
 * methods read and write.
 */
package com.branerex.buildcloud.activity.main;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.AppModuleFragment;
import com.branerex.buildcloud.activity.appModule.askReport.dao.SysAttrAskReportTypeDao;
import com.branerex.buildcloud.activity.appModule.crm.dao.FunnelDao;
import com.branerex.buildcloud.activity.appModule.crm.dao.SysAttrEntNatureDao;
import com.branerex.buildcloud.activity.appModule.crm.dao.SysAttrEntQualificationDao;
import com.branerex.buildcloud.activity.appModule.crm.dao.SysAttrIndustryDao;
import com.branerex.buildcloud.activity.appModule.crm.dao.SysAttrPayCapacityDao;
import com.branerex.buildcloud.activity.appModule.crm.dao.SysAttrPayCreditDao;
import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectPlaceDao;
import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectProgressTypeDao;
import com.branerex.buildcloud.activity.contactModule.ContactFragment;
import com.branerex.buildcloud.activity.contactModule.ContactsLoadTask;
import com.branerex.buildcloud.activity.login.LoginUtils;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.main.sync.AskReportSyncTask;
import com.branerex.buildcloud.activity.main.sync.ContactSyncTask;
import com.branerex.buildcloud.activity.main.sync.CrmFunnelSyncTask;
import com.branerex.buildcloud.activity.main.sync.EnterpriseNatureSyncTask;
import com.branerex.buildcloud.activity.main.sync.EnterpriseQualificationSyncTask;
import com.branerex.buildcloud.activity.main.sync.PayCapacityLoader;
import com.branerex.buildcloud.activity.main.sync.Project1Loader;
import com.branerex.buildcloud.activity.main.sync.Project2Loader;
import com.branerex.buildcloud.activity.main.sync.ProjectLoader;
import com.branerex.buildcloud.activity.main.sync.ProjectProgressTypeLoader;
import com.branerex.buildcloud.activity.main.sync.QualityTypeLoader;
import com.branerex.buildcloud.activity.main.sync.SysAttrIndustryLoader;
import com.branerex.buildcloud.activity.main.sync.WorkTypeSyncTask;
import com.branerex.buildcloud.activity.msgModule.MsgFragment;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityTypeDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.Project1Dao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.ProjectDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.SysAttrWorkTypeDao;
import com.branerex.buildcloud.activity.setModule.UserInfoFragment;
import com.branerex.buildcloud.entity.CrmFunnel;
import com.branerex.buildcloud.entity.Project;
import com.branerex.buildcloud.entity.Project1;
import com.branerex.buildcloud.entity.ProjectPlace;
import com.branerex.buildcloud.entity.ProjectProgressType;
import com.branerex.buildcloud.entity.QualityType;
import com.branerex.buildcloud.entity.SyncTaskRecord;
import com.branerex.buildcloud.entity.SysAttrAskReportType;
import com.branerex.buildcloud.entity.SysAttrEntNature;
import com.branerex.buildcloud.entity.SysAttrEntQualification;
import com.branerex.buildcloud.entity.SysAttrIndustry;
import com.branerex.buildcloud.entity.SysAttrPayCapacity;
import com.branerex.buildcloud.entity.SysAttrPayCredit;
import com.branerex.buildcloud.entity.SysAttrWorkType;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.AttachmentParser;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.NetworkUtil;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.StatusConstants;
import com.branerex.buildcloud.util.DateUtils;
import com.branerex.buildcloud.util.TypeConverter;
import com.branerex.buildcloud.util.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MainActivityHelper {
	/**
	 * These are request codes. Each is passed as the last argument of HttpTask.execute, comes back
	 * as result.data, and selects a branch in handleSyncResponse. The fields are static and not
	 * final, so assigning one at run time changes routing for every caller. The LoginUtils codes
	 * are tested first, so a code equal to one of them would reach that earlier branch.
	 */
	public static int CONTACT_SYNC_TYPE = 99;
	public static int PROJECT_SYNC_TYPE = 98;
	public static int WORK_TYPE_SYNC_TYPE = 97;
	public static int QUALITY_TYPE_SYNC_TYPE = 96;
	public static int PROJECT1_SYNC_TYPE = 95;
	public static int FUNNEL_SYNC_TYPE = 94;
	public static int ENT_NATURE_SYNC_TYPE = 93;
	public static int ENT_QUALIFICATION_SYNC_TYPE = 92;
	public static int INDUSTRY_SYNC_TYPE = 91;
	public static int PAY_CAPACITY_SYNC_TYPE = 90;
	public static int PAY_CREDIT_SYNC_TYPE = 89;
	public static int ASK_REPORT_TYPE_SYNC_TYPE = 88;
	public static int PROJECT_PLACE_SYNC_TYPE = 87;
	public static int PROJECT_PROGRESS_TYPE_SYNC_TYPE = 86;


	/**
	 * Caches each tab's views and registers the activity as click listener on each tab layout. It
	 * must run before selectTab or resetTabColors, which read imageViews and textViews. Every id and
	 * view array needs at least tabCount entries.
	 */
	public static void bindTabViews(MainActivity activity) {
		// The loop indexes the layout, image, text and unread arrays with the same i, so all of
		// them must hold at least tabCount entries or this throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < activity.item.tabCount; i++) {
			activity.item.layouts[i] = (RelativeLayout) activity
					.findViewById(activity.item.layoutIds[i]);
			// The activity receives clicks for every tab layout, so it must tell tabs apart by the
			// clicked view.
			activity.item.layouts[i].setOnClickListener(activity);
			activity.item.imageViews[i] = (ImageView) activity
					.findViewById(activity.item.imageIds[i]);
			activity.item.textViews[i] = (TextView) activity
					.findViewById(activity.item.textIds[i]);
			// 未读
			activity.item.unreadViews[i] = (TextView) activity
					.findViewById(activity.item.unreadIds[i]);
		}
	}

	/**
	 * selectTab tags fragments with their tab index as a string, so tags "0" up to count-1 cover
	 * the first count tabs. Tags with no fragment yet are skipped. The hide operations go into
	 * activity.transaction, so that field must already hold the open transaction.
	 */
	private static void hideFragmentsBelow(MainActivity activity, int count) {
		for (int i = 0; i < count; i++) {
			Fragment fragment = activity.fragmentManager.findFragmentByTag(i + "");
			if (fragment != null) {
				activity.transaction.hide(fragment);
			}
		}
	}

	/**
	 * Every tab is first drawn as unselected, then the chosen one is highlighted. tabIndex must be
	 * a valid index into the item arrays, and size is how many tagged fragments to hide. For
	 * example, with tabIndex 2 and size 4, tags "0" to "3" are hidden, then tag "2" is shown
	 * again. Because the show is added after the hides in the same transaction, tab 2 ends up
	 * visible.
	 */
	public static void selectTab(MainActivity activity, int tabIndex, int size) {
		resetTabColors(activity);

		// FragmentManager queues popBackStack rather than running it at once. It clears any entry
		// pushed on top of the tab fragments before the switch.
		activity.fragmentManager.popBackStack(); // 弹出后退栈
		// A committed transaction cannot be reused, so a new one is opened on each call and kept
		// in the activity for hideFragmentsBelow to use.
		activity.transaction = activity.fragmentManager.beginTransaction();
		Bundle bundle = new Bundle();

		// 隐藏size之前的fragment
		hideFragmentsBelow(activity, size);
		// This runs after resetTabColors, so only the chosen tab keeps the selected icon and text
		// color.
		activity.item.imageViews[tabIndex].setImageResource(activity.item.selectedIconIds[tabIndex]);
		activity.item.textViews[tabIndex]
				.setTextColor(activity.getResources().getColor(R.color.bottom_text_selected));
		Fragment fragment = activity.fragmentManager.findFragmentByTag(tabIndex + "");
		if (fragment != null) {
			activity.transaction.show(fragment);
		} else {
			// Only indexes 0 to 3 map to a fragment class. Any other index leaves fragment null,
			// nothing is added, and the tab is still highlighted.
			if (tabIndex == 0) {
				fragment = new MsgFragment();
			} else if (tabIndex == 1) {
				fragment = new AppModuleFragment();
			} else if (tabIndex == 2) {
				fragment = new ContactFragment();
			} else if (tabIndex == 3) {
				fragment = new UserInfoFragment();
			}
			if (fragment != null) {
				// The created fragment gets its layout resource from fragmentLayoutIds through the
				// "layoutId" argument. This happens only on first creation; a fragment that is
				// shown again keeps its earlier arguments.
				bundle.putInt("layoutId", activity.item.fragmentLayoutIds[tabIndex]);
				fragment.setArguments(bundle);
				// Tagging the fragment with its index lets later calls find it with
				// findFragmentByTag instead of creating a second copy.
				activity.transaction.add(R.id.frameLayoutId, fragment,
						tabIndex + "");
			}
		}

		// commit only schedules the hide, show and add operations. Like any FragmentTransaction
		// commit, it throws if called after the activity has saved its state.
		activity.transaction.commit();
	}

	/**
	 * Reads the "dataType" extra, which defaults to 0 when absent, and posts it as Message.what to
	 * mHandlers. The handler then processes it later on its own looper, not inside this call.
	 */
	public static void dispatchDataType(MainActivity activity, Intent intent) {
		Message msg = new Message();
		msg.what = intent.getIntExtra("dataType", 0);
		activity.mHandlers.sendMessage(msg);
	}

	/**
	 * Handles every HttpTask response for this screen, keyed by result.data. The sync
	 * branches form a chain: each stores its data and then sends the request for the next code, so
	 * a full pass walks 98, 95, 97, 96, 94, 93, 92, 91, 90, 89, 88, 87, 86 in that order. Because
	 * the method is static synchronized, two responses are never processed at the same time, even
	 * from different activities.
	 */
	public static synchronized void handleSyncResponse(MainActivity activity, AlertParams result) {
		// The loading dialog, such as the one startContactSync shows, is closed on every response,
		// whether it succeeded or failed.
		if (activity.dialog != null && activity.dialog.isShowing()) {
			activity.dialog.dismiss();
		}
		// result.cancelable is used as the success flag. When it is false, only result.message is
		// shown, in the toast at the end of the method.
		boolean succeedds = result.cancelable;
		if (succeedds) { // 如果请求成功
			// data is compared through its string form, so it must print as a decimal
			// integer. A NumberFormatException here is not caught, because the try blocks sit
			// inside each branch.
			if (Integer.valueOf(String.valueOf(result.data)).intValue() == LoginUtils.CODE_CONFIG) { // 如果是企业配置信息
				try {
					// result.title carries the raw response body, parsed here as JSON. Its boolean
					// "result" field decides between storing data and showing the server's
					// "message".
					JSONObject jO = new JSONObject(result.title);
					if (jO.getBoolean("result")) {
						// This replaces sysConfig on the activity. The later branches take the
						// enterprise code from it, so they depend on this response having been
						// handled first.
						activity.sysConfig = AttachmentParser.parseSysConfig(jO);
						String tempDebug = activity.getString(R.string.debug);
						// When the debug string resource is "true", the three base URLs come from
						// resources. The ERP URLs, the audio and location flags and the enable
						// flags still come from the server.
						if (tempDebug != null && tempDebug.equalsIgnoreCase("true")) {
							AppPreferences.saveServerConfig(activity, activity
									.getString(R.string.bcHttpUrl), activity
									.getString(R.string.bcTcpUrl), activity
									.getString(R.string.bcfHttpUrl),
									activity.sysConfig.getErpHttpUrl(),
									activity.sysConfig.getIsAutoPlayAudio() == null ? null
											: activity.sysConfig.getIsAutoPlayAudio()
													+ "",
									activity.sysConfig.getIsLocData() == null ? null
											: activity.sysConfig.getIsLocData() + "",
									activity.sysConfig.getErpRootUrl(), activity.sysConfig.getEnable());

							// The enable flags are also copied into a static field that other code
							// can read without the activity.
							StatusConstants.enableFlags = activity.sysConfig.getEnable();
						} else {
							// Here each server URL is used unless TypeConverter.toStringValue
							// returns null for it. For example, if the server sends no bcTcpUrl,
							// the bcTcpUrl resource value is saved instead.
							AppPreferences.saveServerConfig(activity,
									TypeConverter.toStringValue(
											activity.sysConfig.getBcHttpUrl()) == null ? activity
											.getString(R.string.bcHttpUrl)
											: activity.sysConfig.getBcHttpUrl(),
									TypeConverter.toStringValue(
											activity.sysConfig.getBcTcpUrl()) == null ? activity
											.getString(R.string.bcTcpUrl)
											: activity.sysConfig.getBcTcpUrl(),
									TypeConverter.toStringValue(activity.sysConfig
											.getBcfHttpUrl()) == null ? activity
											.getString(R.string.bcfHttpUrl)
											: activity.sysConfig.getBcfHttpUrl(),
									activity.sysConfig.getErpHttpUrl(),
									activity.sysConfig.getIsAutoPlayAudio() == null ? null
											: activity.sysConfig.getIsAutoPlayAudio()
													+ "",
									activity.sysConfig.getIsLocData() == null ? null
											: activity.sysConfig.getIsLocData() + "",
									activity.sysConfig.getErpRootUrl(),
									activity.sysConfig.getEnable());
							StatusConstants.enableFlags = activity.sysConfig.getEnable();
						}

						// The config is also stored in the database. The contact paging branch and
						// startContactSync read the ERP base URL back with findConfig, so they
						// need this saved row for the enterprise code.
						SysConfigDao dao = new SysConfigDao(activity);
						dao.saveConfig(activity.sysConfig);
						// 检查客户端是否有更新
						if (AppPreferences.getTipUpdate((Context) activity) == 0L) {
							LoginUtils.checkVersionUpdate(activity, activity.sysConfig, 1);
							// 启动或关闭定位服务
							Intent intent = new Intent();
							// The null check has to come first, because comparing a null Integer
							// with 1 would unbox it and throw NullPointerException.
							if (activity.sysConfig.getIsLocData() != null
									&& activity.sysConfig.getIsLocData() == 1) { // 自动上传
								Bundle bundle = new Bundle();
								// The current user id travels in the "string1" extra, and only
								// with the start action; the stop action carries no extras.
								bundle.putString("string1", activity.userId);
								intent.setAction("com.branerex.buildcloud.startLocation");
								intent.putExtras(bundle);
							} else {
								intent.setAction("com.branerex.buildcloud.stopLocation");
							}

							// Sent through the local broadcast manager, so only receivers
							// registered with it in this process get the start or stop action.
							activity.mLocalBroadcastManager.sendBroadcast(intent);
						}
					} else {
						Toast.makeText(activity.getApplicationContext(),
								jO.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// Any JSON or parsing error in this branch is printed and dropped. The dialog
					// has already been dismissed, and no toast is shown.
					e.printStackTrace();
				}
			} else if (Integer.valueOf(String.valueOf(result.data)).intValue() == LoginUtils.CODE_LOGIN) { // 用户登录
				try {
					JSONObject jO = new JSONObject(result.title);
					if (jO.getBoolean("result")) {
						SharedPreferences sh = activity.getSharedPreferences(
								"buildclientSh", Context.MODE_PRIVATE);
						// Reads the locally stored user's database id, which defaults to -1 when
						// none has been saved.
						Integer loginedUserId = sh.getInt("userId", -1);
						User oldUser = new UserDbManager(activity)
								.findById(loginedUserId);
						User newUser = AttachmentParser.parseUser(jO);
						// Fields the server response does not carry are copied from the stored
						// user, so the update keeps the local id, password, icon path and login
						// state. If either user is null, the parsed user is saved without this
						// merge.
						if (newUser != null && oldUser != null) {
							newUser.setEnterpriseCode(oldUser.getEnterpriseCode());
							newUser.setPassword(oldUser.getPassword());
							newUser.setLocalIconPath(oldUser.getLocalIconPath());
							newUser.setLoginState(oldUser.getLoginState());

							// 设置本地数据库用户ID
							newUser.setId(oldUser.getId());
							// 设置用户类型
							newUser.setUserType(0);
							newUser.setUserId(oldUser.getUserId());
						}
						UserDbManager userDao = new UserDbManager(activity);
						userDao.saveOrUpdateUser(newUser);

						// The icon path defaults to an empty string. The inner try keeps a missing
						// "iconPathId" key from aborting the rest of the login handling.
						String iconPath = "";
						try {
							iconPath = jO.getString("iconPathId");
						} catch (Exception e) {
						}
						AppPreferences.saveLoginInfo(activity, newUser.getName(),
								newUser.getPassword(), newUser.getId(),
								newUser.getServerUserId(),
								newUser.getEnterpriseCode(),
								newUser.getNameZh(), iconPath);
						List<User> users = new UserDbManager(activity)
								.findEnterpriseUsers(activity.sysConfig
										.getEnterpriseCode(), activity.userId);
						// A full contact sync starts when this user has no stored enterprise
						// contacts or fewer than five. For example, 3 stored contacts trigger
						// startContactSync, which also shows the loading dialog.
						if (users == null || users.size() < 5) {
							startContactSync(activity);
						}
					} else {
						Toast.makeText(activity.getApplicationContext(),
								jO.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (Integer.valueOf(String.valueOf(result.data)).intValue() == CONTACT_SYNC_TYPE) { // 企业通讯录
				try {
					JSONObject jO = new JSONObject(result.title);
					if (jO.getBoolean("result")) {
						// The server reports the page it returned and the page count. With
						// pageIndex 2 and pageCnt 5, page 3 is requested. When pageIndex equals
						// pageCnt, no request is sent and paging stops.
						int i = jO.getInt("pageIndex");
						int pageCount = jO.getInt("pageCnt");
						// 是否可以取下一页
						if (i < pageCount) {
							Log.e("--index--count--", "------" + i
									+ "---" + pageCount + "---");
							// The next page is requested before this page's users are stored. It
							// reuses CONTACT_SYNC_TYPE, so its response is routed back to this
							// same branch.
							HttpTask task = new HttpTask();
							List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
							params.add(new BasicNameValuePair("method", activity.getString(R.string.http_url_contact_method)));
							params.add(new BasicNameValuePair("enterpriseCode",
									activity.sysConfig.getEnterpriseCode()));
							params.add(new BasicNameValuePair("id", activity.userId));
							params.add(new BasicNameValuePair("pageIndex", (i + 1) + ""));
							// The base URL comes from the config saved in the database for the
							// current enterprise code, not from preferences. The common path
							// resource is appended to it.
							task.execute(
									activity,
									new SysConfigDao(activity)
											.findConfig(activity.sysConfig
													.getEnterpriseCode())
											.getErpHttpUrl()
											+ activity.getResources().getString(
													R.string.http_url_common), params,
									CONTACT_SYNC_TYPE);
						}

						List<User> users = AttachmentParser.parseUsers(jO, activity.userId);
						UserDbManager userDbManager = new UserDbManager(activity);
						// Page 1 clears this user's stored contacts for the enterprise, and later
						// pages only add to them. A full pass therefore replaces the list rather
						// than merging with it.
						if (jO.getInt("pageIndex") == 1) { // 如果是第一页，直接删除所有旧联系人
							userDbManager.deleteUsersByEnterpriseCode(
									activity.sysConfig.getEnterpriseCode(), activity.userId);
						}
						if (users != null) {
							for (User user : users) {
								// Each contact is tagged with the owning user id and the
								// enterprise code, which are the keys that findEnterpriseUsers and
								// deleteUsersByEnterpriseCode filter on.
								user.setUserId(activity.userId);
								user.setEnterpriseCode(activity.sysConfig.getEnterpriseCode());
								userDbManager.saveUser(user);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (Integer.valueOf(String.valueOf(result.data)).intValue() == PROJECT_SYNC_TYPE) { // 项目信息
				try {
					JSONObject jO = new JSONObject(result.title);
					if (jO.getBoolean("result")) {
						// 保存任务同步记录 0:项目工单，1:工单类型，2:质检类型
						new SyncTaskRecordDao(activity).save(new SyncTaskRecord(null,
								Integer.valueOf(DateUtils.currentHour()), 0,
								activity.sysConfig.getEnterpriseCode(),
								DateUtils.currentDate()));

						// All projects for the enterprise are deleted before the parsed list is
						// saved. On a "result" of true the local table therefore matches the
						// response, and an empty or null list leaves it empty.
						ProjectDao projectDao = new ProjectDao(activity);
						projectDao.deleteByEnterprise(activity.sysConfig.getEnterpriseCode());
						List<Project> projects = AttachmentParser.parseProjects(jO);
						if (projects != null && projects.size() > 0) {
							// The list is saved in reverse of the server's order. For example, a
							// response of [A, B, C] is written as C, B, A. The same reversal is
							// used for every data set below.
							Collections.reverse(projects);
							for (int i = 0; i < projects.size(); i++) {
								projectDao.saveOrUpdate(projects.get(i));
							}
						}
					}
					// The next request is sent outside the "result" check, so the chain continues
					// even when the server reports failure. An exception earlier in the try skips
					// it and ends the chain.
					HttpTask task = new HttpTask();
					List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
					params.add(new BasicNameValuePair("enterpriseCode", activity.sysConfig.getEnterpriseCode()));
					task.execute(activity, AppPreferences.getString(activity, "bcHttpUrl")
									+ activity.getString(R.string.bcHttpUrl_sysAttr_someProject1), params,
							PROJECT1_SYNC_TYPE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (Integer.valueOf(String.valueOf(result.data)).intValue() == PROJECT1_SYNC_TYPE) { // 工程项目1
				try {
					JSONObject jO = new JSONObject(result.title);
					// On success this branch saves a sync record of type 0 for today, the same
					// type the project branch writes.
					SyncTaskRecordDao syncTaskRecordDao = new SyncTaskRecordDao(activity);
					if (jO.getBoolean("result")) {
						// 保存任务同步记录
						syncTaskRecordDao.save(new SyncTaskRecord(null,
								Integer.valueOf(DateUtils.currentHour()), 0,
								activity.sysConfig.getEnterpriseCode(),
								DateUtils.currentDate()));

						Project1Dao project1Dao = new Project1Dao(activity);
						project1Dao.deleteByEnterprise(activity.sysConfig.getEnterpriseCode());
						List<Project1> project1s = AttachmentParser.parseProject1s(jO);
						if (project1s != null && project1s.size() > 0) {
							Collections.reverse(project1s);
							for (int i = 0; i < project1s.size(); i++) {
								project1Dao.saveOrUpdate(project1s.get(i));
							}
						}
					}
					// The work type request is sent only when no type 1 record exists for today.
					// If one exists, the chain stops here, and none of the later codes are
					// requested.
					boolean hasTaskRecord = syncTaskRecordDao.hasRecordForToday(
							activity.sysConfig.getEnterpriseCode(), 1);
					if (!hasTaskRecord) {
						HttpTask task = new HttpTask();
						List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
						params.add(new BasicNameValuePair("enterpriseCode", activity.sysConfig.getEnterpriseCode()));
						task.execute(activity, AppPreferences.getString(activity, "bcHttpUrl")
								+ activity.getString(R.string.bcHttpUrl_sysAttr_someWorkType),
								params, WORK_TYPE_SYNC_TYPE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (Integer.valueOf(String.valueOf(result.data)).intValue() == WORK_TYPE_SYNC_TYPE) { // 工单类型
				try {
					JSONObject jO = new JSONObject(result.title);
					SyncTaskRecordDao syncTaskRecordDao = new SyncTaskRecordDao(activity);
					if (jO.getBoolean("result")) {
						// A type 1 record is written here, so a second pass on the same day stops
						// after the project1 step.
						syncTaskRecordDao.save(new SyncTaskRecord(null,
								Integer.valueOf(DateUtils.currentHour()), 1,
								activity.sysConfig.getEnterpriseCode(),
								DateUtils.currentDate()));

						SysAttrWorkTypeDao sysAttrWorkTypeDao = new SysAttrWorkTypeDao(activity);
						sysAttrWorkTypeDao.deleteByEnterprise(activity.sysConfig.getEnterpriseCode());
						List<SysAttrWorkType> sysAttrWorkTypes = AttachmentParser
								.parseWorkTypes(jO);
						if (sysAttrWorkTypes != null && sysAttrWorkTypes.size() > 0) {
							Collections.reverse(sysAttrWorkTypes);
							for (int i = 0; i < sysAttrWorkTypes.size(); i++) {
								sysAttrWorkTypeDao.saveOrUpdate(sysAttrWorkTypes.get(i));
							}
						}
					}

					// The quality type request goes out only when no type 2 record exists for
					// today; otherwise the chain ends at this step.
					boolean hasWorkTypeSync = syncTaskRecordDao.hasRecordForToday(
							activity.sysConfig.getEnterpriseCode(), 2);
					if (!hasWorkTypeSync) {
						HttpTask task = new HttpTask();
						List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
						params.add(new BasicNameValuePair("enterpriseCode", activity.sysConfig.getEnterpriseCode()));
						task.execute(activity, AppPreferences.getString(activity, "bcHttpUrl")
								+ activity.getString(R.string.bcHttpUrl_sysAttr_someQualityType),
								params, QUALITY_TYPE_SYNC_TYPE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (Integer.valueOf(String.valueOf(result.data)).intValue() == QUALITY_TYPE_SYNC_TYPE) { // 质检类型
				try {
					JSONObject jO = new JSONObject(result.title);
					SyncTaskRecordDao syncTaskRecordDao = new SyncTaskRecordDao(activity);
					if (jO.getBoolean("result")) {
						// Writing a type 2 record means later passes on the same day stop at the
						// work type step.
						syncTaskRecordDao.save(new SyncTaskRecord(null,
								Integer.valueOf(DateUtils.currentHour()), 2,
								activity.sysConfig.getEnterpriseCode(),
								DateUtils.currentDate()));

						QualityTypeDao qualityTypeDao = new QualityTypeDao(activity);
						qualityTypeDao.deleteTypes(activity.sysConfig.getEnterpriseCode());
						List<QualityType> types = AttachmentParser.parseQualityTypes(jO);
						if (types != null && types.size() > 0) {
							Collections.reverse(types);
							for (int i = 0; i < types.size(); i++) {
								qualityTypeDao.saveType(types.get(i));
							}
						}
					}
					// From this step on, each link is sent unconditionally and no more sync
					// records are written.
					HttpTask task = new HttpTask();
					List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
					params.add(new BasicNameValuePair("enterpriseCode", activity.sysConfig.getEnterpriseCode()));
					task.execute(activity, AppPreferences.getString(activity, "bcHttpUrl")
									+ activity.getString(R.string.bcHttpUrl_sysAttr_someFunnel),
							params, FUNNEL_SYNC_TYPE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (Integer.valueOf(String.valueOf(result.data)).intValue() == FUNNEL_SYNC_TYPE) { // 销售漏斗
				try {
					JSONObject jO = new JSONObject(result.title);
					if (jO.getBoolean("result")) {
						// The funnel table is cleared for the enterprise and refilled. Its saved
						// order is the reverse of the server's.
						FunnelDao funnelDao = new FunnelDao(activity);
						funnelDao.deleteByEnterprise(activity.sysConfig.getEnterpriseCode());
						List<CrmFunnel> funnels = AttachmentParser.parseFunnels(jO);
						if (funnels != null && funnels.size() > 0) {
							Collections.reverse(funnels);
							for (int i = 0; i < funnels.size(); i++) {
								funnelDao.save(funnels.get(i));
							}
						}
					}
					HttpTask task = new HttpTask();
					List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
					params.add(new BasicNameValuePair("enterpriseCode", activity.sysConfig.getEnterpriseCode()));
					task.execute(activity, AppPreferences.getString(activity, "bcHttpUrl")
									+ activity.getString(R.string.bcHttpUrl_sysAttr_someEntNature),
							params, ENT_NATURE_SYNC_TYPE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (Integer.valueOf(String.valueOf(result.data)).intValue() == ENT_NATURE_SYNC_TYPE) { // 企业性质
				try {
					JSONObject jO = new JSONObject(result.title);
					if (jO.getBoolean("result")) {
						SysAttrEntNatureDao dao = new SysAttrEntNatureDao(activity);
						dao.deleteByEnterprise(activity.sysConfig.getEnterpriseCode());
						// This parser takes the enterprise code, as do those of the following
						// steps, so the enterprise code it receives is the one sysConfig holds.
						List<SysAttrEntNature> results = AttachmentParser.parseEntNatures(jO, activity.sysConfig.getEnterpriseCode());
						if (results != null && results.size() > 0) {
							Collections.reverse(results);
							for (int i = 0; i < results.size(); i++) {
								dao.save(results.get(i));
							}
						}
					}
					// Next link in the chain: enterprise qualifications, code 92.
					HttpTask task = new HttpTask();
					List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
					params.add(new BasicNameValuePair("enterpriseCode", activity.sysConfig.getEnterpriseCode()));
					task.execute(activity, AppPreferences.getString(activity, "bcHttpUrl")
									+ activity.getString(R.string.bcHttpUrl_sysAttr_someEntQualification),
							params, ENT_QUALIFICATION_SYNC_TYPE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (Integer.valueOf(String.valueOf(result.data)).intValue() == ENT_QUALIFICATION_SYNC_TYPE) { // 企业资质
				try {
					JSONObject jO = new JSONObject(result.title);
					if (jO.getBoolean("result")) {
						SysAttrEntQualificationDao dao = new SysAttrEntQualificationDao(activity);
						dao.deleteByEnterprise(activity.sysConfig.getEnterpriseCode());
						List<SysAttrEntQualification> results = AttachmentParser.parseEntQualifications(jO, activity.sysConfig.getEnterpriseCode());
						if (results != null && results.size() > 0) {
							Collections.reverse(results);
							for (int i = 0; i < results.size(); i++) {
								dao.save(results.get(i));
							}
						}
					}
					// Next link in the chain: industries, code 91.
					HttpTask task = new HttpTask();
					List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
					params.add(new BasicNameValuePair("enterpriseCode", activity.sysConfig.getEnterpriseCode()));
					task.execute(activity, AppPreferences.getString(activity, "bcHttpUrl")
									+ activity.getString(R.string.bcHttpUrl_sysAttr_someIndustry),
							params, INDUSTRY_SYNC_TYPE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (Integer.valueOf(String.valueOf(result.data)).intValue() == INDUSTRY_SYNC_TYPE) { // 行业
				try {
					JSONObject jO = new JSONObject(result.title);
					if (jO.getBoolean("result")) {
						SysAttrIndustryDao dao = new SysAttrIndustryDao(activity);
						dao.deleteByEnterprise(activity.sysConfig.getEnterpriseCode());
						List<SysAttrIndustry> results = AttachmentParser.parseIndustries(jO, activity.sysConfig.getEnterpriseCode());
						if (results != null && results.size() > 0) {
							Collections.reverse(results);
							for (int i = 0; i < results.size(); i++) {
								dao.save(results.get(i));
							}
						}
					}
					// Next link in the chain: payment capacity, code 90.
					HttpTask task = new HttpTask();
					List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
					params.add(new BasicNameValuePair("enterpriseCode", activity.sysConfig.getEnterpriseCode()));
					task.execute(activity, AppPreferences.getString(activity, "bcHttpUrl")
									+ activity.getString(R.string.bcHttpUrl_sysAttr_somePayCapacity),
							params, PAY_CAPACITY_SYNC_TYPE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (Integer.valueOf(String.valueOf(result.data)).intValue() == PAY_CAPACITY_SYNC_TYPE) { // 付款能力
				try {
					JSONObject jO = new JSONObject(result.title);
					if (jO.getBoolean("result")) {
						SysAttrPayCapacityDao dao = new SysAttrPayCapacityDao(activity);
						dao.deleteByEnterprise(activity.sysConfig.getEnterpriseCode());
						List<SysAttrPayCapacity> results = AttachmentParser.parsePayCapacities(jO, activity.sysConfig.getEnterpriseCode());
						if (results != null && results.size() > 0) {
							Collections.reverse(results);
							for (int i = 0; i < results.size(); i++) {
								dao.save(results.get(i));
							}
						}
					}
					// Next link in the chain: payment credit, code 89.
					HttpTask task = new HttpTask();
					List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
					params.add(new BasicNameValuePair("enterpriseCode", activity.sysConfig.getEnterpriseCode()));
					task.execute(activity, AppPreferences.getString(activity, "bcHttpUrl")
									+ activity.getString(R.string.bcHttpUrl_sysAttr_somePayCredit),
							params, PAY_CREDIT_SYNC_TYPE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (Integer.valueOf(String.valueOf(result.data)).intValue() == PAY_CREDIT_SYNC_TYPE) { // 付款信用
				try {
					JSONObject jO = new JSONObject(result.title);
					if (jO.getBoolean("result")) {
						SysAttrPayCreditDao dao = new SysAttrPayCreditDao(activity);
						dao.deleteByEnterprise(activity.sysConfig.getEnterpriseCode());
						List<SysAttrPayCredit> results = AttachmentParser.parsePayCredits(jO, activity.sysConfig.getEnterpriseCode());
						if (results != null && results.size() > 0) {
							Collections.reverse(results);
							for (int i = 0; i < results.size(); i++) {
								dao.save(results.get(i));
							}
						}
					}
					// Next link in the chain: ask report types, code 88.
					HttpTask task = new HttpTask();
					List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
					params.add(new BasicNameValuePair("enterpriseCode", activity.sysConfig.getEnterpriseCode()));
					task.execute(activity, AppPreferences.getString(activity, "bcHttpUrl")
									+ activity.getString(R.string.bcHttpUrl_sysAttr_someAskReportType),
							params, ASK_REPORT_TYPE_SYNC_TYPE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (Integer.valueOf(String.valueOf(result.data)).intValue() == ASK_REPORT_TYPE_SYNC_TYPE) { // 日常申报（日常申请报表）类型
				try {
					JSONObject jO = new JSONObject(result.title);
					if (jO.getBoolean("result")) {
						SysAttrAskReportTypeDao dao = new SysAttrAskReportTypeDao(activity);
						dao.deleteByEnterprise(activity.sysConfig.getEnterpriseCode());
						List<SysAttrAskReportType> results = AttachmentParser.parseAskReportTypes(jO, activity.sysConfig.getEnterpriseCode());
						if (results != null && results.size() > 0) {
							Collections.reverse(results);
							for (int i = 0; i < results.size(); i++) {
								dao.save(results.get(i));
							}
						}
					}
					// Next link in the chain: project places, code 87.
					HttpTask task = new HttpTask();
					List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
					params.add(new BasicNameValuePair("enterpriseCode", activity.sysConfig.getEnterpriseCode()));
					task.execute(activity, AppPreferences.getString(activity, "bcHttpUrl")
									+ activity.getString(R.string.bcHttpUrl_sysAttr_someProjectPlace),
							params, PROJECT_PLACE_SYNC_TYPE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (Integer.valueOf(String.valueOf(result.data)).intValue() == PROJECT_PLACE_SYNC_TYPE) { // 项目阶段类型
				try {
					JSONObject jO = new JSONObject(result.title);
					if (jO.getBoolean("result")) {
						ProjectPlaceDao dao = new ProjectPlaceDao(activity);
						dao.deleteByEnterprise(activity.sysConfig.getEnterpriseCode());
						List<ProjectPlace> results = AttachmentParser.parseProjectPlaces(jO, activity.sysConfig.getEnterpriseCode());
						if (results != null && results.size() > 0) {
							Collections.reverse(results);
							for (int i = 0; i < results.size(); i++) {
								dao.save(results.get(i));
							}
						}
					}
					// Next link in the chain: project progress types, code 86, which is the last
					// code.
					HttpTask task = new HttpTask();
					List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
					params.add(new BasicNameValuePair("enterpriseCode", activity.sysConfig.getEnterpriseCode()));
					task.execute(activity, AppPreferences.getString(activity, "bcHttpUrl")
									+ activity.getString(R.string.bcHttpUrl_sysAttr_someProjectProgressType),
							params, PROJECT_PROGRESS_TYPE_SYNC_TYPE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (Integer.valueOf(String.valueOf(result.data)).intValue() == PROJECT_PROGRESS_TYPE_SYNC_TYPE) { // 进度填报类型
				try {
					JSONObject jO = new JSONObject(result.title);
					if (jO.getBoolean("result")) {
						ProjectProgressTypeDao dao = new ProjectProgressTypeDao(activity);
						// This is the last link. It clears with deleteType instead of
						// deleteByEnterprise and sends no further request.
						dao.deleteType(activity.sysConfig.getEnterpriseCode());
						List<ProjectProgressType> results = AttachmentParser.parseProgressTypes(jO, activity.sysConfig.getEnterpriseCode());
						if (results != null && results.size() > 0) {
							Collections.reverse(results);
							for (int i = 0; i < results.size(); i++) {
								dao.save(results.get(i));
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// A successful response with an unrecognised code only shows its message.
				Toast.makeText(activity.getApplicationContext(), result.message,
						Toast.LENGTH_LONG).show();
			}
		} else {
			// A failed request shows result.message for a long duration and stores nothing.
			Toast.makeText(activity.getApplicationContext(), result.message,
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * At most one project load a day for the enterprise is guarded by the type 0 record. The
	 * record is saved before the load is sent, so a second call the same day skips the load even
	 * if the first one failed.
	 */
	public static void syncProjects(MainActivity activity, String enterpriseCode) {
		// 判断是否有项目同步任务记录
		boolean hasProjectRecord = new SyncTaskRecordDao(activity).hasRecordForToday(
				enterpriseCode, 0);
		if (!hasProjectRecord) {
			new SyncTaskRecordDao(activity).save(new SyncTaskRecord(null,
					Integer.valueOf(DateUtils.currentHour()), 0,
					activity.sysConfig.getEnterpriseCode(),
					DateUtils.currentDate()));
			// The load goes through ProjectLoader, not HttpTask, so this request carries no sync
			// code and its response is handled wherever that loader sends it.
			ProjectLoader loader = new ProjectLoader();
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("enterpriseCode", activity.enterpriseCode));
			loader.execute(activity, AppPreferences.getString(activity, "bcHttpUrl")
					+ activity.getResources().getString(R.string.bcHttpUrl_sysAttr_someProject), params);
		}
	}

	/**
	 * The display size is stored in static fields: width in pageSize and height in totalCount. For
	 * example, a 1080 by 1920 screen gives pageSize 1080 and totalCount 1920.
	 */
	public static void updateScreenSize(MainActivity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		StatusConstants.pageSize = dm.widthPixels;
		StatusConstants.totalCount = dm.heightPixels;
	}

	/**
	 * Without a network connection this does nothing: no dialog appears and isSynchContact stays
	 * as it was. Otherwise it sets isSynchContact, which onContactSyncFinished clears, and
	 * requests page 1 of the contacts.
	 */
	public static void startContactSync(MainActivity activity) {
		if (NetworkUtil.isNetworkAvailable(activity)) {
			// A new dialog replaces the activity's field on each call, and handleSyncResponse
			// dismisses whichever one the field currently holds.
			activity.dialog = LoadingDialog.create(activity);
			activity.dialog.setMessage(activity.getString(R.string.load_text));
			activity.dialog.show();
			activity.isSynchContact = true;

			ContactSyncTask task = new ContactSyncTask();
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("method", activity.getString(R.string.http_url_contact_method)));
			params.add(new BasicNameValuePair("enterpriseCode", activity.enterpriseCode));
			params.add(new BasicNameValuePair("id", activity.userId));
			params.add(new BasicNameValuePair("pageIndex", "1"));
			// The base URL is read from the config stored in the database for enterpriseCode, so a
			// config for that code must already have been saved.
			task.execute(
					activity,
					new SysConfigDao(activity).findConfig(activity.enterpriseCode)
							.getErpHttpUrl()
							+ activity.getResources().getString(R.string.http_url_common),
					params);
		}
	}

	/**
	 * Tag "2" is the contact tab fragment that selectTab creates. Its contacts are reloaded only
	 * if that tab has been opened. Project sync follows only when an enterprise code is known.
	 */
	public static void onContactSyncFinished(MainActivity activity) {
		Fragment fragment = activity.fragmentManager.findFragmentByTag("2");
		if (fragment != null) {
			ContactsLoadTask contactsLoadTask = new ContactsLoadTask();
			contactsLoadTask.execute(fragment);
		}
		activity.isSynchContact = false;
		if (activity.enterpriseCode != null) {
			syncProjects(activity, activity.enterpriseCode);
		}
	}

	/**
	 * This and the following single loaders send one request with the enterprise code. The URL is
	 * the "bcHttpUrl" preference plus a resource path. They neither check nor write sync records
	 * and do not start the chain.
	 */
	public static void syncProject1(MainActivity activity) {
		Project1Loader loader = new Project1Loader();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("enterpriseCode", activity.enterpriseCode));
		loader.execute(activity, AppPreferences.getString(activity, "bcHttpUrl")
				+ activity.getResources().getString(R.string.bcHttpUrl_sysAttr_someProject1), params);
	}

	/**
	 * Same request as the chain's work type step, but through WorkTypeSyncTask, so no sync code is
	 * attached.
	 */
	public static void syncWorkTypes(MainActivity activity) {
		WorkTypeSyncTask loader = new WorkTypeSyncTask();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("enterpriseCode", activity.enterpriseCode));
		loader.execute(activity, AppPreferences.getString(activity, "bcHttpUrl")
				+ activity.getResources().getString(R.string.bcHttpUrl_sysAttr_someWorkType), params);
	}

	/**
	 * Requests quality types alone, with no daily record check.
	 */
	public static void syncQualityTypes(MainActivity activity) {
		QualityTypeLoader loader = new QualityTypeLoader();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("enterpriseCode", activity.enterpriseCode));
		loader.execute(activity, AppPreferences.getString(activity, "bcHttpUrl")
				+ activity.getResources().getString(R.string.bcHttpUrl_sysAttr_someQualityType), params);
	}

	/**
	 * Requests the sales funnel alone through its own task.
	 */
	public static void syncFunnels(MainActivity activity) {
		CrmFunnelSyncTask loader = new CrmFunnelSyncTask();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("enterpriseCode", activity.enterpriseCode));
		loader.execute(activity, AppPreferences.getString(activity, "bcHttpUrl")
				+ activity.getResources().getString(R.string.bcHttpUrl_sysAttr_someFunnel), params);
	}

	/**
	 * Requests enterprise natures alone.
	 */
	public static void syncEntNatures(MainActivity activity) {
		EnterpriseNatureSyncTask loader = new EnterpriseNatureSyncTask();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("enterpriseCode", activity.enterpriseCode));
		loader.execute(activity, AppPreferences.getString(activity, "bcHttpUrl")
				+ activity.getResources().getString(R.string.bcHttpUrl_sysAttr_someEntNature), params);
	}

	/**
	 * Requests enterprise qualifications alone.
	 */
	public static void syncEntQualifications(MainActivity activity) {
		EnterpriseQualificationSyncTask loader = new EnterpriseQualificationSyncTask();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("enterpriseCode", activity.enterpriseCode));
		loader.execute(activity, AppPreferences.getString(activity, "bcHttpUrl")
				+ activity.getResources().getString(R.string.bcHttpUrl_sysAttr_someEntQualification), params);
	}

	/**
	 * Requests industries alone.
	 */
	public static void syncIndustries(MainActivity activity) {
		SysAttrIndustryLoader loader = new SysAttrIndustryLoader();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("enterpriseCode", activity.enterpriseCode));
		loader.execute(activity, AppPreferences.getString(activity, "bcHttpUrl")
				+ activity.getResources().getString(R.string.bcHttpUrl_sysAttr_someIndustry), params);
	}

	/**
	 * Requests payment capacity alone.
	 */
	public static void syncPayCapacities(MainActivity activity) {
		PayCapacityLoader loader = new PayCapacityLoader();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("enterpriseCode", activity.enterpriseCode));
		loader.execute(activity, AppPreferences.getString(activity, "bcHttpUrl")
				+ activity.getResources().getString(R.string.bcHttpUrl_sysAttr_somePayCapacity), params);
	}

	/**
	 * Requests ask report types alone.
	 */
	public static void syncAskReportTypes(MainActivity activity) {
		AskReportSyncTask loader = new AskReportSyncTask();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("enterpriseCode", activity.enterpriseCode));
		loader.execute(activity, AppPreferences.getString(activity, "bcHttpUrl")
				+ activity.getResources().getString(R.string.bcHttpUrl_sysAttr_someAskReportType), params);
	}

	/**
	 * Unlike the other loaders, this uses the "erpRootUrl" preference and a "method" parameter.
	 * The enterprise key is sent exactly as spelled here, "EnterpreseCode", so the request carries
	 * that name.
	 */
	public static void syncErpDataTypes(MainActivity activity) {
		ProjectProgressTypeLoader loader = new ProjectProgressTypeLoader();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("method", "GetDataType"));
		params.add(new BasicNameValuePair("EnterpreseCode", activity.enterpriseCode));
		loader.execute(activity, AppPreferences.getString(activity, "erpRootUrl")
				+ activity.getResources().getString(R.string.bcHttpUrl_sysAttr_someProject2), params);
	}

	/**
	 * Requests only page 1 of the ERP project list with method GetProJectList. Any further paging
	 * is up to Project2Loader.
	 */
	public static void syncErpProjects(MainActivity activity) {
		Project2Loader loader = new Project2Loader();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("method", "GetProJectList"));
		params.add(new BasicNameValuePair("pageIndex", "1"));
		params.add(new BasicNameValuePair("enterpriseCode", activity.enterpriseCode));
		loader.execute(activity, AppPreferences.getString(activity, "erpRootUrl")
				+ activity.getResources().getString(R.string.bcHttpUrl_sysAttr_someProject2), params);
	}

	/**
	 * Has no effect. Calling it changes no state.
	 */
	public static void doNothing(MainActivity activity) {
		// 方法体留空
	}

	/**
	 * Draws every tab in its unselected icon and text color. It reads the view arrays, so
	 * bindTabViews must have run first.
	 */
	private static void resetTabColors(MainActivity activity) {
		for (int i = 0; i < activity.item.tabCount; i++) {
			activity.item.imageViews[i].setImageResource(activity.item.unselectedIconIds[i]);
			activity.item.textViews[i]
					.setTextColor(activity.getResources().getColor(R.color.bottom_text_unselected));
		}
	}
}
