/*
 * Orders files newest first by modified time, with the difference reduced to -1, 0 or 1 by the
 * sorter's signOf.
 */
package com.branerex.buildcloud.common.selectFile;

class DateComparator extends FileComparator{
	final FileSorter sorter4;

    DateComparator(FileSorter sorter) {
    	super(sorter);
        this.sorter4 = sorter;
    }
		
    public int compareItems(FileItem object1, FileItem object2) {
		// Example: modified times 2000 and 1000 give signOf(1000 - 2000) = -1, so the newer
		// object1 comes first.
		return sorter4.signOf(object2.modifiedTime - object1.modifiedTime);
	}
};
