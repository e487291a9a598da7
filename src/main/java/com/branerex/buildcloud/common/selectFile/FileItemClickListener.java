/*
 * Click handler bound to one FileItem; a click passes that item's path to the activity's
 * backResult, which checks it and asks for confirmation.
 */
package com.branerex.buildcloud.common.selectFile;

import android.view.View;

public class FileItemClickListener implements View.OnClickListener {

	private FileExplorerTabActivity activity;
	private FileItem item;
	
	public FileItemClickListener(FileExplorerTabActivity activity,FileItem item){
		this.activity=activity;
		this.item=item;
	}
	
	@Override
	public void onClick(View v) {
		activity.backResult(item.path);
	}

}
