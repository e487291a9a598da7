package com.branerex.buildcloud.activity.appModule.sweep;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;

import com.branerex.buildcloud.AppDriver;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.login.LoginActivity;
import com.branerex.buildcloud.activity.main.MainActivity;
import com.branerex.buildcloud.server.Server;
import com.google.zxing.client.android.CaptureActivity;

import org.robolectric.*;
import org.robolectric.shadows.ShadowEnvironment;

/** Steps of the sign-in, scan and file tests: log in with the app's service, tap the apps tab, scan. */
public final class SweepFlows {

	/** Logs the user in (password 123456) with the service the login screen starts; shows the apps tab. */
	public static MainActivity login(String user) throws Exception {
		AppDriver.servers();
		AppDriver.grantAllPermissions();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LoginActivity login = AppDriver.launch(LoginActivity.class);
		login.enterpriseCode.setText("bc001");
		login.username.setText(user);
		login.password.setText("123456");
		login.login.performClick();
		MainActivity main = (MainActivity) AppDriver.next(15000);
		main.findViewById(R.id.app_layout).performClick();
		AppDriver.await(() -> main.findViewById(R.id.gv_gridView) != null, 5000);
		return main;
	}

	public static void stop() {
		AppDriver.stopService(Server.class);
	}

	/** Taps an entry of the apps tab's header (head) or grid; scans the text if it starts the scanner. */
	public static Activity open(MainActivity main, boolean head, int position, String scanned) throws Exception {
		System.setProperty("zxing.scan.text", String.valueOf(scanned));
		((GridView) main.findViewById(head ? R.id.gv_gridView : R.id.gridView)).performItemClick(null, position, position);
		if (scanned != null) {
			Intent asked = shadowOf(AppDriver.app()).getNextStartedActivity();
			Activity scanner = Robolectric.buildActivity(CaptureActivity.class, asked).setup().get();
			shadowOf(main).receiveResult(asked, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
		}
		return AppDriver.next(5000);
	}

	/** Hands an answer to the last screen the asker started back to it. */
	public static void answer(Activity asker, int resultCode, Intent data) {
		Intent asked = null;
		for (Intent next; (next = shadowOf(AppDriver.app()).getNextStartedActivity()) != null;) {
			asked = next;
		}
		shadowOf(asker).receiveResult(asked, resultCode, data);
	}
}
