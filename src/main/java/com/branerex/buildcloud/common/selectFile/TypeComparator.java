package com.branerex.buildcloud.common.selectFile;

class TypeComparator extends FileComparator{
	final FileSorter sorter5;

    TypeComparator(FileSorter sorter) {
    	super(sorter);
        this.sorter5 = sorter;
    }
		
    public int compareItems(FileItem object1, FileItem object2) {
		// Compares by extension first, then by base name, both ignoring case. For example, "b.doc"
		// sorts before "a.txt".
		int result = DocMimeTypes.getFileExtension(object1.name).compareToIgnoreCase(
    			DocMimeTypes.getFileExtension(object2.name));    		
		if(result == 0) {
			result = DocMimeTypes.getBaseName(object1.name).compareToIgnoreCase(
	    			DocMimeTypes.getBaseName(object2.name));
		}
		return result; 
	}
};
