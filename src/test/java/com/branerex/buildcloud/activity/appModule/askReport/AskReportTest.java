package com.branerex.buildcloud.activity.appModule.askReport;

import static com.branerex.buildcloud.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.AppModuleFragment;
import com.branerex.buildcloud.activity.appModule.askReport.create.CreateAskReportActivity;
import com.branerex.buildcloud.activity.appModule.askReport.dao.AskReportAttachmentDao;
import com.branerex.buildcloud.activity.appModule.askReport.dao.AskReportAttachmentFileDao;
import com.branerex.buildcloud.activity.appModule.askReport.dao.SysAttrAskReportTypeDao;
import com.branerex.buildcloud.activity.appModule.askReport.detail.AskReportDetailActivity;
import com.branerex.buildcloud.activity.appModule.askReport.detail.discuss.DiscussFragment;
import com.branerex.buildcloud.activity.appModule.askReport.update.UpdateAskReportActivity;
import com.branerex.buildcloud.activity.login.LoginActivity;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.main.MainActivity;
import com.branerex.buildcloud.common.selectAskReportModel.SelectAskReportModelActivity;
import com.branerex.buildcloud.common.selectAskReportType.AskReportTypeActivity;
import com.branerex.buildcloud.model.AttachmentItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;
import standin.Store;

/** Ask reports: the lists, creating, the detail, updating, the stored tab. */
@RunWith(RobolectricTestRunner.class)
public class AskReportTest {

	/**
	 * The server's data, set by login() and read directly to check what the app sent.
	 */
	private Store store;

	/** Logs zhangsan in (SD card mounted) and waits for the contacts and the synced report types. */
	private MainActivity login() throws Exception {
		store = servers().store;
		// The SD card is reported as mounted, so code that checks external storage finds it
		// available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LoginActivity login = launch(LoginActivity.class);
		login.enterpriseCode.setText("bc001");
		login.username.setText("zhangsan");
		login.password.setText("123456");
		login.login.performClick();
		MainActivity main = (MainActivity) next(15000);
		// Waits until the contacts sync has stored bc001 users in the local database and the
		// report-type sync has stored both types; the await results are not checked, so a sync
		// that has not finished shows up as a later failure.
		await(() -> new UserDbManager(main).findEnterpriseUsers("bc001", "u1").size() > 1, 15000);
		await(() -> new SysAttrAskReportTypeDao(main).listTypes("bc001", null).size() == 2, 15000);
		return main;
	}

	private static AskReportActivity open(MainActivity main) throws Exception {
		main.findViewById(R.id.app_layout).performClick();
		// The apps tab's fragment is registered under the tag "1".
		await(() -> main.fragmentManager.findFragmentByTag("1") != null, 3000);
		AppModuleFragment apps = (AppModuleFragment) main.fragmentManager.findFragmentByTag("1");
		for (int i = 0; i < apps.msgList.size(); i++) {
			// Every grid entry whose moduleId is 16 is clicked, and next() then expects an
			// AskReportActivity.
			if (apps.msgList.get(i).moduleId == 16) {
				apps.gridView.performItemClick(null, i, i);
			}
		}
		return (AskReportActivity) next(5000);
	}

	private static AskReportDetailActivity detail(String id) {
		Bundle bundle = new Bundle();
		// The detail reads the report id as an int from "int1" inside the "intentBundle" extra, so
		// id must be a numeric string.
		bundle.putInt("int1", Integer.parseInt(id));
		return launch(AskReportDetailActivity.class, new Intent(app(), AskReportDetailActivity.class).putExtra("intentBundle", bundle));
	}

