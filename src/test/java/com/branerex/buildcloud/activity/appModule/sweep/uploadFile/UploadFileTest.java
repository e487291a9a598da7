/*
 * Drives scan-to-upload end to end. scan() logs in once per test instance, scans an upload code
 * built from this instance's mainId and an employee id, and returns the UploadFileActivity that
 * opens. The first test adds a document, a video, an album picture and a camera photo, answering
 * each picker through SweepFlows.answer or picture(), then reads the record's page and opens the
 * document from its link, as a topic file and as a local file; viewed() waits for each
 * ACTION_VIEW. The second test covers refusals: another employee's code, a missing file, an
 * oversized file and a failed download.
 */
package com.branerex.buildcloud.activity.appModule.sweep.uploadFile;

import static com.branerex.buildcloud.AppDriver.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.branerex.buildcloud.AppDriver;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.sweep.SweepFlows;
import com.branerex.buildcloud.activity.main.MainActivity;
import com.branerex.buildcloud.common.*;
import com.branerex.buildcloud.util.AppPreferences;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.io.*;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Scan-to-upload: the record's page from the stand-in, a file of each kind added to it, and the files opened. */
@RunWith(RobolectricTestRunner.class)
public class UploadFileTest {

	/**
	 * JUnit builds a new instance for each test method, so each test's scans name a record no
	 * other test used.
	 */
	private final String mainId = "m" + System.nanoTime();
	private MainActivity main;

	@After
	public void stop() {
		SweepFlows.stop();
	}

	/** Scans, with 扫码上传, the upload code of a record of the given employee. */
	private UploadFileActivity scan(String employeeId) throws Exception {
		// Logs in only on the first scan of a test; later scans reuse the same main screen.
		main = main != null ? main : SweepFlows.login("zhangsan");
		// Grid position 6 is the scan-to-upload entry; the JSON names the record and the employee
		// it belongs to, and the second test shows that an employee other than the logged-in u1
		// opens no upload screen.
		SweepFlows.open(main, false, 6, "jyb:3001:{\"enterpriseCode\":\"BC001\",\"Tblname\":\"T\",\"mainid\":\"" + mainId
				+ "\",\"FileName\":\"附件\",\"employeeId\":\"" + employeeId + "\",\"FolderID\":\"" + mainId + "\"}");
		// The second test relies on this giving null when a refused code starts no screen within
		// two seconds.
		return (UploadFileActivity) AppDriver.next(2000);
	}

