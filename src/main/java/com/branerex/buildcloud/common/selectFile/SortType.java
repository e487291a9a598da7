/*
 * Keys for FileSorter's comparator map; name is the default sort.
 */
package com.branerex.buildcloud.common.selectFile;

public enum SortType{
	name,
	size,
	date,
	type
}
