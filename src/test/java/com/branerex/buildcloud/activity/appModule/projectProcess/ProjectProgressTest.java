/*
 * Robolectric tests that drive the project-progress feed and the pickers and detail screens it
 * opens, against the HTTP server and row store that AppDriver.servers() provides. Most tests log
 * in through the UI with open(), tap views, and poll with await while the app loads data in the
 * background. Results pass between activities through back(), which replays the caller's last
 * start-for-result intent with the result the callee set. send() and post() write to the server
 * over HTTP as another user's app would, and shown() and position() read a row's visible text by
 * building its view from the adapter. Tests that add rows or reroute a request undo that in
 * finally blocks, so later tests see the seeded data.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess;

import static com.branerex.buildcloud.AppDriver.await;
import static com.branerex.buildcloud.AppDriver.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.content.SearchRecentSuggestionsProvider;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.branerex.buildcloud.AppDriver;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.StartTest;
import com.branerex.buildcloud.activity.appModule.projectProcess.create.CreateProjectProgressActivity;
import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectProgressTypeDao;
import com.branerex.buildcloud.activity.appModule.projectProcess.msg.MsgProjectProgressActivity;
import com.branerex.buildcloud.activity.appModule.projectProcess.personalDetail.ProjectProgressDetailActivity;
import com.branerex.buildcloud.activity.appModule.projectProcess.ppDetail.PpDetailActivity;
import com.branerex.buildcloud.activity.login.LoginActivity;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.main.MainActivity;
import com.branerex.buildcloud.common.selectCanSee.SelectCanSeeActivity;
import com.branerex.buildcloud.common.selectImage.SelectImageActivity;
import com.branerex.buildcloud.common.selectProject2OrPlace.place.SelectProjectPlaceActivity;
import com.branerex.buildcloud.common.selectProject2OrPlace.project.SelectProject2Activity;
import com.branerex.buildcloud.common.selectProject2s.Project2Activity;
import com.branerex.buildcloud.common.selectProject2s.Project2Dao;
import com.branerex.buildcloud.common.selectProject2s.detail.Project2DetailActivity;
import com.branerex.buildcloud.common.selectProjectPlace.ProjectPlaceActivity;
import com.branerex.buildcloud.common.selectProjectProgressType.ProjectProgressTypeActivity;
import com.branerex.buildcloud.entity.ProjectProgressType;
import com.branerex.buildcloud.util.AppPreferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServer;
import standin.Store;

/** Project progress, opened from the apps tab after logging in, and the screens it leads to. */
@RunWith(RobolectricTestRunner.class)
public class ProjectProgressTest {

	/**
	 * Wait limit passed to await for conditions that need a server round trip; the shorter waits
	 * pass 5000 in the same unit.
	 */
	static final int T = 15000;
	/**
	 * Row store of the server, taken fresh before each test and used to seed, find and remove rows
	 * directly.
	 */
	private Store store;

