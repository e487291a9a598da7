/*
 * Drives the safety-inspection screens with u1 signed in through a ChatSession, while u2's actions
 * go straight to the server through post. Before each test the local broadcast receivers are
 * cleared and a session is opened; after it the session is closed. Server-side changes are awaited
 * in u1's local database through local, and server rows are read back from the store through row.
 * Screens started for a result are answered by answer or ChatSession.answer, and dialog buttons
 * pressed by tap, so each must directly follow the click that opened its screen or dialog.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect;

import static com.branerex.buildcloud.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.safetyInspect.clander.CalendarActivity;
import com.branerex.buildcloud.activity.appModule.safetyInspect.quicklyCreate.QuicklyCreateSafetyActivity;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.create.CreateSafetyActivity;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.create.SafetyCreateHelper;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.*;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.SafetyInspectDetailActivity;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment.nodes.*;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment.nodes.update.UpdateNodeActivity;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment.user.NodeUserFragment;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.updateSafetyInspect.UpdateSafetyInspectActivity;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.Project1Dao;
import com.branerex.buildcloud.common.chatFragment.ChatDetailFragment;
import com.branerex.buildcloud.common.immediateChatMsg.ChatSession;
import com.branerex.buildcloud.common.selectProject1s.Project1Activity;
import com.branerex.buildcloud.common.selecteWorkFlowModel.dao.WorkFlowModeNodeDao;
import com.branerex.buildcloud.entity.SysAttrWorkFlowModeNode;
import com.branerex.buildcloud.model.SafetyInspectItem;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.*;
import java.util.function.BooleanSupplier;

import standin.Store;

/** Safety inspections: zhangsan (u1) logged in with the push service; lisi (u2) acts on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SafetyInspectTest {

	private Store store;
	private ChatSession session;

	@Before
	public void login() throws Exception {
		// The broadcast manager outlives the test's app: drop earlier tests' receivers.
		for (String name : new String[] { "mReceivers", "mActions" }) {
			java.lang.reflect.Field receivers = LocalBroadcastManager.class.getDeclaredField(name);
			receivers.setAccessible(true);
			((Map<?, ?>) receivers.get(LocalBroadcastManager.getInstance(app()))).clear();
		}
		// The session opened here is closed after each test in close.
		session = ChatSession.login();
		store = servers().store;
	}

	@After
	public void close() throws Exception {
		session.close();
	}

	private static void ok(BooleanSupplier condition) {
		assertTrue(await(condition, 10000));
	}

	private static JSONObject post(String path, String... form) throws Exception {
		return ChatSession.post(path, null, form);
	}

	private JSONObject row(String table, String field, String value) {
		return store.find(table, field, value);
	}

	/** lisi creates an inspection and adds zhangsan; returns its id once pushed to him. */
	private String assigned(String title, String responsible) throws Exception {
		// u2 creates the inspection with the given responsible user, then makes u1 a related user.
		String id = post("safety/create", "userId", "u2", "po.titleName", title, "po.createUserId", "u2", "po.responUserId", responsible,
				"po.responUser", "张三", "po.projectName", "North Tower", "po.location", "Block A").getJSONObject("po").getString("id");
		post("safety/relatedUsersAdd", "orderId", id, "userIds", "u1");
		// Waits up to 10 seconds for the inspection to arrive in u1's local database.
		ok(() -> local(id) != null);
		return id;
	}

	private Object local(String id) {
		// Reads u1's local copy in bc001, which is null once it has been deleted there.
		return new SafetyInspectDao(app()).findInspect(Integer.valueOf(id), "u1", "bc001");
	}

	private static SafetyInspectDetailActivity detail(String id) {
		Bundle bundle = new Bundle();
		bundle.putInt("int1", Integer.parseInt(id));
		return launch(SafetyInspectDetailActivity.class, new Intent(app(), SafetyInspectDetailActivity.class).putExtra("intentBundle", bundle));
	}

	/** Answers the screen started last with OK and these string extras. */
	private static void answer(Activity asker, String... extras) {
		Intent data = new Intent();
		// extras are name, value pairs and must have an even length.
		for (int i = 0; i < extras.length; i += 2) {
			data.putExtra(extras[i], extras[i + 1]);
		}
		ChatSession.answer(asker, data);
	}

	private static String tap(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The message is read before the button is clicked; a dialog without a message view gives
		// null.
		TextView message = dialog.findViewById(R.id.message);
		dialog.findViewById(id).performClick();
		return message == null ? null : message.getText().toString();
	}

	@Test
	public void listShowsPushedInspectionAndMessagesAndPushedDeletionClearsAll() throws Exception {
		// Built by hand so the test can later pause, stop and destroy it.
		var screen = Robolectric.buildActivity(SafetyInspectActivity.class).setup();
		SafetyInspectActivity list = screen.get();
		String title = "Scaffold " + System.nanoTime(), id = assigned(title, "u1");
		ok(() -> texts(list).contains(title));
		post("safetyDiscussTxt", "orderId", id, "userId", "u2", "name", "李四", "text", "Ties missing");
		// A discussion text from u2 must set startTime to 1 on the listed item.
		ok(() -> list.dataList.stream().anyMatch(i -> i.safetyInspect.getTitleName().equals(title) && i.startTime == 1));
		// The list screen is destroyed before the deletion, so removing the local inspection and
		// its discussion must happen without it.
		screen.pause().stop().destroy();
		post("safety/delete", "userId", "u2", "po.id", id);
		ok(() -> local(id) == null && new SafetyInspectDiscussDao(app()).queryDiscuss(id, "u1", 0L, 20L, "bc001").isEmpty());
	}

	@Test
	public void createRefusesNoTitleThenSendsWithPeopleAndFile() throws Exception {
		// The apps-tab screen's create button leads to the full create form.
		launch(com.branerex.buildcloud.activity.appModule.safetyInspect.SafetyInspectActivity.class).topCreat.performClick();
		CreateSafetyActivity create = (CreateSafetyActivity) next(5000);
		create.tv_checked.performClick();
		// An empty title is refused by a dialog, whose message tap returns.
		assertEquals("标题不能为空", tap(R.id.positiveButton));
		String title = "Guard rail " + System.nanoTime();
		create.titleName.setText(title);
		create.projectName.performClick();
		// peek leaves the request queued, so ChatSession.answer can still reply to it below.
		Project1Activity projects = launch(Project1Activity.class, shadowOf(create).peekNextStartedActivityForResult().intent);
		ok(() -> projects.dataList.size() == 2);
		// Picks position 1 of the two projects, then confirms in the picker's dialog.
		projects.list.performItemClick(null, 1, 1);
		tap(R.id.positiveButton);
		ChatSession.answer(create, shadowOf(projects).getResultIntent());
		create.safety_safetytype.performClick();
		// The type picker is answered with type id 2.
		answer(create, "string1", "2", "string2", "Electrical");
		create.responUser.performClick();
		answer(create, "string1", "u2", "string2", "李四");
		// The first related-person avatar opens the people picker, answered with u3.
		create.relatedPersonnelAdapter.getView(0, null, null).findViewById(R.id.iv_avatar).performClick();
		ChatSession.answer(create, new Intent().putStringArrayListExtra("string1", new ArrayList<>(List.of("u3"))));
		// Each of these fields gets the same text; being filled is all that matters here.
		for (TextView field : Arrays.asList(create.safety_location, create.safety_inspectDate, create.safety_rectificationDate, create.safety_endDate)) {
			field.setText("2025-04-01");
		}
		create.btn_file.performClick();
		answer(create, "string1", ChatSession.file("plan.pdf", "plan").getPath());
		create.tv_checked.performClick();
		assertTrue(next(15000) instanceof SafetyInspectDetailActivity);
		JSONObject row = row("safeties", "titleName", title);
		// All four stored fields are checked in one string: project name, workType 2, responsible
		// u2, and u1, u2 and u3 as related users.
		assertEquals("North Tower - Block A 2 u2 [\"u1\",\"u2\",\"u3\"]", row.get("projectName") + " " + row.get("workType") + " "
				+ row.get("responUserId") + " " + row.get("userIds"));
		// The attached file is stored under the folder named in the inspection's floderName field.
		assertNotNull(row("files", "folderID", row.getString("floderName")));
	}

	@Test
	public void projectPickerRefreshedUnderASearchListsOnlyMatches() throws Exception {
		Project1Activity projects = launch(Project1Activity.class);
		// The screen's first sync runs on AsyncTask's serial executor, where it can queue behind
		// requests that the test before this one left running.
		assertTrue(await(() -> !projects.isSynch && projects.dataList.size() == 2, 30000));
		// The search text is set before the new project exists and before the refresh.
		projects.et_search.setText("River");
		store.insert("someProject1", new JSONObject().put("id", 3).put("projectId", "a3").put("name", "River Bridge - Span 2").put("oby", 3));
		try {
			// Refreshing under a search must download the new project yet list only names starting
			// with River.
			projects.onRefresh();
			ok(() -> new Project1Dao(app()).queryByEnterprise("bc001", 0, 20, "Span 2").size() == 1);
			assertTrue(projects.dataList.stream().allMatch(p -> p.getName().startsWith("River")));
		} finally {
			// The extra project is removed in finally so later tests still find two projects.
			store.remove("someProject1", "projectId", "a3");
		}
	}

	@Test
	public void projectPickerRefreshedOfflineKeepsItsProjectsAndSaysSo() throws Exception {
		Project1Activity projects = launch(Project1Activity.class);
		assertTrue(await(() -> !projects.isSynch && projects.dataList.size() == 2, 30000));
		// the network is down
		projects.getSharedPreferences("buildclientSh", 0).edit().putString("bcHttpUrl", "http://127.0.0.1:1/").commit();
		// Refreshing offline must end syncing, keep the two projects and show the no-network
		// toast.
		projects.tv_checked.performClick();
		ok(() -> !projects.isSynch);
		assertEquals(2, projects.dataList.size());
		assertEquals(projects.getString(R.string.text_nullNetWork), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void quickCreateSendsWithFile() throws Exception {
		launch(com.branerex.buildcloud.activity.appModule.safetyInspect.SafetyInspectActivity.class).iv_createOrder.performClick();
		QuicklyCreateSafetyActivity quick = (QuicklyCreateSafetyActivity) next(5000);
		quick.titleName.setText("Loose cable");
		quick.responUser.performClick();
		// u3 becomes the responsible user, which the detail screen must hold after creation.
		answer(quick, "string1", "u3", "string2", "王五");
		quick.endDate.setText("2025-05-01");
		quick.btn_file.performClick();
		answer(quick, "string1", ChatSession.file("log.txt", "log").getPath());
		quick.btn_crmCreate.performClick();
		SafetyInspectDetailActivity detail = (SafetyInspectDetailActivity) next(15000);
		assertEquals("u3", detail.safetyInspect.getResponUserId());
		// The attachment shows in the base fragment as an entry with isFile 1.
		ok(() -> detail.baseFragment.dataList.stream().anyMatch(a -> Integer.valueOf(1).equals(a.getIsFile())));
	}

	@Test
	public void detailShowsFieldsNodeRepliesDiscussionAndClosesWhenGone() throws Exception {
		String title = "Hoist " + System.nanoTime(), id = assigned(title, "u1");
		// The workflow request returns the new node ids, and the first is the node made here.
		String node = post("sysAttr/addSafetyWorkFlowMode", "orderId", id, "name", "Brake test").getJSONArray("ids").getString(0);
		// u1 is made the node's user so that the reply bar can appear for u1.
		post("safetyNode/addUsers", "orderId", id, "nodeId", node, "userIds", "u1");
		SafetyInspectDetailActivity detail = detail(id);
		// tab_3 holds the base fields checked next.
		detail.findViewById(R.id.tab_3).performClick();
		ok(() -> texts(detail).containsAll(Arrays.asList(title, "责任人 : 张三", "Block A", "Brake test")));
		assertNotNull(detail.baseFragment.iv_sweep.getDrawable());
		// fmMap holds the page fragment for the node at position 0.
		NodeUserFragment replies = (NodeUserFragment) detail.nodeFragment.nodesFragment.fmMap.get(0);
		ok(() -> replies.bar_bottom.getVisibility() == View.VISIBLE);
		replies.et_sendmessage.setText("Replaced");
		replies.btn_send.performClick();
		detail.findViewById(R.id.tab_2).performClick();
		ChatDetailFragment discuss = (ChatDetailFragment) detail.fragments.get(1);
		discuss.et_sendmessage.setText("Fixed?");
		discuss.btn_send.performClick();
		post("safetyDiscussTxt", "orderId", id, "userId", "u2", "name", "李四", "text", "Tomorrow");
		// The discussion must hold u1's text and u2's, and u2 must have been pushed both u1's
		// discussion text and the node reply.
		ok(() -> discuss.dataList.size() == 2 && session.pushedTo("u2", 1430, "Fixed?") && session.pushedTo("u2", 1435, "Replaced"));
		// Removed from the server store only; reopening the detail must then finish the screen,
		// drop the local copy and show a toast.
		store.remove("safeties", "id", id);
		SafetyInspectDetailActivity gone = detail(id);
		ok(() -> gone.isFinishing() && local(id) == null);
		assertEquals("安全检查已不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deletedNodeReplyIsGoneFromTheStore() throws Exception {
		String id = assigned("Scaffold " + System.nanoTime(), "u1");
		String node = post("sysAttr/addSafetyWorkFlowMode", "orderId", id, "name", "Ties").getJSONArray("ids").getString(0);
		post("safetyNode/addUsers", "orderId", id, "nodeId", node, "userIds", "u1");
		SafetyInspectDetailActivity detail = detail(id);
		// The node page fragment may not exist yet, so its creation is awaited first.
		ok(() -> detail.nodeFragment.nodesFragment.fmMap.get(0) != null);
		NodeUserFragment replies = (NodeUserFragment) detail.nodeFragment.nodesFragment.fmMap.get(0);
		ok(() -> replies.bar_bottom.getVisibility() == View.VISIBLE);
		replies.et_sendmessage.setText("Wrong tie");
		replies.btn_send.performClick();
		ok(() -> replies.dataList.size() == 1 && replies.dataList.get(0).sendSuccess == 1);
		// Long-clicking the sent reply opens a menu dialog whose delete entry is clicked.
		replies.adapter.getView(0, null, replies.list).findViewById(R.id.tv_chatcontent).performLongClick();
		replies.selectDialog.findViewById(R.id.delete).performClick();
		// Deleting removes the reply from u1's local results for that node.
		assertEquals(0, new SafetyInspectResultDao(app()).listResults(node, "u1", 0, 20, "bc001").size());
	}

	@Test
	public void updateScreenCreatesEditsAndDeletes() throws Exception {
		Bundle create = new Bundle();
		// boolean1 set to true in the bundel extra opens the update screen in create mode.
		create.putBoolean("boolean1", true);
		UpdateSafetyInspectActivity form = launch(UpdateSafetyInspectActivity.class, new Intent(app(), UpdateSafetyInspectActivity.class).putExtra("bundel", create));
		String title = "Ladder " + System.nanoTime();
		// The same text goes into every field, the title included, so the row can be found by
		// titleName.
		for (TextView field : Arrays.asList(form.titleName, form.projectName, form.responUser, form.safety_location, form.safety_rectificationDate, form.safety_endDate)) {
			field.setText(title);
		}
		// The picked ids are set directly instead of driving the pickers.
		form.projectId = "a1";
		form.safetytype = "2";
		form.responUserId = "u2";
		form.tv_checked.performClick();
		ok(form::isFinishing);
		String id = row("safeties", "titleName", title).getString("id");
		SafetyInspectDetailActivity detail = detail(id);
		detail.findViewById(R.id.tab_3).performClick();
		detail.iv_more.performClick();
		UpdateSafetyInspectActivity edit = (UpdateSafetyInspectActivity) next(5000);
		edit.titleName.setText(title + " fixed");
		edit.tv_checked.performClick();
		// Renaming must add a discussion row about the title change as well as rename the row.
		ok(() -> edit.isFinishing() && row("safetyDiscusses", "text", "修改了<标题>属性") != null && row("safeties", "titleName", title + " fixed") != null);
		// The detail is still open, so its more button opens a fresh update screen for deleting.
		detail.iv_more.performClick();
		UpdateSafetyInspectActivity delete = (UpdateSafetyInspectActivity) next(5000);
		delete.btn_orderDelete.performClick();
		tap(R.id.positiveButton);
		ok(() -> delete.isFinishing() && row("safeties", "id", id) == null && local(id) == null);
	}

	@Test
	public void nodesFromModelAndByHandAreEditedStaffedAndDeleted() throws Exception {
		String id = assigned("Crane " + System.nanoTime(), "u1"), mode = "m" + System.nanoTime();
		SafetyInspectDetailActivity detail = detail(id);
		detail.findViewById(R.id.tab_1).performClick();
		NodesFragment nodes = detail.nodeFragment.nodesFragment;
		ok(() -> nodes.btn_createNode.getVisibility() == View.VISIBLE);
		for (String name : new String[] { "Lock out", "Bolts" }) {
			// Two model nodes saved locally under one mode id, numbered by name length (8 and 5),
			// feed the model choice below.
			new WorkFlowModeNodeDao(detail).saveNode(new SysAttrWorkFlowModeNode(null, mode + name, name, name.length(), mode, "bc001"), "bc001");
		}
		nodes.btn_createNode.performClick();
		// The workFlowMode button leads to a picker answered with the mode id, which adds its two
		// nodes.
		tap(R.id.workFlowMode);
		answer(detail, "string1", mode);
		ok(() -> nodes.dataList.size() == 2);
		nodes.btn_createNode.performClick();
		// Confirming with an empty name only shows a toast, and the create dialog stays to be
		// filled in.
		tap(R.id.positiveButton);
		assertEquals(app().getString(R.string.node_name) + app().getString(R.string.text_notNull), ShadowToast.getTextOfLatestToast());
		((NodeCreateDialog) ShadowDialog.getLatestDialog()).nameEdit.setText("Sign off");
		tap(R.id.positiveButton);
		ok(() -> nodes.dataList.size() == 3);

		// Index 2 is the node made by hand, after the two model nodes.
		nodes.adapter.getView(2, null, nodes.list).findViewById(R.id.nodeEditImg).performClick();
		UpdateNodeActivity node = (UpdateNodeActivity) next(5000);
		// Read once; the wait below polls this same object for note, state and users.
		JSONObject row = row("safetyNodes", "id", node.nodeId);
		node.node_note.setText("Foreman signs");
		node.tv_checked.performClick();
		// Note, state and member are all saved from the same node screen before a single wait.
		node.nodeStateLayout.performClick();
		ListView states = ShadowDialog.getLatestDialog().findViewById(R.id.list);
		((CheckBox) states.getAdapter().getView(0, null, states).findViewById(R.id.checkbox)).setChecked(true);
		tap(R.id.positiveButton);
		node.adapter.getView(0, null, node.exePersonnel).findViewById(R.id.iv_avatar).performClick();
		ChatSession.answer(node, new Intent().putStringArrayListExtra("string1", new ArrayList<>(List.of("u3"))));
		ok(() -> node.users.size() == 1 && row.optString("note").equals("Foreman signs") && row.optInt("workState") == 1
				&& row.optString("nodeUsers").contains("u3") && row("safeties", "id", id).optString("userIds").contains("u3"));
		// Deleting leaves the two model nodes in the open list.
		node.btn_nodeDelete.performClick();
		tap(R.id.positiveButton);
		ok(() -> node.isFinishing() && row("safetyNodes", "id", node.nodeId) == null && nodes.dataList.size() == 2);
	}

	@Test
	public void editedNodeKeepsItsState() throws Exception {
		String id = assigned("Pit " + System.nanoTime(), "u1");
		JSONObject row = row("safetyNodes", "id", post("sysAttr/addSafetyWorkFlowMode", "orderId", id, "name", "Shoring").getJSONArray("ids").getString(0));
		SafetyInspectDetailActivity detail = detail(id);
		detail.findViewById(R.id.tab_1).performClick();
		NodesFragment nodes = detail.nodeFragment.nodesFragment;
		ok(() -> nodes.dataList.size() == 1);
		nodes.adapter.getView(0, null, nodes.list).findViewById(R.id.nodeEditImg).performClick();
		UpdateNodeActivity node = (UpdateNodeActivity) next(5000);
		node.nodeStateLayout.performClick();
		ListView states = ShadowDialog.getLatestDialog().findViewById(R.id.list);
		((CheckBox) states.getAdapter().getView(0, null, states).findViewById(R.id.checkbox)).setChecked(true);
		tap(R.id.positiveButton);
		ok(() -> row.optInt("workState") == 1 && Integer.valueOf(1).equals(node.workStateId));
		node.node_note.setText("Checked");
		node.tv_checked.performClick();
		ok(() -> row.optString("note").equals("Checked"));
		assertEquals(1, row.optInt("workState"));
	}

	@Test
	public void nodePagerShowsItsFirstPage() throws Exception {
		SafetyInspectDetailActivity detail = detail(assigned("Shaft " + System.nanoTime(), "u1"));
		// A detached NodesFragment with one plain fragment at position 0 is paged directly.
		NodesFragment nodes = new NodesFragment();
		nodes.fmMap.put(0, new Fragment());
		ViewPager pager = new ViewPager(detail);
		// A pager needs a view id to host fragments, so one is generated before adding it to the
		// screen.
		pager.setId(View.generateViewId());
		((ViewGroup) detail.findViewById(android.R.id.content)).addView(pager);
		// Pages through the detail's fragment manager; the fragment at position 0 must end up
		// added.
		pager.setAdapter(new NodePagerAdapter(nodes, detail.getSupportFragmentManager()) {});
		ok(() -> nodes.fmMap.get(0).isAdded());
	}

	@Test
	public void quickCreateDeletesThePhotoListedAfterAFile() throws Exception {
		launch(com.branerex.buildcloud.activity.appModule.safetyInspect.SafetyInspectActivity.class).iv_createOrder.performClick();
		QuicklyCreateSafetyActivity quick = (QuicklyCreateSafetyActivity) next(5000);
		quick.btn_file.performClick();
		answer(quick, "string1", ChatSession.file("log.txt", "log").getPath());
		// Request code 10 adds a photo from filePath, listed after the file at index 0.
		shadowOf(quick).callOnActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("filePath", ChatSession.file("crack.jpg", "jpg").getPath()));
		// Deleting row 1 must remove the photo and keep the file.
		quick.enclosureAdapter.getView(1, null, quick.enclosureList).findViewById(R.id.iv_deleteEnclosure).performClick();
		assertEquals("0 photos, 1 files", quick.crmImgs.size() + " photos, " + quick.crmFiles.size() + " files");
	}

	@Test
	public void createDeletesTheVoiceListedAfterAFile() throws Exception {
		launch(com.branerex.buildcloud.activity.appModule.safetyInspect.SafetyInspectActivity.class).topCreat.performClick();
		CreateSafetyActivity create = (CreateSafetyActivity) next(5000);
		create.btn_file.performClick();
		answer(create, "string1", ChatSession.file("plan.pdf", "plan").getPath());
		// The voice is added through the helper after the file, so it is row 1.
		SafetyCreateHelper.addVoice(create, ChatSession.file("note.amr", "amr").getPath(), "3");
		create.enclosureAdapter.getView(1, null, create.enclosureList).findViewById(R.id.iv_deleteEnclosure).performClick();
		assertEquals("0 voices, 1 files", create.crmVoices.size() + " voices, " + create.crmFiles.size() + " files");
	}

	@Test
	public void listDropsTheInspectionReadInItsDetailOnResume() throws Exception {
		var screen = Robolectric.buildActivity(SafetyInspectActivity.class).setup();
		SafetyInspectActivity list = screen.get();
		String title = "Scaffold " + System.nanoTime(), id = assigned(title, "u1");
		ok(() -> lists(list.dataList, title));
		// Pausing lets onResume run again after the detail has been opened.
		screen.pause();
		SafetyInspectDetailActivity detail = detail(id);
		// Opening the detail must set isNew to 1 on its inspection.
		ok(() -> Integer.valueOf(1).equals(detail.safetyInspect.getIsNew()));
		// On resume the list drops the inspection, and the adapter's count must still equal
		// dataList's size.
		screen.resume();
		assertFalse(lists(list.dataList, title));
		assertEquals(list.dataList.size(), list.orderList.getCount());
	}

	private static boolean lists(List<SafetyInspectItem> items, String title) {
		return items.stream().anyMatch(i -> i.safetyInspect.getTitleName().equals(title));
	}

	@Test
	public void appsTabsAndCalendarListTheirInspections() throws Exception {
		String p = "Trench " + System.nanoTime();
		// u1 creates one inspection with u2 responsible; u1 is then responsible for R and only
		// related to P.
		post("safety/create", "userId", "u1", "po.titleName", p, "po.createUserId", "u1", "po.responUserId", "u2");
		assigned(p + "R", "u1");
		assigned(p + "P", "u3");
		var tabs = launch(com.branerex.buildcloud.activity.appModule.safetyInspect.SafetyInspectActivity.class);
		// P must be among the partaken inspections and R must not, while R must be among the
		// responsible ones.
		assertTrue(lists(tabs.partakeFragment.dataList, p + "P") && !lists(tabs.partakeFragment.dataList, p + "R"));
		assertTrue(lists(tabs.responsibilityFragment.dataList, p + "R"));
		// Counts every server row u1 created, from this test and earlier ones, which the created
		// tab's load button must show.
		long created = store.all("safeties").stream().filter(r -> r.optString("createUserId").equals("u1")).count();
		ok(() -> tabs.createdFragment.loadButton.getText().toString().equals("您有" + created + "条数据可同步"));
		tabs.topClander.performClick();
		CalendarActivity calendar = (CalendarActivity) next(5000);
		// The calendar lists the responsible inspection but not the partaken one.
		ok(() -> lists(calendar.dataList, p + "R") && !lists(calendar.dataList, p + "P"));
	}
}
