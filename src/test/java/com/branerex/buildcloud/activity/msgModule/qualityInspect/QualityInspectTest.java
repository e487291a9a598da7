/*
 * Drives the quality-inspection screens end to end: each test signs a user in through the login
 * screen, creates or changes inspections on the server over HTTP, and waits until the pushed
 * change shows in the local database or on screen. Screens that ask for a result are answered
 * through Robolectric shadows by choose, pickFirst and confirm, which act on the latest started
 * activity or dialog, so each must follow the click that opened it. local reads the signed-in
 * user's local rows and node those of u2, while stored and row read the server's store, so a test
 * can check both sides of a change.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect;

import static com.branerex.buildcloud.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.*;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.qualityInspect.clander.CalendarActivity;
import com.branerex.buildcloud.activity.appModule.qualityInspect.quicklyCreate.QuicklyCreateQualityActivity;
import com.branerex.buildcloud.activity.login.LoginActivity;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.create.CreateQualityActivity;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.*;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.*;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.discuss.*;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.nodes.*;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.nodes.update.*;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.nodes.view.ViewNodeActivity;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.updateQualityInspect.UpdateQualityInspectActivity;
import com.branerex.buildcloud.common.selectQualityType.QualityTypeActivity;
import com.branerex.buildcloud.entity.*;
import com.branerex.buildcloud.model.QualityInspectInfo;
import com.branerex.buildcloud.util.ConfirmDialog;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.*;
import java.util.*;

/** Quality inspections: messages-tab list, create forms, detail, editing, nodes and the apps-tab screen. */
@RunWith(RobolectricTestRunner.class)
public class QualityInspectTest {

	/** Logs in with the push service; the password is set first, as other tests change it. */
	static void login(String user) throws Exception {
		stored("users", "label", user).put("password", "123456");
		LoginActivity login = launch(LoginActivity.class);
		login.enterpriseCode.setText("bc001");
		login.username.setText(user);
		login.password.setText("123456");
		login.login.performClick();
		next(15000);
	}

	static JSONObject post(String path, byte[] file, String... pairs) throws Exception {
		StringBuilder query = new StringBuilder("?");
		// Pairs come as key, value, key, value and the array must have an even length; only values
		// are URL-encoded and every pair ends with &, so ("orderId", "7") gives ?orderId=7&.
		for (int i = 0; i < pairs.length; i += 2) {
			query.append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8")).append('&');
		}
		HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:8780/bc/" + path + query).openConnection();
		http.setDoOutput(true);
		// Every request is declared multipart with boundary B, even when no file part is written
		// and the body stays empty.
		http.setRequestProperty("Content-Type", "multipart/form-data; boundary=B");
		var out = http.getOutputStream();
		if (file != null) {
			// The single part is named file with filename a.jpg, whatever the bytes hold.
			out.write("--B\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.jpg\"\r\n\r\n".getBytes());
			out.write(file);
			out.write("\r\n--B--\r\n".getBytes());
		}
		// The reply body is read whole and parsed as a JSON object.
		return new JSONObject(new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next());
	}

	static String createByZhangsan(String title, String responUserId) throws Exception {
		// The new inspection's id comes back inside the po object of the reply.
		String id = post("quality/create", null, "userId", "u1", "po.titleName", title, "po.createUserId", "u1",
				"po.createUserName", "张三", "po.responUserId", responUserId, "po.endDate", "2024-05-09").getJSONObject("po").getString("id");
		// This request needs the id from the create reply, so the two calls must stay in this
		// order.
		post("quality/relatedUsersAdd", null, "orderId", id, "userIds", responUserId);
		return id;
	}

	static String assignedToLisi(String title) throws Exception {
		String id = createByZhangsan(title, "u2");
		// Returns only once the inspection has been pushed into the signed-in user's local
		// database, failing after 20 seconds.
		until(() -> local(id) != null);
		return id;
	}

	static QualityInspect local(String id) {
		// Looks the row up under the user id saved at login in the buildclientSh preferences.
		return new QualityInspectDao(app()).findInspect(Integer.valueOf(id),
				app().getSharedPreferences("buildclientSh", 0).getString("userServerId", ""), "bc001");
	}

