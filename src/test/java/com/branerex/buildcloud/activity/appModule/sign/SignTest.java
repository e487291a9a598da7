/*
 * Robolectric tests of sign-in from the apps tab, with the location fix set through the
 * "baidu.location" and "baidu.location.address" system properties. SweepFlows logs a user in and
 * opens the sign screen, and signs() counts that user's sign rows in the server store before and
 * after the sign button is tapped. The tests also check the map screen, the month calendar with
 * its per-day counts, and paging of a day's sign list.
 */
package com.branerex.buildcloud.activity.appModule.sign;

import static com.branerex.buildcloud.AppDriver.await;
import static com.branerex.buildcloud.AppDriver.next;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AbsListView;

import com.branerex.buildcloud.AppDriver;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.sign.data.SignDao;
import com.branerex.buildcloud.activity.appModule.sign.newSign.*;
import com.branerex.buildcloud.activity.appModule.sweep.SweepFlows;
import com.branerex.buildcloud.entity.Sign;
import com.branerex.buildcloud.server.location.LocationManager2;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.StatusConstants;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Sign-in from the apps tab: the located address signed, shown on the map and counted in the month calendar. */
@RunWith(RobolectricTestRunner.class)
public class SignTest {

	@After
	public void stop() {
		// Runs after each test, so the next one starts with SweepFlows stopped and no location fix
		// set; the address property is not cleared here.
		SweepFlows.stop();
		System.clearProperty("baidu.location");
	}

	private static NewSignActivity openSign(String user) throws Exception {
		return (NewSignActivity) SweepFlows.open(SweepFlows.login(user), true, 2, null);
	}

	private static int signs(String userId) throws Exception {
		int n = 0;
		for (JSONObject row : AppDriver.servers().store.all("signs")) {
			// Counts rows whose userId matches; optString gives "" for a row without one.
			n += row.optString("userId").equals(userId) ? 1 : 0;
		}
		return n;
	}

	private static String month(Calendar month) {
		// Calendar.MONTH counts from 0, so 1 is added: May 2024 gives "2024年5月\t", with the tab
		// the month label also ends with.
		return month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月\t";
	}

