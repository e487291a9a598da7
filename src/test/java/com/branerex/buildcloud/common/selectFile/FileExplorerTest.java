/*
 * Checks the file picker against an in-memory media database. Media keeps every file in one SQLite
 * table and, on a query, filters by the MIME family named in the URI. Each test writes small files
 * to the cache, inserts their rows through the files URI, logs in, launches the picker, and waits
 * until its loading dialog is gone and the last page's list exists. The first test checks each
 * tab's count, the rejection of an audio file the picker does not take, that no new thumbnail
 * thread is left alive, and that confirming a document returns its path. The second test checks
 * that files whose sizes overflow an int are still listed.
 */
package com.branerex.buildcloud.common.selectFile;

import static com.branerex.buildcloud.AppDriver.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.*;

import com.branerex.buildcloud.AppDriver;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.sweep.SweepFlows;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.util.Arrays;
import java.util.stream.Stream;

/** The file picker: each kind of file on the device in its tab; the chosen one's path comes back. */
@RunWith(RobolectricTestRunner.class)
public class FileExplorerTest {

	/** The device's media store: one table of files, seen through its files, images, audio and video URIs. */
	public static class Media extends ContentProvider {
		/**
		 * Passing a null path gives an in-memory database, so each provider instance starts empty.
		 */
		final SQLiteDatabase db = SQLiteDatabase.create(null);

		public boolean onCreate() {
			// Columns carry no types, so sizes above the int range are stored as given.
			db.execSQL("create table files (_id integer primary key, title, _data, _size, date_modified, mime_type)");
			return true;
		}

		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			// Path segment 1 of a media URI names the collection: images, audio, video or file.
			// "images" becomes "image" to match MIME prefixes such as image/jpeg.
			String kind = uri.getPathSegments().get(1).replace("images", "image");
			String[] values = args == null ? new String[0] : args;
			if (!kind.equals("file")) {
				// The "kind/%" argument goes first because the MIME placeholder comes before the
				// caller's clause. For images with where "_size > ?" and args ["0"], the query is
				// "mime_type LIKE ? AND (_size > ?)" with ["image/%", "0"].
				values = Stream.concat(Stream.of(kind + "/%"), Arrays.stream(values)).toArray(String[]::new);
			}
			// For the files URI the always-true "1" leaves only the caller's clause to filter.
			return db.query("files", columns, (kind.equals("file") ? "1" : "mime_type LIKE ?")
					+ (where == null ? "" : " AND (" + where + ")"), values, null, null, order);
		}

		public Uri insert(Uri uri, ContentValues row) {
			// Rows from every URI land in the same table. The URI returned is the one passed in,
			// not a row URI.
			db.insert("files", null, row);
			return uri;
		}

		public String getType(Uri uri) { return null; }

		public int delete(Uri uri, String where, String[] args) { return 0; }

