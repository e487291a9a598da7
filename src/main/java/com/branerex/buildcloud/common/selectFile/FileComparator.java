/*
 * Base comparator for FileItem lists that keeps directories and files apart, then lets each
 * subclass order items of the same kind through compareItems while reading the shared sorter's
 * ascending flag.
 */
package com.branerex.buildcloud.common.selectFile;

import java.util.Comparator;

abstract class FileComparator implements Comparator{
	final FileSorter sorter;
	
	FileComparator(FileSorter sorter) {
        this.sorter = sorter;
    }
	
	protected abstract int compareItems(FileItem object1, FileItem object2);
	
	public int compareDirFirst(FileItem object1, FileItem object2) {
		int result = 1;
		// When both items are directories or both are files, the subclass decides; otherwise the
		// ascending flag alone decides which group comes first.
		if((object1.isDirectory == object2.isDirectory)) {
			result = compareItems(object1, object2);
		} else if (sorter.ascending) {
			result = object1.isDirectory ? 1 : -1;
		} else {
			result = object1.isDirectory ? -1 : 1;
		}
		return result;
	}
	
	/**
	 * Raw Comparator, so elements that are not FileItem fail with ClassCastException here.
	 */
	public int compare(Object object1, Object object2) {
		return compareDirFirst((FileItem) object1, (FileItem) object2);
	}
};
