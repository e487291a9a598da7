/*
 * Binds MediaStore cursor rows to file list rows, turning each row into a FileItem that is cached
 * by cursor position. Rows are read with a fixed column layout: 0 id, 1 path, 2 size, 3 modified
 * time in seconds. getFileItem and getAllItems fill the cache lazily and changeCursor empties it.
 * bindView fills a row view through FileItemBinder and wires a click that hands the path to the
 * activity.
 */
package com.branerex.buildcloud.common.selectFile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.FileUtils;

import java.util.Collection;
import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class FileCursorAdapter extends CursorAdapter {
	/**
	 * Keyed by cursor position, so it is only valid for the cursor it was filled from.
	 */
	private HashMap<Integer, FileItem> itemCache = new HashMap<Integer, FileItem>();
	private FileExplorerTabActivity activity;
	private final LayoutInflater inflater;
	private FileIconHelper callback;// FileIconHelper 文件图标帮助类

	public FileCursorAdapter(FileExplorerTabActivity activity, Cursor c,
			FileIconHelper callback) {
		super(activity, c, false);
		inflater = LayoutInflater.from(activity);
		this.callback = callback;
		this.activity = activity;
	}

	/**
	 * Builds the item from the path column alone; returns null for a missing or empty cursor, or
	 * when DocMimeTypes yields null.
	 */
	private FileItem parseItem(Cursor c) {
		if (c == null || c.getCount() == 0) {
			return null;
		}

		FileItem item = DocMimeTypes.getFileInfo(c.getString(1));
		return item;
	}

	public FileItem getFileItem(int position) {
		FileItem item = null;
		Integer key = Integer.valueOf(position);
		if (itemCache.containsKey(key)) {
			item = itemCache.get(key);
		} else {
			// getItem moves the adapter's cursor to this position before returning it.
			Cursor c = (Cursor) getItem(position);
			item = parseItem(c);
			// A null result is not cached, so the row is parsed again on the next call.
			if (item == null) {
				return null;
			}
			item.id = c.getLong(0);
			itemCache.put(key, item);
		}
		return item;
	}

	public Collection<FileItem> getAllItems() {
		// Equal sizes mean every row is already cached, so the cursor is not walked.
		if (itemCache.size() == getCount()) {
			return itemCache.values();
		}
		// Walking the cursor moves its position; after the loop it sits past the last row.
		Cursor c = getCursor();
		if (!c.moveToFirst()) {
			return itemCache.values();
		}
		do {
			Integer key = Integer.valueOf(c.getPosition());
			if (!itemCache.containsKey(key)) {
				FileItem item = parseItem(c);
				if (item != null) {
					item.id = c.getLong(0);
					itemCache.put(key, item);
				}
			}
		} while (c.moveToNext());
		return itemCache.values();
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		FileItem item = getFileItem(cursor.getPosition());
		// Rows the parser rejects are shown from raw cursor values instead; this fallback item is
		// not cached.
		if (item == null) {
			item = new FileItem();
			item.id = cursor.getLong(0);
			item.path = cursor.getString(1);
			item.name = FileUtils.getFileName(item.path);
			item.size = cursor.getLong(2);
			// DATE_MODIFIED is in seconds; FileItem keeps milliseconds.
			item.modifiedTime = cursor.getLong(3) * 1000L;
		}
		FileItemBinder.bindFileItem(activity, view, item, callback);

		// A new listener per bind, so a recycled row view always reports the path of the row it
		// currently shows.
		FileItemClickListener k_lis = new FileItemClickListener(activity, item);
		View itemEntryView = view.findViewById(R.id.file_video_item);
		itemEntryView.setOnClickListener(k_lis);
	}

	@Override
	public void changeCursor(Cursor cursor) {
		// Cleared before swapping, since cached positions refer to rows of the old cursor.
		itemCache.clear();
		super.changeCursor(cursor);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return inflater.inflate(R.layout.file_video_item, parent, false);
	}

}