	private static void answer(Activity asker, Activity screen) {
		// Delivers the result that the screen itself set with setResult.
		answer(asker, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	private static void answer(Activity asker, int code, Intent data) {
		// Drains the app-wide queue of started activities, so that a later next() does not return
		// the screen this asker opened.
		while (shadowOf(app()).getNextStartedActivity() != null) {
		}
		// The asker must have started at least one activity for a result. The first request is
		// answered and any others are dropped, so each answer() call stands for one pick.
		Intent asked = shadowOf(asker).getNextStartedActivityForResult().intent;
		while (shadowOf(asker).getNextStartedActivityForResult() != null) {
		}
		shadowOf(asker).receiveResult(asked, code, data);
	}

	/** The screen that the asker started for a result, created. */
	private static <T extends Activity> T screen(Activity asker, Class<T> type) {
		// Peeks rather than takes, so that answer() can still find the same request afterwards.
		return launch(type, shadowOf(asker).peekNextStartedActivityForResult().intent);
	}

	private static void tap(int id) {
		// Clicks a view in the most recently shown dialog; the id has to exist in that dialog.
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	/** Posts a form as another user's app would; returns the answer. */
	private static String post(String path, String... form) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < form.length; i += 2) {
			// Each pair becomes &name=value with the value URL-encoded, for example ("a", "1",
			// "b", "x y") gives "&a=1&b=x+y".
			body.append('&').append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
		}
		URLConnection c = new URL("http://127.0.0.1:8780/" + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(body.toString().getBytes("UTF-8"));
		// The \A delimiter makes the scanner return the whole answer as one token.
		return new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
	}

	/** A report by the user to one approver, sent or stored; returns its id. */
	private static String report(String user, String title, boolean send, String approver) throws Exception {
		// po.state is 1 for a sent report and 0 for a stored one; the id is read from po.id in the
		// JSON answer.
		String id = new JSONObject(post("bc/askReport/create", "userId", user, "po.name", title, "po.userId", user, "po.state", send ? "1" : "0", "userIds", approver,
				"po.reportType", "Request", "po.reportCode", "qs", "po.importantState", "1", "po.emergencyState", "1")).getJSONObject("po").getString("id");
		if (send) {
			// Only sent reports start their approval flow, with NewInstance; stored ones stay
			// drafts.
			post("askReport/sendFlow", "method", "NewInstance", "appID", id);
		}
		return id;
	}

	private static String file(String name) throws Exception {
		// Writes the name's bytes into a new cache file whose name is prefixed by nanoTime, so
		// repeated names do not collide, and returns its path.
		return Files.write(new File(app().getCacheDir(), System.nanoTime() + name).toPath(), name.getBytes()).toString();
	}

	/** The titles that a tab (0 to do, 1 done, 2 stored) lists. */
	private static List<String> titles(AskReportActivity list, int tab) {
		// Tab 0 is the to-do list, 1 the done list and 2 the stored list; a list that has not
		// loaded yet gives no titles.
		var rows = tab == 0 ? list.waitDoFragment.dataList : tab == 1 ? list.alreadyDoFragment.dataList : list.storageDoFragment.dataList;
		List<String> titles = new ArrayList<String>();
		for (int i = 0; rows != null && i < rows.size(); i++) {
			titles.add(rows.get(i).askReport.getName());
		}
		return titles;
	}

	private static void filter(AskReportActivity list, String title) {
		list.iv_more.performClick();
		// The popup lays its fields out beside their icons, not in a column as narrow as an icon.
		assertTrue(await(() -> list.searchPopWindow.searchTypeView.getWidth() > list.searchPopWindow.searchTypeCancel.getWidth(), 2000));
		// Each tab keeps its own filter, so callers filter again after switching tabs.
		list.searchPopWindow.titleEdit.setText(title);
		list.searchPopWindow.searchButton.performClick();
	}

	@Test
	public void listsToDoDoneAndStoredPagedAndFiltered() throws Exception {
		// Twelve reports from u2 to u1 are sent, u1 agrees to the first, one unrelated report is
		// sent and one draft by u1 is stored.
		AskReportActivity list = open(login());
		String p = "Crane " + System.nanoTime() + " ";
		for (int i = 0; i < 12; i++) {
			report("u2", p + i, true, "u1");
		}
		// Agreeing moves p + 0 from u1's to-do list to the done list.
		post("askReport/sendFlow", "method", "Agree", "appID", store.find("askReports", "name", p + 0).getString("id"), "employeeid", "u1");
		report("u2", "Other", true, "u1");
		report("u1", p + "draft", false, "u2");

		filter(list, p);
		// The list is newest first in pages of 10, so the filtered first page holds p + 11 down to
		// p + 2.
		assertTrue(await(() -> titles(list, 0).size() == 10 && titles(list, 0).get(0).equals(p + 11), 10000));
		list.waitDoFragment.onLoadMore();
		// The second page adds only p + 1, since p + 0 has been agreed: 11 of the 12 remain to do.
		assertTrue(await(() -> titles(list, 0).size() == 11 && !titles(list, 0).contains(p + 0), 10000));
		list.findViewById(R.id.tab_2).performClick();
		filter(list, p);
		assertTrue(await(() -> titles(list, 1).equals(Arrays.asList(p + 0)), 10000));
		list.findViewById(R.id.tab_3).performClick();
		filter(list, p);
		assertTrue(await(() -> titles(list, 2).equals(Arrays.asList(p + "draft")), 10000));
	}

	/** Holds the server's answers to requests on a path whose form field has the value, until closed. */
	private static AutoCloseable hold(String path, String field, String value) throws Exception {
		// Handlers are swapped on the running server, so the change reaches the app's own
		// requests.
		StandInServer server = servers();
		// The unchanged handler is read from the server's private routes map so that it can be
		// delegated to and restored.
		StandInServer.Handler plain = ReflectionHelpers.<Map<String, StandInServer.Handler>>getField(server, "routes").get(path);
		CountDownLatch latch = new CountDownLatch(1);
		server.route(path, request -> {
			// Only requests whose field has the given value wait on the latch, for at most 20
			// seconds; all other requests are answered at once.
			if (value.equals(request.get(field))) {
				latch.await(20, TimeUnit.SECONDS);
			}
			return plain.handle(request);
		});
		// Closing puts the plain handler back and releases any request still waiting.
		return () -> {
			server.route(path, plain);
			latch.countDown();
		};
	}

	@Test
	public void refreshRefusedWhileAPageLoadsKeepsTheFirstPage() throws Exception {
		AskReportActivity list = open(login());
		String p = "Hoist " + System.nanoTime() + " ";
		for (int i = 0; i < 12; i++) {
			report("u2", p + i, true, "u1");
		}
		// heads the unfiltered list, so only the filtered load below shows p + 11 first
		report("u2", "Other", true, "u1");
		filter(list, p);
		assertTrue(await(() -> titles(list, 0).size() == 10 && titles(list, 0).get(0).equals(p + 11), 10000));
		try (AutoCloseable page2 = hold("askReport/waitDo", "pageIndex", "2")) {
			// Page 2 is held at the server, so this load stays in flight.
			list.waitDoFragment.onLoadMore();
			// isSynch is true while the page request is pending.
			assertTrue(await(() -> list.waitDoFragment.isSynch, 5000));
			// This refresh arrives during the load and is refused, so it must not replace the
			// list.
			list.waitDoFragment.onRefresh();
		}
		assertTrue(await(() -> !list.waitDoFragment.isSynch, 10000));
		// Twelve rows are the first page's 10 plus page 2's 2; an accepted refresh would have left
		// only the first 10.
		assertEquals(12, titles(list, 0).size());
	}

	@Test
	public void sendingAStoredReportSaysDoneOnlyOnceItsFlowHasStarted() throws Exception {
		MainActivity main = login();
		String title = "Shoring " + System.nanoTime();
		report("u1", title, false, "u2");
		AskReportActivity list = open(main);
		list.findViewById(R.id.tab_3).performClick();
		filter(list, title);
		assertTrue(await(() -> titles(list, 2).equals(Arrays.asList(title)), 10000));
		String done = app().getString(R.string.text_operation_msg);
		// The flow start is held, so the stored report has been sent but its flow has not begun
		// yet.
		try (AutoCloseable flow = hold("askReport/sendFlow", "method", "NewInstance")) {
			// The long click opens the row's action dialog; tv_content2 in it sends the report.
			list.storageDoFragment.list.getOnItemLongClickListener().onItemLongClick(list.storageDoFragment.list, null, 1, 0);
			tap(R.id.tv_content2);
			// No done toast may appear while NewInstance is still unanswered.
			assertFalse(await(() -> ShadowToast.showedToast(done), 3000));
		}
		// Once the flow has started, the toast appears and the report leaves the stored list.
		assertTrue(await(() -> ShadowToast.showedToast(done) && titles(list, 2).isEmpty(), 10000));
	}

	private static void template(CreateAskReportActivity create) {
		create.tv_selTemplate.performClick();
		SelectAskReportModelActivity models = screen(create, SelectAskReportModelActivity.class);
		// The model list is ready once its adapter is set; the first model is then picked and its
		// confirm dialog accepted.
		await(() -> models.adapter != null, 10000);
		models.workFlowModelList.performItemClick(null, 0, 0);
		await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton) != null, 10000);
		tap(R.id.positiveButton);
		// Returns the model screen's result, which adds that model's approvers to the create form.
		answer(create, models);
	}

