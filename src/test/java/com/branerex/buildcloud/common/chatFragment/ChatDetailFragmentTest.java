/*
 * Opens a work order's detail screen and drives its discussion fragment: sending, deleting a
 * message from its long-press menu, and the settings screen that lists members and clears the
 * discussion. The order is saved both in the local database, as a push would bring it, and in the
 * server's Store, so the detail screen can load it either way.
 */
package com.branerex.buildcloud.common.chatFragment;

import static com.branerex.buildcloud.AppDriver.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.branerex.buildcloud.AppDriver;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderDiscussDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderUsersDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.detail.WorkOrderDetailActivity;
import com.branerex.buildcloud.common.chatFragment.setting.ChatFmSettingActivity;
import com.branerex.buildcloud.common.immediateChatMsg.ChatSession;
import com.branerex.buildcloud.entity.WorkOrder;
import com.branerex.buildcloud.entity.WorkOrderUsers;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The modules' shared discussion, on a work order the user holds, and its settings screen. */
@RunWith(RobolectricTestRunner.class)
public class ChatDetailFragmentTest {
	@Test
	public void messageIsListedAndTheSettingsShowMembersAndClearIt() throws Exception {
		// Logs in for the chat tests; the session is closed at the end.
		ChatSession session = ChatSession.login();
		WorkOrder order = new WorkOrder();
		order.setId(7001);
		order.setTitleName("Fix the hoist");
		order.setCreateUserId("u1");
		order.setResponUserId("u2");
		order.setLocalUserId("u1");
		order.setWorkState(1);
		order.setEndDate("2030-05-30");
		new WorkOrderDao(AppDriver.app()).saveOrder(order, "bc001"); // as the push brings it
		// Links order 7001 to its members in the local database.
		new WorkOrderUsersDao(AppDriver.app()).saveUser(new WorkOrderUsers(null, 7001, "u2", "u1", "bc001"), "bc001");
		// The Store is shared between tests, so the order is inserted only when it is not there
		// yet.
		if (AppDriver.servers().store.find("orders", "id", "7001") == null) { // the order as the server holds it
			AppDriver.servers().store.insert("orders", new JSONObject().put("id", "7001").put("titleName", "Fix the hoist")
					.put("createUserId", "u1").put("responUserId", "u2").put("workState", 1).put("endDate", "2030-05-30")
					.put("enterpriseCode", "bc001").put("version", 1).put("attachmentVersion", 1).put("nodeVersion", 1)
					.put("userIds", new JSONArray().put("u1").put("u2")));
		}
		Bundle bundle = new Bundle();
		// The detail screen reads the order id from "int1" inside the "intentBundle" extra.
		bundle.putInt("int1", 7001);
		WorkOrderDetailActivity detail = AppDriver.launch(WorkOrderDetailActivity.class,
				new Intent().putExtra("intentBundle", bundle));
		// The discussion is the second of the detail screen's fragments.
		ChatDetailFragment discussion = (ChatDetailFragment) detail.fragments.get(1);
		// Only a CRM admin's discussion sends media messages; a work order's discussion offers none.
		assertEquals(View.GONE, discussion.btn_media.getVisibility());
		discussion.et_sendmessage.setText("cable replaced");
		discussion.btn_send.performClick();
		// ChatSession.row gives the row holding the text, or a negative number when none does.
		assertTrue(ChatSession.row(discussion.list, "cable replaced") >= 0);
		// Delete is an entry of a message's long-press menu only; the discussion holds no copy of it.
		assertNull(discussion.getView().findViewById(R.id.delete));
		discussion.et_sendmessage.setText("wrong hoist");
		discussion.btn_send.performClick();
		int wrong = ChatSession.row(discussion.list, "wrong hoist");
		// Long-pressing the message text opens selectDialog, whose delete entry removes that
		// message only.
		discussion.list.getAdapter().getView(wrong, null, discussion.list).findViewById(R.id.tv_chatcontent).performLongClick();
		discussion.selectDialog.findViewById(R.id.delete).performClick();
		assertTrue(ChatSession.row(discussion.list, "wrong hoist") < 0 && ChatSession.row(discussion.list, "cable replaced") >= 0);

		detail.findViewById(R.id.topChatDetail).performClick();
		ChatFmSettingActivity settings = (ChatFmSettingActivity) AppDriver.next(5000);
		// The settings screen lists each member in its grid by name.
		assertTrue(ChatSession.row(settings.gridview, "李四") >= 0);
		settings.findViewById(R.id.re_clear).performClick();
		// Clearing from settings empties the open discussion's list and the order's discussion in
		// the local database.
		assertTrue(await(() -> discussion.dataList.isEmpty(), 5000));
		assertTrue(new WorkOrderDiscussDao(detail).queryDiscussions("7001", "u1", 0L, 20L, "bc001").isEmpty());
		session.close();
	}
}
