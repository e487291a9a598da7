/*
 * Exercises daily policy orders within NoticeSession. Orders go straight into the store for
 * project p1 and users u1 and u2, and the list opened from apps-tab entry 4 must show them.
 * openNewOrder opens an order's detail and returns its results fragment, keeping the order id for
 * sendResult, which posts a multipart media result as lisi. The tests send a text result and find
 * it stored, receive lisi's text, and check how a voice and a video result render.
 */
package com.branerex.buildcloud.activity.msgModule.dailyPolicyOrder;

import static com.branerex.buildcloud.AppDriver.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.dailyPolicyOrder.detail.DailyPolicyOrderDetailActivity;
import com.branerex.buildcloud.activity.msgModule.dailyPolicyOrder.detail.DailyPolicyResultFragment;
import com.branerex.buildcloud.activity.msgModule.notice.NoticeSession;

import org.junit.Test;

import java.net.*;
import java.util.*;

import standin.NoticeModule;

/** Daily policy orders: pushed to the list, opened with their project, note, people and results. */
public class DailyPolicyOrderTest extends NoticeSession {

	@Test
	public void pushedOrderIsOpenedAndItsResultsExchanged() throws Exception {
		DailyPolicyOrderActivity list = (DailyPolicyOrderActivity) openApp(4, false);
		String name = "Scaffold round " + System.nanoTime();
		// Starts two hours before now and ends one hour after, so now falls inside it.
		String order = NoticeModule.publishDailyPolicyOrder(store, name, store.find("projects", "id", "p1"), "Check the scaffolding",
				System.currentTimeMillis() - 7200000, System.currentTimeMillis() + 3600000, "u1", "u2").getString("id");
		assertTrue(await(() -> texts(list).contains(name), 10000));
		// Opens the first row, which the test takes to be the order just published.
		list.dailypolicyorderList.performItemClick(null, 0, 0);
		DailyPolicyOrderDetailActivity detail = (DailyPolicyOrderDetailActivity) next(5000);
		// The people line joins 张三 (u1) and 李四 (u2) with 、 in the order given.
		assertTrue(texts(detail).containsAll(Arrays.asList(name, "North Tower", "Check the scaffolding", "张三、李四")));
		DailyPolicyResultFragment results = (DailyPolicyResultFragment) detail.getSupportFragmentManager().findFragmentById(R.id.frameLayoutId);
		results.et_sendmessage.setText("Scaffold tagged");
		results.onClick(results.btn_send); // the send button, as its handler takes it
		// sendResult becomes 1 once the send has gone through.
		assertTrue(await(() -> results.dataList.size() == 1 && results.dataList.get(0).sendSuccess == 1, 10000));
		assertEquals(order, store.find("dailyPolicyResults", "text", "Scaffold tagged").getString("orderId"));
		// lisi (u2) posts a text result to the order, as another phone would.
		assertTrue(post("dailyPolicyResultTxt", "orderId=" + order + "&userId=u2&name=lisi&text=Two+boards+loose"));
		assertTrue(await(() -> results.dataList.size() == 2, 10000));
		assertEquals("Two boards loose 1", results.dataList.get(1).text + " " + results.dataList.get(1).type);
	}

	@Test
	public void receivedVoiceResultKeepsItsUnplayedDot() throws Exception {
		DailyPolicyResultFragment results = openNewOrder("Voice round");
		sendResult("Voice", 3);
		assertTrue(await(() -> results.dataList.size() == 1, 10000));
		// Not played yet, so its row shows the unplayed dot.
		View row = results.adapter.getView(0, null, results.list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_unread_voice).getVisibility());
	}

	@Test
	public void receivedVideoResultOfAnHourShowsItsHours() throws Exception {
		DailyPolicyResultFragment results = openNewOrder("Video round");
		sendResult("Video", 3720000); // 62 minutes
		assertTrue(await(() -> results.dataList.size() == 1, 10000));
		View row = results.adapter.getView(0, null, results.list);
		assertEquals("1:02:00", ((TextView) row.findViewById(R.id.chatting_length_iv)).getText().toString());
	}

	/**
	 * Set by openNewOrder and read by sendResult, so sendResult must follow openNewOrder.
	 */
	private String order;

	private DailyPolicyResultFragment openNewOrder(String title) throws Exception {
		DailyPolicyOrderActivity list = (DailyPolicyOrderActivity) openApp(4, false);
		String name = title + " " + System.nanoTime();
		order = NoticeModule.publishDailyPolicyOrder(store, name, store.find("projects", "id", "p1"), "Report by media",
				System.currentTimeMillis() - 7200000, System.currentTimeMillis() + 3600000, "u1", "u2").getString("id");
		assertTrue(await(() -> texts(list).contains(name), 10000));
		list.dailypolicyorderList.performItemClick(null, 0, 0);
		DailyPolicyOrderDetailActivity detail = (DailyPolicyOrderDetailActivity) next(5000);
		return (DailyPolicyResultFragment) detail.getSupportFragmentManager().findFragmentById(R.id.frameLayoutId);
	}

	/** lisi sends a media result of the given kind and duration to the open order, as the client uploads it. */
	private void sendResult(String kind, long duration) throws Exception {
		// kind picks the path, dailyPolicyResultVoice or dailyPolicyResultVideo; duration goes
		// into the query unchanged.
		HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:8780/bc/dailyPolicyResult" + kind + "?orderId=" + order
				+ "&userId=u2&name=lisi&duration=" + duration).openConnection();
		http.setDoOutput(true);
		http.setRequestProperty("Content-Type", "multipart/form-data; boundary=B");
		// One part named file with the body media, closed by the --B-- terminator.
		http.getOutputStream().write("--B\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a\"\r\n\r\nmedia\r\n--B--\r\n".getBytes());
		assertEquals(200, http.getResponseCode());
	}
}