		public int update(Uri uri, ContentValues row, String where, String[] args) { return 0; }
	}

	@After
	public void stop() throws Exception {
		SweepFlows.stop();
	}

	private ListAdapter list(FileExplorerTabActivity picker, int page, int id) {
		return (ListAdapter) ((AdapterView<?>) picker.fragments[page].getView().findViewById(id)).getAdapter();
	}

	@Test
	public void eachKindOfFileIsInItsTabAndTheChosenOnesPathComesBack() throws Exception {
		// Registers Media under the "media" authority, which the MediaStore URIs use.
		Robolectric.setupContentProvider(Media.class, "media");
		String[] files = { "plan.doc", "application/msword", "photo.jpg", "image/jpeg", "song.mp3", "audio/mpeg",
				"tune.ogg", "audio/ogg", "clip.mp4", "video/mp4", "tool.apk", "application/x", "pack.zip", "application/zip" };
		for (int i = 0; i < files.length; i += 2) {
			File file = new File(AppDriver.app().getCacheDir(), files[i]);
			java.nio.file.Files.write(file.toPath(), new byte[] { 1, 2, 3 });
			ContentValues row = new ContentValues();
			// The title is the name up to its first dot, for example "plan" from "plan.doc".
			row.put("title", files[i].substring(0, files[i].indexOf('.')));
			row.put("_data", file.getPath());
			row.put("_size", 3);
			row.put("date_modified", 1700000000);
			row.put("mime_type", files[i + 1]);
			// Every row goes in through the files URI; queries later split them by MIME type.
			AppDriver.app().getContentResolver().insert(MediaStore.Files.getContentUri("external"), row);
		}
		// opened in the running app, as the upload and attachment screens do
		SweepFlows.login("zhangsan");
		// The snapshot taken before launch lets the check below ignore threads that already
		// existed.
		java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
		FileExplorerTabActivity picker = AppDriver.launch(FileExplorerTabActivity.class);
		assertTrue(await(() -> !picker.dialog.isShowing() && list(picker, 4, R.id.file_rar_list) != null, 5000));
		// Draws the first video row before the check that no FileIconLoader thread started after
		// launch is still alive.
		list(picker, 0, R.id.file_video_list).getView(0, null, null);
		// the thumbnail worker ends once the icons are in, and no thread is left behind
		assertTrue(await(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> !before.contains(t) && t.getName().equals("FileIconLoader")), 5000));
		// Each entry is {page, list id, expected count}. Page 0's music list holds the mp3 and the
		// ogg, so it expects 2.
		int[][] lists = { { 0, R.id.file_music_list, 2 }, { 0, R.id.file_video_list, 1 }, { 1, R.id.gridView, 1 },
				{ 2, R.id.file_word_list, 1 }, { 3, R.id.file_apk_list, 1 }, { 4, R.id.file_rar_list, 1 } };
		for (int[] shown : lists) {
			assertEquals(shown[2], list(picker, shown[0], shown[1]).getCount());
		}
		// a kind of file the app doesn't take
		for (int i = 0; i < 2; i++) {
			View row = list(picker, 0, R.id.file_music_list).getView(i, null, null);
			if (((TextView) row.findViewById(R.id.file_name)).getText().toString().endsWith("ogg")) {
				row.findViewById(R.id.file_video_item).performClick();
			}
		}
		assertEquals("请选择正确的文件", ShadowToast.getTextOfLatestToast());

		list(picker, 2, R.id.file_word_list).getView(0, null, null).findViewById(R.id.file_video_item).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		// -1 is Activity.RESULT_OK; the chosen path comes back in the "string1" extra.
		assertEquals(-1, shadowOf(picker).getResultCode());
		assertEquals(new File(AppDriver.app().getCacheDir(), "plan.doc").getPath(),
				shadowOf(picker).getResultIntent().getStringExtra("string1"));
	}

	@Test
	public void aDocumentOrArchiveOfTwoGigabytesOrMoreIsListed() throws Exception {
		Robolectric.setupContentProvider(Media.class, "media");
		String[] files = { "survey.pdf", "application/pdf", "site.zip", "application/zip" };
		for (int i = 0; i < files.length; i += 2) {
			File file = new File(AppDriver.app().getCacheDir(), files[i]);
			java.nio.file.Files.write(file.toPath(), new byte[] { 1, 2, 3 });
			ContentValues row = new ContentValues();
			row.put("title", files[i].substring(0, files[i].indexOf('.')));
			row.put("_data", file.getPath());
			// 3000000000 exceeds Integer.MAX_VALUE (2147483647), so the size is put as a long.
			row.put("_size", 3000000000L);
			row.put("date_modified", 1700000000);
			row.put("mime_type", files[i + 1]);
			AppDriver.app().getContentResolver().insert(MediaStore.Files.getContentUri("external"), row);
		}
		SweepFlows.login("zhangsan");
		FileExplorerTabActivity picker = AppDriver.launch(FileExplorerTabActivity.class);
		assertTrue(await(() -> !picker.dialog.isShowing() && list(picker, 4, R.id.file_rar_list) != null, 5000));
		assertEquals(1, list(picker, 2, R.id.file_pdf_list).getCount());
		assertEquals(1, list(picker, 4, R.id.file_rar_list).getCount());
	}
}