	/** Picks the second report type, then the first importance and the first urgency. */
	private static void chooseTypeAndStates(CreateAskReportActivity create) {
		create.askReportType.performClick();
		AskReportTypeActivity types = screen(create, AskReportTypeActivity.class);
		// Types come from the server, hence the long wait for exactly the two synced types.
		assertTrue(await(() -> types.dataList != null && types.dataList.size() == 2, 25000));
		types.list.performItemClick(null, 1, 1);
		// Confirms the chosen type in the dialog before its result is handed back.
		tap(R.id.positiveButton);
		answer(create, types);
		create.importantState.performClick();
		create.importantStateListView.performItemClick(null, 0, 0);
		create.emergencyState.performClick();
		create.emergencyStateListView.performItemClick(null, 0, 0);
	}

	private static String refusal() {
		// Refusals appear as a dialog; this reads that dialog's message text.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
	}

	@Test
	public void createRefusesNoTitleNoOrRepeatedApproversThenSends() throws Exception {
		open(login()).topCreat.performClick();
		CreateAskReportActivity create = (CreateAskReportActivity) next(5000);
		// Refusals come in order: title first, then an empty approver list, then repeated
		// approvers.
		create.btn_create.performClick();
		assertEquals("\u6807\u9898\u4e0d\u80fd\u4e3a\u7a7a", refusal());
		String title = "Tower crane entry " + System.nanoTime();
		create.titleName.setText(title);
		chooseTypeAndStates(create);
		create.btn_create.performClick();
		assertEquals("\u5ba1\u6279\u4eba\u4e0d\u80fd\u4e3a\u7a7a", refusal());
		template(create);
		// Picking the same template twice puts every one of its approvers in twice.
		template(create);
		create.btn_create.performClick();
		assertEquals("\u5ba1\u6279\u4eba\u6709\u91cd\u590d", refusal());
		// Runs the looper for 500 ms so that a send, had there been one, would reach the store
		// before the null check.
		await(() -> false, 500);
		assertNull(store.find("askReports", "name", title));

		// After two picks of the same template, members holds four entries; clearing positions 2
		// and 3 leaves the first pick's approvers, which the store later shows as u2 and u3.
		create.members.subList(2, 4).clear();
		create.btn_file.performClick();
		// The file picker's result carries the chosen path in "string1".
		answer(create, Activity.RESULT_OK, new Intent().putExtra("string1", file("plan.pdf")));
		create.btn_create.performClick();
		assertTrue(next(15000) instanceof AskReportDetailActivity);
		JSONObject sent = store.find("askReports", "name", title);
		// The concatenated fields have to match exactly: the approvers' JSON array, the approval
		// state, the report code "qs" and the importance and urgency texts.
		assertEquals("[\"u2\",\"u3\"]待审批qs重要紧急", "" + sent.get("userIds") + sent.get("approvalState") + sent.get("reportCode")
				+ sent.get("importantState") + sent.get("emergencyState"));
		// The attachment upload counts as done once any stored file's folderID equals the report's
		// folderName.
		assertTrue(await(() -> store.all("files").stream().anyMatch(f -> f.optString("folderID").equals(sent.optString("folderName"))), 10000));
	}

