package com.branerex.buildcloud.common.selectFile;

import com.branerex.buildcloud.util.FileUtils;

import java.util.Locale;

/**
 * Tells the media type of a file from its extension, using the tables of FileUtils.
 */
public class FileTypeMatcher {

	/**
	 * Null when the name has no extension or FileUtils has no MIME type for it. Case is ignored.
	 */
	public static FileTypeInfo getFileTypeInfo(String filename) {
		int dot = filename == null ? -1 : filename.lastIndexOf('.');
		if (dot < 0) {
			return null;
		}
		String ext = filename.substring(dot).toLowerCase(Locale.US);
		String mimeType = FileUtils.mimeTypes.get(ext);
		if (mimeType == null) {
			return null;
		}
		return new FileTypeInfo(FileUtils.getFileType(ext), mimeType);
	}

	public static boolean isMusic(int type) {
		return type == 1;
	}

	public static boolean isVideo(int type) {
		return type == 2;
	}

	public static boolean isPicture(int type) {
		return type == 3;
	}
}
