/*
 * Orders items by size, smallest first; 10 bytes against 3 bytes gives signOf(7) = 1.
 */
package com.branerex.buildcloud.common.selectFile;

class SizeComparator extends FileComparator{
	final FileSorter sorter3;

    SizeComparator(FileSorter sorter) {
    	super(sorter);
        this.sorter3 = sorter;
    }
		
    public int compareItems(FileItem object1, FileItem object2) {
		return sorter3.signOf(object1.size - object2.size);
	}
};
