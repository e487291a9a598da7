/*
 * Maps one file attachment row to tb_safetyInspectAttachmentFile through ORMLite, with a generated
 * autoId key, an id column and an orderId linking it to its parent record. Each row holds the file
 * name, a size stored as text, network-disk folder and file ids, a file type string, a local path,
 * a local user id and an enterprise code. The int type field has no @DatabaseField, so it is kept
 * only on the object and in serialization.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/** 安全检查资源文件实体 */
@DatabaseTable(tableName = SafetyInspectAttachmentFile.TABLE_NAME)
public class SafetyInspectAttachmentFile implements Serializable {

	/**
	 * Same value as SafetyInspectAttachment. Java checks it per class, so sharing it causes no
	 * conflict.
	 */
	private static final long serialVersionUID = 2015107131621219L;
	/** 数据库表名 */
	public static final String TABLE_NAME = "tb_safetyInspectAttachmentFile";
	/**
	 * Names the plain id column. The generated key column is autoId.
	 */
	public static final String ID_FIELD_NAME = "id";

	/**
	 * 自动id
	 */
	@DatabaseField(generatedId = true, columnName = "autoId")
	private Integer autoId;
	/**
	 * 资源文件id
	 */
	@DatabaseField
	private Integer id;
	/**
	 * 订单id
	 */
	@DatabaseField
	private Integer orderId;
	/**
	 * 文件名
	 */
	@DatabaseField
	private String fileName;
	/**
	 * 文件大小
	 */
	@DatabaseField
	private String fileSize;
	/**
	 * 网盘文件夹id
	 */
	@DatabaseField
	private String folderID;
	/**
	 * 网盘文件id
	 */
	@DatabaseField
	private String fileID;
	/**
	 * Free-form String column, separate from the unpersisted int type field below.
	 */
	@DatabaseField
	private String fileType;
	/**
	 * Device path, stored beside the remote folderID and fileID, so a row can reference both
	 * copies.
	 */
	@DatabaseField
	private String localFilePath;
	/**
	 * 本地用户ID
	 ***/
	@DatabaseField
	private String localUserId;
	@DatabaseField
	private String enterpriseCode;

	/** 数据类型 0: 正常 ；1:缩略图 ；2;原图； */
	private int type;

	/**
	 * ORMLite needs a no-argument constructor to build objects when it reads rows.
	 */
	public SafetyInspectAttachmentFile() {

	}

	/**
	 * Sets every persisted field. type is not an argument and stays 0.
	 */
	public SafetyInspectAttachmentFile(Integer autoId, Integer id,
			Integer orderId, String fileName, String fileSize,
			String folderID, String fileID, String fileType,
			String localFilePath, String localUserId, String enterpriseCode) {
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

	/**
	 * The size is stored as a String, so no unit or numeric check is enforced here, and sorting or
	 * arithmetic needs parsing first.
	 */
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

	/**
	 * Not stored in the table, so a row loaded from the database reads 0 here.
	 */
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
	 * Per the field comment, 0 is normal, 1 is thumbnail and 2 is original. The value is not
	 * checked or persisted.
	 */
	public void setType(int type) {
		this.type = type;
	}

}
