/*
 * Base for the notice tests: before each test it signs a fixed user of enterprise bc001 in through
 * the login screen, waits until the enterprise's users are stored locally, and clicks the apps tab
 * and then the messages tab so both tab fragments exist and can be captured. Subclasses then open
 * screens from either tab with openMessages and openApp, and talk to the server over HTTP through
 * post and page, which both read replies as UTF-8 text through read.
 */
package com.branerex.buildcloud.activity.msgModule.notice;

import android.app.*;
import android.webkit.WebView;

import com.branerex.buildcloud.AppDriver;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.AppModuleFragment;
import com.branerex.buildcloud.activity.login.LoginActivity;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.msgModule.MsgFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.net.*;
import java.util.*;

import standin.Store;

/** The part's tests: zhangsan logged in with the push service running, and the screens the tabs open. */
@RunWith(RobolectricTestRunner.class)
public abstract class NoticeSession {

	protected Store store;
	protected MsgFragment messages;
	private AppModuleFragment apps;

	@Before
	public void login() throws Exception {
		store = AppDriver.servers().store;
		LoginActivity login = AppDriver.launch(LoginActivity.class);
		login.enterpriseCode.setText("bc001");
		login.username.setText("zhangsan");
		login.password.setText("123456");
		login.login.performClick();
		Activity main = AppDriver.next(15000);
		// Login counts as complete only once at least two users of bc001 are stored locally for
		// u1, waiting up to 15 seconds.
		AppDriver.await(() -> new UserDbManager(main).findEnterpriseUsers("bc001", "u1").size() >= 2, 15000);
		main.findViewById(R.id.app_layout).performClick();
		main.findViewById(R.id.message_layout).performClick();
		// Runs the queued tab transactions now, so getFragments below already holds both
		// fragments.
		main.getFragmentManager().executePendingTransactions();
		for (Fragment tab : main.getFragmentManager().getFragments()) {
			// Each field keeps its last match, and fragments of other types leave it unchanged.
			messages = tab instanceof MsgFragment ? (MsgFragment) tab : messages;
			apps = tab instanceof AppModuleFragment ? (AppModuleFragment) tab : apps;
		}
	}

	protected Activity openMessages(int moduleId) throws Exception {
		// moduleId is passed as the list position, so it must equal the row index of that module
		// in the messages list.
		messages.listView.performItemClick(null, moduleId, 0);
		return AppDriver.next(5000);
	}

	protected Activity openApp(int moduleId, boolean head) throws Exception {
		// head picks the head list and grid or the main ones; the grid cell clicked has the same
		// index as the module in the list, and with no match nothing is clicked.
		for (int i = 0; i < (head ? apps.msgListHead : apps.msgList).size(); i++) {
			if ((head ? apps.msgListHead : apps.msgList).get(i).moduleId == moduleId) {
				(head ? apps.headGridView : apps.gridView).performItemClick(null, i, 0);
			}
		}
		return AppDriver.next(5000);
	}

	protected static boolean post(String path, String form) throws Exception {
		URLConnection c = new URL("http://127.0.0.1:8780/bc/" + path).openConnection();
		// Enabling output makes the request a POST with the form as its body; the reply must be
		// JSON holding a boolean result field.
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes("UTF-8"));
		return new JSONObject(read(c.getInputStream())).getBoolean("result");
	}

	public static String page(WebView view) throws Exception {
		// Fetches the URL the WebView last loaded a second time and returns its body.
		return read(new URL(Shadows.shadowOf(view).getLastLoadedUrl()).openStream());
	}

	private static String read(java.io.InputStream in) {
		// The \A delimiter makes next() return the whole stream as one token.
		return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
	}
}
