/*
 * Maps one file attachment row of the tb_qualityInspectAttachmentFile table through ORMLite. It
 * describes a file by name, size, type, folderID and fileID, alongside the path of its local copy.
 * Every field except type is a column named after the field, with autoId as the generated key and
 * id as a separate plain column.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = QualityInspectAttachmentFile.TABLE_NAME)
public class QualityInspectAttachmentFile implements Serializable {
	public static final String ID_FIELD_NAME = "id";
	public static final String TABLE_NAME ="tb_qualityInspectAttachmentFile";
	/**
	 * Holds the same number as QualityInspectAttachment's; each class checks only its own value,
	 * so changing this one affects only serialized QualityInspectAttachmentFile objects.
	 */
	private static final long serialVersionUID = 201507131621219L;
	@DatabaseField(columnName = "autoId", generatedId = true)
	private Integer autoId;
	@DatabaseField
	private Integer id;
	@DatabaseField
	private Integer orderId;
	@DatabaseField
	private String fileName;
	/**
	 * Size is stored as text, so any numeric comparison or sum needs parsing first.
	 */
	@DatabaseField
	private String fileSize;
	@DatabaseField
	private String folderID;
	@DatabaseField
	private String fileID;
	@DatabaseField
	private String fileType;
	/**
	 * Separate from fileID and folderID, so the local path can be filled or cleared without
	 * touching them.
	 */
	@DatabaseField
	private String localFilePath;
	@DatabaseField
	private String localUserId;
	@DatabaseField
	private String enterpriseCode;
	/**
	 * Not persisted and not set by the full constructor, so it is 0 on loaded rows and on new
	 * objects until setType is called.
	 */
	private int type;

	/**
	 * Used by ORMLite to build each loaded row.
	 */
	public QualityInspectAttachmentFile() {
	}
	
	public QualityInspectAttachmentFile(Integer autoId, Integer id,
			Integer orderId, String fileName, String fileSize, String folderID,
			String fileID, String fileType, String localFilePath,
			String localUserId, String enterpriseCode) {
		super();
		this.autoId = autoId;
		this.id = id;
		this.orderId = orderId;
		this.fileName = fileName;
		this.fileSize = fileSize;
		this.folderID = folderID;
		this.fileID = fileID;
		this.fileType = fileType;
		this.localFilePath = localFilePath;
		this.localUserId = localUserId;
		this.enterpriseCode = enterpriseCode;
	}


	
	public Integer getAutoId() {
		return autoId;
	}


	
	public String getEnterpriseCode() {
		return enterpriseCode;
	}


	
	public String getFileID() {
		return fileID;
	}


	
	public String getFileName() {
		return fileName;
	}


	
	public String getFileSize() {
		return fileSize;
	}


	
	public String getFileType() {
		return fileType;
	}


	
	public String getFolderID() {
		return folderID;
	}


	
	public Integer getId() {
		return id;
	}


	
	public String getLocalFilePath() {
		return localFilePath;
	}


	
	public String getLocalUserId() {
		return localUserId;
	}


	
	public Integer getOrderId() {
		return orderId;
	}


	
	public int getType() {
		return type;
	}


	
	public void setAutoId(Integer autoId) {
		this.autoId = autoId;
	}


	
	public void setEnterpriseCode(String enterpriseCode) {
		this.enterpriseCode = enterpriseCode;
	}


	
	public void setFileID(String fileID) {
		this.fileID = fileID;
	}


	
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}


	
	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}


	
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}


	
	public void setFolderID(String folderID) {
		this.folderID = folderID;
	}


	
	public void setId(Integer id) {
		this.id = id;
	}


	
	public void setLocalFilePath(String localFilePath) {
		this.localFilePath = localFilePath;
	}


	
	public void setLocalUserId(String localUserId) {
		this.localUserId = localUserId;
	}


	
	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}


	
	/**
	 * Affects only this object in memory; no column receives it.
	 */
	public void setType(int type) {
		this.type = type;
	}

}
