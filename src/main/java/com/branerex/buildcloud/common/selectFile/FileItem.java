/*
 * Mutable record for one listed file or directory; modifiedTime is in milliseconds and childCount
 * is shown only for directories.
 */
package com.branerex.buildcloud.common.selectFile;

public class FileItem {
	public long id;
	public String name;
	public long size;
	public long modifiedTime;
	public boolean isDirectory;
	public int childCount;
	public String path;
	public boolean isHidden;
	public boolean isSelected;
	public boolean isEnabled;
}
