/*
 * Checks the enterprise board, entry 6 of the messages. A message posted as u1 before opening is
 * absent until onLoadMore pulls the history, where it has type 0. A message sent from the screen
 * is stored with otherID u1 and marked sent, and a post as u2 appears with its sender's name and
 * type 1.
 */
package com.branerex.buildcloud.activity.msgModule.enterpriseBoard;

import static com.branerex.buildcloud.AppDriver.*;
import static org.junit.Assert.*;

import com.branerex.buildcloud.activity.msgModule.notice.NoticeSession;
import com.branerex.buildcloud.entity.Message;

import org.junit.Test;

/** The enterprise board: its history from the server, and messages to and from everyone in the enterprise. */
public class EnterpriseBoardActivityTest extends NoticeSession {

	/**
	 * First message with exactly that text, or null; polled inside await.
	 */
	private static Message find(EnterpriseBoardActivity board, String text) {
		return board.dataList.stream().filter(m -> text.equals(m.getText())).findFirst().orElse(null);
	}

	@Test
	public void historyPagesInAndMessagesGoBothWays() throws Exception {
		// The nanoTime suffixes keep these texts apart from messages other tests left in the
		// store.
		String old = "From the other phone " + System.nanoTime(), text = "Fire drill at 3 " + System.nanoTime();
		assertTrue(post("enterpriseBoardTxt", "enterpriseCode=bc001&userId=u1&name=张三&text=" + old.replace(' ', '+')));
		EnterpriseBoardActivity board = (EnterpriseBoardActivity) openMessages(6);
		assertEquals(0, board.dataList.size());
		board.onLoadMore();
		assertTrue(await(() -> find(board, old) != null, 10000));
		assertEquals(Integer.valueOf(0), find(board, old).getType());

		board.et_sendmessage.setText(text);
		board.btn_send.performClick();
		assertTrue(await(() -> find(board, text) != null && find(board, text).getSendSuccess() == 1, 10000));
		assertEquals("u1", store.find("boards", "text", text).getString("otherID"));
		assertTrue(post("enterpriseBoardTxt", "enterpriseCode=bc001&userId=u2&name=李四&text=Gate+B+closed"));
		assertTrue(await(() -> find(board, "Gate B closed") != null, 10000));
		assertEquals("李四 1", find(board, "Gate B closed").getNameZh() + " " + find(board, "Gate B closed").getType());
	}
}
