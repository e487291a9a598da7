/*
 * Drives the app under Robolectric through the profile tab, the settings screen, the sync screens
 * and the update download, against a test server whose Store the tests seed and then read back.
 * Most tests make a fresh user row with freshUser, log in with login, and reach screens through
 * meTab, submit or AppDriver.launch, polling with await for results that arrive asynchronously.
 * The Store, its enterprise record and the server routes are shared by all tests, so a test that
 * changes the enterprise record or a route puts it back in a finally block. failPageTwoOnce and
 * scrollToEnd together make the second page of a paged sync list fail once and then ask for it
 * again by scrolling.
 */
package com.branerex.buildcloud.activity.setModule;

import static com.branerex.buildcloud.AppDriver.await;
import static com.branerex.buildcloud.AppDriver.next;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.branerex.buildcloud.AppDriver;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.sign.data.SignDao;
import com.branerex.buildcloud.activity.login.LoginActivity;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.main.MainActivity;
import com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic.update.GroupTopicDao;
import com.branerex.buildcloud.activity.msgModule.notice.dao.NoticeDao;
import com.branerex.buildcloud.activity.setModule.set.SettingActivity;
import com.branerex.buildcloud.activity.setModule.set.about.AboutActivity;
import com.branerex.buildcloud.activity.setModule.set.feedback.FeedbackActivity;
import com.branerex.buildcloud.activity.setModule.set.synchro.groupTopic.SynchroGroupTopicActivity;
import com.branerex.buildcloud.activity.setModule.set.synchro.notice.SynchroNoticeActivity;
import com.branerex.buildcloud.activity.setModule.set.synchro.order.SynchroOrderActivity;
import com.branerex.buildcloud.activity.setModule.set.synchro.sign.SynchroSignActivity;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.ApkStorage;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.DateUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Supplier;

import standin.StandInServer;
import standin.Store;

/** The me tab (profile, avatar, e-mail, phone, password), the settings screen and a sync screen. */
@RunWith(RobolectricTestRunner.class)
public class SetModuleTest {

	/**
	 * The server's Store: rows inserted here are what the app fetches, and rows the app changes
	 * are asserted on here.
	 */
	private Store store;

