package com.branerex.buildcloud.activity.msgModule.workOrder;

import static com.branerex.buildcloud.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.workOrder.clander.CalendarActivity;
import com.branerex.buildcloud.activity.appModule.workOrder.quicklyCreate.QuicklyCreateOrderActivity;
import com.branerex.buildcloud.activity.login.LoginActivity;
import com.branerex.buildcloud.activity.msgModule.workOrder.create.CreateOrderActivity;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderDiscussDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderNodeDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderResultDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.detail.WorkOrderDetailActivity;
import com.branerex.buildcloud.activity.msgModule.workOrder.detail.discuss.DiscussFragment;
import com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.nodes.NodeCreateDialog;
import com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.nodes.NodesFragment;
import com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.nodes.update.UpdateNodeActivity;
import com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.nodes.view.ViewNodeActivity;
import com.branerex.buildcloud.activity.msgModule.workOrder.updateWorkOrder.UpdateWorkOrderActivity;
import com.branerex.buildcloud.common.ShowZhFileActivity;
import com.branerex.buildcloud.common.chat.OrderResultFragment;
import com.branerex.buildcloud.common.selectProjects.ProjectActivity;
import com.branerex.buildcloud.common.selecteWorkFlowModel.SelecteWorkFlowModelActivity;
import com.branerex.buildcloud.entity.WorkOrderNode;
import com.branerex.buildcloud.model.WorkOrderItem;
import com.branerex.buildcloud.util.ConfirmDialog;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.net.*;
import java.util.*;
import java.util.function.*;
import java.util.stream.Collectors;

import standin.Store;
import standin.push.PushServer;

/** Work orders of the messages and apps tabs. */
@RunWith(RobolectricTestRunner.class)
public class WorkOrderTest {

	/**
	 * Set by login and read by detail(), so login must run before any test opens an order from the
	 * messages tab.
	 */
	static Activity main;
	/**
	 * Assigned by detail(); a test reads it afterwards to check that the list screen can be
	 * closed.
	 */
	static WorkOrderActivity list;
	static Store store;