	/**
	 * Every file gets the bytes of a 40 by 30 JPEG whatever its name, so plan.txt and clip.mp4
	 * hold picture data; the nanoTime prefix keeps names from clashing in the cache directory.
	 */
	private static File file(String name) throws Exception {
		File file = new File(AppDriver.app().getCacheDir(), System.nanoTime() + name);
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	private static File viewed() {
		Intent[] view = new Intent[1];
		// Each poll takes the next started activity and drops it unless it is an ACTION_VIEW, so
		// other screens started first are skipped; gives up after ten seconds.
		assertTrue(await(() -> (view[0] = shadowOf(AppDriver.app()).getNextStartedActivity()) != null
				&& Intent.ACTION_VIEW.equals(view[0].getAction()), 10000));
		return new File(view[0].getData().getPath());
	}

	/** Answers the camera or album, then saves the picture in the canvas that opens. */
	private static void picture(UploadFileActivity upload, Intent data) {
		// Result code -1 is Activity.RESULT_OK; a null data answers the camera, whose picture is
		// expected at cameraFile already.
		shadowOf(upload).receiveResult(shadowOf(AppDriver.app()).getNextStartedActivity(), -1, data);
		Intent asked = shadowOf(AppDriver.app()).getNextStartedActivity();
		// The upload screen then starts the canvas; building it from that same intent and clicking
		// buttonId3 yields the result that is handed back as if the canvas had finished.
		CanvasActivity canvas = Robolectric.buildActivity(CanvasActivity.class, asked).setup().get();
		canvas.findViewById(R.id.buttonId3).performClick();
		shadowOf(upload).receiveResult(asked, -1, shadowOf(canvas).getResultIntent());
	}

	@Test
	public void theRecordsPageListsAFileOfEachKindAddedAndTheyOpen() throws Exception {
		UploadFileActivity upload = scan("u1");
		String root = AppPreferences.getString(upload, "erpRootUrl");
		// The record's page comes from the ERP root with the logged-in name first in the query.
		assertTrue(shadowOf(upload.webView).getLastLoadedUrl().startsWith(root + "sweep?loginName=zhangsan&"));
		File plan = file("plan.txt");
		upload.findViewById(R.id.btn_file).performClick();
		// The document picker's answer carries the chosen path in string1.
		SweepFlows.answer(upload, -1, new Intent().putExtra("string1", plan.getPath()));
		// The operation-message toast marks the first upload done; shown then becomes the base
		// from which the next three uploads are counted.
		assertTrue(await(() -> upload.getString(R.string.text_operation_msg).equals(ShadowToast.getTextOfLatestToast()), 10000));
		int shown = ShadowToast.shownToastCount();
		upload.findViewById(R.id.btn_video).performClick();
		SweepFlows.answer(upload, -1, new Intent().putExtra("path", file("clip.mp4").getPath()));
		upload.findViewById(R.id.btn_picture).performClick();
		picture(upload, new Intent().setData(Uri.fromFile(file("album.jpg"))));
		upload.findViewById(R.id.btn_take_picture).performClick();
		// The photo must be at the path the camera was asked to write before the camera's result
		// arrives.
		Files.copy(file("photo.jpg").toPath(), upload.cameraFile.toPath());
		picture(upload, null);
		// Three more toasts: video, album picture and camera photo.
		assertTrue(await(() -> ShadowToast.shownToastCount() == shown + 3, 10000));
		URL page = new URL(shadowOf(upload.webView).getLastLoadedUrl().replace("|", "%7C")); // as the stand-in takes it
		String listing = new Scanner(page.openStream(), "UTF-8").useDelimiter("\\A").next();
		// Splitting on <li> gives one piece more than there are items, so four items means one per
		// upload; the listing itself is the failure message.
		assertEquals(listing, 4, listing.split("<li>").length - 1);

		// Group 1 is the link, group 2 the shown name ending in plan.txt, which is reused below as
		// the name on the file server.
		Matcher link = Pattern.compile("href=\"([^\"]+)\">([^<]*plan.txt)<").matcher(listing);
		assertTrue(link.find());
		shadowOf(upload.webView).getWebViewClient().shouldOverrideUrlLoading(upload.webView,
				root + link.group(1).replace("&amp;", "&"));
		AppDriver.next(2000);
		File local = viewed();
		assertArrayEquals(Files.readAllBytes(plan.toPath()), Files.readAllBytes(local.toPath()));
		// as a discussion topic's file, by its path on the file server; a local copy opens at once
		Intent topic = new Intent(upload, ShowZhFileActivity.class).putExtra("fileName", "议题.txt").putExtra("folderID", "topic")
				.putExtra("remotepath", AppPreferences.getString(upload, "bcfHttpUrl") + "/files/" + link.group(2));
		AppDriver.launch(ShowZhFileActivity.class, topic);
		assertArrayEquals(Files.readAllBytes(plan.toPath()), Files.readAllBytes(viewed().toPath()));
		// With a localpath given, that local file is opened itself, though remotepath names
		// nothing fetchable.
		AppDriver.launch(ShowFileActivity.class, topic.putExtra("localpath", local.getPath()).putExtra("remotepath", "x"));
		assertEquals(local, viewed());
	}

	@Test
	public void othersCodesMissingOrTooLargeFilesAndFilesNotOnTheServerAreRefused() throws Exception {
		// u2's record scanned by zhangsan opens no upload screen.
		assertEquals(null, scan("u2"));
		assertEquals("无权限", ShadowToast.getTextOfLatestToast());
		UploadFileActivity upload = scan("u1");
		File big = file("big.pdf");
		// 11 << 20 is 11,534,336 bytes, 11 MiB, over the 10M limit the toast names.
		new RandomAccessFile(big, "rw").setLength(11 << 20);
		for (String[] refused : new String[][] { { "/none.txt", "文件不存在" }, { big.getPath(), "文件不能大于10M" } }) {
			upload.findViewById(R.id.btn_file).performClick();
			SweepFlows.answer(upload, -1, new Intent().putExtra("string1", refused[0]));
			assertEquals(refused[1], ShadowToast.getTextOfLatestToast());
		}
		// A file id the server has no file for ends in the failed-download toast.
		AppDriver.launch(ShowFileActivity.class, new Intent(upload, ShowFileActivity.class).putExtra("folderID", "order")
				.putExtra("remotepath", "file/download?fileid=none"));
		assertTrue(await(() -> "下载文件失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
	}
}
