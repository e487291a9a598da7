/*
 * Builds a multipart form from ExportParams and passes it to an HTTP task's execute. headerRows
 * become UTF-8 text parts and dataRows become file parts, each row read as {field name, value or
 * file path}. submitFormSecond repeats submitForm step for step, except that it sends subSheet
 * through HttpFragmentTask instead of mainSheet through HttpTask.
 */
package com.branerex.buildcloud.util;

import java.io.File;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import com.branerex.buildcloud.model.ExportParams;

/**
 * form表单提交
 * 
 */
public class FormUploader {

	public static void submitForm(ExportParams exportParams) {
		MultipartEntity entity = new MultipartEntity();
		if (exportParams != null && exportParams.headerRows != null) {
			for (String[] headerRow : exportParams.headerRows) {
				try {
					// A null value is sent as an empty string; a row that cannot be turned into a
					// part, such as one with fewer than two entries, is skipped by the empty
					// catch.
					entity.addPart(
							headerRow[0],
							new StringBody(headerRow[1] == null ? ""
									: headerRow[1], Charset.forName("UTF-8")));
				} catch (Exception e) {
				}
			}
		}

		if (exportParams != null && exportParams.dataRows != null) {
			for (String[] dataRow : exportParams.dataRows) {
				// Each row attaches the file at dataRow[1] under the name dataRow[0]; unlike
				// header rows, exceptions here are not caught and leave the method.
				entity.addPart(dataRow[0], new FileBody(new File(dataRow[1])));
			}
		}
		// Arguments go in this order: sheet, title, multipart entity, extra.
		new HttpTask().execute(exportParams.mainSheet, exportParams.title, entity,	exportParams.extra);
	}
	
	
	public static void submitFormSecond(ExportParams exportParams) {
		MultipartEntity entity = new MultipartEntity();
		if (exportParams != null && exportParams.headerRows != null) {
			for (String[] headerRow : exportParams.headerRows) {
				try {
					entity.addPart(
							headerRow[0],
							new StringBody(headerRow[1] == null ? ""
									: headerRow[1], Charset.forName("UTF-8")));
				} catch (Exception e) {
				}
			}
		}

		if (exportParams != null && exportParams.dataRows != null) {
			for (String[] dataRow : exportParams.dataRows) {
				// Same file-part step as submitForm; only the sheet and task differ below.
				entity.addPart(dataRow[0], new FileBody(new File(dataRow[1])));
			}
		}
		new HttpFragmentTask().execute(exportParams.subSheet, exportParams.title, entity,	exportParams.extra);
	}
}
