/*
 * Drives single chats under Robolectric: sending each kind of message and seeing it pushed on,
 * receiving messages the server posts, the chat list and its history, and the screens that show or
 * compose media. Each test logs in with ChatSession.login and closes the session at the end; post
 * makes the server deliver a message as if another user sent it, and pushedTo checks what the
 * server pushed. Activities started for a result are answered by hand through answer, asked and
 * confirm, so each step of a send runs in a fixed order.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

import static com.branerex.buildcloud.AppDriver.await;
import static com.branerex.buildcloud.AppDriver.launch;
import static com.branerex.buildcloud.AppDriver.next;
import static com.branerex.buildcloud.common.immediateChatMsg.ChatSession.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.contactModule.friendDetail.FriendDetailActivity;
import com.branerex.buildcloud.activity.msgModule.singleChat.SingleChatActivity;
import com.branerex.buildcloud.activity.msgModule.singleChat.singleMessage.SingleMessageActivity;
import com.branerex.buildcloud.activity.msgModule.singleChat.singleSetting.SingleSettingActivity;
import com.branerex.buildcloud.common.mediaMsg.MediaMsgActivity;
import com.branerex.buildcloud.entity.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Single chats: each kind of message, the chat list and history, the screens that show or compose media. */
@RunWith(RobolectricTestRunner.class)
public class ChatDetailActivityTest {
	/**
	 * An empty Message when nothing is listed yet, so polling callers read null fields instead of
	 * failing on an empty list.
	 */
	static Message last(ChatDetailActivity chat) {
		return chat.dataList.isEmpty() ? new Message() : chat.dataList.get(chat.dataList.size() - 1);
	}

	private static ChatDetailActivity chatWithLisi() throws Exception {
		// Opens the contact u2 and taps its send-message button, which starts the chat screen.
		launch(FriendDetailActivity.class, new Intent().putExtra("serverUserId", "u2")).btn_sendMsg.performClick();
		return (ChatDetailActivity) next(5000);
	}

	/** The newest message, once the server took it and pushed it on to lisi. */
	private static Message sent(ChatSession session, ChatDetailActivity chat, int pushCode) {
		// Integer.valueOf(1).equals(...) is false while sendSuccess is still null, so the poll
		// waits until the send is confirmed.
		assertTrue(await(() -> Integer.valueOf(1).equals(last(chat).getSendSuccess()), 9000));
		// The push to u2 must carry the given code and the new message's id.
		assertTrue(session.pushedTo("u2", pushCode, "\"msgId\":\"" + last(chat).getDataId() + "\""));
		return last(chat);
	}

	@Test
	public void sendsEachKindAndShowsTheReply() throws Exception {
		ChatSession session = login();
		ChatDetailActivity chat = chatWithLisi();
		// The recording hint and its count show only while a voice message is recorded, and a
		// single chat offers no media message.
		assertFalse(chat.recording_hint.isShown() || chat.chronometer.isShown() || chat.findViewById(R.id.btn_media).isShown());
		chat.et_sendmessage.setText("rebar delivered");
		chat.btn_send.performClick();
		assertEquals("rebar delivered", sent(session, chat, 1130).getText());
		chat.btn_picture.performClick();
		// Answers the picture request with a local PNG; the app then asks an image editor, whose
		// request asked() returns.
		answer(chat, new Intent().setData(Uri.fromFile(file("a.png", "PNG"))));
		Intent canvas = asked();
		// Hands back the path the editor was given, as if it was saved unchanged.
		shadowOf(chat).receiveResult(canvas, -1, new Intent().putExtra("filePath", canvas.getStringExtra("imgPath")));
		confirm(); // send without Wi-Fi
		assertTrue(sent(session, chat, 1132).getServerCompImgPath().startsWith("files/"));
		chat.btn_press_to_speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(chat.recording_hint.isShown() && chat.chronometer.isShown());
		Files.write(new File(chat.voiceRecorder.getVoiceFilePath()).toPath(), "#!AMR".getBytes()); // the microphone
		// Holds the button just over a second, so the voice time is "1".
		Thread.sleep(1100);
		chat.btn_press_to_speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals("1", sent(session, chat, 1131).getVoiceTime());
		chat.btn_video.performClick();
		// A 65000 ms duration is sent as the videoTime "65000".
		answer(chat, new Intent().putExtra("path", file("v.mp4", "ftyp").getPath()).putExtra("dur", 65000));
		confirm();
		assertEquals("65000", sent(session, chat, 1133).getVideoTime());
		chat.btn_file.performClick();
		// The chosen file's path goes in the "string1" extra; its server path keeps the file name.
		answer(chat, new Intent().putExtra("string1", file("plan.pdf", "%PDF").getPath()));
		confirm();
		assertTrue(sent(session, chat, 1134).getServerFilePath().endsWith("plan.pdf"));

		// The server delivers a text from u2 to u1, which must appear in the open chat.
		post("singleTxt", null, "sendUserId", "u2", "sendUserName", "李四", "receiveUserId", "u1", "text", "thanks");
		assertTrue(await(() -> row(chat.list, "thanks") >= 0, 15000));
		session.close();
	}