	@Test
	public void createWhoseAttachedFileIsGoneBeforeSendingStillOpensTheReport() throws Exception {
		open(login()).topCreat.performClick();
		CreateAskReportActivity create = (CreateAskReportActivity) next(5000);
		String title = "Scaffold check " + System.nanoTime();
		create.titleName.setText(title);
		chooseTypeAndStates(create);
		template(create);
		create.btn_file.performClick();
		String plan = file("plan.pdf");
		answer(create, Activity.RESULT_OK, new Intent().putExtra("string1", plan));
		// The attached file is deleted before sending; the report must still be created and its
		// detail opened.
		assertTrue(new File(plan).delete());
		create.btn_create.performClick();
		assertTrue(next(15000) instanceof AskReportDetailActivity);
		assertNotNull(store.find("askReports", "name", title));
	}

	/** The position of an attachment of a kind (0 photo, 1 voice, 2 video, 3 file), or -1. */
	private static int find(AskReportDetailActivity detail, int kind) {
		for (int i = 0; i < detail.baseFragment.dataList.size(); i++) {
			AttachmentItem a = detail.baseFragment.dataList.get(i);
			// The flags of the item are indexed by kind, and Integer.valueOf(1).equals is false
			// for a null flag, so for example an item with isPhoto 1 matches kind 0 and no other
			// kind.
			if (Integer.valueOf(1).equals(new Integer[] { a.getIsPhoto(), a.getIsPhon(), a.getIsVideo(), a.getIsFile() }[kind])) {
				return i;
			}
		}
		return -1;
	}

