/*
 * Runs inside NoticeSession's logged-in session and checks two ways to an ERP page. Cell 8 of the
 * apps tab opens WebActivity titled with the project information and a page listing both projects,
 * and ShowWebViewActivity, launched with a URL in string1 and a title in string2, shows that title
 * and the same project list.
 */
package com.branerex.buildcloud.activity.appModule.web;

import static com.branerex.buildcloud.AppDriver.*;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.branerex.buildcloud.AppDriver;
import com.branerex.buildcloud.activity.msgModule.notice.NoticeSession;
import com.branerex.buildcloud.common.ShowWebViewActivity;

import org.junit.Test;

/** ERP pages: an apps-tab cell opens its page under its title, as does a web address tapped in a chat. */
public class WebActivityTest extends NoticeSession {

	@Test
	public void projectInfoCellOpensTheProjectList() throws Exception {
		WebActivity web = (WebActivity) openApp(8, false);
		assertTrue(texts(web).contains("项目信息"));
		assertTrue(page(web.webview).contains("North Tower") && page(web.webview).contains("River Bridge"));
	}

	@Test
	public void chatLinkOpensInShowWebView() throws Exception {
		ShowWebViewActivity web = AppDriver.launch(ShowWebViewActivity.class, new Intent(AppDriver.app(), ShowWebViewActivity.class)
				.putExtra("string1", "http://127.0.0.1:8780/pmphone/projectlist.aspx?code=projectinfo").putExtra("string2", "Projects"));
		assertTrue(texts(web).contains("Projects") && page(web.webview).contains("North Tower"));
	}
}
