package com.branerex.buildcloud;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.activity.login.LoginActivity;
import com.branerex.buildcloud.permissions.PermissionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;

import cn.w.song.widget.scroll.SlidePageView;
import standin.push.PushServer;

/**
 * The start command's host (not part of the test suite): starts the stand-in servers, launches
 * the manifest's launcher activity under Robolectric and lets the app's own flow run, acting as
 * the person at the screen only where the app waits for one: it allows the permissions, pages
 * through the guide, and logs in when -Dapp.login=user:password is given. It prints the texts of
 * the screen it reaches, the logins that the push stand-in took and the toasts shown, and saves a
 * screenshot of the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

	@Test
	public void run() throws Exception {
		AppDriver.servers();
		Intent launcher = AppDriver.app().getPackageManager().getLaunchIntentForPackage(AppDriver.app().getPackageName());
		Activity screen = AppDriver.launch(GuideActivity.class, launcher);
		String login = System.getProperty("app.login");
		PushServer push = PushServer.start(Integer.getInteger("standin.push.port", 8781));
		boolean loggedIn = login != null;
		for (Activity started; (started = AppDriver.next(login == null ? 3000 : 15000)) != null;) {
			screen = started;
			if (screen instanceof PermissionsActivity) {
				AppDriver.grantAllPermissions();
				screen.finish();
				screen = AppDriver.launch(GuideActivity.class, launcher);
			}
			if (screen.findViewById(R.id.slidepageview_guide) != null) {
				SlidePageView pages = (SlidePageView) screen.findViewById(R.id.slidepageview_guide);
				pages.setCurrPagePosition(pages.getChildCount() - 1);
				pages.CurrPageScrollToScreenCenter();
				AppDriver.await(() -> false, 500);
				pages.getChildAt(pages.getChildCount() - 1).performClick();
			}
			if (screen instanceof LoginActivity && login != null) {
				LoginActivity form = (LoginActivity) screen;
				form.enterpriseCode.setText(System.getProperty("app.enterprise", "bc001"));
				form.username.setText(login.substring(0, login.indexOf(':')));
				form.password.setText(login.substring(login.indexOf(':') + 1));
				form.login.performClick();
				login = null;
			}
		}
		System.out.println("Screen: " + screen.getClass().getName());
		for (String text : AppDriver.texts(screen)) {
			System.out.println("  " + text);
		}
		AppDriver.await(() -> !loggedIn || push.received().stream().anyMatch(r -> r.matches("1000 .+")), 10000);
		for (String received : push.received()) {
			if (received.startsWith("1000 ")) {
				System.out.println("Push login: " + received.substring(5));
			}
		}
		for (Toast toast : Shadows.shadowOf(AppDriver.app()).getShownToasts()) {
			System.out.println("Toast: " + ReflectionHelpers.getField(Shadows.shadowOf(toast), "text"));
		}
		View root = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: target/screen.png");
	}
}
