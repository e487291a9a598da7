/*
 * Robolectric tests of the app's start flows: the permission screen, the guide, login,
 * registration, the forgotten-password reset, the second launch and the main tabs. Before each
 * test, AppDriver.servers() starts the local servers and clears statics left over from the
 * previous test. Each test launches an activity, fills its form fields directly and clicks, then
 * uses next() to follow the screen the app starts, or await() to poll a condition while the main
 * looper runs. The servers' data store is shared by all tests, so a test that changes it restores
 * it.
 */
package com.branerex.buildcloud;

import static com.branerex.buildcloud.AppDriver.await;
import static com.branerex.buildcloud.AppDriver.launch;
import static com.branerex.buildcloud.AppDriver.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.branerex.buildcloud.activity.forgetPassword.ForgetPasswordActivity;
import com.branerex.buildcloud.activity.login.LoginActivity;
import com.branerex.buildcloud.activity.main.MainActivity;
import com.branerex.buildcloud.activity.register.RegisterActivity;
import com.branerex.buildcloud.permissions.PermissionsActivity;
import com.branerex.buildcloud.util.AppPreferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.w.song.widget.scroll.SlidePageView;

/** The app's start: permission screen, guide, login, registration, forgotten password, main tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Runs before every test so that the first servers() call in each test stops the previous
	 * test's services and forgets the database and broadcast receivers before anything is
	 * launched.
	 */
	@Before
	public void servers() throws Exception {
		AppDriver.servers();
	}

	/** Types into the login form and taps login; returns the screen the app goes to, if any. */
	public static Activity login(LoginActivity login, String user, String password) throws Exception {
		// Every login uses enterprise code bc001, the one the seeded users belong to.
		login.enterpriseCode.setText("bc001");
		login.username.setText(user);
		login.password.setText(password);
		login.login.performClick();
		// Returns null when no new screen starts within 15 seconds, which is what a refused login
		// looks like.
		return next(15000);
	}

	@Test
	public void firstLaunchGoesThroughPermissionsAndGuideToLogin() throws Exception {
		GuideActivity guide = launch(GuideActivity.class);
		// With no permissions granted yet, the guide hands over to PermissionsActivity.
		assertTrue(next(2000) instanceof PermissionsActivity);
		AppDriver.grantAllPermissions();
		// Once permissions are granted, a fresh launch shows the guide itself.
		guide = launch(GuideActivity.class);
		SlidePageView pages = (SlidePageView) guide.findViewById(R.id.slidepageview_guide);
		assertEquals(3, pages.getChildCount());
		pages.setCurrPagePosition(2);
		pages.CurrPageScrollToScreenCenter();
		// The condition is never true, so this only runs the main looper for the 500 ms the scroll
		// needs to settle.
		await(() -> false, 500);
		// Clicking the last of the three pages leaves the guide for the login screen.
		pages.getChildAt(2).performClick();
		assertTrue(next(2000) instanceof LoginActivity);
	}

	@Test
	public void loginReachesMainAndWrongPasswordShowsServerMessage() throws Exception {
		LoginActivity login = launch(LoginActivity.class);
		// A wrong password opens no new screen, so login() returns null and the server's message
		// appears only as a toast.
		assertEquals(null, login(login, "zhangsan", "wrong"));
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(login(login, "zhangsan", "123456") instanceof MainActivity);
	}

	@Test
	public void registeredUserCanLogIn() throws Exception {
		RegisterActivity register = launch(RegisterActivity.class);
		register.enterpriseCode.setText("bc001");
		register.et_phone.setText("13900000009");
		register.controlImg.performClick();
		// Tapping the code button makes the server send a verification code, which the app keeps
		// in AppPreferences under "code"; the test reads it back as a person would type it from
		// the message.
		assertTrue(await(() -> !AppPreferences.getString(register, "code").isEmpty(), 10000));
		register.yanzhengma.setText(AppPreferences.getString(register, "code"));
		register.username.setText("赵六");
		register.unit.setText("Site team");
		register.password.setText("abc123");
		register.protocolCheckBox.setChecked(true);
		register.register.performClick();
		// A successful registration finishes the register screen.
		assertTrue(await(register::isFinishing, 10000));

		LoginActivity login = launch(LoginActivity.class);
		assertTrue(login(login, "13900000009", "abc123") instanceof MainActivity);
	}

	@Test
	public void forgottenPasswordIsReset() throws Exception {
		ForgetPasswordActivity forget = launch(ForgetPasswordActivity.class);
		forget.enterpriseCode.setText("bc001");
		forget.et_phone.setText("13800000002");
		forget.controlImg.performClick();
		assertTrue(await(() -> !AppPreferences.getString(forget, "code").isEmpty(), 10000));
		forget.yanzhengma.setText(AppPreferences.getString(forget, "code"));
		forget.password.setText("newpass1");
		((View) forget.findViewById(R.id.register)).performClick();
		assertTrue(await(forget::isFinishing, 10000));
		assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());

		LoginActivity login = launch(LoginActivity.class);
		assertTrue(login(login, "lisi", "newpass1") instanceof MainActivity);
		// The password is set back to 123456 because the server store outlives this test and other
		// tests log u2 in with the original password.
		AppDriver.servers().store.find("users", "id", "u2").put("password", "123456");
	}

	@Test
	public void secondLaunchWithLoggedInUserGoesStraightToMain() throws Exception {
		AppDriver.grantAllPermissions();
		LoginActivity login = launch(LoginActivity.class);
		assertTrue(login(login, "wangwu", "123456") instanceof MainActivity);
		// Marking the guide as seen makes the next launch skip it.
		AppPreferences.saveBoolean(login, "GUIDESHOW", true);

		launch(GuideActivity.class);
		// A saved login with the guide already seen goes to WelcomeActivity, which then opens
		// MainActivity on its own.
		assertTrue(next(2000) instanceof WelcomeActivity);
		assertTrue(next(15000) instanceof MainActivity);
	}

	@Test
	public void configReplyWithoutAnExpectedKeyFallsBackToLogin() throws Exception {
		AppDriver.grantAllPermissions();
		LoginActivity login = launch(LoginActivity.class);
		assertTrue(login(login, "wangwu", "123456") instanceof MainActivity);
		JSONObject enterprise = AppDriver.servers().store.enterprise;
		// Removing isServerStop from the enterprise configuration makes the welcome screen fall
		// back to login; the finally block puts the key back for the other tests.
		Object stop = enterprise.remove("isServerStop");
		try {
			launch(WelcomeActivity.class);
			assertTrue(next(15000) instanceof LoginActivity);
		} finally {
			enterprise.put("isServerStop", stop);
		}
	}

	@Test
	public void eachTabOpensWithItsContent() throws Exception {
		LoginActivity login = launch(LoginActivity.class);
		MainActivity main = (MainActivity) login(login, "zhangsan", "123456");
		assertNotNull(main);
		// tabs and titles are parallel arrays: clicking tabs[i] must bring titles[i] onto the
		// screen.
		int[] tabs = { R.id.message_layout, R.id.app_layout, R.id.contacts_layout, R.id.setting_layout };
		String[] titles = { main.getString(R.string.action_msg), main.getString(R.string.action_app),
				main.getString(R.string.action_contacts), main.getString(R.string.action_setting) };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			final String title = titles[i];
			// The title is the assertion message, so a failure names the tab that did not open.
			assertTrue(title, await(() -> AppDriver.texts(main).contains(title), 5000));
		}
	}

	@Test
	public void loginButtonStaysUsableAfterWrongPassword() throws Exception {
		LoginActivity login = launch(LoginActivity.class);
		login.enterpriseCode.setText("bc001");
		login.username.setText("zhangsan");
		login.password.setText("wrong");
		login.login.performClick();
		// The toast is awaited directly because a refused login starts no screen for next() to
		// return.
		assertTrue(await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()), 15000));
		assertTrue(login.login.isEnabled());
	}
}
