/*
 * Callback a FileViewInteractionHub uses to get its Context and to reload a list.
 */
package com.branerex.buildcloud.common.selectFile;

import android.content.Context;

public interface FileListCallback {
	boolean onRefreshFileList(String path,FileSorter sort,FileCursorAdapter adapter);
	Context getContext();
}
