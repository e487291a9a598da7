/*
 * Logs the test user into the running app while recording every push the server hands out, and
 * gives tests helpers to drive screens and the server. login swaps the store's push hook for one
 * that appends "userId code body" to pushed and then forwards to the hook it replaced. close puts
 * that hook back, so every login needs a matching close. The static helpers find list rows by
 * their drawn text, tap them, confirm dialogs, return activity results, post multipart forms to
 * the local server and write cache files.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.branerex.buildcloud.AppDriver;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.login.LoginActivity;
import com.branerex.buildcloud.activity.login.UserDbManager;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.Store;

/** zhangsan (u1) logged in, with the push service; the pushes handed out, as "userId code body". */
public final class ChatSession {
	public final List<String> pushed = new CopyOnWriteArrayList<String>();
	private Store.Pusher pusher;

	public static ChatSession login() throws Exception {
		ChatSession s = new ChatSession();
		Store store = AppDriver.servers().store;
		// The hook it replaces is kept both to forward each push to and for close to restore.
		Store.Pusher real = s.pusher = store.pusher;
		store.pusher = (id, type, body) -> {
			// Recording before forwarding means a push is listed even if forwarding it throws.
			s.pushed.add(id + " " + type + " " + body);
			real.push(id, type, body);
		};
		ShadowEnvironment.setExternalStorageState("mounted");
		LoginActivity login = AppDriver.launch(LoginActivity.class);
		login.enterpriseCode.setText("bc001");
		login.username.setText("zhangsan");
		login.password.setText("123456");
		login.login.performClick();
		AppDriver.next(15000);
		// Login counts as finished only once the local user database holds more than one user row
		// for this enterprise and user.
		AppDriver.await(() -> new UserDbManager(login).findEnterpriseUsers("bc001", "u1").size() > 1, 15000);
		return s;
	}

	public void close() throws Exception {
		AppDriver.servers().store.pusher = pusher;
	}

	public boolean pushedTo(String userId, int code, String text) {
		// The space after the code stops a prefix clash: "u1 1130 {...}" matches pushedTo("u1",
		// 1130, ...), but "u10 1130 {...}" does not. The text may appear anywhere in the recorded
		// line.
		return pushed.stream().anyMatch(p -> p.startsWith(userId + " " + code + " ") && p.contains(text));
	}

	/** The first row of the list, as its adapter draws it, that shows the text; -1 if none. */
	public static int row(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is a fresh view from getView with no recycled view. With the trailing
			// newline, the text must end some TextView's text: a view showing "pour slab" matches
			// "slab" but not "pour".
			if (texts(list.getAdapter().getView(i, null, list)).contains(text + "\n")) {
				return i;
			}
		}
		return -1;
	}

	public static void tap(AdapterView<?> list, String text) {
		int i = row(list, text);
		// Passes i as both the position and the id of the clicked row.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	static String texts(View view) {
		// Collects texts depth first, one line per TextView, the parent's own text before its
		// children.
		String texts = view instanceof TextView ? ((TextView) view).getText() + "\n" : "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts += texts(((ViewGroup) view).getChildAt(i));
		}
		// A view that is not VISIBLE gives an empty string, which also drops everything below it.
		return view.getVisibility() == View.VISIBLE ? texts : "";
	}

	/** Taps the positive button of the dialog on screen (e.g. "send" when not on Wi-Fi). */
	public static void confirm() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Clicks only the first showing dialog that has a positive button; with none, nothing
			// happens.
			if (d.isShowing() && d.findViewById(R.id.positiveButton) != null) {
				d.findViewById(R.id.positiveButton).performClick();
				return;
			}
		}
	}

	/** The screen started last; answer hands its result back to the screen that asked for it. */
	public static Intent asked() {
		Intent last = null;
		// Drains the queue of started activities, so earlier entries are used up and a later call
		// only sees newer starts; returns null if nothing was started.
		for (Intent next; (next = shadowOf(AppDriver.app()).getNextStartedActivity()) != null;) {
			last = next;
		}
		return last;
	}

	public static void answer(Activity asker, Intent data) {
		// Because asked drains the queue, the result goes to the most recently started screen.
		shadowOf(asker).receiveResult(asked(), Activity.RESULT_OK, data);
	}

	/** Posts a form with a file, as another user's app would; returns the answer. */
	public static JSONObject post(String path, File file, String... nameValues) throws Exception {
		MultipartEntity form = new MultipartEntity();
		for (int i = 0; i < nameValues.length; i += 2) {
			// nameValues is read as name, value pairs, each sent as a UTF-8 text part.
			form.addPart(nameValues[i], new StringBody(nameValues[i + 1], Charset.forName("UTF-8")));
		}
		if (file != null) {
			form.addPart("file", new FileBody(file));
		}
		HttpPost post = new HttpPost("http://127.0.0.1:8780/bc/" + path);
		post.setEntity(form);
		// The response body must be a JSON object, or the JSONObject constructor throws.
		return new JSONObject(EntityUtils.toString(new DefaultHttpClient().execute(post).getEntity(), "UTF-8"));
	}

	public static File file(String name, String content) throws Exception {
		File file = new File(AppDriver.app().getCacheDir(), name);
		// Overwrites any file of the same name in the cache directory.
		Files.write(file.toPath(), content.getBytes("UTF-8"));
		return file;
	}
}
