/*
 * Drives the customer screens end to end under Robolectric, against a local HTTP server whose
 * records the test can read and edit through store. Each test logs in a fresh user. It seeds
 * customers either by posting forms to the server's bc/ path as a second user or by writing rows
 * straight into the local CrmDao. It then works the activities through clicks, popups and injected
 * activity results, and polls with until for the UI, the local database or the store to settle.
 * The helpers read the fields me and other, which login sets, so login must run before share,
 * local, screen or saveLocal.
 */
package com.branerex.buildcloud.activity.appModule.crm;

import static com.branerex.buildcloud.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.*;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.AppModuleFragment;
import com.branerex.buildcloud.activity.appModule.crm.clander.CalendarActivity;
import com.branerex.buildcloud.activity.appModule.crm.clander.CalendarAdapter;
import com.branerex.buildcloud.activity.appModule.crm.clander.stat.CrmStatActivity;
import com.branerex.buildcloud.activity.appModule.crm.create.*;
import com.branerex.buildcloud.activity.appModule.crm.dao.*;
import com.branerex.buildcloud.activity.appModule.crm.detail.CrmDetailActivity;
import com.branerex.buildcloud.activity.appModule.crm.detail.attachment.*;
import com.branerex.buildcloud.activity.appModule.crm.detail.contacts.updateLink.UpdateLinkActivity;
import com.branerex.buildcloud.activity.appModule.crm.detail.discuss.CrmDiscussFragment;
import com.branerex.buildcloud.activity.appModule.crm.update.UpdateCrmActivity;
import com.branerex.buildcloud.activity.main.MainActivity;
import com.branerex.buildcloud.activity.setModule.SetModuleTest;
import com.branerex.buildcloud.activity.setModule.set.synchro.crm.SynchroCrmActivity;
import com.branerex.buildcloud.activity.widget.choose.WheelView;
import com.branerex.buildcloud.common.selectMapLocation.MapLocationActivity;
import com.branerex.buildcloud.entity.Crm;
import com.branerex.buildcloud.server.Server;
import com.branerex.buildcloud.util.*;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.net.*;
import java.nio.file.Files;
import java.util.*;

import standin.Store;
import standin.push.PushServer;

/** Customers (list, create, detail, update, calendar, statistics) of fresh users; other devices post to bc/. */
@RunWith(RobolectricTestRunner.class)
public class CrmTest {

	/**
	 * Records held by the server. Tests read them to check what the app sent, and write to them to
	 * backdate fields before a sync.
	 */
	private Store store;
	/**
	 * Ids of the two fresh users. me is logged in on the device; other creates customers that only
	 * reach me through sharing.
	 */
	private String me, other;

	@Before
	public void start() throws Exception {
		store = servers().store;
	}

	/**
	 * Creates other before me, so share has an owner to post as. It then waits until bc001 has
	 * more than one enterprise nature and more than three funnels locally, because the pickers and
	 * filters read those lists.
	 */
	private MainActivity login() throws Exception {
		other = SetModuleTest.freshUser("郑七").getString("id");
		JSONObject user = SetModuleTest.freshUser("吴六");
		me = user.getString("id");
		MainActivity main = SetModuleTest.login(user);
		until(() -> new SysAttrEntNatureDao(main).findNatures("bc001", null).size() > 1
				&& new FunnelDao(main).queryFunnels("bc001").size() > 3);
		return main;
	}

	/**
	 * pairs must come as key, value, key, value; an odd count throws at pairs[i + 1]. Each value
	 * is URL-encoded, so post("x", "a", "1 2") sends "&a=1+2". A reply that is not JSON makes the
	 * JSONObject constructor throw.
	 */
	private static JSONObject post(String path, String... pairs) throws Exception {
		String form = "";
		for (int i = 0; i < pairs.length; i += 2) {
			form += "&" + pairs[i] + "=" + URLEncoder.encode(pairs[i + 1], "UTF-8");
		}
		URLConnection http = new URL("http://127.0.0.1:8780/bc/" + path).openConnection();
		// Turning on output makes the connection send the form as a POST.
		http.setDoOutput(true);
		http.getOutputStream().write(form.getBytes("UTF-8"));
		// The \A delimiter matches only at the start of input, so next() returns the whole
		// response body.
		return new JSONObject(new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next());
	}