	@Before
	public void servers() throws Exception {
		store = AppDriver.servers().store;
		// Reports external storage as mounted, so code that checks Environment's storage state
		// finds it usable under Robolectric.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Logs zhangsan in (the login screen starts the push service), taps 项目进度 on the apps tab. */
	ProjectProgressActivity open() throws Exception {
		LoginActivity login = AppDriver.launch(LoginActivity.class);
		MainActivity main = (MainActivity) StartTest.login(login, "zhangsan", "123456");
		// Switches to the apps tab; its grid is looked up only after this click, so the next line
		// polls until the view exists.
		main.findViewById(R.id.app_layout).performClick();
		await(() -> main.findViewById(R.id.gridView) != null, 5000);
		GridView grid = (GridView) main.findViewById(R.id.gridView);
		// position() returns the index of the cell whose visible text ends with the label, or -1
		// if no cell shows it.
		grid.performItemClick(null, position(grid, "项目进度"), 0);
		// next() yields the activity started after the click, waiting up to 5000 for it.
		return (ProjectProgressActivity) next(5000);
	}

	/** Posts a form as another user's app would. */
	static JSONObject send(String path, String... fields) throws Exception {
		// Every form starts with the enterprise code, so each field can be appended with a leading
		// "&". Fields come as name/value pairs, and an odd count makes fields[i + 1] throw. Only
		// values are URL-encoded: send("delete", "userId", "u2", "progressId", "42") posts
		// enterpriseCode=bc001&userId=u2&progressId=42.
		String form = "enterpriseCode=bc001";
		for (int i = 0; i < fields.length; i += 2) {
			form += "&" + fields[i] + "=" + URLEncoder.encode(fields[i + 1], "UTF-8");
		}
		URLConnection c = new URL("http://127.0.0.1:8780/bc/projectProgress/" + path).openConnection();
		// With setDoOutput(true), an HttpURLConnection sends a POST; the form bytes become the
		// request body.
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes("UTF-8"));
		// The "\\A" delimiter makes the Scanner return the whole response as one token, which is
		// parsed as a single JSON object.
		return new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
	}

	/**
	 * Creates a post on the server and returns its id; the project name is always "North Tower",
	 * whatever projectId is passed.
	 */
	static String post(String userId, String name, String project, String place, String text) throws Exception {
		return send("create", "userId", userId, "userName", name, "projectId", project, "projectName", "North Tower",
				"place", place, "text", text).getString("id");
	}