	@Before
	public void start() throws Exception {
		// Refreshed before each test from the AppDriver servers, so every helper uses the same
		// store.
		store = servers().store;
		// Reports external storage as mounted to any code that checks its state, for example
		// before handling picked files.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Logs zhangsan (u1) in, also on the push channel. */
	static void login() throws Exception {
		PushServer push = PushServer.start(8781);
		// The login count is taken before logging in, so the await below waits for one more login
		// than before, even if earlier tests already logged u1 in.
		int logins = push.logins("u1");
		LoginActivity login = launch(LoginActivity.class);
		login.enterpriseCode.setText("bc001");
		login.username.setText("zhangsan");
		login.password.setText("123456");
		login.login.performClick();
		// main becomes whatever activity the login click starts, waiting up to 15000 ms.
		main = next(15000);
		assertTrue(push.await(1000, "u1", logins + 1, 15000));
	}

	/**
	 * Pairs alternate name then value; an odd count throws ArrayIndexOutOfBoundsException at
	 * pairs[i + 1]. Values are URL-encoded, so post("x", "a", "b c") sends "&a=b+c".
	 */
	static JSONObject post(String path, String... pairs) throws Exception {
		String form = "";
		for (int i = 0; i < pairs.length; i += 2) {
			form += "&" + pairs[i] + "=" + URLEncoder.encode(pairs[i + 1], "UTF-8");
		}
		HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:8780/bc/" + path).openConnection();
		http.setDoOutput(true);
		http.getOutputStream().write(form.getBytes("UTF-8"));
		// The \A delimiter makes Scanner return the whole body as one token. The body must be a
		// JSON object; an empty body makes next() throw.
		return new JSONObject(new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next());
	}

	static String today() {
		// Returns an ISO yyyy-MM-dd string; the calendar test slices out its month and day by
		// position.
		return java.time.LocalDate.now().toString();
	}

	/**
	 * Creates the order on the server, not through the app, always in project p1 with work type
	 * W01. Each extra argument adds one workflow node, and the responsible user is added as a
	 * related user. Returns the server's order id as a string.
	 */
	static String create(String creator, String respon, String title, String... nodes) throws Exception {
		String id = post("order/create", "po.titleName", title, "po.createUserId", creator, "po.projectId", "p1",
				"po.projectName", "North Tower", "po.importantState", "1", "po.emergencyState", "0", "po.workType", "W01",
				"po.responUserId", respon, "po.responUser", respon, "po.endDate", today()).getJSONObject("po").getString("id");
		for (String node : nodes) {
			post("sysAttr/addWorkFlowMode", "orderId", id, "name", node);
		}
		post("group/relatedUsersAdd", "orderId", id, "userIds", respon);
		return id;
	}

	/** Opens the order from the messages-tab list and waits for its check with the server. */
	static WorkOrderDetailActivity detail(String title) throws Exception {
		((ListView) main.findViewById(R.id.list)).performItemClick(null, 1, 1);
		// The messages-list row at position 1 opens the work-order list.
		list = (WorkOrderActivity) next(5000);
		ok(() -> texts(list).contains(title));
		// The click position is the title's index in dataList, so list rows must map one-to-one to
		// dataList entries. ok() above only checks the visible texts.
		list.orderList.performItemClick(null, list.dataList.stream().map(i -> i.workOrder.getTitleName()).collect(Collectors.toList()).indexOf(title), 0);
		WorkOrderDetailActivity detail = (WorkOrderDetailActivity) next(5000);
		// The create-node button becoming visible is the sign that the detail screen has finished
		// its check with the server.
		ok(() -> detail.nodeFragment.nodesFragment.btn_createNode.getVisibility() == View.VISIBLE);
		return detail;
	}

	static WorkOrderDetailActivity own(String title) throws Exception {
		// Makes u1 the creator and u2 responsible, then pushes the order id to u1 so the app
		// learns of the order.
		store.push("u1", 1200, new JSONObject().put("orderId", create("u1", "u2", title)));
		return detail(title);
	}

	static void ok(BooleanSupplier condition) {
		assertTrue(await(condition, 15000));
	}

	static Intent started(Activity activity) {
		// Robolectric hands back the most recent start first. Throws a NullPointerException if
		// nothing was started for a result.
		Intent newest = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The non-short-circuit | polls both queues on every pass. This empties them, so the next
		// call to started() cannot return a stale intent.
		while (shadowOf(activity).getNextStartedActivityForResult() != null | shadowOf(app()).getNextStartedActivity() != null) {
			// older ones, also started plainly
		}
		return newest;
	}

	static void result(Activity activity, Intent data) {
		// Delivers RESULT_OK with the given data to the newest screen started for a result,
		// standing in for a picker.
		shadowOf(activity).receiveResult(started(activity), Activity.RESULT_OK, data);
	}

	/** Runs the picker the screen started: taps the row showing the text, confirms, returns the choice. */
	static void pick(Activity from, String text, int confirm) throws Exception {
		Intent intent = started(from);
		// Launches the picker class named in the intent, with that intent, so the picker sees the
		// same extras the screen sent.
		Activity picker = launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		ListView list = (ListView) picker.findViewById(R.id.list);
		// Waits until the picker has loaded more than two rows from the server before matching
		// text.
		ok(() -> list.getAdapter().getCount() > 2);
		// Every row whose text contains the string is clicked, so two matching rows are both
		// selected.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (text(row).contains(text)) {
				list.performItemClick(row, i, 0);
			}
		}
		(confirm == R.id.tv_checked ? picker.findViewById(confirm) : ShadowDialog.getLatestDialog().findViewById(confirm)).performClick();
		// Forwards the picker's own result code and intent back to the calling screen.
		shadowOf(from).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	static String text(View view) {
		// Collects TextView texts depth-first, each followed by "|". A group holding TextViews "A"
		// and "B" gives "A|B|", so a search such as "River Bridge|" matches a whole text ending
		// there.
		String text = view instanceof TextView ? ((TextView) view).getText() + "|" : "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			text += text(((ViewGroup) view).getChildAt(i));
		}
		return text;
	}

	static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
	}

	/**
	 * Ticks the checkbox of the given row in the latest dialog's list, then presses its positive
	 * button.
	 */
	static void choose(int index) {
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
		((CheckBox) list.getAdapter().getView(index, null, list).findViewById(R.id.checkbox)).setChecked(true);
		confirm();
	}

	static String message() {
		// Throws ClassCastException if the latest dialog is not a ConfirmDialog.
		return ((ConfirmDialog) ShadowDialog.getLatestDialog()).message;
	}

	@Test
	public void orderIsCreatedButNotWithoutTitle() throws Exception {
		login();
		CreateOrderActivity create = launch(CreateOrderActivity.class);
		// Saving with an empty title must show the "标题不能为空" message instead of creating anything.
		create.tv_checked.performClick();
		assertEquals("标题不能为空", message());
		String title = "Formwork";
		create.titleName.setText(title);
		create.projectName.performClick();
		pick(create, "River Bridge|", R.id.positiveButton);
		create.workType.performClick();
		pick(create, "Concrete|", R.id.positiveButton);
		create.importantState.performClick();
		create.importantStateListView.performItemClick(null, 0, 0);
		create.emergencyState.performClick();
		create.emergencyStateListView.performItemClick(null, 1, 0);
		create.responUser.performClick();
		// Stands in for the user picker: string1 carries the user id and string2 the display name.
		result(create, new Intent().putExtra("string1", "u2").putExtra("string2", "李四"));
		create.relatedPersonnelAdapter.getView(0, null, null).findViewById(R.id.iv_avatar).performClick();
		// The avatar at position 0 of the related-personnel grid opens the picker; the result adds
		// u3.
		result(create, new Intent().putStringArrayListExtra("string1", new ArrayList<>(List.of("u3"))));
		create.endDate.setText(today());
		create.btn_file.performClick();
		result(create, new Intent().putExtra("string1", File.createTempFile("plan", ".pdf").getPath()));
		create.tv_checked.performClick();

		assertTrue(next(20000) instanceof WorkOrderDetailActivity);
		JSONObject order = store.find("orders", "titleName", title);
		// Checks the picked project, work type, importance 1, urgency 0, responsible u2, and three
		// related users, all in one string.
		assertEquals("River Bridge W01 1 0 u2 3", order.get("projectName") + " " + order.get("workType") + " " + order.get("importantState")
				+ " " + order.get("emergencyState") + " " + order.get("responUserId") + " " + order.getJSONArray("userIds").length());
		// The attached file must land in the folder named by the order's floderName field.
		assertNotNull(store.find("files", "folderID", order.getString("floderName")));
	}

	@Test
	public void orderIsCreatedWhenItsFileIsGoneBeforeSaving() throws Exception {
		login();
		CreateOrderActivity create = launch(CreateOrderActivity.class);
		create.titleName.setText("Rebar");
		create.projectName.performClick();
		pick(create, "River Bridge|", R.id.positiveButton);
		create.workType.performClick();
		pick(create, "Concrete|", R.id.positiveButton);
		create.importantState.performClick();
		create.importantStateListView.performItemClick(null, 0, 0);
		create.emergencyState.performClick();
		create.emergencyStateListView.performItemClick(null, 1, 0);
		create.responUser.performClick();
		result(create, new Intent().putExtra("string1", "u2").putExtra("string2", "李四"));
		create.endDate.setText(today());
		File plan = File.createTempFile("plan", ".pdf");
		create.btn_file.performClick();
		result(create, new Intent().putExtra("string1", plan.getPath()));
		// The picked file is deleted after it was chosen but before saving; creation must still
		// succeed.
		assertTrue(plan.delete());
		create.tv_checked.performClick();

		assertTrue(next(20000) instanceof WorkOrderDetailActivity);
		assertNotNull(store.find("orders", "titleName", "Rebar"));
	}

	@Test
	public void pushedOrderOpensFromListWithItsParts() throws Exception {
		login();
		String title = "Slab";
		// u2 creates this order with u1 responsible and one node, "Pour"; no push is sent to u1
		// here.
		String id = create("u2", "u1", title, "Pour");
		post("orderDiscussTxt", "orderId", id, "userId", "u2", "name", "李四", "text", "start at 8");
		WorkOrderDetailActivity detail = detail(title);
		list.topBack.performClick();
		// Backing out of the list finishes it while the detail screen stays open.
		assertTrue(list.isFinishing());
		DiscussFragment discuss = (DiscussFragment) detail.fragments.get(1);
		// The detail screen must show the title, the responsible-user line and the node, and the
		// discussion tab must hold exactly the one posted message.
		ok(() -> texts(detail).containsAll(List.of(title, "责任人 : u1", "Pour")) && discuss.dataList.size() == 1);
		assertEquals("start at 8", discuss.dataList.get(0).text);

		detail.base.performClick();
		detail.baseFragment.btn_file.performClick();
		result(detail, new Intent().putExtra("string1", File.createTempFile("plan", ".pdf").getPath()));
		ok(() -> detail.baseFragment.dataList.size() == 1);
		detail.baseFragment.enclosureAdapter.getView(0, null, null).findViewById(R.id.iv_enclosureContent).performClick();
		Intent open = started(detail);
		// Tapping the attachment opens ShowFileActivity with a remote path whose fileid query
		// parameter is the uploaded file's id, followed by more parameters.
		assertTrue(open.getComponent().getClassName().endsWith(".ShowFileActivity")
				&& open.getStringExtra("remotepath").contains("?fileid=" + detail.baseFragment.dataList.get(0).getFileId() + "&"));
	}

	/**
	 * The more button is pressed on the base tab; it opens UpdateWorkOrderActivity.
	 */
	static UpdateWorkOrderActivity update(WorkOrderDetailActivity detail) throws Exception {
		detail.base.performClick();
		detail.iv_more.performClick();
		return (UpdateWorkOrderActivity) next(5000);
	}

	@Test
	public void creatorUpdatesAndEndsOrder() throws Exception {
		login();
		WorkOrderDetailActivity detail = own("Scaffold");
		JSONObject order = store.find("orders", "id", "" + detail.orderId);
		UpdateWorkOrderActivity update = update(detail);
		update.titleName.setText("Scaffold v2");
		update.responUser.performClick();
		// Makes u1, the creator, responsible as well.
		result(update, new Intent().putExtra("string1", "u1").putExtra("string2", "张三"));
		update.tv_checked.performClick();
		ok(update::isFinishing);
		// order was fetched before the edits, so this check relies on it reflecting the server's
		// stored values afterwards.
		assertEquals("Scaffold v2 u1", order.get("titleName") + " " + order.get("responUserId"));

		update(detail).orderStateLayout.performClick();
		// Row 0 of the state dialog must turn the order's label into "完成" and its stored workState
		// into 1.
		choose(0);
		ok(() -> detail.baseFragment.workState.getText().toString().equals("完成"));
		assertEquals(1, order.getInt("workState"));
	}

	@Test
	public void nodesComeFromModelAndChange() throws Exception {
		login();
		WorkOrderDetailActivity detail = own("Piers");
		NodesFragment nodes = detail.nodeFragment.nodesFragment;
		nodes.btn_createNode.performClick();
		nodes.selectDialog.findViewById(R.id.workFlowMode).performClick();
		Intent intent = started(detail);
		SelecteWorkFlowModelActivity models = launch(SelecteWorkFlowModelActivity.class, intent);
		ok(() -> models.dataList.size() == 2);
		// Picks the model named "Pour concrete" whichever of the two rows holds it.
		models.workFlowModelList.performItemClick(null, models.dataList.get(0).getName().equals("Pour concrete") ? 0 : 1, 0);
		confirm();
		shadowOf(detail).receiveResult(intent, shadowOf(models).getResultCode(), shadowOf(models).getResultIntent());
		// Applying the model must leave four nodes in the list.
		ok(() -> nodes.dataList.size() == 4);

		// Re-reads the first node from the server store on each call, so ok() polls fresh data.
		Supplier<JSONObject> node = () -> store.find("orderNodes", "id", nodes.dataList.get(0).getId());
		nodes.adapter.getView(0, null, null).findViewById(R.id.nodeStateImg).performClick();
		choose(0);
		ok(() -> node.get().optInt("workState") == 1);

		nodes.adapter.getView(0, null, null).findViewById(R.id.nodeEditImg).performClick();
		UpdateNodeActivity update = (UpdateNodeActivity) next(5000);
		update.node_name.setText("Pour deck");
		update.tv_checked.performClick();
		ok(() -> node.get().optString("name").equals("Pour deck"));
		update.exePersonnel.getAdapter().getView(0, null, null).findViewById(R.id.iv_avatar).performClick();
		pick(update, "王五|", R.id.tv_checked);
		// The executor picker confirms with tv_checked on its own screen; the stored node must
		// then mention u3.
		ok(() -> node.get().toString().contains("\"u3\""));
		// the view reads the node's users from the app's database, which the reply fills after the server stored them
		ok(() -> update.users.stream().anyMatch(u -> u != null && "u3".equals(u.getServerUserId())));
		ViewNodeActivity view = launch(ViewNodeActivity.class, new Intent(app(), ViewNodeActivity.class)
				.putExtra("nodeId", update.nodeId).putExtra("orderId", "" + detail.orderId));
		assertTrue(texts(view).containsAll(List.of("Pour deck", "王五", nodes.dataList.get(0).getCreateTime())));

		update.btn_nodeDelete.performClick();
		confirm();
		// Deleting must shrink the list to three and remove the node from the store.
		ok(() -> nodes.dataList.size() == 3 && store.find("orderNodes", "id", update.nodeId) == null);
	}

	@Test
	public void customNodeNeedsANumberAsItsNumber() throws Exception {
		login();
		WorkOrderDetailActivity detail = own("Stairs");
		NodesFragment nodes = detail.nodeFragment.nodesFragment;
		nodes.btn_createNode.performClick();
		nodes.selectDialog.findViewById(R.id.nodeCustom).performClick();
		NodeCreateDialog dialog = (NodeCreateDialog) ShadowDialog.getLatestDialog();
		dialog.nameEdit.setText("Landing");
		dialog.numberEdit.setText("A1");
		dialog.findViewById(R.id.positiveButton).performClick();
		// A non-numeric node number is rejected with a toast that starts with the node_number
		// label.
		assertEquals(detail.getString(R.string.node_number) + "格式不正确", ShadowToast.getTextOfLatestToast());
		dialog.numberEdit.setText("1");
		dialog.findViewById(R.id.positiveButton).performClick();
		// A numeric number is accepted and creates the only node.
		ok(() -> nodes.dataList.size() == 1);
	}

	@Test
	public void editedNodeKeepsItsState() throws Exception {
		login();
		String title = "Beams";
		store.push("u1", 1200, new JSONObject().put("orderId", create("u1", "u2", title, "Lay")));
		NodesFragment nodes = detail(title).nodeFragment.nodesFragment;
		ok(() -> nodes.dataList.size() == 1);
		nodes.adapter.getView(0, null, null).findViewById(R.id.nodeStateImg).performClick();
		choose(0);
		// the edit screen reads the node from the app's database, which the reply fills after the server stored it
		ok(() -> store.find("orderNodes", "id", nodes.dataList.get(0).getId()).optInt("workState") == 1
				&& Integer.valueOf(1).equals(nodes.dataList.get(0).getWorkState()));
		nodes.adapter.getView(0, null, null).findViewById(R.id.nodeEditImg).performClick();
		UpdateNodeActivity update = (UpdateNodeActivity) next(5000);
		update.node_name.setText("Lay beams");
		update.node_number.setText("1");
		update.tv_checked.performClick();
		// Reads the node from the app's local database, not from the server.
		Supplier<WorkOrderNode> stored = () -> new WorkOrderNodeDao(app()).findNode(update.orderId, update.nodeId, update.userId, update.enterpriseCode);
		ok(() -> stored.get().getName().equals("Lay beams"));
		// Renaming must keep the workState of 1 that was set before editing.
		assertEquals(1, stored.get().getWorkState().intValue());
	}

	@Test
	public void nodeFileFetchedAgainKeepsItsLocalCopy() throws Exception {
		login();
		String title = "Walls";
		store.push("u1", 1200, new JSONObject().put("orderId", create("u1", "u2", title, "Plaster")));
		WorkOrderDetailActivity detail = detail(title);
		NodesFragment nodes = detail.nodeFragment.nodesFragment;
		// fmMap key 0 holds the result fragment for the first node; the test waits until it
		// exists.
		ok(() -> nodes.dataList.size() == 1 && nodes.fmMap.get(0) != null);
		OrderResultFragment results = (OrderResultFragment) nodes.fmMap.get(0);
		File plan = File.createTempFile("plan", ".txt");
		java.nio.file.Files.write(plan.toPath(), "plaster at 9".getBytes());
		results.btn_file.performClick();
		// The result goes to the detail activity, which hosts the fragment that started the file
		// pick; confirm() then answers the dialog that follows.
		result(detail, new Intent().putExtra("string1", plan.getPath()));
		confirm();
		// sendSuccess of 1 marks the upload as finished, which must happen before the local copy
		// is deleted.
		ok(() -> results.dataList.size() == 1 && results.dataList.get(0).sendSuccess == 1);
		// the local copy is gone: a tap fetches the file from the server again
		assertTrue(new File(results.dataList.get(0).localFilePath).delete());
		results.adapter.getView(0, null, results.list).findViewById(R.id.ll_file_container).performClick();
		Intent open = started(detail);
		ShowZhFileActivity viewer = launch(ShowZhFileActivity.class, open);
		// Waits until the viewer has fetched the file and set its result.
		ok(() -> shadowOf(viewer).getResultIntent() != null);
		shadowOf(detail).receiveResult(open, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
		String fetched = shadowOf(viewer).getResultIntent().getStringExtra("filepath");
		// The fetched path the viewer returned must become the result's local path in the app
		// database.
		assertEquals(fetched, new WorkOrderResultDao(app()).queryResults(results.nodeId, "u1", 0, 20, "bc001").get(0).localFilePath);
	}

	static boolean has(List<WorkOrderItem> items, String title) {
		// True if any item carries exactly this title.
		return items.stream().anyMatch(item -> item.workOrder.getTitleName().equals(title));
	}

	@Test
	public void appsTabListsAndCalendarHoldOrders() throws Exception {
		login();
		String created = "Own", partaken = "Help", mine = "Duty";
		com.branerex.buildcloud.activity.appModule.workOrder.WorkOrderActivity orders = launch(
				com.branerex.buildcloud.activity.appModule.workOrder.WorkOrderActivity.class);
		store.push("u1", 1200, new JSONObject().put("orderId", create("u1", "u2", created)));
		// u2 creates an order with u3 responsible and then adds u1 as a related user, so it
		// belongs in u1's partake list.
		post("group/relatedUsersAdd", "orderId", create("u2", "u3", partaken), "userIds", "u1");
		// u1 is only responsible here, so this order must show under responsibility.
		create("u2", "u1", mine);
		ok(() -> has(orders.createdFragment.dataList, created) && has(orders.partakeFragment.dataList, partaken)
				&& has(orders.responsibilityFragment.dataList, mine));

		orders.topClander.performClick();
		CalendarActivity calendar = (CalendarActivity) next(5000);
		ok(() -> calendar.datas != null && has(calendar.dataList, mine)
				&& "1".equals(calendar.datas.get(today().substring(0, 7)).get("" + Integer.parseInt(today().substring(8)))));
	}

	@Test
	public void quickOrderNeedsResponsibleUserAndIsNumbered() throws Exception {
		login();
		QuicklyCreateOrderActivity quick = launch(QuicklyCreateOrderActivity.class);
		quick.titleName.setText("Railing");
		quick.endDate.setText(today());
		quick.btn_crmCreate.performClick();
		// Creating without a responsible user must show the "责任人不能为空" message.
		assertEquals("责任人不能为空", message());
		quick.responUser.performClick();
		result(quick, new Intent().putExtra("string1", "u3").putExtra("string2", "王五"));
		quick.btn_crmCreate.performClick();
		WorkOrderDetailActivity detail = (WorkOrderDetailActivity) next(15000);
		JSONObject order = store.find("orders", "id", "" + detail.orderId);
		// The saved title is the entered text, then the order id zero-padded to six digits, then
		// 号; id 42 gives "Railing000042号".
		assertEquals(String.format("Railing%06d号", detail.orderId), detail.workOrder.getTitleName());
		assertEquals(detail.workOrder.getTitleName(), order.getString("titleName"));
	}

	@Test
	public void quickOrderDropsPhotoAndUploadsFileAndVideo() throws Exception {
		login();
		QuicklyCreateOrderActivity quick = launch(QuicklyCreateOrderActivity.class);
		quick.endDate.setText(today());
		quick.responUser.performClick();
		result(quick, new Intent().putExtra("string1", "u2").putExtra("string2", "李四"));
		quick.btn_file.performClick();
		result(quick, new Intent().putExtra("string1", File.createTempFile("plan", ".pdf").getPath()));
		quick.btn_video.performClick();
		// The video result carries its path and a duration of 3.
		result(quick, new Intent().putExtra("path", File.createTempFile("site", ".mp4").getPath()).putExtra("dur", 3));
		quick.btn_take_picture.performClick();
		java.nio.file.Files.write(quick.cameraFile.toPath(), new byte[] { 1, 2, 3 });
		// The camera returns twice: once with an empty intent, then with the photo's path. After
		// that, the list holds the file, the video and the photo.
		result(quick, new Intent());
		result(quick, new Intent().putExtra("filePath", quick.cameraFile.getPath()));
		assertEquals(3, quick.dataList.size());

		// Deleting row 2 drops the photo and leaves the file and the video, checked next.
		quick.enclosureAdapter.getView(2, null, quick.enclosureList).findViewById(R.id.iv_deleteEnclosure).performClick();
		assertEquals("1 1", quick.dataList.get(0).getIsFile() + " " + quick.dataList.get(1).getIsVideo());
		assertEquals(2, quick.dataList.size());
		quick.btn_crmCreate.performClick();
		WorkOrderDetailActivity detail = (WorkOrderDetailActivity) next(20000);
		assertNotNull(detail);
		JSONObject order = store.find("orders", "id", "" + detail.orderId);
		assertNotNull(store.find("files", "folderID", order.getString("floderName")));
		// After saving, the server must hold a file in the order's folder and exactly one
		// attachment row for the order.
		assertEquals(1, store.select("orderAttachments", "orderId", "" + detail.orderId).size());
	}

	@Test
	public void projectPickerRefreshedOfflineKeepsItsProjects() throws Exception {
		login();
		ProjectActivity projects = launch(ProjectActivity.class);
		// Waits until the first sync is over and the picker shows at least one project.
		ok(() -> !projects.isSynch && projects.dataList.size() > 0);
		int shown = projects.dataList.size();
		// the network is down
		projects.getSharedPreferences("buildclientSh", 0).edit().putString("bcHttpUrl", "http://127.0.0.1:1/").commit();
		projects.tv_checked.performClick();
		ok(() -> !projects.isSynch);
		// A failed refresh must leave the list as it was.
		assertEquals(shown, projects.dataList.size());
	}

	@Test
	public void orderDeletedByCreatorTakesItsDiscussionsAlong() throws Exception {
		login();
		String id = create("u2", "u1", "Kerb");
		// Waits until the order, with u1 responsible, reaches the app's local database.
		ok(() -> new WorkOrderDao(app()).queryOrder(Integer.valueOf(id), "u1", "bc001") != null);
		post("orderDiscussTxt", "orderId", id, "userId", "u2", "name", "李四", "text", "kerb at 7");
		// Counts u1's local discussions for the order, using offset 0 and limit 20.
		Supplier<Integer> discussions = () -> new WorkOrderDiscussDao(app()).queryDiscussions(id, "u1", 0L, 20L, "bc001").size();
		ok(() -> discussions.get() == 1);
		post("order/delete", "po.id", id, "userId", "u2");
		// Deletion by the creator on the server must remove both the local order and its
		// discussions.
		ok(() -> new WorkOrderDao(app()).queryOrder(Integer.valueOf(id), "u1", "bc001") == null && discussions.get() == 0);
	}
}