	private static View row(AskReportDetailActivity detail, int kind) {
		// Builds a fresh row view from the adapter for the attachment's position, so that its
		// buttons can be clicked outside the list.
		return detail.baseFragment.enclosureAdapter.getView(find(detail, kind), null, null);
	}

	@Test
	public void detailShowsFieldsAttachmentsApprovalAndDiscussion() throws Exception {
		login();
		String title = "Foundation pour " + System.nanoTime();
		String id = report("u1", title, true, "u2");
		AskReportDetailActivity detail = detail(id);
		detail.findViewById(R.id.tab_3).performClick();
		// Tab 3 shows the report's fields, including the title and the approver's name.
		assertTrue(await(() -> texts(detail).contains(title) && texts(detail).contains("李四"), 10000));
		var base = detail.baseFragment;
		base.btn_take_picture.performClick();
		// The camera is played by writing an 8x8 JPEG into the file the app passed to it.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(detail.cameraFile));
		answer(detail, Activity.RESULT_OK, null);
		// A photo takes two results: the camera's, then a second screen's, which returns the image
		// path in "filePath".
		answer(detail, Activity.RESULT_OK, new Intent().putExtra("filePath", detail.cameraFile.getAbsolutePath()));
		base.btn_video.performClick();
		answer(detail, Activity.RESULT_OK, new Intent().putExtra("path", file("a.mp4")).putExtra("dur", 7));
		base.btn_file.performClick();
		answer(detail, Activity.RESULT_OK, new Intent().putExtra("string1", file("plan.pdf")));
		long now = SystemClock.uptimeMillis();
		base.btn_voice.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The touch has started recording; a few bytes with an AMR header are written into its
		// file so that the file holds some content.
		Files.write(new File(base.voiceRecorder.getVoiceFilePath()).toPath(), "#!AMR".getBytes());
		// Sleeping 1.1 s makes stopRecording count 1100 / 1000 = 1 whole second; under one second
		// the voice file would be deleted and 0 returned.
		Thread.sleep(1100);
		base.btn_voice.dispatchTouchEvent(MotionEvent.obtain(now, now + 1100, MotionEvent.ACTION_UP, 10, 10, 0));
		// One row of each of the four kinds fills positions 0 to 3, which sum to 6; a missing kind
		// gives -1 and the sum falls short.
		assertTrue(await(() -> find(detail, 0) + find(detail, 1) + find(detail, 2) + find(detail, 3) == 6, 15000));

		row(detail, 3).findViewById(R.id.iv_enclosureContent).performClick();
		// Tapping the file row starts a viewer whose remotepath is the download URL for that
		// file's id.
		assertTrue(shadowOf(detail).getNextStartedActivity().getStringExtra("remotepath").startsWith("file/download?fileid=" + base.dataList.get(find(detail, 3)).getFileId() + "&"));
		String photo = String.valueOf(base.dataList.get(find(detail, 0)).getAttachmentId());
		row(detail, 0).findViewById(R.id.iv_deleteEnclosure).performClick();
		tap(R.id.positiveButton);
		// The photo must leave both the attachment list and the server's attachments.
		assertTrue(await(() -> find(detail, 0) < 0 && store.find("askReportAttachments", "id", photo) == null, 10000));

		detail.findViewById(R.id.tab_1).performClick();
		// The approval tab loads the flow's ViewInstance page for this report and the current
		// user.
		assertTrue(shadowOf(detail.doFragment.webview).getLastLoadedUrl().endsWith("askReport/sendFlow?method=ViewInstance&appName=rcsw_qshb&appID=" + id + "&employeeid=u1"));
		detail.findViewById(R.id.tab_2).performClick();
		// The discussion fragment is the second entry in fragments.
		DiscussFragment discuss = (DiscussFragment) detail.fragments.get(1);
		discuss.et_sendmessage.setText("Pour at 8?");
		discuss.btn_send.performClick();
		// The newest message sits at index 0; sendSuccess 1 and the stored discussion entry
		// together show that the send went through.
		assertTrue(await(() -> discuss.dataList.get(0).sendSuccess == 1
				&& store.all("askReportDiscusses").stream().anyMatch(m -> m.optString("askReportId").equals(id) && m.optString("text").equals("Pour at 8?")), 10000));
	}

