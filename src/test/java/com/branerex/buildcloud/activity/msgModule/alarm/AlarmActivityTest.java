/*
 * Adds alarms to the shared store for two users and two types, then opens the alarm screen from
 * messages entry 5. Its first list must show only u1's type-2 alarm, and after topText2 is tapped
 * the type-1 alarm; a volume-down key must leave the screen open.
 */
package com.branerex.buildcloud.activity.msgModule.alarm;

import static org.junit.Assert.*;

import android.view.KeyEvent;

import com.branerex.buildcloud.activity.msgModule.notice.NoticeSession;

import org.junit.Test;

import standin.NoticeModule;

/** Alarms: the two lists of the user's alarms, as web pages. */
public class AlarmActivityTest extends NoticeSession {

	@Test
	public void eachListShowsOnlyTheUsersAlarmsOfItsType() throws Exception {
		// The nanoTime suffix keeps these texts apart from alarms other tests left in the same
		// store.
		long n = System.nanoTime();
		NoticeModule.addAlarm(store, "u1", 2, "Crane overload " + n);
		NoticeModule.addAlarm(store, "u1", 1, "Scaffold moved " + n);
		NoticeModule.addAlarm(store, "u2", 2, "Pump failure " + n);
		AlarmActivity alarms = (AlarmActivity) openMessages(5);
		String first = page(alarms.webview);
		assertTrue(first.contains("Crane overload " + n) && !first.contains("Scaffold moved " + n) && !first.contains("Pump failure " + n));
		alarms.topText2.performClick();
		String second = page(alarms.webview);
		assertTrue(second.contains("Scaffold moved " + n) && !second.contains("Crane overload " + n));
	}

	@Test
	public void volumeKeyLeavesTheAlarmPageOpen() throws Exception {
		AlarmActivity alarms = (AlarmActivity) openMessages(5);
		alarms.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertFalse(alarms.isFinishing());
	}
}
