/*
 * Orders items alphabetically by name ignoring case, so "apple" comes before "Banana".
 */
package com.branerex.buildcloud.common.selectFile;

class NameComparator extends FileComparator{
	final FileSorter sorter2;

    NameComparator(FileSorter sorter) {
    	super(sorter);
        this.sorter2 = sorter;
    }
		
    public int compareItems(FileItem object1, FileItem object2) {
		return object1.name.compareToIgnoreCase(object2.name);
	}
};
