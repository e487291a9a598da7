/*
 * Background task that loads the OtherFilesFragment held at index 4 of the activity's fragments
 * array and then shows it. The caller must pass the FileExplorerTabActivity as the first execute
 * argument. doInBackground runs loadFiles on a worker thread and returns the activity, and
 * onPostExecute uses it to call shwoFilesView on the UI thread.
 */
package com.branerex.buildcloud.common.selectFile;

import android.os.AsyncTask;
import android.util.Log;

public class FilesLoadTask extends AsyncTask {

	@Override
	protected FileExplorerTabActivity doInBackground(Object... params) {
		return loadFiles(params);
	}
	
	@Override
	protected void onPostExecute(Object param) {
		showFiles((FileExplorerTabActivity)param);
	}
	
	protected FileExplorerTabActivity loadFiles(Object... param) {
		FileExplorerTabActivity mFileExplorerTabActivity = (FileExplorerTabActivity) param[0];
		try {
			// The isLoad flag skips loading when it is true. Any error is logged and the activity
			// is still returned, so the show step still runs.
			if (!((OtherFilesFragment) mFileExplorerTabActivity.fragments[4]).isLoad) {
				((OtherFilesFragment) mFileExplorerTabActivity.fragments[4]).getFilesFile();
			}
		} catch (Exception e) {
			Log.e("FilesLoadTask", "Loading files failed", e);
		}
		return mFileExplorerTabActivity;
    	
    }
	
	protected void showFiles(FileExplorerTabActivity mFileExplorerTabActivity){
		try {
			((OtherFilesFragment) mFileExplorerTabActivity.fragments[4]).shwoFilesView();
		} catch (Exception e) {
			Log.e("FilesLoadTask", "Showing files failed", e);
		}
		
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
	
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	
	@Override
	protected void onProgressUpdate(Object... values) {
		onProgress((Integer[])values);
	}
	
	/**
	 * Hook that receives progress values; its body is empty.
	 */
	protected void onProgress(Integer... values) {}
}
