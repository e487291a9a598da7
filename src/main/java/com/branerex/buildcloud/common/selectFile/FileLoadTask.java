/*
 * Runs document loading on a background thread and then shows the result on the UI thread. The
 * activity is passed as the single execute argument. doInBackground loads through fragments[2],
 * cast to DocumentListFragment, unless its isLoad flag is set, and onPostExecute calls that
 * fragment's shwoFilesView.
 */
package com.branerex.buildcloud.common.selectFile;

import android.os.AsyncTask;
import android.util.Log;

/**
 * 异步在本地查找文件
 *
 */
public class FileLoadTask extends AsyncTask {

	protected FileExplorerTabActivity loadFiles(Object... myActivity) {
		
		FileExplorerTabActivity activity = (FileExplorerTabActivity) myActivity[0];
			try {
				// The isLoad check skips querying again when the fragment has already loaded, for
				// example on a second execute.
				if(!((DocumentListFragment) activity.fragments[2]).isLoad){
					((DocumentListFragment) activity.fragments[2]).getFilesFile();
				}
			} catch (Exception e) {
				// Errors are only logged, so onPostExecute still runs and shows whatever was
				// loaded.
				Log.e("FileLoadTask", "Loading files failed", e);
			}
		return activity;
	}
		
	@Override
	protected void onPostExecute(Object result) {
		showResult((FileExplorerTabActivity) result);
	}

	protected void showResult(FileExplorerTabActivity activity) {
		try {
			((DocumentListFragment) activity.fragments[2]).shwoFilesView();
		} catch (Exception e) {
			Log.e("FileLoadTask", "Showing files failed", e);
		}
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onCancelled() {
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		publishProgressUpdate((Integer[]) values);
	}

	/**
	 * Hook with an empty body; no progress handling happens here.
	 */
	protected void publishProgressUpdate(Integer... percent) {
	}

	@Override
	protected Object doInBackground(Object... myActivity) {
		return loadFiles(myActivity);
	}
}
