/*
 * Checks which work flows reach which web-view list. Each test stores flows for u1 through
 * NoticeModule.addWorkFlow, opens a screen with the NoticeSession helpers, and then reads the
 * rendered page text.
 */
package com.branerex.buildcloud.activity.msgModule.workFlow;

import static org.junit.Assert.*;

import com.branerex.buildcloud.activity.msgModule.notice.NoticeSession;

import org.junit.Test;

import standin.NoticeModule;

/** Work flows: the messages tab's to-do list, and the apps tab's three lists. */
public class WorkFlowActivityTest extends NoticeSession {

	/**
	 * Nanosecond reading appended to every flow name. The assertions look for the name plus this
	 * value, so flows that other tests left in the shared store never match.
	 */
	private final long n = System.nanoTime();

	private void add(String list, String name, String sender) throws Exception {
		NoticeModule.addWorkFlow(store, "u1", list, name + n, "Approve", sender);
	}

	@Test
	public void toDoListIsShown() throws Exception {
		add("todo", "Purchase", "u2");
		add("todo", "Leave", "u3");
		add("done", "Archive", "u2");
		WorkFlowActivity flows = (WorkFlowActivity) openMessages(4);
		String page = page(flows.webview);
		assertTrue(page.contains("Purchase" + n) && page.contains("Leave" + n) && page.contains("李四"));
		assertFalse(page.contains("Archive" + n));
	}

	@Test
	public void appsTabShowsToDoDoneAndShared() throws Exception {
		add("todo", "Purchase", "u2");
		add("done", "Archive", "u2");
		add("shared", "Drawings", "u3");
		com.branerex.buildcloud.activity.appModule.workFlow.WorkFlowActivity flows =
				(com.branerex.buildcloud.activity.appModule.workFlow.WorkFlowActivity) openApp(6, true);
		String todo = page(flows.waitDoFragment.webview), done = page(flows.havaDoFragment.webview),
				shared = page(flows.shareTaskFragment.webview);
		assertTrue(todo.contains("Purchase" + n) && done.contains("Archive" + n) && shared.contains("Drawings" + n));
		// Each flow must appear in its own list only, not leak into either of the other two.
		assertFalse(todo.contains("Archive" + n) || done.contains("Drawings" + n) || shared.contains("Purchase" + n));
		flows.tab3.performClick();
		// currIndex is zero-based, so clicking the third tab gives 2.
		assertEquals(2, flows.currIndex);
	}

	@Test
	public void appsTabSearchFindsAFlowNamedWithSpacesAndAnAmpersand() throws Exception {
		// The ampersand and the trailing space test escaping and exact matching. "Steel" plus the
		// suffix is not a substring of the first name, so its absence shows that the search
		// filtered the list.
		add("todo", "Steel & Glass ", "u2");
		add("todo", "Steel", "u2");
		com.branerex.buildcloud.activity.appModule.workFlow.WorkFlowActivity flows =
				(com.branerex.buildcloud.activity.appModule.workFlow.WorkFlowActivity) openApp(6, true);
		flows.iv_moreLinearLayout.performClick();
		flows.searchPopWindow.searchTitleEdit.setText("Steel & Glass " + n);
		flows.searchPopWindow.searchButton.performClick();
		String todo = page(flows.waitDoFragment.webview);
		// The page escapes the ampersand as an HTML entity.
		assertTrue(todo.contains("Steel &amp; Glass " + n));
		assertFalse(todo.contains("Steel" + n));
	}
}