	@Test
	public void updateSendsADraftStoredTabSendsAndDeletesDeletedDetailCloses() throws Exception {
		MainActivity main = login();
		String p = "Formwork " + System.nanoTime() + " ";
		String a = report("u1", p + "A", false, "u2"), b = report("u1", p + "B", false, "u2"), c = report("u1", p + "C", false, "u2");
		AskReportDetailActivity detail = detail(a);
		assertTrue(await(() -> detail.askReport != null, 10000));
		detail.iv_moreLinearLayout.performClick();
		Activity update = next(5000);
		EditText name = update.findViewById(R.id.titleName);
		assertEquals(p + "A", name.getText().toString());
		name.setText(p + "A2");
		update.findViewById(R.id.btn_create).performClick();
		// Saving the update of the draft sends it, so its state in the store becomes 1.
		assertTrue(await(() -> update.isFinishing() && store.find("askReports", "name", p + "A2").optInt("state") == 1, 10000));

		AskReportActivity list = open(main);
		list.findViewById(R.id.tab_3).performClick();
		filter(list, p);
		// The stored tab lists newest first, so C comes before B.
		assertTrue(await(() -> titles(list, 2).equals(Arrays.asList(p + "C", p + "B")), 10000));
		ListView rows = list.storageDoFragment.list;
		for (int action : new int[] { R.id.tv_content2, R.id.tv_content1 }) {
			// Waits until the rows are laid out, because the row view at child index 1 is passed
			// to the long click.
			await(() -> rows.getChildCount() > 1, 3000);
			rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(1), 1, 0);
			tap(action);
			// tv_content2 sends C, which leaves one stored row; tv_content1 then deletes B, which
			// leaves none.
			int left = action == R.id.tv_content2 ? 1 : 0;
			assertTrue(await(() -> list.storageDoFragment.dataList.size() == left, 10000));
		}
		assertEquals("待审批", store.find("askReports", "id", c).getString("approvalState"));
		assertNull(store.find("askReports", "id", b));
		// The method reference launches B's detail once and then polls that same activity, which
		// closes because its report is gone.
		assertTrue(await(detail(b)::isFinishing, 10000));
		assertEquals("请示汇报已不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void updateAddsATakenPhotoAVideoAndAFileToTheReport() throws Exception {
		login();
		String id = report("u1", "Rebar cage " + System.nanoTime(), false, "u2");
		AskReportDetailActivity detail = detail(id);
		assertTrue(await(() -> detail.askReport != null, 10000));
		detail.iv_moreLinearLayout.performClick();
		UpdateAskReportActivity update = (UpdateAskReportActivity) next(5000);
		update.findViewById(R.id.btn_take_picture).performClick();
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(update.cameraFile));
		answer(update, Activity.RESULT_OK, null);
		answer(update, Activity.RESULT_OK, new Intent().putExtra("filePath", update.cameraFile.getAbsolutePath()));
		update.findViewById(R.id.btn_video).performClick();
		answer(update, Activity.RESULT_OK, new Intent().putExtra("path", file("a.mp4")).putExtra("dur", 7));
		update.findViewById(R.id.btn_file).performClick();
		answer(update, Activity.RESULT_OK, new Intent().putExtra("string1", file("plan.pdf")));
		// After each pick the local attachment DAO returns one row for each of the two type codes
		// queried, and the file DAO returns one row.
		assertTrue(await(() -> new AskReportAttachmentDao(update).queryAttachments(Integer.valueOf(id), "u1", 2, "bc001").size() == 1
				&& new AskReportAttachmentDao(update).queryAttachments(Integer.valueOf(id), "u1", 4, "bc001").size() == 1
				&& new AskReportAttachmentFileDao(update).queryAttachmentFiles(Integer.valueOf(id), "u1", "bc001").size() == 1, 10000));
		// The server store must also hold an attachment for this report.
		assertNotNull(store.find("askReportAttachments", "askReportId", id));
	}
}
