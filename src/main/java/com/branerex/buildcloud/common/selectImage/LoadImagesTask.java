/*
 * Runs the activity's media query off the main thread, then builds the grid through the activity
 * on the main thread. The activity is the single execute argument and comes back as the result.
 * Failures in either step are logged and not rethrown.
 */
package com.branerex.buildcloud.common.selectImage;

import android.os.AsyncTask;
import android.util.Log;

/**
 * 加载img图片列表
 *
 */
public class LoadImagesTask extends AsyncTask {

    @Override
    protected SelectImageActivity doInBackground(Object... params) {
        return loadImages(params);
    }

    @Override
    protected void onCancelled() {
    }

    @Override
    protected void onPostExecute(Object result) {
        showLoadedImages((SelectImageActivity) result);
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        onProgress((Integer[]) values);
    }

    protected SelectImageActivity loadImages(Object... params) {
        SelectImageActivity activity = (SelectImageActivity) params[0];
        try {
            // The query is skipped while isLoad is set; the activity sets it during a query and
            // clears it once the grid is shown.
            if (!activity.isLoad) {
                activity.getImagesFile();
            }
        } catch (Exception e) {
            Log.e("LoadImagesTask", "Loading images failed", e);
        }
        return activity;
    }

    protected void showLoadedImages(SelectImageActivity activity) {
        try {
            activity.shwoFilesView();
        } catch (Exception e) {
            Log.e("LoadImagesTask", "Showing images failed", e);
        }
    }

    protected void onProgress(Integer... values) {
    }

}