	static QualityInspectNode node(String id, String nodeId) {
		// Fixed to user u2 in bc001, so it fits only tests where u2 is signed in.
		return new QualityInspectNodeDao(app()).findNode(id, nodeId, "u2", "bc001");
	}

	static JSONObject stored(String table, String field, String value) throws Exception {
		return servers().store.find(table, field, value);
	}

	static JSONObject row(String id) throws Exception {
		return stored("qualities", "id", id);
	}

	static QualityInspectDetailActivity open(String id) {
		Bundle bundle = new Bundle();
		// The detail screen reads the inspection id as int1 inside the intentBundle extra.
		bundle.putInt("int1", Integer.parseInt(id));
		return launch(QualityInspectDetailActivity.class, new Intent(app(), QualityInspectDetailActivity.class).putExtra("intentBundle", bundle));
	}

	static void choose(Activity screen, int clicked, String id, String name) {
		screen.findViewById(clicked).performClick();
		// Answers the request the click started with OK, carrying the picked id as string1 and its
		// name as string2.
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("string1", id).putExtra("string2", name));
		// Also takes that start off the application's queue, so a later getNextStartedActivity
		// does not return it.
		shadowOf(app()).getNextStartedActivity();
	}

	static void pickFirst(View clicked) {
		clicked.performClick();
		// The list comes from the dialog the click opened; the first row's checkbox is checked
		// before confirming.
		ListView list = (ListView) dialog().findViewById(R.id.list);
		((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.checkbox)).setChecked(true);
		confirm();
	}

	static void confirm() {
		// Clicks the positive button of whichever dialog was shown last.
		dialog().findViewById(R.id.positiveButton).performClick();
	}

	static void until(java.util.function.BooleanSupplier condition) {
		// Fails the test if the condition does not hold within 20 seconds.
		assertTrue(await(condition, 20000));
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static String refusal() {
		// Valid only when the latest dialog is a ConfirmDialog; any other dialog fails the cast.
		return ((ConfirmDialog) dialog()).message;
	}

	static UpdateQualityInspectActivity edit(QualityInspectDetailActivity detail) throws Exception {
		// The more button appears only after the detail has loaded, and tab_3 must be selected
		// before clicking it.
		until(() -> detail.iv_moreLinearLayout.getVisibility() == View.VISIBLE);
		detail.findViewById(R.id.tab_3).performClick();
		detail.iv_more.performClick();
		return (UpdateQualityInspectActivity) next(5000);
	}

	@Test
	public void messagesListShowsAssignedInspectionAndItsState() throws Exception {
		login("lisi");
		// The list is open before the inspection exists, so it must pick up the pushed one while
		// showing.
		QualityInspectActivity list = launch(QualityInspectActivity.class);
		String title = "Honeycomb on C3 " + System.nanoTime();
		String id = createByZhangsan(title, "u2");
		until(() -> texts(list).contains(title));
		// Finishing the inspection on the server as u1 must reach the open list as the label for
		// state 1.
		post("quality/state", null, "userId", "u1", "po.id", id, "po.workState", "1");
		until(() -> texts(list).contains("完成"));
	}

	@Test
	public void createFormIsCheckedThenCreatesWithTypeAndPeople() throws Exception {
		login("zhangsan");
		CreateQualityActivity form = launch(CreateQualityActivity.class);
		// Submitting with an empty title is refused by a confirm dialog before anything is sent.
		form.tv_checked.performClick();
		assertEquals("标题不能为空", refusal());
		String title = "Cracked slab " + System.nanoTime();
		form.titleName.setText(title);
		choose(form, R.id.projectName, "p1", "North Tower");
		form.quality_qualitytype.performClick();
		// The request is kept so that the picker's result can be returned to the form once the
		// picker has been driven.
		IntentForResult typeRequest = shadowOf(form).getNextStartedActivityForResult();
		// The picker is launched with the same intent the form started.
		QualityTypeActivity types = launch(QualityTypeActivity.class, shadowOf(app()).getNextStartedActivity());
		until(() -> types.dataList.size() > 0);
		// Clicking position 1 picks the type at dataList index 0, as the workType check below
		// expects.
		types.list.performItemClick(null, 1, 0);
		confirm();
		shadowOf(form).receiveResult(typeRequest.intent, Activity.RESULT_OK, shadowOf(types).getResultIntent());
		choose(form, R.id.responUser, "u2", "李四");
		form.quality_location.setText("B2");
		form.quality_inspectDate.setText("2024-06-01");
		form.quality_rectificationDate.setText("2024-06-05");
		form.quality_endDate.setText("2024-06-10");
		// Request code 53 delivers the extra related users, here only u3.
		shadowOf(form).callOnActivityResult(53, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("string1", new ArrayList<String>(Arrays.asList("u3"))));
		form.tv_checked.performClick();

		assertTrue(next(15000) instanceof QualityInspectDetailActivity);
		JSONObject row = stored("qualities", "titleName", title);
		assertEquals(types.dataList.get(0).getId() + "", row.getString("workType"));
		// Creator, responsible user and related user end up in userIds in that order.
		assertEquals("[\"u1\",\"u2\",\"u3\"]", row.getJSONArray("userIds").toString());
	}

	@Test
	public void typePickerPagesANewSearchAfterTheListEnded() throws Exception {
		// 25 extra types with ids 101 to 125 are put on the server before login, so the sync after
		// login brings them down.
		for (int i = 1; i <= 25; i++) {
			servers().store.insert("someQualityType", new JSONObject().put("id", 100 + i).put("enterpriseCode", "bc001")
					.put("typeCode", "P" + i).put("typeName", "Pile " + i));
		}
		try {
			login("zhangsan");
			// 28 are expected locally: the 25 added plus 3 already there.
			until(() -> new QualityTypeDao(app()).listTypes("bc001", 0, 100, null).size() == 28);
			QualityTypeActivity types = launch(QualityTypeActivity.class);
			// Pages hold 20: the first shows 20 of the 28, the next load adds 8, and the one after
			// finds nothing more, so the list has ended.
			assertEquals(20, types.dataList.size());
			types.onLoadMore();
			types.onLoadMore();
			// A search restarts paging, giving 20 of the 25 Pile types and then the other 5 even
			// though the unsearched list had ended.
			types.et_search.setText("Pile");
			assertEquals(20, types.dataList.size());
			types.onLoadMore();
			assertEquals(25, types.dataList.size());
		} finally {
			// Removed in finally so later tests see only the original types, even when an
			// assertion fails.
			for (int i = 1; i <= 25; i++) {
				servers().store.remove("someQualityType", "typeCode", "P" + i);
			}
		}
	}

	@Test
	public void detailShowsAllAndForgetsTheInspectionWhenDeleted() throws Exception {
		login("lisi");
		String title = "Spalled beam " + System.nanoTime();
		String id = assignedToLisi(title);
		// A three-byte image attached on the server must show as the sweep image and as a photo
		// entry.
		post("quality/attImage", new byte[] { 1, 2, 3 }, "orderId", id);
		// Adds one workflow node, named Chisel.
		post("sysAttr/addQualityWorkFlowMode", null, "orderId", id, "number", "1", "name", "Chisel", "note", "");
		QualityInspectDetailActivity detail = open(id);
		until(() -> detail.nodeFragment.nodesFragment.dataList.size() == 1);
		assertEquals("Chisel", detail.nodeFragment.nodesFragment.dataList.get(0).getName());
		assertEquals(title, detail.baseFragment.titleName.getText().toString());
		assertNotNull(detail.baseFragment.iv_sweep.getDrawable());
		assertEquals(1, (int) detail.baseFragment.dataList.get(0).getIsPhoto());
		// The responsible user is expected at member index 1.
		assertEquals("李四", detail.baseFragment.members.get(1).getNameZh());

		// A discussion text posted by u1 must reach the discussion fragment that is already open.
		post("qualityDiscussTxt", null, "orderId", id, "userId", "u1", "name", "张三", "text", "By Friday");
		QualityInspectDiscussFragment discussion = (QualityInspectDiscussFragment) detail.fragments.get(1);
		until(() -> discussion.dataList.size() == 1);
		assertEquals("By Friday", discussion.dataList.get(0).text);

		// The delete button stays hidden for the signed-in user, who did not create the
		// inspection.
		assertEquals(View.GONE, edit(detail).btn_orderDelete.getVisibility());
		post("quality/delete", null, "userId", "u1", "po.id", id);
		// Once u1 deletes it, the open detail shows a refusal dialog, and the local inspection and
		// its discussion are removed.
		until(() -> detail.cdialog != null && detail.cdialog.isShowing());
		assertEquals("你不能操作该质量单", refusal());
		assertEquals(null, local(id));
		assertEquals(0, new QualityInspectDiscussDao(detail).listDiscuss(id, "u2", 0L, 20L, "bc001").size());
	}

	@Test
	public void creatorQuickCreatesThenRenamesFinishesAndDeletes() throws Exception {
		login("zhangsan");
		QuicklyCreateQualityActivity quick = launch(QuicklyCreateQualityActivity.class);
		String title = "Honeycombing at pier 2 " + System.nanoTime();
		quick.titleName.setText(title);
		// Creating without a responsible user is refused.
		quick.btn_crmCreate.performClick();
		assertEquals("责任人不能为空", refusal());
		choose(quick, R.id.responUser, "u2", "李四");
		quick.endDate.setText("2024-08-01");
		quick.btn_crmCreate.performClick();
		QualityInspectDetailActivity detail = (QualityInspectDetailActivity) next(15000);
		String id = stored("qualities", "titleName", title).getString("id");
		// Quick create stores only the creator and the responsible user as related users.
		assertEquals("[\"u1\",\"u2\"]", row(id).getJSONArray("userIds").toString());

		// Each edit opens a fresh update screen from the detail, which finishes after saving.
		UpdateQualityInspectActivity form = edit(detail);
		form.titleName.setText("Pier 2 " + id);
		choose(form, R.id.projectName, "p1", "North Tower");
		choose(form, R.id.quality_qualitytype, "1", "Concrete");
		form.quality_location.setText("Pier 2");
		form.tv_checked.performClick();
		until(form::isFinishing);
		assertEquals("Pier 2 " + id, row(id).getString("titleName"));
		assertEquals("Pier 2 " + id, local(id).getTitleName());
		form = edit(detail);
		// Picking the first state saves work state 1 on the server and locally.
		pickFirst(form.orderStateLayout);
		until(form::isFinishing);
		assertEquals(1, row(id).getInt("workState"));
		assertEquals(1, (int) local(id).getWorkState());
		form = edit(detail);
		// Deleting asks for confirmation, after which the row is gone on both sides.
		form.btn_orderDelete.performClick();
		confirm();
		until(form::isFinishing);
		assertEquals(null, row(id));
		assertEquals(null, local(id));
	}

	@Test
	public void nodeIsCreatedUpdatedGivenAMemberViewedAndDeleted() throws Exception {
		login("lisi");
		String id = assignedToLisi("Voids in grout " + System.nanoTime());
		QualityInspectDetailActivity detail = open(id);
		NodesFragment nodes = detail.nodeFragment.nodesFragment;
		// The create button shows only after the detail has loaded for the responsible user.
		until(() -> nodes.btn_createNode.getVisibility() == View.VISIBLE);
		nodes.btn_createNode.performClick();
		// Choosing a custom node in the first dialog opens the node create dialog that is filled
		// in next.
		dialog().findViewById(R.id.nodeCustom).performClick();
		((NodeCreateDialog) dialog()).nameEdit.setText("Regrout");
		confirm();
		until(() -> nodes.dataList.size() == 1);
		String nodeId = nodes.dataList.get(0).getId();

		// The row view is built through the adapter so its edit image can be clicked.
		nodes.adapter.getView(0, null, null).findViewById(R.id.nodeEditImg).performClick();
		UpdateNodeActivity update = (UpdateNodeActivity) next(5000);
		pickFirst(update.nodeStateLayout);
		// The picked state is saved at once, before the note is submitted.
		until(() -> node(id, nodeId).getWorkState() == 1);
		update.node_note.setText("Epoxy");
		update.tv_checked.performClick();
		until(() -> "Epoxy".equals(node(id, nodeId).getNote()));
		// Saving the note must keep the state set before it.
		assertEquals(1, (int) node(id, nodeId).getWorkState());

		// The avatar click starts the member picker for a result, which is driven and answered
		// below.
		update.adapter.getView(0, null, null).findViewById(R.id.iv_avatar).performClick();
		IntentForResult pick = shadowOf(update).getNextStartedActivityForResult();
		SelectNodeUserActivity users = launch(SelectNodeUserActivity.class, pick.intent);
		ListView list = (ListView) users.findViewById(R.id.list);
		// Rows are built through the adapter, so the name match works without a layout pass.
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (((TextView) row.findViewById(R.id.tv_name)).getText().toString().equals("王五")) list.performItemClick(row, i, i);
		}
		users.findViewById(R.id.tv_checked).performClick();
		shadowOf(update).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(users).getResultIntent());
		until(() -> update.users.size() == 1);
		// Adding a node member also adds u3 to the inspection's related users on the server.
		assertTrue(row(id).getJSONArray("userIds").toString().contains("u3"));

		// The view screen takes nodeId and orderId and must show the node's name, note and member.
		ViewNodeActivity view = launch(ViewNodeActivity.class,
				new Intent(detail, ViewNodeActivity.class).putExtra("nodeId", nodeId).putExtra("orderId", id));
		assertTrue(texts(view).containsAll(Arrays.asList("Regrout", "Epoxy", "王五")));
		// Deleting the node removes its server row and empties the open node list.
		update.findViewById(R.id.btn_nodeDelete).performClick();
		confirm();
		until(() -> nodes.dataList.isEmpty());
		assertEquals(null, stored("qualityNodes", "id", nodeId));
	}

	@Test
	public void nodeNumberThatIsNotANumberIsRefusedWhenCreatingAndUpdating() throws Exception {
		login("lisi");
		String id = assignedToLisi("Scaling on D1 " + System.nanoTime());
		QualityInspectDetailActivity detail = open(id);
		NodesFragment nodes = detail.nodeFragment.nodesFragment;
		until(() -> nodes.btn_createNode.getVisibility() == View.VISIBLE);
		nodes.btn_createNode.performClick();
		dialog().findViewById(R.id.nodeCustom).performClick();
		NodeCreateDialog create = (NodeCreateDialog) dialog();
		create.nameEdit.setText("Grind");
		create.numberEdit.setText("first");
		confirm();
		// A non-numeric number is refused with a toast and the dialog stays open for another try.
		assertEquals(detail.getString(R.string.node_number) + "格式不正确", ShadowToast.getTextOfLatestToast());
		create.numberEdit.setText("1");
		confirm();
		until(() -> nodes.dataList.size() == 1);

		nodes.adapter.getView(0, null, null).findViewById(R.id.nodeEditImg).performClick();
		UpdateNodeActivity update = (UpdateNodeActivity) next(5000);
		update.node_number.setText("first");
		update.tv_checked.performClick();
		assertEquals(detail.getString(R.string.node_number) + "格式不正确", ShadowToast.getTextOfLatestToast());
		// The refused update leaves the stored number at 1.
		assertEquals(1, (int) node(id, nodes.dataList.get(0).getId()).getNumber());
	}

	@Test
	public void createFormGoesOnWhenAPickedFileIsGoneBeforeSending() throws Exception {
		login("zhangsan");
		CreateQualityActivity form = launch(CreateQualityActivity.class);
		String title = "Cold joint on C2 " + System.nanoTime();
		form.titleName.setText(title);
		choose(form, R.id.projectName, "p1", "North Tower");
		choose(form, R.id.quality_qualitytype, "1", "Concrete");
		choose(form, R.id.responUser, "u2", "李四");
		form.quality_location.setText("C2");
		form.quality_inspectDate.setText("2024-06-01");
		form.quality_rectificationDate.setText("2024-06-05");
		form.quality_endDate.setText("2024-06-10");
		java.io.File file = java.io.File.createTempFile("pour", ".txt");
		java.nio.file.Files.write(file.toPath(), "log".getBytes());
		// Request code 13 returns the picked file path as string1.
		shadowOf(form).callOnActivityResult(13, Activity.RESULT_OK, new Intent().putExtra("string1", file.getPath()));
		// The file is deleted before submitting, and the form must still create the inspection.
		assertTrue(file.delete());
		form.tv_checked.performClick();
		assertTrue(next(15000) instanceof QualityInspectDetailActivity);
		assertNotNull(stored("qualities", "titleName", title));
	}

	static String titles(List<QualityInspectInfo> list) {
		List<String> titles = new ArrayList<String>();
		// Joins the titles in list order, so a whole-list check compares one string such as
		// [Screed 123].
		list.forEach(info -> titles.add(info.qualityInspect.getTitleName()));
		return titles.toString();
	}

	@Test
	public void appsTabSeparatesPartakenAndResponsibleWithFilterAndCalendar() throws Exception {
		login("lisi");
		String run = " " + System.nanoTime();
		assignedToLisi("Rust" + run);
		assignedToLisi("Screed" + run);
		// This third inspection has u3 responsible and u2 only related, so it belongs in the
		// partaken tab.
		post("quality/relatedUsersAdd", null, "orderId", createByZhangsan("Ponding" + run, "u3"), "userIds", "u2");
		var screen = launch(com.branerex.buildcloud.activity.appModule.qualityInspect.QualityInspectActivity.class);
		// A pager of zero height would lay out no pages.
		assertTrue(screen.viewPager.getHeight() > 0);
		until(() -> titles(screen.partakeFragment.dataList).contains("Ponding" + run));
		// tab_3 switches to the responsible tab, which searchAllData then loads.
		screen.findViewById(R.id.tab_3).performClick();
		screen.searchAllData();
		assertTrue(titles(screen.responsibilityFragment.dataList).contains("Rust" + run));
		// The search popup filters by title, leaving exactly the one matching inspection.
		screen.iv_more.performClick();
		screen.searchPopWindow.titleEdit.setText("Screed" + run);
		screen.searchPopWindow.searchButton.performClick();
		assertEquals("[Screed" + run + "]", titles(screen.responsibilityFragment.dataList));

		screen.topClander.performClick();
		CalendarActivity calendar = (CalendarActivity) next(5000);
		until(() -> titles(calendar.dataList).contains("Rust" + run));
		// The calendar lists responsible inspections only, so no Ponding title may appear at all.
		assertFalse(titles(calendar.dataList).contains("Ponding"));
	}

	@Test
	public void quickCreateGoesOnWhenAPickedFileIsGoneBeforeSending() throws Exception {
		login("zhangsan");
		QuicklyCreateQualityActivity quick = launch(QuicklyCreateQualityActivity.class);
		String title = "Cold joint " + System.nanoTime();
		quick.titleName.setText(title);
		choose(quick, R.id.responUser, "u2", "李四");
		quick.endDate.setText("2024-08-01");
		java.io.File file = java.io.File.createTempFile("pour", ".txt");
		java.nio.file.Files.write(file.toPath(), "log".getBytes());
		// As in the full create form, the picked file is gone before the send and creation must
		// still succeed.
		shadowOf(quick).callOnActivityResult(13, Activity.RESULT_OK, new Intent().putExtra("string1", file.getPath()));
		assertTrue(file.delete());
		quick.btn_crmCreate.performClick();
		assertTrue(next(15000) instanceof QualityInspectDetailActivity);
		assertNotNull(stored("qualities", "titleName", title));
	}
}