	static File photo() throws Exception {
		// The file name comes from nanoTime, so repeated calls in one test write separate files.
		File file = new File(AppDriver.app().getCacheDir(), System.nanoTime() + ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	static String text(ProjectProgressActivity feed, int i) {
		// Returns null past the end of the list, so await conditions can poll before the page has
		// loaded without throwing.
		return feed.dataList.size() > i ? feed.dataList.get(i).projectProgress.getText() : null;
	}

	static View row(ProjectProgressActivity feed, int i) {
		// Builds a fresh row from the adapter instead of reading the list's children, so the row
		// can be checked whether or not the list has been laid out.
		return feed.ppAdapter.getView(i, null, feed.ppList);
	}

	/** The texts a view shows, each followed by "|" */
	static String shown(View view) {
		// Only visible TextViews count, each ending with "|". Children are added depth-first, so a
		// row with "A" above a group holding "B" and "C" yields "A|B|C|".
		String texts = view instanceof TextView && view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + "|" : "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts += shown(((ViewGroup) view).getChildAt(i));
		}
		return texts;
	}

	static int position(AbsListView list, String name) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// Matching on name + "|" finds a text that ends with the name: "Block 3" matches
			// "Block 3|" but not "Block 30|".
			if (shown(list.getAdapter().getView(i, null, list)).contains(name + "|")) {
				return i;
			}
		}
		return -1;
	}

	static void tap(int id) {
		// Clicks a view inside the dialog shown most recently.
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	static void choose(ListView list, String name) {
		// The wait ends only once the name is found at index 1 or later; the row is then selected
		// and the latest dialog's positive button confirms it.
		assertTrue(name, await(() -> position(list, name) > 0, T));
		list.performItemClick(null, position(list, name), 0);
		tap(R.id.positiveButton);
	}

	static void pick(CreateProjectProgressActivity form, View opener, String name) throws Exception {
		// The opener starts the picker for result; back() then hands the picker's result to the
		// form.
		opener.performClick();
		Activity picker = next(5000);
		choose((ListView) picker.findViewById(R.id.list), name);
		back(form, picker);
	}

	/** Taps a cell of the form's attachment grid: -1 is "edit", -2 "add". */
	static void cell(CreateProjectProgressActivity form, int i) {
		// Adding the count before taking the remainder turns negative indexes into positions from
		// the end: with 3 cells, -1 becomes 2 and -2 becomes 1, while 0 stays 0.
		form.fileAdapter.getView((i + form.fileAdapter.getCount()) % form.fileAdapter.getCount(), null, form.gv_gridView)
				.findViewById(R.id.iv_avatar).performClick();
	}

	static void back(Activity caller, Activity done) {
		// getNextStartedActivityForResult removes the intent it returns from the caller's queue,
		// so back() must be called once for each activity, in the order they were started.
		Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
		shadowOf(caller).receiveResult(started, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	/** Taps a view of the popup that shows last. */
	/** A new project with 25 places on the server: one full page of 20 and a second of 5. */
	String twentyFivePlaces() throws Exception {
		// The nanoTime suffix keeps these places apart from any other project's. Each place's
		// createTimeLong is 1 greater than the one before, so the places have a fixed order.
		String project = "site" + System.nanoTime();
		for (int i = 0; i < 25; i++) {
			store.insert("projectPlaces", new JSONObject().put("projectId", project).put("place", "Bay " + i)
					.put("createTime", "2024-05-02 08:00:00").put("createTimeLong", 1714608000000L + i));
		}
		return project;
	}

	static void popup(int id) {
		// Clicks a view in the popup window the app showed last.
		shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
	}

	@Test
	public void feedPagesTakesLikesCommentsAndFiltersByProjectUpToItsDetail() throws Exception {
		// One post goes to project p1 at Block 3 with the bare tag, then 21 go to p2 tagged tag0
		// to tag20; newest ends as the id of the tag20 post.
		String tag = "pour" + System.nanoTime(), newest = post("u2", "李四", "p1", "Block 3", tag);
		for (int i = 0; i <= 20; i++) {
			newest = post("u2", "李四", "p2", "", tag + i);
		}
		ProjectProgressActivity feed = open();
		// Newest first, the first page of 20 runs from tag20 down to tag1, so the next page must
		// start with tag0 at index 20.
		assertTrue(await(() -> feed.dataList.size() == 20 && (tag + 20).equals(text(feed, 0)), T));
		// The delete control stays hidden on a post written by another user.
		assertEquals(View.GONE, row(feed, 0).findViewById(R.id.tv_delete).getVisibility());
		feed.onLoadMore();
		assertTrue(await(() -> (tag + 0).equals(text(feed, 20)), T));
		row(feed, 0).findViewById(R.id.iv_agree).performClick();
		row(feed, 0).findViewById(R.id.iv_discuss).performClick();
		feed.et_sendmessage.setText("ok");
		feed.btn_send.performClick();
		// The like and the comment both show under the row, prefixed with the logged-in user's
		// name.
		assertTrue(await(() -> shown(row(feed, 0)).contains("|  张三|张三 :ok|"), T));
		// The server deletes the tag20 post while the feed still lists it, so the next like on
		// that row is answered with the deleted-post toast.
		send("delete", "userId", "u2", "progressId", newest);
		row(feed, 0).findViewById(R.id.iv_agree).performClick();
		assertTrue(await(() -> "已删除动态".equals(getTextOfLatestToast()), T));

		// Filters by project: the project picker opens the place picker, and back() delivers the
		// results innermost first, places to projects and then projects to the feed.
		feed.findViewById(R.id.iv_search).performClick();
		SelectProject2Activity projects = (SelectProject2Activity) next(5000);
		ListView all = projects.allProjectFragment.list;
		assertTrue(await(() -> position(all, "North Tower") > 0, T));
		all.getAdapter().getView(position(all, "North Tower"), null, all).findViewById(R.id.title).performClick();
		SelectProjectPlaceActivity places = (SelectProjectPlaceActivity) next(5000);
		choose(places.allProjectPlaceFragment.list, "Block 3");
		back(projects, places);
		back(feed, projects);
		// Only the p1 post is at Block 3, so the filtered feed leads with the bare tag, and every
		// row it lists is at that place.
		assertTrue(await(() -> tag.equals(text(feed, 0)), T));
		assertTrue(feed.dataList.stream().allMatch(p -> "Block 3".equals(p.projectProgress.getPlace())));
		feed.tv_projectName.performClick();
		Project2DetailActivity detail = (Project2DetailActivity) next(5000);
		assertTrue(await(() -> detail.slidepageview_guide.getChildCount() == 2 && position(detail.list, "Basement") > 0, T));
		assertEquals("1 Riverside Road", detail.tv_address.getText().toString());
	}

	@Test
	public void postWithDrawingAlbumVoiceVideoProjectPlaceTypeViewersNotEmptyOrProjectless() throws Exception {
		File album = photo();
		// Registers a provider for the "media" authority that answers every query with one gallery
		// row pointing at the album file, so the image picker finds exactly one photo.
		ShadowContentResolver.registerProviderInternal("media", new SearchRecentSuggestionsProvider() {
			public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
				MatrixCursor gallery = new MatrixCursor(new String[] { "_id", "title", "_data", "_size" });
				gallery.addRow(new Object[] { 1, "site", album.getPath(), album.length() });
				return gallery;
			}
		});
		ProjectProgressActivity feed = open();
		feed.iv_create.performClick();
		tap(R.id.tv_content1);
		// The new JPEG is moved to the path the feed set in cameraFile before the result comes
		// back.
		photo().renameTo(feed.cameraFile);
		shadowOf(feed).receiveResult(shadowOf(feed).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		Activity canvas = next(5000);
		// Actions 0, 1 and 2 are MotionEvent's ACTION_DOWN, ACTION_UP and ACTION_MOVE, sent at x
		// 10, 30 and 50 with y 20.
		for (int action = 0; action < 3; action++) {
			canvas.findViewById(R.id.handwriteview).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10 + action * 20, 20, 0));
		}
		canvas.findViewById(R.id.buttonId3).performClick();
		back(feed, canvas);
		CreateProjectProgressActivity form = (CreateProjectProgressActivity) next(5000);
		// The form's first attachment holds, at index 1, the path the drawing screen returned as
		// filePath.
		assertEquals(shadowOf(canvas).getResultIntent().getStringExtra("filePath"), form.list.get(0)[1]);
		cell(form, -1);
		cell(form, 0);
		// After this confirmation the text is only whitespace, and the toast that follows needs
		// the attachment list to be empty as well.
		tap(R.id.positiveButton);
		form.et_text.setText("  ");
		form.tv_checked.performClick();
		assertEquals("动态和文件不能同时为空", getTextOfLatestToast());

		cell(form, -2);
		tap(R.id.tv_content0);
		SelectImageActivity images = (SelectImageActivity) next(5000);
		assertTrue(await(() -> images.gridView.getCount() == 1, 5000));
		images.gridView.performItemClick(null, 0, 0);
		images.findViewById(R.id.tv_send).performClick();
		back(form, images);
		// Each of these two options of the add dialog is answered with a clip result carrying a
		// path and a duration of 5.
		for (int option : new int[] { R.id.tv_content3, R.id.tv_content2 }) {
			cell(form, -2);
			tap(option);
			Intent clip = new Intent().putExtra("path", photo().getPath()).putExtra("dur", 5);
			shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, clip);
		}
		String text = "seal" + System.nanoTime();
		form.et_text.setText(text);
		form.tv_checked.performClick();
		// With text and files present, the post is still refused until a project is chosen.
		assertEquals("请选择项目信息", getTextOfLatestToast());
		pick(form, form.ll_project, "North Tower");
		pick(form, form.ll_place, "Basement");
		pick(form, form.ll_type, "Finishing");
		form.ll_look.performClick();
		SelectCanSeeActivity see = (SelectCanSeeActivity) next(5000);
		see.ll_select.performClick();
		ListView contacts = (ListView) see.findViewById(R.id.list);
		int lisi = position(contacts, "李四");
		// The row's view is passed to the click, found by position() under the contact's name.
		contacts.performItemClick(contacts.getAdapter().getView(lisi, null, contacts), lisi, 0);
		see.findViewById(R.id.tv_checked).performClick();
		back(form, see);
		form.tv_checked.performClick();
		// The form finishes only after a successful post; back() then returns its result to the
		// feed.
		assertTrue(await(form::isFinishing, T));
		back(feed, form);

		assertTrue(shown(row(feed, 0)).contains("|Finishing|" + text + "|North Tower| · Basement|"));
		// Three files show in the new row: the album photo and the two clips; the drawing was
		// removed earlier.
		assertEquals(3, ((GridView) row(feed, 0).findViewById(R.id.gv_gridView)).getAdapter().getCount());
		String id = String.valueOf(feed.dataList.get(0).projectProgress.getId()), kinds = "";
		// Concatenates the type of each stored attachment of this post, in store order.
		for (JSONObject a : store.all("progressAttachments")) {
			kinds += a.getString("projectProgressId").equals(id) ? a.getInt("type") : "";
		}
		assertEquals("021", kinds);
		// The viewer list is stored as a JSON array holding u2, the contact picked, followed by
		// u1.
		assertEquals("[\"u2\",\"u1\"]", store.find("progress", "id", id).getJSONArray("users").toString());
	}

	@Test
	public void thePhotoPickerShowsEachPhotoOnceAndKeepsThePickWhenTheScreenComesBack() throws Exception {
		File album = photo();
		ShadowContentResolver.registerProviderInternal("media", new SearchRecentSuggestionsProvider() {
			public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
				MatrixCursor gallery = new MatrixCursor(new String[] { "_id", "title", "_data", "_size" });
				gallery.addRow(new Object[] { 1, "site", album.getPath(), album.length() });
				return gallery;
			}
		});
		open();
		// Builds the picker directly and runs it to the resumed state, without going through the
		// form.
		ActivityController<SelectImageActivity> screen = Robolectric.buildActivity(SelectImageActivity.class).setup();
		SelectImageActivity images = screen.get();
		assertTrue(await(() -> images.gridView.getCount() == 1, 5000));
		images.gridView.performItemClick(null, 0, 0);
		// Pausing and resuming must neither list the photo a second time nor drop the pick made
		// before the pause.
		screen.pause().resume();
		assertTrue(await(() -> !images.dialog.isShowing(), 5000));
		assertEquals(1, images.gridView.getCount());
		View cell = images.gridView.getAdapter().getView(0, null, images.gridView);
		assertEquals(View.VISIBLE, cell.findViewById(R.id.iv_select).getVisibility());
	}

	@Test
	public void theViewerPickerOpensWithAContactWhoRegisteredWithoutAName() throws Exception {
		// the row the server's sign-up keeps for a name left blank
		JSONObject nameless = store.insert("users", new JSONObject().put("label", "13900000008").put("phoneNum", "13900000008")
				.put("password", "abc123").put("name", "").put("nameZh", "").put("company", "Site team"));
		try {
			ProjectProgressActivity feed = open();
			// The server id stored for the logged-in user, passed so that user is left out of the
			// contact lookup.
			String me = AppPreferences.getString(feed, "userServerId");
			// Waits until the contacts sync has stored the user whose name is empty.
			assertTrue(await(() -> new UserDbManager(feed).findEnterpriseUsers("bc001", me).stream()
					.anyMatch(u -> "".equals(u.getNameZh())), T));
			SelectCanSeeActivity see = AppDriver.launch(SelectCanSeeActivity.class);
			// A contact with an empty name is listed under the "#" header.
			assertTrue(see.contactList.stream().anyMatch(u -> "".equals(u.getNameZh()) && "#".equals(u.getHeader())));
		} finally {
			store.remove("users", "id", nameless.getString("id"));
		}
	}

	@Test
	public void aPostBySomeoneNotInTheContactsIsListedWithoutAName() throws Exception {
		String text = "slab" + System.nanoTime();
		// u9 is not among the contacts, so the row shows the text, project and place but no name.
		post("u9", "王五", "p1", "Block 3", text);
		ProjectProgressActivity feed = open();
		assertTrue(await(() -> text.equals(text(feed, 0)), T));
		View row = row(feed, 0);
		assertTrue(shown(row).contains("|" + text + "|North Tower| · Block 3|"));
		assertEquals(View.GONE, row.findViewById(R.id.tv_delete).getVisibility());
		row.findViewById(R.id.head).performClick();
		// Tapping the author's head starts no activity within 500.
		assertEquals(null, next(500));
	}

	@Test
	public void othersReactionsReachTheBannerMessagesPersonAndPostDetail() throws Exception {
		String text = "pit" + System.nanoTime(), id = post("u1", "张三", "p1", "Block 3", text);
		ProjectProgressActivity feed = open();
		assertTrue(await(() -> text.equals(text(feed, 0)), T));
		// Another user likes and comments on the post through the server; the feed's banner then
		// counts both as messages.
		send("agree", "userId", "u2", "userName", "李四", "projectId", "p1", "projectProgressId", id);
		send("discussText", "fromUserId", "u2", "fromUserName", "李四", "projectId", "p1", "projectProgressId", id, "text", "done");
		assertTrue(await(() -> "2条消息".equals(feed.tv_newMsgCount.getText().toString()), T));
		assertTrue(shown(row(feed, 0)).contains("|  李四|李四 :done|"));

		feed.ll_newMsg.performClick();
		MsgProjectProgressActivity messages = (MsgProjectProgressActivity) next(5000);
		assertTrue(await(() -> messages.listView.getCount() == 2, 5000));
		messages.listView.performItemClick(null, 0, 0);
		// Tapping the first message opens the detail of the post it refers to.
		assertEquals(text, ((PpDetailActivity) next(5000)).tv_text.getText().toString());

		row(feed, 0).findViewById(R.id.head).performClick();
		ProjectProgressDetailActivity person = (ProjectProgressDetailActivity) next(5000);
		assertTrue(await(() -> person.dataList.size() > 0 && text.equals(person.dataList.get(0).projectProgress.getText()), T));
		person.ppList.performItemClick(null, 2, 0);
		PpDetailActivity post = (PpDetailActivity) next(5000);
		post.iv_agree.performClick();
		// The like list shows the earlier like and then the logged-in user's.
		assertTrue(await(() -> shown(post.ll_agree).equals("  李四、|张三|"), T));
		post.tv_delete.performClick();
		tap(R.id.positiveButton);
		assertTrue(await(post::isFinishing, T));
		// Deleting from the detail removes the post from the server store.
		assertEquals(null, store.find("progress", "id", id));
	}

	@Test
	public void theProjectPickerHighlightsTheCommonTabItOpensOn() throws Exception {
		ProjectProgressActivity feed = open();
		feed.findViewById(R.id.iv_search).performClick();
		SelectProject2Activity projects = (SelectProject2Activity) next(5000);
		// The picker opens on page 0, and only that tab's label is drawn in blue.
		assertEquals(0, projects.viewPager.getCurrentItem());
		assertEquals(projects.getResources().getColor(R.color.blue), projects.common.getCurrentTextColor());
		assertEquals(projects.getResources().getColor(R.color.content2), projects.all.getCurrentTextColor());
	}

	@Test
	public void theLastThreeDaysFilterListsAProjectCreatedToday() throws Exception {
		String name = "Hall" + System.nanoTime();
		// Copies p1 under a new id and name, with createTimeLong set to now, so it falls within
		// the last three days.
		store.insert("projects", new JSONObject(store.find("projects", "id", "p1").toString()).put("id", name).put("name", name)
				.put("createTimeLong", System.currentTimeMillis()));
		try {
			open();
			Project2Activity projects = AppDriver.launch(Project2Activity.class);
			// Waits for the first sync to finish before the next tap starts another.
			assertTrue(await(() -> !projects.isSynch, T));
			projects.tv_checked.performClick();
			assertTrue(await(() -> !projects.isSynch && projects.dataList.stream().anyMatch(p -> name.equals(p.getName())), T));
			projects.iv_more.performClick();
			// Picks the three-day date option in the popup, then runs the search.
			popup(R.id.tv_dateThree);
			popup(R.id.searchButton);
			assertTrue(projects.dataList.stream().anyMatch(p -> name.equals(p.getName())));
		} finally {
			store.remove("projects", "id", name);
		}
	}

	@Test
	public void aSearchAfterTheLastPlacePageLetsTheNextPageLoad() throws Exception {
		String project = twentyFivePlaces();
		try {
			open();
			ProjectPlaceActivity places = AppDriver.launch(ProjectPlaceActivity.class,
					new Intent(AppDriver.app(), ProjectPlaceActivity.class).putExtra("string1", project));
			// The first page holds 20 of the 25 places, and one load-more brings the remaining 5.
			assertTrue(await(() -> !places.isSynch && places.dataList.size() == 20, T));
			places.onLoadMore();
			assertEquals(25, places.dataList.size());
			places.iv_more.performClick();
			popup(R.id.searchButton);
			// The search starts again from the first page, and the next load-more must still fetch
			// the last 5.
			assertEquals(20, places.dataList.size());
			places.onLoadMore();
			assertEquals(25, places.dataList.size());
		} finally {
			// remove() deletes one matching row per call, so the loop runs until it reports
			// nothing left.
			while (store.remove("projectPlaces", "projectId", project)) {
			}
		}
	}

	@Test
	public void aPulledRefreshOfTheProgressTypesListsEachTypeOnce() throws Exception {
		ProjectProgressActivity feed = open();
		// Waits until the login sync has stored the two progress types locally.
		assertTrue(await(() -> new ProjectProgressTypeDao(feed).listTypes("bc001", null).size() == 2, T));
		ProjectProgressTypeActivity types = AppDriver.launch(ProjectProgressTypeActivity.class);
		assertEquals(2, types.dataList.size());
		store.insert("progressTypes", new JSONObject().put("id", "t9").put("typeCode", "t9").put("typeName", "Roofing"));
		try {
			types.onRefresh();
			assertTrue(await(() -> types.dataList.stream().anyMatch(t -> "Roofing".equals(t.getTypeName())), T));
			// After the refresh adds Roofing, the list holds 3 types, with none of the first two
			// repeated.
			assertEquals(3, types.dataList.size());
		} finally {
			store.remove("progressTypes", "id", "t9");
		}
	}

	@Test
	public void theProjectPickerPagesThroughASearchMadeAfterTheLastPage() throws Exception {
		List<JSONObject> spans = new ArrayList<JSONObject>();
		// 24 projects named Span 0 to Span 23, each created 1 later than the one before.
		for (int i = 0; i < 24; i++) {
			spans.add(store.insert("projects", new JSONObject().put("name", "Span " + i).put("createTime", "2023-01-01 09:00:00")
					.put("createTimeLong", 1672534800000L + i).put("createUserId", "u1").put("createUserName", "张三")));
		}
		try {
			ProjectProgressActivity feed = open();
			String me = AppPreferences.getString(feed, "userServerId");
			// 26 is the 24 added here plus two projects already visible to this user.
			assertTrue(await(() -> new Project2Dao(feed).queryProjects(me, "bc001", 0, 100, null).size() == 26, T));
			feed.findViewById(R.id.iv_search).performClick();
			SelectProject2Activity projects = (SelectProject2Activity) next(5000);
			projects.all.performClick();
			projects.allProjectFragment.onLoadMore();
			// The all-projects tab holds all 26 after one load-more.
			assertEquals(26, projects.allProjectFragment.dataList.size());
			projects.iv_more.performClick();
			View search = shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView();
			((TextView) search.findViewById(R.id.searchTitle)).setText("Span");
			search.findViewById(R.id.searchButton).performClick();
			// A search for "Span" restarts paging: the first page has 20 and the next load-more
			// adds the last 4.
			assertEquals(20, projects.allProjectFragment.dataList.size());
			projects.allProjectFragment.onLoadMore();
			assertEquals(24, projects.allProjectFragment.dataList.size());
		} finally {
			for (JSONObject span : spans) {
				store.remove("projects", "id", span.getString("id"));
			}
		}
	}

	@Test
	public void aFailedProgressTypeDownloadKeepsTheStoredTypes() throws Exception {
		// the types an earlier day's sync stored
		ProjectProgressTypeDao types = new ProjectProgressTypeDao(AppDriver.app());
		types.save(new ProjectProgressType(null, "t1", "t1", "Structure", "bc001"));
		StandInServer server = AppDriver.servers();
		// Reads the server's private route map to keep the original handler, so it can be
		// delegated to and put back.
		Map<String, StandInServer.Handler> routes = ReflectionHelpers.getField(server, "routes");
		StandInServer.Handler lists = routes.get("sysAttr/someProject2");
		List<String> asked = new CopyOnWriteArrayList<String>();
		// the server is busy: it answers the types' download with a failed result
		server.route("sysAttr/someProject2", request -> {
			asked.add(request.get("method"));
			return "GetDataType".equals(request.get("method")) ? StandInServer.answer(false, "系统繁忙") : lists.handle(request);
		});
		try {
			StartTest.login(AppDriver.launch(LoginActivity.class), "zhangsan", "123456");
			// Waits until the project-list request arrives, and then the one type stored earlier
			// must still be there.
			assertTrue(await(() -> asked.contains("GetProJectList"), T));
			assertEquals(1, types.listTypes("bc001", null).size());
		} finally {
			server.route("sysAttr/someProject2", lists);
		}
	}

	@Test
	public void aPlaceSyncOfTwoPagesEndsWithEveryPlaceStored() throws Exception {
		String project = twentyFivePlaces();
		try {
			open();
			SelectProjectPlaceActivity places = AppDriver.launch(SelectProjectPlaceActivity.class,
					new Intent(AppDriver.app(), SelectProjectPlaceActivity.class).putExtra("string1", project));
			assertTrue(await(() -> !places.isSynch, T));
			places.allProjectPlaceFragment.onLoadMore();
			// After the place sync, one load-more shows all 25 places, 20 from the first page and
			// 5 from the second.
			assertEquals(25, places.allProjectPlaceFragment.dataList.size());
		} finally {
			while (store.remove("projectPlaces", "projectId", project)) {
			}
		}
	}

	@Test
	public void aPlaceSyncTheServerRefusesEnds() throws Exception {
		StandInServer server = AppDriver.servers();
		Map<String, StandInServer.Handler> routes = ReflectionHelpers.getField(server, "routes");
		StandInServer.Handler lists = routes.get("sysAttr/someProject2");
		// Fails only the place-list request; isSynch must still go back to false.
		server.route("sysAttr/someProject2", request -> "GetProJectPostionList".equals(request.get("method"))
				? StandInServer.answer(false, "系统繁忙") : lists.handle(request));
		try {
			open();
			SelectProjectPlaceActivity places = AppDriver.launch(SelectProjectPlaceActivity.class,
					new Intent(AppDriver.app(), SelectProjectPlaceActivity.class).putExtra("string1", "p1"));
			assertTrue(await(() -> !places.isSynch, T));
		} finally {
			server.route("sysAttr/someProject2", lists);
		}
	}
}
