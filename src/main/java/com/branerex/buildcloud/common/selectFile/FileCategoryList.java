/*
 * Holds a listener, a context and a FileCategoryHelper passed in at construction; the item list
 * starts empty and the constructor prints the helper to standard output.
 */
package com.branerex.buildcloud.common.selectFile;

import android.content.Context;

import java.util.ArrayList;

public class FileCategoryList {
	private FileCategoryListener listener;
	private ArrayList<FileItem> items = new ArrayList<FileItem>();
	private Context context;
	FileCategoryHelper category;

	public FileCategoryList(FileCategoryListener listener, Context context,
			FileCategoryHelper category) {
		this.listener = listener;
		this.context = context;
		this.category = category;
		System.out.println("fileCagetory:  "+this.category);
	}

}
