package com.branerex.buildcloud;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Drives the app under Robolectric the way a person would: starts the stand-in servers, launches
 * activities, lets the main looper and the app's background tasks run, and follows the screens
 * that the app itself starts.
 */
public final class AppDriver {

	private AppDriver() {
	}

	private static Application resetFor;

	/** The app's services that run, by class. */
	private static final Map<Class<?>, ServiceController<?>> services = new HashMap<Class<?>, ServiceController<?>>();

	/**
	 * Starts the stand-ins once and, the first time in each test, stops the services of the test
	 * before and forgets the app's open database (also the one the location manager keeps) and
	 * local broadcast receivers: all are statics that outlive Robolectric's reset of the app.
	 */
	public static StandInServer servers() throws Exception {
		if (resetFor != app()) {
			resetFor = app();
			for (Class<?> type : new ArrayList<Class<?>>(services.keySet())) {
				stopService(type);
			}
			ReflectionHelpers.setStaticField(com.branerex.buildcloud.database.DatabaseHelper.class, "instance", null);
			ReflectionHelpers.setStaticField(com.branerex.buildcloud.server.location.LocationManager2.class, "loginHelper", null);
			Object broadcasts = ReflectionHelpers.getStaticField(android.support.v4.content.LocalBroadcastManager.class, "mInstance");
			if (broadcasts != null) {
				((java.util.Map<?, ?>) ReflectionHelpers.getField(broadcasts, "mReceivers")).clear();
				((java.util.Map<?, ?>) ReflectionHelpers.getField(broadcasts, "mActions")).clear();
			}
		}
		return StandInServer.start();
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public static void grantAllPermissions() {
		Shadows.shadowOf(app()).grantPermissions(GuideActivity.PERMISSIONS);
		Shadows.shadowOf(app()).grantPermissions(GuideActivity.PERMISSIONS2);
	}

	/**
	 * Runs the main looper (and its delayed posts) until the condition holds or time is up; the
	 * time is stretched on machines with fewer than 8 cores.
	 */
	public static boolean await(BooleanSupplier condition, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis * Math.max(1, 8 / Runtime.getRuntime().availableProcessors());
		while (true) {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			startServices();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
	}

	public static <T extends Activity> T launch(Class<T> type) {
		return launch(type, new Intent(app(), type));
	}

	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		startServices();
		return controller.get();
	}

	/**
	 * Plays Android's part for the services that the app started: creates each once and hands it
	 * every start; a bind to a running service gets the binder from the service's own onBind.
	 */
	@SuppressWarnings("unchecked")
	private static void startServices() {
		for (Intent intent; (intent = Shadows.shadowOf(app()).getNextStartedService()) != null;) {
			Class<? extends Service> type = (Class<? extends Service>) ReflectionHelpers.loadClass(
					AppDriver.class.getClassLoader(), intent.getComponent().getClassName());
			ServiceController<?> service = services.get(type);
			if (service == null) {
				services.put(type, service = Robolectric.buildService(type, intent).create());
				Shadows.shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(
						new Intent().setComponent(intent.getComponent()), intent.getComponent(), service.get().onBind(intent));
			}
			service.withIntent(intent).startCommand(0, 1);
		}
	}

	/** Stops a service that runs, as stopService would: it is destroyed and forgotten. */
	public static void stopService(Class<?> type) {
		ServiceController<?> service = services.remove(type);
		if (service != null) {
			service.destroy();
		}
	}

	/**
	 * Waits until the app starts an activity, then creates and shows it; returns null if none
	 * starts in time.
	 */
	@SuppressWarnings("unchecked")
	public static Activity next(long timeoutMillis) throws Exception {
		final Intent[] started = new Intent[1];
		// Intents for other apps (settings, viewers) have no component here and are passed over.
		await(() -> (started[0] = Shadows.shadowOf(app()).getNextStartedActivity()) != null
				&& started[0].getComponent() != null, timeoutMillis);
		if (started[0] == null || started[0].getComponent() == null) {
			return null;
		}
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started[0].getComponent().getClassName());
		return launch((Class<Activity>) type, started[0]);
	}

	/** Every visible text on the screen of an activity, in layout order. */
	public static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
