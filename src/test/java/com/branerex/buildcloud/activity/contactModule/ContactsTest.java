/*
 * Checks the contacts tab and SelectUserActivity, with servers started before each test. The first
 * test logs in a fresh user, waits until the tab's list includes that user, checks the list is
 * ordered by header letter, and opens one contact. It then uses the picker in single mode (an
 * empty confirm, a search, one pick) and in multi mode with u2 passed in. own() and tap() reach
 * the picker's own views, skipping list rows that reuse the same ids. The second test taps refresh
 * twice with both networks gone.
 */
package com.branerex.buildcloud.activity.contactModule;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.branerex.buildcloud.AppDriver;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.main.MainActivity;
import com.branerex.buildcloud.activity.setModule.SetModuleTest;
import com.branerex.buildcloud.common.selectUser.SelectUserActivity;
import com.branerex.buildcloud.entity.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The contacts tab (users by pinyin initial, one opened) and the user picker in both modes. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	@Before
	public void servers() throws Exception {
		AppDriver.servers();
	}

	/** The picker's own view: its list rows carry views under the same ids. */
	static View own(Activity picker, int id) {
		// Only direct children of the layout's root are searched, so a tv_checked or list inside a
		// row is never returned; null when none has the id.
		ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < root.getChildCount(); i++)
			if (root.getChildAt(i).getId() == id)
				return root.getChildAt(i);
		return null;
	}

	static void tap(Activity picker, String name) {
		ListView list = (ListView) own(picker, R.id.list);
		// Builds each row anew from the adapter to read its name, and clicks every row that
		// matches, so duplicate names are each tapped.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (name.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString()))
				list.performItemClick(row, i, i);
		}
	}

	@Test
	public void contactsSortedByInitialOpenedAndPickedOneOrSeveral() throws Exception {
		MainActivity main = SetModuleTest.login(SetModuleTest.freshUser("蒋六"));
		main.findViewById(R.id.contacts_layout).performClick();
		ContactFragment[] tab = new ContactFragment[1];
		List<String> names = new ArrayList<String>();
		StringBuilder headers = new StringBuilder();
		// Re-reads the fragment tagged 2 on every poll, since it may not exist yet, and rebuilds
		// names and headers from scratch so an earlier partial list is not counted twice.
		assertTrue(AppDriver.await(() -> {
			tab[0] = (ContactFragment) main.getFragmentManager().findFragmentByTag("2");
			names.clear();
			headers.setLength(0);
			for (User user : tab[0] == null ? new ArrayList<User>() : tab[0].contactList) {
				names.add(user.getNameZh());
				headers.append(user.getHeader());
			}
			return names.contains("蒋六");
		}, 10000));
		// The sorted letters equal the original only if the list already runs in non-decreasing
		// initial order, e.g. "AJLW" passes but "AJWL" fails.
		char[] sorted = headers.toString().toCharArray();
		Arrays.sort(sorted);
		assertEquals(new String(sorted), headers.toString());
		assertEquals('J', headers.charAt(names.indexOf("蒋六")));
		// List positions run one past the contactList index, hence the + 1.
		tab[0].listView.performItemClick(null, names.indexOf("李四") + 1, 0);
		// 李四 is u2 on the server.
		assertEquals("u2", AppDriver.next(3000).getIntent().getStringExtra("serverUserId"));

		SelectUserActivity single = AppDriver.launch(SelectUserActivity.class);
		own(single, R.id.tv_checked).performClick();
		// Confirming with nothing picked gives a toast and no result.
		assertEquals("请选择用户", ShadowToast.getTextOfLatestToast());
		((EditText) own(single, R.id.et_search)).setText("李四");
		assertEquals(1, ((ListView) own(single, R.id.list)).getAdapter().getCount());
		tap(single, "李四");
		own(single, R.id.tv_checked).performClick();
		Intent picked = shadowOf(single).getResultIntent();
		// Single mode returns the id in string1 and the name in string2.
		assertEquals("u2李四", picked.getStringExtra("string1") + picked.getStringExtra("string2"));

		SelectUserActivity several = AppDriver.launch(SelectUserActivity.class, new Intent(AppDriver.app(), SelectUserActivity.class)
				.putExtra("isSignleChecked", false).putStringArrayListExtra("string1", new ArrayList<String>(Arrays.asList("u2"))));
		tap(several, "王五");
		tap(several, "张三");
		own(several, R.id.tv_checked).performClick();
		// The result lists u3 and u1 in tap order and leaves out u2, which was passed in string1.
		assertEquals(Arrays.asList("u3", "u1"), shadowOf(several).getResultIntent().getStringArrayListExtra("string1"));
	}

	@Test
	public void refreshWhileOfflineCanBeTappedAgain() throws Exception {
		MainActivity main = SetModuleTest.login(SetModuleTest.freshUser("蒋七"));
		main.findViewById(R.id.contacts_layout).performClick();
		// Waits for the contact sync to finish and the list to hold more than one contact before
		// going offline.
		assertTrue(AppDriver.await(() -> main.getFragmentManager().findFragmentByTag("2") != null && !main.isSynchContact
				&& ((ContactFragment) main.getFragmentManager().findFragmentByTag("2")).contactList.size() > 1, 10000));
		ConnectivityManager net = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With both network infos removed, the app finds no connection.
		shadowOf(net).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		shadowOf(net).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		ContactFragment tab = (ContactFragment) main.getFragmentManager().findFragmentByTag("2");
		// Tapped twice: the second tap must reach the network check again and show the
		// current-network message.
		tab.tv_checked.performClick();
		tab.tv_checked.performClick();
		assertEquals(main.getString(R.string.the_current_network), ShadowToast.getTextOfLatestToast());
	}
}