	@Test
	public void theLocatedAddressIsSignedAndShownOnTheDayTheMapAndTheCalendar() throws Exception {
		// The nanoTime part keeps earlier signs from showing the same address.
		String address = "测试路" + System.nanoTime() + "号";
		System.setProperty("baidu.location", "39.915,116.404,30");
		System.setProperty("baidu.location.address", address);
		NewSignActivity sign = openSign("zhangsan");
		// Waits until LocationManager2 holds the address and StatusConstants.keyword is set and
		// not empty.
		assertTrue(await(() -> address.equals(LocationManager2.address) && StatusConstants.keyword != null && !StatusConstants.keyword.isEmpty(), 25000));
		int before = signs("u1");
		sign.findViewById(R.id.tv_signBtn).performClick();
		assertTrue(await(() -> "成功签到".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertTrue(AppDriver.texts(sign).contains(address));
		assertEquals(before + 1, signs("u1"));

		sign.findViewById(R.id.tv_mapBtn).performClick();
		assertEquals(address, ((SignMapActivity) next(2000)).address.getText().toString());

		sign.iv_moreLinearLayout.performClick();
		SignActivity calendar = (SignActivity) next(2000);
		assertTrue(await(() -> calendar.dataList != null && calendar.dataList.size() == 1, 5000));
		assertTrue(AppDriver.texts(calendar).contains(address));
		Calendar now = Calendar.getInstance();
		assertEquals(month(now), calendar.tv_month.getText().toString());
		// Counts are keyed by "yyyy-MM" and then by day of month without a leading zero: on the
		// 5th the key is "5", and 1 sign was made that day.
		assertEquals("1", calendar.datas.get(String.format("%tY-%<tm", now)).get(String.valueOf(now.get(Calendar.DAY_OF_MONTH))));
		// a month back; a second turn within the second is refused
		calendar.btn_prev_month.performClick();
		calendar.btn_next_month.performClick();
		// The tap straight after the previous-month tap is refused, so the calendar stays one
		// month back.
		assertEquals("您的操作频率太快,请稍后重试。", ShadowToast.getTextOfLatestToast());
		now.add(Calendar.MONTH, -1);
		assertTrue(await(() -> calendar.tv_month.getText().toString().equals(month(now)), 5000));
	}

	@Test
	public void aFixWithoutAnAddressIsNotSignedAtTheAddressBefore() throws Exception {
		String address = "测试路" + System.nanoTime() + "号";
		System.setProperty("baidu.location", "39.915,116.404,30");
		System.setProperty("baidu.location.address", address);
		NewSignActivity sign = openSign("lisi");
		assertTrue(await(() -> address.equals(LocationManager2.address) && StatusConstants.keyword != null && !StatusConstants.keyword.isEmpty(), 25000));
		// Moves the fix to new coordinates and removes the address property.
		System.setProperty("baidu.location", "31.23,121.47,30");
		System.clearProperty("baidu.location.address");
		// Latitude is held as text with six decimals.
		assertTrue(await(() -> "31.230000".equals(LocationManager2.latitude), 15000));
		int before = signs("u2");
		sign.findViewById(R.id.tv_signBtn).performClick();
		assertTrue(await(() -> "成功签到".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(before + 1, signs("u2"));
		for (JSONObject row : AppDriver.servers().store.all("signs"))
			if (row.optString("userId").equals("u2"))
				assertNotEquals(address, row.optString("address"));
	}

	@Test
	public void withoutAFixNothingIsSent() throws Exception {
		NewSignActivity sign = openSign("wangwu");
		// With no fix property set, the latitude reads "0.000000".
		assertTrue(await(() -> "0.000000".equals(LocationManager2.latitude), 10000));
		int before = signs("u3");
		sign.findViewById(R.id.tv_signBtn).performClick();
		assertEquals("定位失败,不能进行签到操作。", ShadowToast.getTextOfLatestToast());
		// A condition that is never true makes await wait the full 1000, giving any request time
		// to reach the server.
		await(() -> false, 1000);
		assertEquals(before, signs("u3"));
	}

	@Test
	public void aDayTappedAfterAnotherWasScrolledToItsEndLoadsItsNextPage() throws Exception {
		NewSignActivity sign = openSign("zhangsan");
		String userId = AppPreferences.getString(sign, "userServerId"), ent = AppPreferences.getString(sign, "enterpriseCode");
		String month = String.format("%tY-%<tm-", Calendar.getInstance());
		for (int i = 0; i < 26; i++) {
			// The first 3 signs fall on day 01 and the other 23 on day 02.
			String dt = month + (i < 3 ? "01" : "02");
			new SignDao(sign).saveSign(new Sign(null, dt + " 08:00:00", userId, dt, "路" + i, ent), ent);
		}
		sign.iv_moreLinearLayout.performClick();
		SignActivity calendar = (SignActivity) next(2000);
		assertTrue(await(() -> calendar.calV != null, 5000));
		AbsListView.OnScrollListener scroll = shadowOf(calendar.orderList).getOnScrollListener();
		// day 1 (3 signs) to its end, then day 2 (23 signs) to the end of its first page
		for (int day = 1; day <= 2; day++) {
			calendar.gridview.performItemClick(null, calendar.calV.getGridCount() - 8 + day, 0);
			// Reports the list scrolled to its last loaded row and then idle, which asks for the
			// next page of the day's signs.
			scroll.onScroll(calendar.orderList, 0, calendar.dataList.size(), calendar.dataList.size());
			scroll.onScrollStateChanged(calendar.orderList, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		}
		// All 23 signs of day 2 are loaded, so the page load ran for the day tapped second.
		assertEquals(23, calendar.dataList.size());
	}
}