	/**
	 * Extra pairs are appended after the defaults, so a caller can repeat a key such as
	 * po.property. Returns the id from the reply's po object.
	 */
	private static String create(String userId, String name, String... more) throws Exception {
		String[] form = { "po.name", name, "po.createUserId", userId, "po.property", "Private", "po.industry", "Roads",
				"po.capital", "100", "po.address", "1 Main St", "po.lng", "116.4", "po.lat", "39.9" };
		return post("crm/create", java.util.stream.Stream.concat(Arrays.stream(form), Arrays.stream(more)).toArray(String[]::new))
				.getJSONObject("po").getString("id");
	}

	/**
	 * other owns the customer and adds me as a related user, so it reaches this device only as a
	 * shared customer.
	 */
	private String share(String name) throws Exception {
		String id = create(other, name);
		post("crm/relatedUsersAdd", "crmId", id, "userIds", me);
		return id;
	}

	/**
	 * Reads the customer from the app's local database for me. It stays null until a sync or push
	 * has delivered it.
	 */
	private Crm local(String id) {
		return new CrmDao(app()).findCrm(Integer.valueOf(id), me, "bc001");
	}

	/**
	 * Fails after until's timeout unless exactly count rows are waiting. Selecting all and
	 * confirming must empty the list, which shows the rows were taken.
	 */
	private static void sync(SynchroCrmActivity sync, int count) {
		until(() -> sync.dataList.size() == count);
		sync.tv_allChecked.performClick();
		sync.tv_checked.performClick();
		until(() -> sync.dataList.isEmpty());
	}

	/**
	 * Takes the next activity started for a result from the given activity. It then drains the
	 * application's queue of started activities, so later checks for a started activity see only
	 * new launches.
	 */
	private static Intent started(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
		while (shadowOf(app()).getNextStartedActivity() != null);
		return intent;
	}

