/*
 * Background task that loads the images of the ImageFragment at index 1 of the activity's
 * fragments array and then shows them. The activity must be the first execute argument.
 * doInBackground runs loadImages off the UI thread and returns the activity, which onPostExecute
 * passes to showImages on the UI thread.
 */
package com.branerex.buildcloud.common.selectFile;

import android.os.AsyncTask;
import android.util.Log;

public class ImagesLoadTask extends AsyncTask {

	@Override
	protected FileExplorerTabActivity doInBackground(Object... params) {
		return loadImages(params);
	}
	
	@Override
	protected void onPostExecute(Object param) {
		showImages((FileExplorerTabActivity)param);
	}
	
	protected FileExplorerTabActivity loadImages(Object... param) {
		FileExplorerTabActivity mFileExplorerTabActivity = (FileExplorerTabActivity) param[0];
		try {
			// Loading happens only while isLoad is false, so a fragment that already has its
			// images is not queried again.
			if (!((ImageFragment) mFileExplorerTabActivity.fragments[1]).isLoad) {
				try {
					((ImageFragment) mFileExplorerTabActivity.fragments[1]).getImagesFile();
				} catch (Exception e) {
					Log.e("ImagesLoadTask", "Loading images failed", e);
					// Clears the flag and the partial list so a later run loads the images again.
					((ImageFragment) mFileExplorerTabActivity.fragments[1]).isLoad = false;
					((ImageFragment) mFileExplorerTabActivity.fragments[1]).mList.clear();
				}
			}
		} catch (Exception e) {
		}
		return mFileExplorerTabActivity;
    	
    }
	
	protected void showImages(FileExplorerTabActivity mFileExplorerTabActivity){
		// This runs even after a failed load, and then shows whatever the fragment's list holds,
		// which the reset above leaves empty.
		try {
			((ImageFragment) mFileExplorerTabActivity.fragments[1]).shwoFilesView();
		} catch (Exception e) {
			Log.e("ImagesLoadTask", "Showing images failed", e);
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
