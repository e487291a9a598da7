/*
 * Checks scanning from the apps tab by logging in, saving a local work order, and feeding scan
 * texts through SweepFlows.open, which taps an entry and returns the next started screen. A 2000
 * code carrying a saved order's id starts WorkOrderDetailActivity with that id and finishes the
 * sweep screen; a 1000 code shows its text. A code with an unknown middle field, or with only two
 * fields, finishes with a toast, and the grid's upload entry at position 6 refuses a 2000 code.
 */
package com.branerex.buildcloud.activity.appModule.sweep;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.branerex.buildcloud.AppDriver;
import com.branerex.buildcloud.activity.main.MainActivity;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.detail.WorkOrderDetailActivity;
import com.branerex.buildcloud.entity.WorkOrder;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Scanning from the apps tab: a code opens what it names; codes that name nothing, or that the entry doesn't take, say so. */
@RunWith(RobolectricTestRunner.class)
public class SweepTest {

	/**
	 * Stops the Server service that login starts, so the next test logs in against a fresh one.
	 */
	@After
	public void stop() throws Exception {
		SweepFlows.stop();
	}

	@Test
	public void aScannedCodeOpensWhatItNamesAndOthersSaySo() throws Exception {
		MainActivity main = SweepFlows.login("zhangsan");
		WorkOrder order = new WorkOrder();
		order.setId(4711);
		order.setLocalUserId("u1");
		order.setEndDate("2024-06-01");
		// Saved under enterprise code bc001 before scanning, so the 2000 code has an order with id
		// 4711 to open.
		new WorkOrderDao(main).saveOrder(order, "bc001");

		SweepActivity sweep = (SweepActivity) SweepFlows.open(main, true, 1, "jyb:2000:4711");
		Intent opened = shadowOf(AppDriver.app()).getNextStartedActivity();
		assertEquals(WorkOrderDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(4711, opened.getBundleExtra("intentBundle").getInt("int1"));
		assertTrue(sweep.isFinishing());

		sweep = (SweepActivity) SweepFlows.open(main, true, 1, "jyb:1000:Hello site");
		assertEquals("Hello site", sweep.tv_sweepText.getText().toString());

		// The first code has a middle field no case handles; the second lacks its third field.
		for (String code : new String[] { "jyb:4040:nothing", "jyb:2000" }) {
			assertTrue(SweepFlows.open(main, true, 1, code).isFinishing());
			assertEquals("不能识别此二维码", ShadowToast.getTextOfLatestToast());
		}
		// the grid's 扫码上传 takes upload codes only
		assertTrue(SweepFlows.open(main, false, 6, "jyb:2000:4711").isFinishing());
		assertEquals("非扫码上传二维码", ShadowToast.getTextOfLatestToast());
	}
}
