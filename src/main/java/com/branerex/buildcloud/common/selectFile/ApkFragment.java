/*
 * Fragment that shows a single list of APK files. onCreateView inflates the layout and builds one
 * FileViewInteractionHub and a FileCursorAdapter that starts with no cursor. It then sets the
 * category helper to Apk and calls loadFiles, which calls back into onRefreshFileList to query
 * that category and swap the adapter's cursor. The hub, the helper and the adapter are all created
 * in onCreateView, so the other methods need it to have run first.
 */
package com.branerex.buildcloud.common.selectFile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branerex.buildcloud.R;

import java.util.Collection;

@SuppressLint("UseSparseArrays")
public class ApkFragment extends Fragment implements FileListCallback {

	public static final String EXT_FILETER_KEY = "ext_filter";

	private View mRootView;
	private FileExplorerTabActivity mActivity;
	private FileIconHelper mFileIconHelper;
	private FileCategoryHelper mFileCagetoryHelper;

	private ListViewForScrollView fileApkListView;

	private FileCursorAdapter mApkAdapter;


	private FileViewInteractionHub mApkViewInteractionHub;


	public Collection<FileItem> getAllFiles(FileCursorAdapter adapter) {
		return adapter.getAllItems();
	}

	public Context getContext() {
		return mActivity;
	}

	public String getDisplayPath(String rootPath) {
		return rootPath;
	}

	public FileIconHelper getFileIconHelper() {
		return mFileIconHelper;
	}

	public FileItem getItem(int pos, FileCursorAdapter adapter) {
		return adapter.getFileItem(pos);
	}

	public int getItemCount(FileCursorAdapter adapter) {
		return adapter.getCount();
	}

	public String getRealPath(String displayPath) {
		return "";
	}

	public View getViewById(int id) {
		return mRootView.findViewById(id);
	}

	public boolean onBack() {
		// Back is always reported as handled, because hideOperationPane returns true.
		return mApkViewInteractionHub.hideOperationPane();
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Assigned before the hub is built, because the hub's constructor reads it through
		// getContext.
		mActivity = ((FileExplorerTabActivity) getActivity());
		mRootView = inflater.inflate(R.layout.file_apk, container, false);
		
		fileApkListView = (ListViewForScrollView) mRootView.findViewById(R.id.file_apk_list);
		
		mFileCagetoryHelper = new FileCategoryHelper(mActivity);
		mApkViewInteractionHub = new FileViewInteractionHub(this,
				mFileCagetoryHelper);
		mApkViewInteractionHub.setMode(DisplayMode.View);
		// setRootPath also resets the current path, so the category path has to be set after this
		// call.
		mApkViewInteractionHub.setRootPath("/");

		// icon
		mFileIconHelper = new FileIconHelper(mActivity);

	
		// apk
		mApkAdapter = new FileCursorAdapter(mActivity, null, mFileIconHelper);
		// The adapter starts with a null cursor; onRefreshFileList later supplies one through
		// changeCursor.
		fileApkListView.setAdapter(mApkAdapter);
	
		// apk
		FileCategory fc = FileCategory.Apk;
		// This must be set before loadFiles, because onRefreshFileList reads the category from
		// this helper and not from the path.
		mFileCagetoryHelper.setCategory(fc);
		// The current path becomes "/" followed by the category's title string.
		mApkViewInteractionHub.setCurrentPath(mApkViewInteractionHub
				.getRootPath() + getString(mFileCagetoryHelper.getTitleResId()));
		mApkViewInteractionHub.loadFiles(mApkAdapter);

		return mRootView;
	}

	public void onDataChanged(FileCursorAdapter adapter) {
		runOnUiThread(new ApkRefresher(this, adapter));
	}

	public void onDestroy() {
		super.onDestroy();
	}

	public void onPick(FileItem f) {}


	public void onPrepareOptionsMenu(Menu menu) {
	}


	public void runOnUiThread(Runnable r) {
	}

	public boolean shouldShowOperationPane() {
		return true;
	}

	/**
	 * The sort argument is not passed on; the reload uses the sorter the hub created for itself.
	 */
	public void sortCurrentList(FileSorter sort, FileCursorAdapter adapter) {
		refreshList(adapter);
	}

	public boolean onOperation(int id) {

		return true;
	}

	private void refreshList(FileCursorAdapter adapter) {
		mApkViewInteractionHub.loadFiles(adapter);
	}

	public boolean onRefreshFileList(String newPath, FileSorter sort,
			FileCursorAdapter adapter) {
		FileCategory curCategory = mFileCagetoryHelper.getCategory();
		// 收藏和全部分类不在这里加载
		if (curCategory == FileCategory.Favorite
				|| curCategory == FileCategory.All) {
			return false;
		}
		// newPath is not used, so the category alone selects the rows. There is no catch here, so
		// a failing query or cursor swap reaches the caller.
		SortType nSortBy = sort.getSortBy();
		Cursor cursor = null;
		cursor = mFileCagetoryHelper.query2(curCategory, nSortBy);
		adapter.changeCursor(cursor);
		return true;
	}

	public void onResume() {
		super.onResume();
	}

}
