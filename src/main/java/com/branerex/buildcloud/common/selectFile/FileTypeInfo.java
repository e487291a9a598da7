package com.branerex.buildcloud.common.selectFile;

/**
 * What FileTypeMatcher knows of a file name: its media type code (FileUtils.getFileType) and its
 * MIME type.
 */
public class FileTypeInfo {
	public int type;
	public String mimeType;

	FileTypeInfo(int type, String mimeType) {
		this.type = type;
		this.mimeType = mimeType;
	}
}
