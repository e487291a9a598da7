/*
 * Ties one list row to its record; a click passes the record's full file path, kept in remark, to
 * the activity's backResult.
 */
package com.branerex.buildcloud.common.selectFile;

import android.view.View;

import com.branerex.buildcloud.model.RecordInfo;

class FileItemClickListener2 implements View.OnClickListener {
	final FileListAdapter adapter;
	private final RecordInfo item;

	FileItemClickListener2(FileListAdapter adapter, RecordInfo item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View arg0) {
		this.adapter.activity.backResult(item.remark);
	}
}
