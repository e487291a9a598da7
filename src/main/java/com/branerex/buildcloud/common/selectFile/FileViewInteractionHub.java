/*
 * Holds the state for one list (root path, current path, sorter and category helper) and turns
 * each loadFiles call into a FileListCallback.onRefreshFileList call on its owner. The constructor
 * reads the owner's Context at once, so the owner must have that Context ready before it builds a
 * hub. Callers set the root path before the current path, because setRootPath overwrites the
 * current path.
 */
package com.branerex.buildcloud.common.selectFile;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

public class FileViewInteractionHub implements FileCategoryListener {

	private Context context;

	private DisplayMode mode;

	private String rootPath;
	private String currentPath;

	public FileCategoryHelper categoryHelper;
	private FileSorter sorter;
	private FileCategoryList loader;
	private FileListCallback listener;

	private ArrayList<FileItem> files = new ArrayList<FileItem>();;

	private View operationPane;

	public FileViewInteractionHub(FileListCallback l,
			FileCategoryHelper categoryHelper) {
		assert (l != null);
		listener = l;

		initialize();

		this.categoryHelper = categoryHelper;
		// getContext is called here, so in the fragments mActivity must be assigned before this
		// constructor runs.
		context = listener.getContext();
		this.loader = new FileCategoryList(this, context, this.categoryHelper);
		this.sorter = new FileSorter();
	}

	private void initialize() {
		setUp();
	}

	private void setUp() {

	}

	public String getRootPath() {
		return rootPath;
	}

	public void loadFiles(FileCursorAdapter adapter) {
		listener.onRefreshFileList(currentPath, sorter, adapter);
	}

	public void setMode(DisplayMode dm) {
		mode = dm;
	}

	public void setRootPath(String rootPath) {
		this.rootPath = rootPath;
		// Because the current path is reset here, any setCurrentPath call has to come after this
		// one.
		this.currentPath = rootPath;
	}

	public void setCurrentPath(String currentPath) {
		this.currentPath = currentPath;
	}

	
	public boolean hideOperationPane() {
		// The method returns true whether or not a pane was hidden.
		if (operationPane != null && operationPane.getVisibility() == View.VISIBLE){
			operationPane.setVisibility(View.GONE);
		}
		return true;
	}
}
