/*
 * Drives group chats and topic groups through ChatSession, whose login() opens a session that
 * records pushes to users; each test closes it at its end. Groups are made from GroupActivity by
 * ticking users or by filling in the topic form. The tests check pushes, messages from another
 * member, renaming, clearing and leaving, topic text updates, a voice clip put straight into the
 * server store, and a topic screen for a group id the phone lacks. type() fills and confirms the
 * most recent dialog's name field.
 */
package com.branerex.buildcloud.activity.msgModule.group;

import static com.branerex.buildcloud.AppDriver.await;
import static com.branerex.buildcloud.AppDriver.launch;
import static com.branerex.buildcloud.AppDriver.next;
import static com.branerex.buildcloud.common.immediateChatMsg.ChatSession.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.branerex.buildcloud.AppDriver;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic.CreatGroupTopicActivity;
import com.branerex.buildcloud.activity.msgModule.group.groupMessage.GroupMessageActivity;
import com.branerex.buildcloud.activity.msgModule.group.groupSetting.GroupSettingActivity;
import com.branerex.buildcloud.activity.msgModule.group.groupTopicUpdate.UpdateGroupTopicActivity;
import com.branerex.buildcloud.common.immediateChatMsg.ChatSession;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

/** Group chats and topic groups. */
@RunWith(RobolectricTestRunner.class)
public class GroupActivityTest {
	/**
	 * Writes into the ed_name field of the latest dialog and presses its OK button.
	 */
	private static void type(String text) {
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ed_name)).setText(text);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
	}

	@Test
	public void groupIsMadeChattedInRenamedClearedAndLeft() throws Exception {
		ChatSession session = login();
		launch(GroupActivity.class).topCreat.performClick();
		Activity create = next(5000);
		// tap and row come from ChatSession.
		tap((ListView) create.findViewById(R.id.list), "李四");
		tap((ListView) create.findViewById(R.id.list), "王五");
		create.findViewById(R.id.tv_checked).performClick();
		// The chat that opens carries the new group's server id in serverOtherId.
		GroupMessageActivity chat = (GroupMessageActivity) next(9000);
		// The server's stored group object, read again at the end to see who remains.
		JSONObject group = AppDriver.servers().store.find("groups", "id", chat.serverOtherId);
		// u3 gets a push with code 1110 naming the new group.
		assertTrue(session.pushedTo("u3", 1110, chat.serverOtherId));
		chat.et_sendmessage.setText("meeting at 9");
		chat.btn_send.performClick();
		// Each other member gets the message as a 1120 push.
		assertTrue(await(() -> session.pushedTo("u2", 1120, "meeting at 9") && session.pushedTo("u3", 1120, "meeting at 9"), 9000));
		// 王五 (u3) posts into the group, as another phone would.
		post("groupTxt", null, "userId", "u3", "name", "王五", "groupId", chat.serverOtherId, "text", "on my way");
		// row gives the matching row index, negative when absent.
		assertTrue(await(() -> row(chat.list, "on my way") >= 0, 15000));

		chat.iv_group.performClick();
		GroupSettingActivity settings = (GroupSettingActivity) next(5000);
		assertTrue(await(() -> row(settings.gridview, "王五") >= 0, 9000));
		settings.re_change_groupname.performClick();
		type("Tower crew");
		// The rename reaches the still-open chat's title.
		assertTrue(await(() -> chat.topText.getText().toString().equals("Tower crew"), 9000));
		settings.re_clear.performClick();
		// Clearing empties the open chat's list.
		assertTrue(await(() -> chat.dataList.isEmpty(), 5000));
		settings.btn_exit_grp.performClick();
		// Leaving asks for confirmation first.
		confirm();
		assertTrue(await(chat::isFinishing, 9000));
		// Only u2 and u3 are left in the server's group.
		assertEquals("[\"u2\",\"u3\"]", group.getJSONArray("userIds").toString());
		session.close();
	}

	@Test
	public void topicGroupIsMadeAndItsTextUpdated() throws Exception {
		ChatSession session = login();
		launch(GroupActivity.class).iv_more.performClick();
		CreatGroupTopicActivity create = (CreatGroupTopicActivity) next(5000);
		create.btn_topicSave.performClick();
		// Saving with no group name is refused with a toast.
		assertEquals("专题讨论组名称不能为空", ShadowToast.getTextOfLatestToast());
		create.tv_groupname.performClick();
		type("Basement pour");
		create.findViewById(R.id.btn_http).performClick();
		type("ftp://plans");
		assertEquals("网页链接必须以http://开头", ShadowToast.getTextOfLatestToast());
		type("http://plans.example/b2");
		create.tv_topicText.setText("Pour on Monday");
		create.btn_topicSave.performClick();
		GroupMessageActivity chat = (GroupMessageActivity) next(15000);
		assertTrue(await(() -> "Pour on Monday".equals(chat.topicText.getText().toString()), 5000));

		chat.iv_group.performClick();
		UpdateGroupTopicActivity update = (UpdateGroupTopicActivity) next(5000);
		// Waits for the topic screen to load its one link and the topic text before changing it.
		assertTrue(await(() -> update.listHttps.size() == 1 && update.tv_topicText.getText().length() > 0, 9000));
		update.tv_topicText.setText("Pour on Tuesday");
		update.btn_topicSave.performClick();
		Store store = AppDriver.servers().store;
		// The update lands as a groupTopics row carrying the new text.
		assertTrue(await(() -> store.find("groupTopics", "text", "Pour on Tuesday") != null, 9000));
		session.close();
	}

	@Test
	public void voiceClipAddedByAnotherMemberIsListedOnTheTopicScreen() throws Exception {
		ChatSession session = login();
		launch(GroupActivity.class).iv_more.performClick();
		CreatGroupTopicActivity create = (CreatGroupTopicActivity) next(5000);
		create.tv_groupname.performClick();
		type("Crane checks");
		create.tv_topicText.setText("Check the crane");
		create.btn_topicSave.performClick();
		GroupMessageActivity chat = (GroupMessageActivity) next(15000);
		// A topic row with a voice path, put straight into the store as if another member had
		// uploaded it.
		AppDriver.servers().store.insert("groupTopics", new JSONObject().put("groupId", chat.serverOtherId)
				.put("dt", "2026-01-05 08:00:00").put("phonPath", "upload/crane.mp3"));

		chat.iv_group.performClick();
		UpdateGroupTopicActivity update = (UpdateGroupTopicActivity) next(5000);
		assertTrue(await(() -> update.listVoices.size() == 1, 9000));
		session.close();
	}

	@Test
	public void topicScreenOfAGroupGoneFromThePhoneClosesWithANotice() throws Exception {
		ChatSession session = login();
		// 9999 is a group id not on the phone; the screen finishes at once with a notice.
		UpdateGroupTopicActivity update = launch(UpdateGroupTopicActivity.class,
				new Intent(AppDriver.app(), UpdateGroupTopicActivity.class).putExtra("groupId", "9999"));
		assertTrue(update.isFinishing());
		assertEquals("该群已经被解散...", ShadowToast.getTextOfLatestToast());
		session.close();
	}

	@Test
	public void contactWithoutChineseNameIsListedForANewGroup() throws Exception {
		Store store = AppDriver.servers().store;
		// A user with only label and name, no Chinese name.
		store.insert("users", new JSONObject().put("id", "u7").put("label", "sunqi").put("name", "sunqi").put("password", "123456"));
		try {
			ChatSession session = login();
			// Waits until the contact sync has saved u7 locally for u1 in bc001.
			assertTrue(await(() -> new UserDbManager(AppDriver.app()).findByServerUser("u7", "u1", "bc001") != null, 15000));
			launch(GroupActivity.class).topCreat.performClick();
			Activity create = next(5000);
			assertTrue(row((ListView) create.findViewById(R.id.list), "sunqi") >= 0);
			session.close();
		} finally {
			// Removed even when the test fails, so u7 does not carry over into other tests sharing
			// the store.
			store.remove("users", "id", "u7");
		}
	}
}