	@Test
	public void voiceSentAtTheTimeLimitKeepsItsFileWhenReleasedAboveTheButton() throws Exception {
		ChatSession session = login();
		ChatDetailActivity chat = chatWithLisi();
		chat.btn_press_to_speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		File voice = new File(chat.voiceRecorder.getVoiceFilePath());
		Files.write(voice.toPath(), "#!AMR".getBytes()); // the microphone
		Thread.sleep(1100);
		// Sets the chronometer to 0 before the finger is released.
		chat.chronometer.setTimeAndUpdate(0); // the countdown has run out
		// The finger moves to y -5, above the button, and is released there; the voice is still
		// sent and its file kept.
		chat.btn_press_to_speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, -5, 0));
		chat.btn_press_to_speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, -5, 0));
		assertEquals("1", sent(session, chat, 1131).getVoiceTime());
		assertTrue(voice.exists());
		session.close();
	}

	@Test
	public void newChatIsListedAndItsHistoryCleared() throws Exception {
		ChatSession session = login();
		// topCreat opens a user picker that refuses to continue with no user ticked.
		launch(SingleChatActivity.class).topCreat.performClick();
		Activity picker = next(5000);
		picker.findViewById(R.id.tv_checked).performClick();
		assertEquals("请选择用户", ShadowToast.getTextOfLatestToast());
		tap((ListView) picker.findViewById(R.id.list), "王五");
		picker.findViewById(R.id.tv_checked).performClick();
		ChatDetailActivity chat = (ChatDetailActivity) next(5000);
		chat.et_sendmessage.setText("crane at gate 3");
		chat.btn_send.performClick();
		// The push to u3 carries the text itself.
		assertTrue(await(() -> session.pushedTo("u3", 1130, "crane at gate 3"), 9000));
		SingleChatActivity chats = launch(SingleChatActivity.class);
		assertTrue(await(() -> chats.chatList.getAdapter() != null && row(chats.chatList, "crane at gate 3") >= 0, 5000));
		chat.iv_single.performClick();
		((SingleSettingActivity) next(5000)).re_clear.performClick();
		assertTrue(await(() -> chat.dataList.isEmpty() && row(chats.chatList, "crane at gate 3") < 0, 5000));
		session.close();
	}

	@Test
	public void rowTappedWhileTheListReloadsOpensItsOwnChat() throws Exception {
		ChatSession session = login();
		post("singleTxt", null, "sendUserId", "u2", "sendUserName", "李四", "receiveUserId", "u1", "text", "pump ready");
		ActivityController<SingleChatActivity> screen = Robolectric.buildActivity(SingleChatActivity.class).setup();
		SingleChatActivity chats = screen.get();
		// Exactly one row, for the message posted by u2, before a new chat with u3 is made.
		assertTrue(await(() -> chats.chatList.getChildCount() == 1 && row(chats.chatList, "pump ready") == 0, 15000));
		launch(FriendDetailActivity.class, new Intent().putExtra("serverUserId", "u3")).btn_sendMsg.performClick();
		ChatDetailActivity chat = (ChatDetailActivity) next(5000);
		chat.et_sendmessage.setText("crane at gate 3");
		chat.btn_send.performClick();
		assertTrue(await(() -> session.pushedTo("u3", 1130, "crane at gate 3"), 9000));
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the reload's query is done, its result not yet shown
		// Discards the activity already started, so the next asked() returns the one opened by the
		// tap.
		asked();
		// Pausing and resuming makes the chat list reload while the row is tapped.
		screen.pause().resume();
		View shown = chats.chatList.getChildAt(0);
		chats.chatList.performItemClick(shown, 0, 0);
		// The tapped row was u2's, so its chat must open for u2, not for u3 whose chat the reload
		// adds.
		assertEquals("u2", asked().getBundleExtra("intentBundle").getString("string1"));
		session.close();
	}

	/**
	 * Builds one event with a pointer per x value, pointer i at (xs[i], 100), and sends it to the
	 * big image.
	 */
	private static void touch(ShowBigImageActivity big, int action, float... xs) {
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xs[i];
			at[i].y = 100;
		}
		big.image.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xs.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void pinchStartedWithFingersTogetherDoesNotCloseTheBigImage() throws Exception {
		login();
		ShowBigImageActivity big = launch(ShowBigImageActivity.class, new Intent().putExtra("localpath", "file://" + new File("src/main/res/drawable/default_image.png").getAbsolutePath()));
		assertTrue(await(() -> big.image.getDrawable() != null && big.loadLocalPb.getVisibility() != 0, 9000));
		touch(big, MotionEvent.ACTION_DOWN, 100);
		// The second finger goes down 5 pixels from the first, its pointer index 1 shifted into
		// the action.
		touch(big, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 105);
		// The fingers then spread to 60 and 200, a pinch that must not close the screen.
		touch(big, MotionEvent.ACTION_MOVE, 60, 200);
		assertFalse(big.isFinishing());
	}

	@Test
	public void receivedMediaOpenAndRefusalsShow() throws Exception {
		ChatSession session = login();
		ChatDetailActivity chat = chatWithLisi();
		// The server delivers an image and then a video from u2; the video is last once listed.
		post("singleImage", new File("src/main/res/drawable/default_image.png"), "sendUserId", "u2", "receiveUserId", "u1");
		post("singleVideo", file("c.mp4", "ftyp"), "sendUserId", "u2", "receiveUserId", "u1");
		assertTrue(await(() -> last(chat).getServerVideoPath() != null, 15000));
		((ChatMessageViewHolder) chat.adapter.getView(chat.dataList.size() - 2, null, chat.list).getTag()).avatarView.performClick();
		ShowBigImageActivity big = (ShowBigImageActivity) next(5000);
		assertTrue(await(() -> big.image.getDrawable() != null && big.loadLocalPb.getVisibility() != 0, 9000));
		((ChatMessageViewHolder) chat.adapter.getView(chat.dataList.size() - 1, null, chat.list).getTag()).avatarView.performClick();
		ShowVideoActivity player = (ShowVideoActivity) next(5000);
		assertTrue(await(player::isFinishing, 9000)); // fetched, and handed to the video player
		String played = shadowOf(player).getNextStartedActivity().getData().getPath();
		// The file handed to the player holds the bytes the server sent.
		assertEquals("ftyp", new String(Files.readAllBytes(new File(played).toPath())));

		AlertDialogActivity ask = launch(AlertDialogActivity.class, new Intent().putExtra("position", 3));
		// ok returns the position it was given in its result.
		ask.ok(null);
		assertEquals(3, shadowOf(ask).getResultIntent().getIntExtra("position", 0));
		// Confirming an empty media form only shows a toast.
		launch(MediaMsgActivity.class).btn_confirm.performClick();
		assertEquals("请至少输入一项值！", ShadowToast.getTextOfLatestToast());
		Bundle gone = new Bundle();
		// u99 is not a known user, so sending to it fails with a toast and the message keeps
		// sendSuccess 0.
		gone.putString("string1", "u99");
		ChatDetailActivity stale = launch(SingleMessageActivity.class, new Intent().putExtra("intentBundle", gone));
		stale.et_sendmessage.setText("still on site?");
		stale.btn_send.performClick();
		assertTrue(await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()), 9000));
		assertEquals(Integer.valueOf(0), last(stale).getSendSuccess());
		session.close();
	}
}
