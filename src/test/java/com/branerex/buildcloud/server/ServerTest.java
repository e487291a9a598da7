/*
 * Tests the app's push channel end to end against a push server started before each test. The port
 * comes from a system property and is 8781 when unset. Static fields left over from earlier tests
 * are cleared. Each test logs a user in through the login screen and waits for code 1000 to reach
 * the user's earlier count plus one. It then pushes or drops connections and polls with time
 * limits. Counts are read before login, so the waits look for growth, not absolute totals. The
 * tests cover heartbeats, chat pushes with code 1130, reconnecting after a drop, and a code 1004
 * push that leads back to the login screen.
 */
package com.branerex.buildcloud.server;

import static com.branerex.buildcloud.AppDriver.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;

import com.branerex.buildcloud.AppDriver;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.login.LoginActivity;
import com.branerex.buildcloud.activity.main.MainActivity;
import com.branerex.buildcloud.activity.msgModule.singleChat.store.MessageStore;
import com.branerex.buildcloud.entity.Message;
import com.branerex.buildcloud.server.cache.DelayedFlusher;
import com.branerex.buildcloud.util.NotificationHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.push.PushServer;

/** The push channel: the service's connection to the push stand-in and what arrives through it. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {

	private PushServer push;

	@Before
	public void servers() throws Exception {
		AppDriver.servers();
		push = PushServer.start(Integer.getInteger("standin.push.port", 8781));
		// Kept statically from an earlier test's application.
		ReflectionHelpers.setStaticField(NotificationHelper.class, "notificationManager", null);
		// DelayedFlusher's flush chain ran on an earlier test's looper, which Robolectric has cleared.
		ReflectionHelpers.setStaticField(DelayedFlusher.class, "scheduled", false);
	}

	/** Opens the login screen, which starts the service, and logs the user in. */
	private MainActivity login(String user) throws Exception {
		LoginActivity login = AppDriver.launch(LoginActivity.class);
		login.enterpriseCode.setText("bc001");
		login.username.setText(user);
		login.password.setText("123456");
		login.login.performClick();
		// The cast expects the screen started after login to be MainActivity; any other screen
		// throws ClassCastException.
		return (MainActivity) AppDriver.next(15000);
	}

	@Test
	public void afterLoginTheServiceLogsInAndSendsHeartbeats() throws Exception {
		int logins = push.logins("u1"), heartbeats = push.heartbeats("u1");
		login("zhangsan");
		assertTrue(push.await(1000, "u1", logins + 1, 10000));
		// Code 1010 is awaited to reach its earlier count plus one, with a longer limit than the
		// one for code 1000.
		assertTrue(push.await(1010, "u1", heartbeats + 1, 25000));
		assertTrue(push.isConnected("u1"));
	}

	@Test
	public void chatMessageFromAnotherUserIsStoredBroadcastAndNotified() throws Exception {
		int logins = push.logins("u1");
		login("zhangsan");
		assertTrue(push.await(1000, "u1", logins + 1, 10000));
		final List<Intent> received = new ArrayList<Intent>();
		// The receiver is registered only after the push login is confirmed, and before the
		// message is pushed, so exactly the one broadcast is expected.
		LocalBroadcastManager.getInstance(AppDriver.app()).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				received.add(intent);
			}
		}, new IntentFilter("com.branerex.buildcloud.receiveMsg"));
		// nanoTime makes the text and msgId unique, so a message stored by an earlier test cannot
		// satisfy the checks.
		String text = "pour slab " + System.nanoTime();
		push.push("u1", 1130, "{\"msgId\":\"m" + System.nanoTime() + "\",\"sendUserId\":\"u2\",\"sendUserName\":\"李四\","
				+ "\"receiveUserId\":\"u1\",\"text\":\"" + text + "\"}");
		NotificationManager notifications = (NotificationManager) AppDriver.app()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The first notification is the signal that the message has been handled; the checks below
		// rely on it.
		assertTrue(await(() -> !Shadows.shadowOf(notifications).getAllNotifications().isEmpty(), 15000));

		List<Message> stored = new MessageStore(AppDriver.app()).listMessages("u1", "u2", 0, 20, "bc001");
		// Up to 20 messages between u1 and u2 are read, and the newest is expected last in the
		// list.
		assertEquals(text, stored.get(stored.size() - 1).getText());
		assertEquals(1, received.size());
		assertEquals(text, ((Message) received.get(0).getSerializableExtra("bundleMessage")).getText());
		String shown = Shadows.shadowOf(notifications).getAllNotifications().get(0).extras
				.getCharSequence("android.text").toString();
		// Passing the shown text as the assertion message reports it if the suffix check fails.
		assertTrue(shown, shown.endsWith(text));
	}

	/** With the bell and vibration on (the defaults), a message vibrates also where there is no notification sound. */
	@Test
	public void messageVibratesWithoutNotificationSound() throws Exception {
		int logins = push.logins("u1");
		login("zhangsan");
		assertTrue(push.await(1000, "u1", logins + 1, 10000));
		push.push("u1", 1130, "{\"msgId\":\"m" + System.nanoTime() + "\",\"sendUserId\":\"u2\",\"sendUserName\":\"李四\","
				+ "\"receiveUserId\":\"u1\",\"text\":\"pour slab\"}");
		Vibrator vibrator = (Vibrator) AppDriver.app().getSystemService(Context.VIBRATOR_SERVICE);
		// A non-null vibration pattern shows a vibration was requested.
		assertTrue(await(() -> Shadows.shadowOf(vibrator).getPattern() != null, 15000));
	}

	/**
	 * A long message (sent in parts) from a sender the app does not know yet: the app fetches the
	 * sender, keeps its other contacts, and stores the joined message.
	 */
	@Test
	public void messageFromNewSenderFetchesSenderAndKeepsContacts() throws Exception {
		int logins = push.logins("u1");
		login("zhangsan");
		assertTrue(push.await(1000, "u1", logins + 1, 10000));
		UserDbManager users = new UserDbManager(AppDriver.app());
		// Waiting for u2 locally first lets the check at the end show that fetching the new sender
		// left existing contacts in place.
		assertTrue(await(() -> users.findByUserServer("u1", "u2", "bc001") != null, 10000));
		String sender = "n" + System.nanoTime();
		// The sender exists only on the server, so the app must fetch it to know the name.
		AppDriver.servers().store.insert("users", new JSONObject().put("id", sender).put("label", sender)
				.put("name", sender).put("nameZh", "赵六").put("password", "123456"));
		// 300 copies of a six-character phrase give 1800 characters. The unique sender id is
		// appended so the stored text can be matched exactly.
		String text = String.join("", Collections.nCopies(300, "混凝土浇筑 ")) + sender;
		push.push("u1", 1130, new JSONObject().put("msgId", "m" + sender).put("sendUserId", sender)
				.put("sendUserName", "赵六").put("receiveUserId", "u1").put("text", text).toString());
		MessageStore messages = new MessageStore(AppDriver.app());
		assertTrue(await(() -> !messages.listMessages("u1", sender, 0, 20, "bc001").isEmpty(), 15000));

		// The whole text, not one part of it, must come back as a single message.
		assertEquals(text, messages.listMessages("u1", sender, 0, 20, "bc001").get(0).getText());
		assertEquals("赵六", users.findByUserServer("u1", sender, "bc001").getNameZh());
		assertTrue(users.findByUserServer("u1", "u2", "bc001") != null);
	}

	@Test
	public void droppedConnectionComesBack() throws Exception {
		int logins = push.logins("u1");
		login("zhangsan");
		assertTrue(push.await(1000, "u1", logins + 1, 10000));
		push.dropConnections();
		// A reconnect is shown by code 1000 reaching the earlier count plus two, within 25000.
		assertTrue(push.await(1000, "u1", logins + 2, 25000));
		assertTrue(push.isConnected("u1"));
	}

	@Test
	public void logoutPushReturnsToLoginScreen() throws Exception {
		int logins = push.logins("u3");
		MainActivity main = login("wangwu");
		assertTrue(push.await(1000, "u3", logins + 1, 10000));
		// Code 1004 is sent with an empty JSON body.
		push.push("u3", 1004, "{}");
		assertTrue(await(() -> dialogOf(main) != null, 10000));
		dialogOf(main).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(AppDriver.next(2000) instanceof LoginActivity);
		assertTrue(main.isFinishing());
		assertTrue(await(() -> !push.isConnected("u3"), 5000));
		// After the logout, no local user row may remain in login state 1.
		assertEquals(null, new UserDbManager(AppDriver.app()).findByLoginState(1));
	}

	private static AlertDialog dialogOf(MainActivity activity) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// A dialog's context wraps the activity, so the base context is compared. Only a
			// showing dialog is returned, and null if there is none.
			if (((ContextWrapper) dialog.getContext()).getBaseContext() == activity && dialog.isShowing()) {
				return (AlertDialog) dialog;
			}
		}
		return null;
	}
}