	@SuppressWarnings("unchecked")
	private static void pick(Activity from, int position) throws Exception {
		Intent intent = started(from);
		Activity picker = launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
		ListView rows = (ListView) picker.findViewById(R.id.list);
		until(() -> rows.getCount() > position + 1);
		rows.performItemClick(null, position, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		shadowOf(from).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/**
	 * Calls the protected onActivityResult through reflection with RESULT_OK. The request code
	 * alone picks the branch, so no picker activity has to be launched.
	 */
	private static void result(Activity activity, int code, Intent data) {
		ReflectionHelpers.callInstanceMethod(activity, "onActivityResult", ClassParameter.from(int.class, code),
				ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, data));
	}

	private static String temp(String suffix) throws Exception {
		// Writes four zero bytes to a new temp file whose name starts with crm and ends with the
		// suffix, and returns its path.
		return Files.write(Files.createTempFile("crm", suffix), new byte[4]).toString();
	}

	/**
	 * The same bundle is attached under both "bundel" and "intentBundle", so the screen finds it
	 * under either key. local(id) must already exist, or a null customer is sent.
	 */
	private <T extends Activity> T screen(Class<T> type, String id) {
		Bundle extras = new Bundle();
		extras.putSerializable("parcelable", local(id));
		extras.putInt("int1", Integer.parseInt(id));
		return launch(type, new Intent(app(), type).putExtra("bundel", extras).putExtra("intentBundle", extras));
	}

	private static void until(java.util.function.BooleanSupplier condition) {
		// Fails the test when the condition stays false for 20000 ms.
		assertTrue(await(condition, 20000));
	}

	private static View popup(int id) {
		// Only works while a popup window is showing, so the menu that opens it must be clicked
		// first.
		return shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/**
	 * Joins names in list order, so assertions on the result check the order as well as the
	 * content.
	 */
	private static String names(CrmActivity list) {
		return list.dataList.stream().map(info -> info.crm.getName()).collect(java.util.stream.Collectors.joining(" "));
	}

	/**
	 * Saves straight into the local database without the server, so the rows exist before any list
	 * opens. dt and createDate are the keys the two sort orders use.
	 */
	private void saveLocal(int id, String createDate, long dt, String nextVisitDt) {
		Crm crm = new Crm();
		crm.setId(id);
		crm.setName("C" + id);
		crm.setLocalUserId(me);
		crm.setCreateUserId(me);
		crm.setCreateDate(createDate);
		crm.setDt(dt);
		crm.setNextVisitDt(nextVisitDt);
		new CrmDao(app()).saveCrm(crm, "bc001");
	}

	/**
	 * Reports the first visible row as 0 and the visible and total counts both as rows.size(), so
	 * the list appears to be scrolled to its end. The idle state change then lets the listener
	 * load the next page.
	 */
	private static void scrollToEnd(AbsListView list, List<?> rows) {
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		scroll.onScroll(list, 0, rows.size(), rows.size());
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/**
	 * Gives dt values 2, 0 and 1 to C1, C2 and C3, while createDate rises from C1 to C3, so the
	 * two orders differ. Each id in rows is clicked in a freshly opened sort popup.
	 */
	private CrmActivity sortedList(int... rows) throws Exception {
		login();
		for (int i = 1; i <= 3; i++) {
			saveLocal(i, "2020-01-0" + i, (i + 1) % 3, null); // by dt alone: C1 C3 C2
		}
		CrmActivity crm = launch(CrmActivity.class);
		for (int row : rows) {
			crm.app_crm_searchTime.performClick();
			popup(row).performClick();
		}
		return crm;
	}

	@Test
	public void listSyncsFiltersSortsSearchesAndPages() throws Exception {
		MainActivity main = login();
		// Alpha and Gamma share one province and Beta has another. Alpha also overrides the
		// ownership property.
		String[] own = { create(me, "Alpha", "po.property", "State-owned", "po.province", "上海市"),
				create(me, "Beta", "po.province", "北京市"), create(me, "Gamma", "po.province", "上海市") };
		// Backdates createDate on the server rows, so that once synced, create-time order is
		// Alpha, Beta, Gamma.
		for (int i = 0; i < own.length; i++) {
			store.find("crms", "id", own[i]).put("createDate", "2020-01-0" + (i + 1));
		}
		main.findViewById(R.id.app_layout).performClick();
		// A plain await whose result is ignored: a missing fragment shows up as a failure on the
		// next line.
		await(() -> main.fragmentManager.findFragmentByTag("1") != null, 3000);
		AppModuleFragment apps = (AppModuleFragment) main.fragmentManager.findFragmentByTag("1");
		// Clicks the grid cell whose module id is 18, which starts CrmActivity.
		for (int i = 0; i < apps.msgList.size(); i++) {
			if (apps.msgList.get(i).moduleId == 18) {
				apps.gridView.performItemClick(null, i, i);
			}
		}
		// Built from the intent the grid click started, and kept as a controller so pause and
		// resume can later make the list reload after the sync.
		ActivityController<CrmActivity> list = Robolectric.buildActivity(CrmActivity.class, shadowOf(app()).getNextStartedActivity());
		CrmActivity crm = list.setup().get();
		until(() -> "您有3条数据可同步".equals("" + crm.loadButton.getText()));
		crm.loadButton.performClick();
		sync((SynchroCrmActivity) next(5000), 3);
		list.pause().resume();

		// Sets one value in two filter categories; the second opens a province wheel dialog. The
		// asserted result is Gamma alone, so the first choice removes Alpha.
		crm.app_crm_search_part.performClick();
		CrmSearchFilterPopup filter = crm.searchPartPopWindow;
		filter.leftList.performItemClick(null, 1, 1);
		filter.rightList.performItemClick(null, 1, 0);
		filter.leftList.performItemClick(null, 2, 2);
		filter.rightList.performItemClick(null, 0, 0);
		View wheels = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
		((WheelView) wheels.findViewById(R.id.id_province)).setCurrentItem(Arrays.asList(crm.mProvinceDatas).indexOf("上海市"));
		wheels.findViewById(R.id.btn_datetime_sure).performClick();
		filter.searchButton.performClick();
		assertEquals("Gamma", names(crm));
		// After picking create-time order, all three rows show again, ascending by their backdated
		// createDate.
		crm.app_crm_searchTime.performClick();
		popup(R.id.createTimeLinearLay).performClick();
		assertEquals("Alpha Beta Gamma", names(crm));
		crm.app_crm_search.performClick();
		((EditText) popup(R.id.enterpriseName)).setText("Beta");
		popup(R.id.searchButton).performClick();
		assertEquals("Beta", names(crm));

		List<String> shared = new ArrayList<>();
		for (int i = 0; i < 20; i++) {
			shared.add(share("Shared"));
		}
		until(() -> shared.stream().allMatch(id -> local(id) != null));
		crm.topText2.performClick();
		assertEquals(20, crm.dataList.size());
		share("Late");
		// A share that arrives while the list is open is placed first.
		until(() -> names(crm).startsWith("Late"));
		crm.topText1.performClick();
		crm.topText2.performClick();
		assertEquals("共有21个公司", "" + crm.app_crm_count.getText());
		AbsListView.OnScrollListener scroll = shadowOf(crm.crmList).getOnScrollListener();
		// First visible 12 plus visible 8 reaches the total of 20. Going idle there loads the next
		// page, which holds the 21st row.
		scroll.onScroll(crm.crmList, 12, 8, 20);
		scroll.onScrollStateChanged(crm.crmList, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(21, crm.dataList.size());
	}

	@Test
	public void createTakesPickersMapMembersAttachments() throws Exception {
		login();
		CreateCrmActivity create = launch(CreateCrmActivity.class);
		// Saving with no title only shows the validation dialog.
		create.tv_checked.performClick();
		assertEquals("标题不能为空", ((ConfirmDialog) ShadowDialog.getLatestDialog()).message);

		create.titleName.setText("Harbour");
		create.entNature.performClick();
		// Nature row 2 and industry row 1 give Private and Housing, as the final assertion
		// expects.
		pick(create, 2);
		create.industry.performClick();
		pick(create, 1);
		create.regCapital.setText("500");
		// These properties supply the location the map screen resolves. They are read before the
		// map opens and cleared at the end of the test.
		System.setProperty("baidu.location", "31.23,121.47");
		System.setProperty("baidu.location.address", "88 Harbour Road");
		create.address.performClick();
		Intent intent = started(create);
		MapLocationActivity map = launch(MapLocationActivity.class, intent);
		until(() -> map.address.getText().length() > 0);
		map.submitButton.performClick();
		shadowOf(create).receiveResult(intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		// Each injected request code feeds a different branch. Here other's id arrives as a
		// member, and the asserted userIds hold me, then other.
		result(create, 53, new Intent().putStringArrayListExtra("string1", new ArrayList<>(Arrays.asList(other))));
		result(create, 10, new Intent().putExtra("filePath", temp(".jpg")));
		CreateCrmHelper.addVoiceAttachment(create, temp(".amr"), "4");
		result(create, 13, new Intent().putExtra("string1", temp(".pdf")));
		// The image, voice and PDF are all attached before saving. Afterwards two attachment rows
		// are expected, and the PDF must appear as a file in the customer's folder.
		create.tv_checked.performClick();

		assertTrue(next(20000) instanceof CrmDetailActivity);
		JSONObject crm = store.find("crms", "createUserId", me);
		assertEquals("Private Housing 88 Harbour Road [\"" + me + "\",\"" + other + "\"]", crm.getString("property") + " "
				+ crm.getString("industry") + " " + crm.getString("address") + " " + crm.getJSONArray("userIds"));
		assertEquals(2, store.all("crmAttachments").stream().filter(a -> a.optString("crmId").equals(crm.optString("id"))).count());
		assertTrue(store.find("files", "folderID", crm.getString("folderName")).getString("fileName").endsWith(".pdf"));
		System.clearProperty("baidu.location");
		System.clearProperty("baidu.location.address");
	}

	@Test
	public void createFinishesWhenAnAttachedFileIsGone() throws Exception {
		login();
		CreateCrmActivity create = launch(CreateCrmActivity.class);
		create.titleName.setText("Kappa");
		create.entNature.setText("Private");
		create.industry.setText("Roads");
		create.regCapital.setText("100");
		create.address.setText("1 Main St");
		create.lat = 39.9;
		create.lng = 116.4;
		String file = temp(".pdf");
		result(create, 13, new Intent().putExtra("string1", file));
		Files.delete(java.nio.file.Paths.get(file));
		create.tv_checked.performClick();
		assertTrue(next(20000) instanceof CrmDetailActivity);
	}

	@Test
	public void detailTakesAttachmentsContactsDiscussion() throws Exception {
		login();
		String id = create(me, "Delta");
		// Adding other as a member is why the base fragment waits for two members.
		post("crm/relatedUsersAdd", "crmId", id, "userIds", other);
		sync(launch(SynchroCrmActivity.class), 1);
		CrmDetailActivity detail = screen(CrmDetailActivity.class, id);
		CrmBaseFragment base = detail.baseFragment;
		until(() -> "Private Lead".equals(base.entNature.getText() + " " + base.tv_state.getText()) && base.members.size() == 2);
		detail.base.performClick();
		result(detail, 10, new Intent().putExtra("filePath", temp(".jpg")));
		CrmAttachmentActions.uploadVoice(base, temp(".amr"), "3");
		until(() -> base.dataList.size() == 2);

		UpdateLinkActivity link = screen(UpdateLinkActivity.class, id);
		link.tv_linkman.setText("Li Lei");
		// Adds a second contact row; the test finds its text field by view id 1000.
		link.ll_linkAdd.performClick();
		((EditText) link.findViewById(1000)).setText("Han Meimei");
		link.btn_save.performClick();
		until(() -> store.find("crmLinks", "linkman", "Han Meimei") != null);
		// A fresh detail screen is opened so the contacts fragment reloads the links the server
		// stored.
		CrmDetailActivity again = screen(CrmDetailActivity.class, id);
		until(() -> again.contactsFragment.tv_linkman.getText().length() > 0 && again.contactsFragment.otherLinks.size() == 1);
		CrmDiscussFragment chat = (CrmDiscussFragment) again.fragments.get(1);
		chat.et_sendmessage.setText("Call them Monday");
		chat.btn_send.performClick();
		until(() -> store.find("crmDiscuss", "text", "Call them Monday") != null);
	}

	@Test
	public void updateFunnelVisitReachCalendarAndStats() throws Exception {
		login();
		String id = create(me, "Epsilon");
		// The checks on row after the UI has acted assume find returns the record the server
		// updates in place.
		JSONObject row = store.find("crms", "id", id);
		sync(launch(SynchroCrmActivity.class), 1);
		UpdateCrmActivity update = screen(UpdateCrmActivity.class, id);
		update.btn_updateFunnel.performClick();
		((ListView) popup(R.id.rightList)).performItemClick(null, 2, 0);
		popup(R.id.searchButton).performClick();
		update.btn_updateNextDoor.performClick();
		((EditText) popup(R.id.tv_nextDoorTime)).setText(DateUtils.currentDate());
		popup(R.id.searchButton).performClick();
		until(() -> DateUtils.currentDate().equals(row.optString("nextVisitDt")));
		update.titleName.setText("Zeta");
		update.entQual.performClick();
		pick(update, 1);
		update.pcity.performClick();
		((WheelView) update.adialog.findViewById(R.id.id_province)).setCurrentItem(Arrays.asList(update.mProvinceDatas).indexOf("广东省"));
		((WheelView) update.adialog.findViewById(R.id.id_city)).setCurrentItem(1);
		update.adialog.findViewById(R.id.btn_datetime_sure).performClick();
		update.tv_checked.performClick();
		assertTrue(next(10000) instanceof CrmDetailActivity);
		// Only the first word of aptitude is compared.
		assertEquals("Zeta Proposal 广东省 深圳市 Grade", row.getString("name") + " " + row.getString("funnel") + " "
				+ row.getString("province") + " " + row.getString("city") + " " + row.getString("aptitude").split(" ")[0]);

		// A discussion post with processFlag 2 is what the calendar then lists as one visit, and
		// what the statistics count.
		post("crmDiscussMedia", "crmId", id, "userId", me, "name", "吴六", "text", "Visited", "processFlag", "2");
		CalendarActivity calendar = launch(CalendarActivity.class);
		until(() -> calendar.dataList.size() == 1 && "上门".equals(calendar.dataList.get(0).content));
		calendar.findViewById(R.id.topClander).performClick();
		CrmStatActivity stat = (CrmStatActivity) next(5000);
		until(() -> "1个 1个 1个 1个".equals(stat.tv_addCrmCount.getText() + " " + stat.tv_updateFunnelCount.getText()
				+ " " + stat.tv_targetCount.getText() + " " + stat.tv_door_visit.getText()));
		assertEquals("Proposal 1", stat.dataList.get(2).getFunnel() + " " + stat.dataList.get(2).getCurrentCount());
		// The stats list height is 30 dp per funnel row, converted to pixels, so every row shows
		// without scrolling.
		assertEquals(DensityUtil.dip2px(stat, 30f * stat.dataList.size()), stat.crmStatList.getLayoutParams().height);
	}

	@Test
	public void calendarListEmptiesForADayOrModeWithoutEntries() throws Exception {
		login();
		String id = create(me, "Iota");
		store.find("crms", "id", id).put("nextVisitDt", DateUtils.currentDate());
		sync(launch(SynchroCrmActivity.class), 1);
		CalendarActivity calendar = launch(CalendarActivity.class);
		until(() -> calendar.dataList.size() == 1 && calendar.orderList.getCount() == 1);
		// The first cell of the current month is getFirstDayIndex() - 7, so today's cell is first
		// plus day minus one; the 15th gives first + 14. other is the first cell, or the second
		// when today is the 1st.
		int first = ((CalendarAdapter) calendar.gridview.getAdapter()).getFirstDayIndex() - 7;
		int today = first + Integer.parseInt(DateUtils.currentDate().split("-")[2]) - 1;
		int other = today == first ? first + 1 : first;
		calendar.gridview.performItemClick(null, other, other);
		assertTrue(calendar.dataList.isEmpty());
		assertEquals(0, calendar.orderList.getCount());
		calendar.gridview.performItemClick(null, today, today);
		assertEquals(1, calendar.orderList.getCount());
		List<?> before = calendar.hisDataList;
		calendar.topText2.performClick();
		// hisDataList is replaced on each reload, so identity shows the other mode has loaded.
		// That mode lists nothing for this customer.
		until(() -> calendar.hisDataList != before);
		assertEquals(0, calendar.orderList.getCount());
	}

	@Test
	public void listHearsAFunnelUpdate() throws Exception {
		login();
		CrmActivity list = launch(CrmActivity.class);
		// sendBroadcast returns true only when some receiver is registered for the action, so this
		// checks that the open list listens for funnel updates.
		assertTrue(android.support.v4.content.LocalBroadcastManager.getInstance(list)
				.sendBroadcast(new Intent("com.branerex.buildcloud.updateCrmFunnel")));
	}

	@Test
	public void othersChangesReachTheUserAndRefusals() throws Exception {
		login();
		String a = share("Eta"), b = share("Theta");
		until(() -> local(a) != null && local(b) != null);
		// a is owned by other, so deleting it from my update screen is refused with a toast.
		screen(UpdateCrmActivity.class, a).btn_crmDelete.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		until(() -> "只有创建人可以删除客户".equals(ShadowToast.getTextOfLatestToast()));

		post("crm/crmProcessFunnel", "crmId", a, "funnel", "Contract");
		until(() -> "Contract".equals(local(a).getFunnel()));
		post("crm/relatedUsersDel", "crmId", a, "userIds", me);
		until(() -> local(a) == null);
		// The push endpoint is restarted on the port from standin.push.port, or 8781, before b is
		// deleted.
		stopService(Server.class);
		PushServer push = PushServer.start(Integer.getInteger("standin.push.port", 8781));
		until(() -> !push.isConnected(me)); // else the deletion's push can beat the detail
		post("crm/delete", "userId", other, "po.id", b);
		CrmDetailActivity detail = screen(CrmDetailActivity.class, b);
		// The detail screen of a customer deleted on the server must close itself and drop the
		// local row.
		until(() -> detail.isFinishing() && local(b) == null);
	}

	@Test
	public void newestFirstTappedAgainAfterOldestFirstSortsNewestFirst() throws Exception {
		// Opening update time, then create time, then update time must end in newest-first create
		// order.
		assertEquals("C3 C2 C1", names(sortedList(R.id.updateTimeLinearLay, R.id.createTimeLinearLay, R.id.updateTimeLinearLay)));
	}

	@Test
	public void oldestFirstTappedAgainAfterNewestFirstSortsOldestFirst() throws Exception {
		assertEquals("C1 C2 C3", names(sortedList(R.id.createTimeLinearLay, R.id.updateTimeLinearLay, R.id.createTimeLinearLay)));
	}

	@Test
	public void sortingAListScrolledToItsEndLoadsItsNextPage() throws Exception {
		login();
		// Twenty-one rows make one full page of 20 plus one. After the sort reloads the list,
		// scrolling to the end must still load the 21st row.
		for (int i = 1; i <= 21; i++) {
			saveLocal(i, "2020-01-01", i, null);
		}
		CrmActivity crm = launch(CrmActivity.class);
		scrollToEnd(crm.crmList, crm.dataList);
		crm.app_crm_searchTime.performClick();
		popup(R.id.createTimeLinearLay).performClick();
		scrollToEnd(crm.crmList, crm.dataList);
		assertEquals(21, crm.dataList.size());
	}

	@Test
	public void aDayTappedAfterAnotherWasScrolledToItsEndLoadsItsNextPage() throws Exception {
		login();
		// substring(0, 8) keeps the year, month and trailing dash. Rows 1 to 3 fall on the 1st and
		// the other 23 on the 2nd.
		String month = DateUtils.currentDate().substring(0, 8);
		for (int i = 1; i <= 26; i++) {
			saveLocal(i, "2020-01-01", i, month + (i <= 3 ? "01" : "02"));
		}
		CalendarActivity calendar = launch(CalendarActivity.class);
		until(() -> calendar.gridview.getAdapter() != null);
		int first = ((CalendarAdapter) calendar.gridview.getAdapter()).getFirstDayIndex() - 7;
		for (int day = 0; day < 2; day++) {
			// Tapping the 1st and scrolling its three rows to the end must not block paging on the
			// 2nd, where scrolling past 20 loads all 23.
			calendar.gridview.performItemClick(null, first + day, 0);
			scrollToEnd(calendar.orderList, calendar.dataList);
		}
		assertEquals(23, calendar.dataList.size());
	}

	@Test
	public void todayReloadedAfterAnotherDayWasScrolledToItsEndLoadsItsNextPage() throws Exception {
		login();
		// other is the 1st, or the 2nd when today is the 1st. It gets three rows and today gets
		// 23, one page of 20 plus three.
		String today = DateUtils.currentDate(), other = today.substring(0, 8) + (today.endsWith("-01") ? "02" : "01");
		for (int i = 1; i <= 26; i++) {
			saveLocal(i, "2020-01-01", i, i <= 3 ? other : today);
		}
		CalendarActivity calendar = launch(CalendarActivity.class);
		until(() -> calendar.dataList.size() == 20);
		int first = ((CalendarAdapter) calendar.gridview.getAdapter()).getFirstDayIndex() - 7;
		calendar.gridview.performItemClick(null, first + Integer.parseInt(other.substring(8)) - 1, 0);
		scrollToEnd(calendar.orderList, calendar.dataList);
		List<?> before = calendar.hisDataList;
		calendar.topText2.performClick();
		until(() -> calendar.hisDataList != before);
		// Switching modes and back reloads today's first page of 20. The scroll that ended on the
		// other day must not stop the last three from loading.
		calendar.topText1.performClick();
		until(() -> calendar.dataList.size() == 20);
		scrollToEnd(calendar.orderList, calendar.dataList);
		assertEquals(23, calendar.dataList.size());
	}
}
