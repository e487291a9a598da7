/*
 * Orders items by extension, then by base name, both ignoring case.
 */
package com.branerex.buildcloud.common.selectFile;

import com.branerex.buildcloud.util.FileUtils;

class TypeComparator extends FileComparator{
	final FileSorter sorter5;

    TypeComparator(FileSorter sorter) {
    	super(sorter);
        this.sorter5 = sorter;
    }
		
    public int compareItems(FileItem object1, FileItem object2) {
		int result = FileUtils.getExtension(object1.name).compareToIgnoreCase(
    			FileUtils.getExtension(object2.name));    		
		// Example: "b.doc" sorts before "a.txt" because "doc" < "txt"; "a.txt" and "B.TXT" tie on
		// extension and fall through to comparing "a" with "B".
		if(result == 0) {
			result = FileUtils.getBaseName(object1.name).compareToIgnoreCase(
	    			FileUtils.getBaseName(object2.name));
		}
		return result; 
	}
};
