package com.branerex.buildcloud.common.selectFile;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

/**
 * The MIME types that count as documents, and small file helpers of the file picker.
 */
public class DocMimeTypes {

	/** MIME types of the Doc category, as the media store records them. */
	public static final HashSet<String> mimeTypes = new HashSet<String>(Arrays.asList(
			"text/plain",
			"application/pdf",
			"application/msword",
			"application/vnd.openxmlformats-officedocument.wordprocessingml.document",
			"application/vnd.ms-excel",
			"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
			"application/vnd.ms-powerpoint",
			"application/vnd.openxmlformats-officedocument.presentationml.presentation"));

	/** MIME type of the Zip category. */
	public static final String zipMimeType = "application/zip";

	/** Sets the text of the TextView with this id inside view; false when there is none. */
	public static boolean setText(View view, int id, String text) {
		TextView textView = (TextView) view.findViewById(id);
		if (textView == null) {
			return false;
		}
		textView.setText(text);
		return true;
	}

	/** A FileItem for the file at path, or null when it does not exist. */
	public static FileItem getFileInfo(String path) {
		File file = path == null ? null : new File(path);
		if (file == null || !file.exists()) {
			return null;
		}
		FileItem item = new FileItem();
		item.path = path;
		item.name = file.getName();
		item.isDirectory = file.isDirectory();
		item.isHidden = file.isHidden();
		item.modifiedTime = file.lastModified();
		if (item.isDirectory) {
			String[] children = file.list();
			item.childCount = children == null ? 0 : children.length;
		} else {
			item.size = file.length();
		}
		return item;
	}

	/** The icon of the APK at path, or null when the package can't be read. */
	public static Drawable getApkIcon(Context context, String path) {
		PackageManager pm = context.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(path, 0);
		if (info == null || info.applicationInfo == null) {
			return null;
		}
		ApplicationInfo appInfo = info.applicationInfo;
		appInfo.sourceDir = path;
		appInfo.publicSourceDir = path;
		try {
			return appInfo.loadIcon(pm);
		} catch (Exception e) {
			return null;
		}
	}
}
