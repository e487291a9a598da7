/*
 * Holds what an export needs: a title, header rows and data rows as string arrays, an extra object
 * and the source screen. Each constructor sets either the activity (mainSheet) or the fragment
 * (subSheet) and leaves the other null, so a reader can tell which one supplied the data.
 */
package com.branerex.buildcloud.model;

import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.common.SupportBaseFragment;

import java.util.List;

public class ExportParams {
	public BaseActivity2 mainSheet;
	public SupportBaseFragment subSheet;
	public String title;
	public List<String[]> headerRows;
	public List<String[]> dataRows;
	public Object extra;
	public ExportParams() {
		super();
	}
	public ExportParams(BaseActivity2 mainSheet, String title, List<String[]> headerRows, List<String[]> dataRows, Object extra) {
		super();
		this.mainSheet = mainSheet;
		this.extra = extra;
		this.title = title;
		this.headerRows = headerRows;
		this.dataRows = dataRows;
	}
	public ExportParams(SupportBaseFragment subSheet, String title, List<String[]> headerRows, List<String[]> dataRows, Object extra) {
		super();
		this.subSheet = subSheet;
		this.extra = extra;
		this.title = title;
		this.headerRows = headerRows;
		this.dataRows = dataRows;
	}
	
}