	/**
	 * Runs before each test, so every test sees the shared server and external storage reported as
	 * mounted to any code that checks Environment.getExternalStorageState, such as the avatar crop
	 * and the apk download.
	 */
	@Before
	public void servers() throws Exception {
		store = AppDriver.servers().store;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** A new stand-in user with an id and a phone number of its own. */
	public static JSONObject freshUser(String nameZh) throws Exception {
		// The suffix is nanoTime modulo one billion, so at most nine digits; zero-padded behind
		// "13" it gives an 11-digit phone number, e.g. n = 42 gives id "s42" and phone
		// "13000000042".
		long n = System.nanoTime() % 1000000000L;
		// The tests rely on the returned object being the row the server serves: they change it
		// later (department) and read server-set fields from it (serverIconPath, email).
		return AppDriver.servers().store.insert("users", new JSONObject().put("id", "s" + n).put("label", "s" + n)
				.put("password", "123456").put("name", "s" + n).put("nameZh", nameZh)
				.put("phoneNum", String.format("13%09d", n)));
	}

	/** Logs in on the login screen; returns the main screen for a fresh user. */
	public static MainActivity login(JSONObject user) throws Exception {
		// Starts from the login screen each time, so any earlier session is replaced.
		LoginActivity login = AppDriver.launch(LoginActivity.class);
		login.enterpriseCode.setText("bc001");
		login.username.setText(user.getString("label"));
		login.password.setText(user.getString("password"));
		login.login.performClick();
		// Only a row made by freshUser carries an "id"; the update tests pass a row without one,
		// get null and handle whatever screen follows the login themselves.
		return user.has("id") ? (MainActivity) next(15000) : null;
	}

	static UserInfoFragment meTab(MainActivity main) {
		// The me tab's fragment is added under tag "3" after the click, not at once, hence the
		// wait before looking it up.
		main.findViewById(R.id.setting_layout).performClick();
		await(() -> main.getFragmentManager().findFragmentByTag("3") != null, 5000);
		return (UserInfoFragment) main.getFragmentManager().findFragmentByTag("3");
	}

	static User stored(MainActivity main, String id) {
		// Reads the user from the app's local database, not from the server, so callers see only
		// what the app has already saved.
		return new UserDbManager(main).findUser(id, id, 0, "bc001");
	}

	/** Opens a screen from its entry, fills its fields and taps its confirm button. */
	static Activity submit(View entry, int[] fields, String... values) throws Exception {
		entry.performClick();
		Activity screen = next(3000);
		for (int i = 0; i < fields.length; i++)
			((TextView) screen.findViewById(fields[i])).setText(values[i]);
		// tv_checked is the confirm button on each of these edit screens.
		screen.findViewById(R.id.tv_checked).performClick();
		return screen;
	}

	@Test
	public void meTabRefreshesUserUploadsAvatarAndChangesEmailPhonePassword() throws Exception {
		JSONObject row = freshUser("钱七");
		String id = row.getString("id");
		MainActivity main = login(row);
		// Changed on the server after login, so the department can only show up if the me tab
		// fetches the user again rather than reusing the login copy.
		row.put("department", "Survey " + id);
		UserInfoFragment me = meTab(main);
		assertTrue(await(() -> ("Survey " + id).equals(stored(main, id).getDepartment()), 10000));
		assertEquals("Survey " + id, me.department.getText().toString());

		me.head.performClick();
		// The avatar click opens a dialog; its tv_content2 entry asks another activity for an
		// image.
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.tv_content2).performClick();
		ShadowActivity shadow = shadowOf(main);
		// Answers that request with result code -1 (RESULT_OK) and a content URI, which makes the
		// app start a crop request next.
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, -1, new Intent().setData(Uri.parse("content://m/1")));
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		String cropped = ((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
		// Writes 64 bytes at the crop's output path so a file exists there when the crop result
		// comes back.
		Files.write(new File(cropped).toPath(), new byte[64]);
		shadow.receiveResult(crop, -1, new Intent());
		assertTrue(await(() -> ("file://" + cropped).equals(stored(main, id).getLocalIconPath()), 10000));
		assertEquals(row.getString("serverIconPath"), stored(main, id).getServerIconPath());

		// The phone keeps the unique digits and swaps the leading "13" for "15", e.g.
		// "13000000042" becomes "15000000042".
		String email = "new." + id + "@example.com", phone = row.getString("phoneNum").replaceFirst("13", "15");
		// Each edit screen closes itself once its change is accepted, so isFinishing is the signal
		// to wait for.
		assertTrue(await(submit(me.update_email, new int[] { R.id.et_email }, email)::isFinishing, 10000));
		assertTrue(await(submit(me.update_phone, new int[] { R.id.et_phone }, phone)::isFinishing, 10000));
		assertTrue(await(submit(me.update_password, new int[] { R.id.et_password, R.id.et_newPassword1,
				R.id.et_newPassword2 }, "123456", "new_pass1", "new_pass1")::isFinishing, 10000));
		User user = stored(main, id);
		// One concatenation checks all three local fields in one assertion.
		assertEquals(email + phone + "new_pass1", user.getEmail() + user.getPhoneNum() + user.getPassword());
		// The same three values must also have reached the server's row.
		assertEquals(email + phone + "new_pass1", row.getString("email") + row.getString("phoneNum") + row.getString("password"));
	}

	@Test
	public void changesRefuseBadInputAndWhatTheStandInRefuses() throws Exception {
		JSONObject row = freshUser("周九");
		UserInfoFragment me = meTab(login(row));
		// An address without "@" is refused on the phone, so the toast is already there and no
		// wait is needed.
		submit(me.update_email, new int[] { R.id.et_email }, "no-at-sign.example.com");
		assertEquals("请输入正确的邮箱", getTextOfLatestToast());
		// The old password given does not match the row's "123456", so it is the server that
		// refuses and the toast comes later.
		submit(me.update_password, new int[] { R.id.et_password, R.id.et_newPassword1, R.id.et_newPassword2 },
				"654321", "abc123", "abc123");
		assertTrue(await(() -> "原密码错误".equals(getTextOfLatestToast()), 10000));
		// This number is expected to belong to another user already in the Store, so the server
		// refuses it.
		submit(me.update_phone, new int[] { R.id.et_phone }, "13800000002");
		assertTrue(await(() -> "该手机号已注册".equals(getTextOfLatestToast()), 10000));
		// The refused change must leave the server's row as it was.
		assertEquals("123456", row.getString("password"));
	}

	@Test
	public void settingsAboutSyncPickerFeedbackAndLogout() throws Exception {
		JSONObject row = freshUser("郑一");
		MainActivity main = login(row);
		meTab(main).update_set.performClick();
		SettingActivity set = (SettingActivity) next(3000);
		set.ll_about.performClick();
		// The about screen must have its iv_sweep image set.
		assertNotNull(((AboutActivity) next(3000)).iv_sweep.getDrawable());
		set.btn_dataSynchro.performClick();
		// The data-sync button opens selectDialog; its noticeSynchro entry opens the notice sync
		// screen and must close the dialog.
		set.selectDialog.findViewById(R.id.noticeSynchro).performClick();
		assertTrue(next(3000) instanceof SynchroNoticeActivity);
		assertFalse(set.selectDialog.isShowing());

		set.btn_feedback.performClick();
		FeedbackActivity feedback = (FeedbackActivity) next(3000);
		feedback.feedbackContext.setText("Slow sync " + row.getString("id"));
		feedback.submitButton.performClick();
		// The feedback field is emptied once the server accepts the text, so an empty field is the
		// signal to wait for.
		assertTrue(await(() -> feedback.feedbackContext.getText().length() == 0, 10000));
		// The server's feedback row, found by its note, carries the user's display name as
		// employeeName.
		assertEquals("郑一", store.find("feedbacks", "note", "Slow sync " + row.getString("id")).getString("employeeName"));

		set.btn_logout.performClick();
		assertTrue(next(3000) instanceof LoginActivity);
		// Logging out must empty the stored userServerId preference.
		assertEquals("", AppPreferences.getString(main, "userServerId"));
	}

	@Test
	public void syncScreenListsStandInNoticesAndCopiesTickedOnes() throws Exception {
		JSONObject row = freshUser("陈三");
		String id = row.getString("id");
		// Three notices whose ids and titles are the user id followed by 1, 2 and 3.
		for (int i = 1; i <= 3; i++)
			store.insert("notices", new JSONObject().put("noticeId", id + i).put("title", id + i).put("dt", "2024-03-01"));
		login(row);
		SynchroNoticeActivity sync = AppDriver.launch(SynchroNoticeActivity.class);
		// The list shows the last inserted notice first, so row 0 is id+3 once all three are
		// loaded.
		assertTrue(await(() -> sync.dataList.size() > 2 && sync.dataList.get(0).getTitle().equals(id + 3), 10000));
		sync.tv_checked.performClick();
		// With nothing ticked, sync only shows a toast built from the notice string resource.
		assertEquals("请选择" + sync.getString(R.string.text_msg_notice), getTextOfLatestToast());
		for (int i = 0; i < 2; i++)
			sync.orderList.performItemClick(sync.orderList.getAdapter().getView(i, null, sync.orderList), i, i);
		// The sync button's label counts the ticked rows.
		assertEquals("同步(2)", sync.tv_checked.getText().toString());
		sync.tv_checked.performClick();
		NoticeDao dao = new NoticeDao(sync);
		// Only the two ticked notices are copied into the local database; id+1 is not.
		assertTrue(dao.hasNotice(id + 3, id, "bc001") && dao.hasNotice(id + 2, id, "bc001") && !dao.hasNotice(id + 1, id, "bc001"));
	}

	@Test
	public void groupSyncKeepsATopicWithoutText() throws Exception {
		JSONObject row = freshUser("林四");
		String id = row.getString("id");
		// One group whose only member is the user, with one topic that has a photo and no text.
		JSONObject group = store.insert("groups", new JSONObject().put("name", "Site " + id).put("userId", id)
				.put("userName", "林四").put("dt", "2024-03-01 08:00:00").put("version", 1).put("type", 1)
				.put("topicVersion", 1).put("enterpriseCode", "bc001").put("userIds", new JSONArray().put(id)));
		store.insert("groupTopics", new JSONObject().put("groupId", group.getString("id")).put("dt", "2024-03-01 09:00:00")
				.put("photoPath", "site.jpg"));
		login(row);
		SynchroGroupTopicActivity sync = AppDriver.launch(SynchroGroupTopicActivity.class);
		// The topic without text is still listed.
		assertTrue(await(() -> sync.dataList.size() == 1, 10000));
		sync.orderList.performItemClick(sync.orderList.getAdapter().getView(0, null, sync.orderList), 0, 0);
		sync.tv_checked.performClick();
		// Synced topics leave the list, so an empty list means the sync finished.
		assertTrue(await(() -> sync.dataList.isEmpty(), 10000));
		// The text-less topic is saved locally under the group.
		assertEquals(1, new GroupTopicDao(sync).queryByType(id, group.getString("id"), 2, "bc001").size());
	}

	@Test
	public void newerVersionOnStandInIsDownloadedByUpdateService() throws Exception {
		// A copy made by serialising, so the enterprise keys changed below can be put back
		// afterwards.
		JSONObject before = new JSONObject(store.enterprise.toString());
		File apk = File.createTempFile("app", ".apk");
		// 5000 bytes, the same figure announced as androidAppSize and checked against the
		// downloaded file.
		Files.write(apk.toPath(), new byte[5000]);
		store.insert("releases", new JSONObject().put("fileName", apk.getName()).put("file", apk.getPath()));
		// The announced download URL points at the test server's port, read from the standin.port
		// property with 8780 as default.
		store.enterprise.put("androidVersionCode", 12).put("androidAppSize", 5000).put("androidDownLoad",
				"http://127.0.0.1:" + Integer.getInteger("standin.port", 8780) + "/app/download?fileName=" + apk.getName());
		try {
			// A row without "id", so login returns null and the update dialog is awaited instead
			// of the main screen.
			login(new JSONObject().put("label", "zhangsan").put("password", "123456"));
			View[] update = new View[1];
			// A one-slot array lets the lambda hand the found button back, since a lambda cannot
			// assign a local variable.
			assertTrue(await(() -> ShadowDialog.getLatestDialog() != null
					&& (update[0] = ShadowDialog.getLatestDialog().findViewById(R.id.bt_up)) != null, 10000));
			update[0].performClick();
			Intent[] install = new Intent[1];
			// Waits for the install request, recognised by the apk MIME type, among the activities
			// the application starts.
			assertTrue(await(() -> (install[0] = shadowOf(AppDriver.app()).getNextStartedActivity()) != null
					&& "application/vnd.android.package-archive".equals(install[0].getType()), 10000));
			// The whole 5000-byte file must have been downloaded.
			assertEquals(5000, ApkStorage.apkFile.length());
		} finally {
			// Runs even when an assertion fails, so later tests see the enterprise record as it
			// was.
			for (String key : new String[] { "androidVersionCode", "androidAppSize", "androidDownLoad" })
				store.enterprise.put(key, before.get(key));
		}
	}

	@Test
	public void aFailedUpdateDownloadIsToldInItsNotification() throws Exception {
		JSONObject before = new JSONObject(store.enterprise.toString());
		// missing.apk is not among the releases, so the download fails.
		store.enterprise.put("androidVersionCode", 12).put("androidAppSize", 5000).put("androidDownLoad",
				"http://127.0.0.1:" + Integer.getInteger("standin.port", 8780) + "/app/download?fileName=missing.apk");
		try {
			login(new JSONObject().put("label", "zhangsan").put("password", "123456"));
			View[] update = new View[1];
			assertTrue(await(() -> ShadowDialog.getLatestDialog() != null
					&& (update[0] = ShadowDialog.getLatestDialog().findViewById(R.id.bt_up)) != null, 10000));
			update[0].performClick();
			// The app shows download progress in a notification posted under the id
			// R.layout.notification_item, which is looked up below.
			NotificationManager manager = (NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE);
			assertTrue(await(() -> {
				Notification shown = shadowOf(manager).getNotification(R.layout.notification_item);
				return shown != null && AppDriver.app().getString(R.string.down_fail)
						.equals(String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
			}, 10000));
		} finally {
			for (String key : new String[] { "androidVersionCode", "androidAppSize", "androidDownLoad" })
				store.enterprise.put(key, before.get(key));
		}
	}

	@Test
	public void signSyncOfAnEarlierYearKeepsThisYearsRecords() throws Exception {
		JSONObject row = freshUser("吴五");
		// This year and the year before as strings, e.g. "2025" and "2024".
		String id = row.getString("id"), year = DateUtils.currentYear(), last = String.valueOf(Integer.parseInt(year) - 1);
		// One sign-in for each year, both on March 2.
		for (String y : new String[] { year, last })
			store.insert("signs", new JSONObject().put("userId", id).put("dt", y + "-03-02").put("dateTime", y + "-03-02 08:55:00"));
		login(row);
		SynchroSignActivity sync = AppDriver.launch(SynchroSignActivity.class);
		// The list opens on the current year, so only one of the two records is shown.
		assertTrue(await(() -> sync.dataList.size() == 1, 10000));
		sync.tv_checked.performClick();
		SignDao dao = new SignDao(sync);
		assertTrue(await(() -> dao.querySigns(id, 0, 10, year, "bc001").size() == 1, 10000));
		// Opens the search popup, where last year is entered as the start time.
		sync.iv_app_moreLinearLayout.performClick();
		sync.searchPopWindow.startTimeView.setText(last);
		sync.searchPopWindow.searchButton.performClick();
		assertTrue(await(() -> sync.dataList.size() == 1 && sync.dataList.get(0).getDt().startsWith(last), 10000));
		sync.tv_checked.performClick();
		assertTrue(await(() -> dao.querySigns(id, 0, 10, last, "bc001").size() == 1, 10000));
		// Syncing last year's record must leave this year's local record in place.
		assertEquals(1, dao.querySigns(id, 0, 10, year, "bc001").size());
	}

	/** Answers the first request for page 2 of a sync list with the failure given; returns the route to put back. */
	static StandInServer.Handler failPageTwoOnce(String path, Object failure) throws Exception {
		// Returns the route that was there so the caller can put it back in a finally block.
		StandInServer server = AppDriver.servers();
		// Reads the server's private routes map by reflection to get the handler now serving this
		// path.
		StandInServer.Handler lists = ReflectionHelpers.<Map<String, StandInServer.Handler>>getField(server, "routes").get(path);
		AtomicBoolean failed = new AtomicBoolean();
		// getAndSet(true) returns false only on its first call, so just the first page-2 request
		// gets the failure; other pages and later requests reach the saved handler.
		server.route(path, request -> "2".equals(request.get("page")) && !failed.getAndSet(true) ? failure : lists.handle(request));
		return lists;
	}

	/** Scrolls a sync list to its last row and waits until the page it asks for is answered. */
	static void scrollToEnd(ListView list, Supplier<android.app.Dialog> dialog) {
		// The listener the sync screen set on its list, taken from the shadow so scrolling can be
		// driven by hand.
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		int rows = list.getAdapter().getCount();
		// firstVisible 0, visibleCount and totalCount both equal to the rows, e.g. 20 of 20, so
		// the last row counts as visible.
		scroll.onScroll(list, 0, rows, rows);
		// The idle state after the scroll is what the test expects to make the screen ask for the
		// next page.
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// A Supplier rather than the dialog itself, so the screen's current dialog field is read
		// on each poll; a hidden dialog means the page was answered.
		assertTrue(await(() -> !dialog.get().isShowing(), 10000));
	}

	@Test
	public void aNoticePageTheServerRefusedIsAskedForAgainOnTheNextScroll() throws Exception {
		JSONObject row = freshUser("冯六");
		String id = row.getString("id");
		// 25 notices, more than the 20 the first page shows, so a second page exists.
		for (int i = 1; i <= 25; i++)
			store.insert("notices", new JSONObject().put("noticeId", id + "-" + i).put("title", id + "-" + i).put("dt", "2024-03-01"));
		login(row);
		SynchroNoticeActivity sync = AppDriver.launch(SynchroNoticeActivity.class);
		assertTrue(await(() -> sync.dataList.size() == 20, 10000));
		// The failure body tells that the call was refused with the message shown in the toast.
		StandInServer.Handler lists = failPageTwoOnce("bc/notice/synchro", StandInServer.answer(false, "系统繁忙"));
		try {
			scrollToEnd(sync.orderList, () -> sync.dialog);
			assertEquals("系统繁忙", getTextOfLatestToast());
			// The second scroll must ask for page 2 again; notice id-1, the first inserted and so
			// on page 2, then appears.
			scrollToEnd(sync.orderList, () -> sync.dialog);
			assertTrue(sync.dataList.stream().anyMatch(notice -> (id + "-1").equals(notice.getTitle())));
		} finally {
			// Puts the original route back even when an assertion fails.
			AppDriver.servers().route("bc/notice/synchro", lists);
		}
	}

	/** My orders list with 25 orders of a fresh user, its first page loaded. */
	SynchroOrderActivity orderSync(String nameZh) throws Exception {
		// 25 orders created by the user give a first page of 20 and a second page of 5.
		JSONObject row = freshUser(nameZh);
		for (int i = 1; i <= 25; i++)
			store.insert("orders", new JSONObject().put("titleName", row.getString("id") + "-" + i)
					.put("createUserId", row.getString("id")).put("createDate", "2024-03-01"));
		login(row);
		SynchroOrderActivity sync = AppDriver.launch(SynchroOrderActivity.class);
		assertTrue(await(() -> sync.dataList.size() == 20, 10000));
		return sync;
	}

	@Test
	public void anOrderPageTheServerRefusedIsAskedForAgainOnTheNextScroll() throws Exception {
		SynchroOrderActivity sync = orderSync("褚七");
		StandInServer.Handler lists = failPageTwoOnce("bc/order/synchro", StandInServer.answer(false, "系统繁忙"));
		try {
			scrollToEnd(sync.orderList, () -> sync.dialog);
			assertEquals("系统繁忙", getTextOfLatestToast());
			scrollToEnd(sync.orderList, () -> sync.dialog);
			// All 25 orders are listed once page 2 is fetched again.
			assertEquals(25, sync.dataList.size());
		} finally {
			AppDriver.servers().route("bc/order/synchro", lists);
		}
	}

	@Test
	public void anOrderPageAnsweredWithAnErrorPageIsAskedForAgainOnTheNextScroll() throws Exception {
		SynchroOrderActivity sync = orderSync("卫八");
		// An HTML body instead of JSON, as a gateway would send; only the refetch on the next
		// scroll is checked, no toast.
		StandInServer.Handler lists = failPageTwoOnce("bc/order/synchro", "<html>502 Bad Gateway</html>");
		try {
			scrollToEnd(sync.orderList, () -> sync.dialog);
			scrollToEnd(sync.orderList, () -> sync.dialog);
			assertEquals(25, sync.dataList.size());
		} finally {
			AppDriver.servers().route("bc/order/synchro", lists);
		}
	}
}
