/*
 * Tests the notice flow for u1: a notice published for u1 and u2 appears in the messages list,
 * opens to its detail screen, takes only one agree, and its discussion screen shows both u1's own
 * sends and comments u2 posts to the server. open stores the published notice's id in the id field
 * that comment then posts to, so open must run first in each test.
 */
package com.branerex.buildcloud.activity.msgModule.notice;

import static com.branerex.buildcloud.AppDriver.*;
import static org.junit.Assert.*;

import com.branerex.buildcloud.activity.msgModule.notice.detail.NoticeDetailActivity;
import com.branerex.buildcloud.activity.msgModule.notice.discuss.NoticeDiscussActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.NoticeModule;

/** Notices: pushed to the list, read with their agrees, discussed. */
public class NoticeTest extends NoticeSession {

	private String id;

	/** Publishes a notice for zhangsan and lisi and opens it from the list. */
	private NoticeDetailActivity open(String title, String content) throws Exception {
		id = NoticeModule.publishNotice(store, title, content, "王五", "u1", "u2").getString("id");
		NoticeActivity list = (NoticeActivity) openMessages(0);
		// Waits up to 10 seconds for the list to show the prefixed title, then clicks the row
		// whose notice id matches.
		assertTrue(await(() -> texts(list).contains("[公告]" + title), 10000));
		for (int i = 0; i < list.dataList.size(); i++) {
			if (list.dataList.get(i).getNoticeId().equals(id)) {
				list.noticeList.performItemClick(null, i, 0);
			}
		}
		return (NoticeDetailActivity) next(5000);
	}

	private void comment(String text) throws Exception {
		// Posts as u2 with only spaces encoded, so the text must not contain characters such as &
		// or =.
		assertTrue(post("notice/discuss", "newsId=" + id + "&userId=u2&name=lisi&text=" + text.replace(' ', '+')));
	}

	@Test
	public void pushedNoticeIsListedReadAgreedOnceAndDiscussed() throws Exception {
		// nanoTime keeps the title unique, so notices left by earlier runs cannot match.
		String title = "Crane check " + System.nanoTime();
		NoticeDetailActivity detail = open(title, "Tower crane inspection at noon");
		assertTrue(texts(detail).contains(title) && page(detail.webview).contains("Tower crane inspection at noon"));
		assertTrue(await(() -> texts(detail).contains("已赞(0)"), 5000));
		detail.btn_zambia.performClick();
		assertTrue(await(() -> texts(detail).contains("已赞(1)"), 5000));
		// A second click must not raise the count; it only shows the toast.
		detail.btn_zambia.performClick();
		assertTrue(await(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()), 5000));

		detail.btn_discuss.performClick();
		NoticeDiscussActivity discuss = (NoticeDiscussActivity) next(5000);
		discuss.et_sendmessage.setText("   ");
		discuss.btn_send.performClick();
		// The condition never holds, so this simply waits 500 ms for a send of blank text that
		// must not happen.
		await(() -> false, 500);
		assertEquals(0, discuss.dataList.size());
		discuss.et_sendmessage.setText("Noted, crew informed");
		discuss.btn_send.performClick();
		// A sent comment counts only once getSendSuccess is 1.
		assertTrue(await(() -> discuss.dataList.size() == 1 && discuss.dataList.get(0).getSendSuccess() == 1, 10000));
		// The server row for that text records u1 as its author.
		assertEquals("u1", store.find("noticeDiscusses", "commentContent", "Noted, crew informed").getString("commentEmployeeID"));
		comment("Crane crew ready");
		assertTrue(await(() -> discuss.dataList.size() == 2, 10000));
		// u2's comment reaches the open screen and is marked with type 1.
		assertTrue(discuss.dataList.stream().anyMatch(d -> d.getCommentContent().equals("Crane crew ready") && d.getType() == 1));
	}

	@Test
	public void unreadCommentsAreCountedAndOlderOnesPageIn() throws Exception {
		NoticeDetailActivity detail = open("Holiday " + System.nanoTime(), "Closed on Friday");
		for (int i = 1; i <= 22; i++) {
			comment("comment " + i);
		}
		assertTrue(await(() -> "22".equals(detail.tv_unRead.getText().toString()), 15000));
		detail.btn_discuss.performClick();
		NoticeDiscussActivity discuss = (NoticeDiscussActivity) next(5000);
		// The first page holds the newest 20 of the 22 comments, so it starts at comment 3;
		// loading more adds comments 1 and 2 at the top.
		assertEquals(20, discuss.dataList.size());
		assertEquals("comment 3", discuss.dataList.get(0).getCommentContent());
		discuss.onLoadMore();
		assertEquals(22, discuss.dataList.size());
		assertEquals("comment 1", discuss.dataList.get(0).getCommentContent());
	}
}
