/*
 * Maps one ask-report attachment to a row of tb_askReportAttachmentFile through ORMLite. ORMLite
 * creates instances with the no-arg constructor and fills each @DatabaseField by reflection.
 * Callers fill the same fields through the full constructor or the setters. The row is tied to a
 * report and an owner only by the askReportId, localUserId and enterpriseCode values it holds.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 请示文件附件实体类
 */
@DatabaseTable(tableName = AskReportAttachmentFile.TABLE_NAME)
public class AskReportAttachmentFile implements Serializable {

    private static final long serialVersionUID = 201507131621219L;

    public static final String TABLE_NAME = "tb_askReportAttachmentFile";

    /**
     * Matches the column of the plain id field, since ORMLite uses the field name as the column
     * name by default; it is not the generated key autoId.
     */
    public static final String ID_FIELD_NAME = "id";

    /**
     * Primary key generated by the database: it is null on a new object until ORMLite inserts the
     * row and writes the value back.
     */
    @DatabaseField(columnName = "autoId", generatedId = true)
    private Integer autoId;// 自动编号

    /**
     * Ordinary column with no unique or key constraint, so several rows may share one id.
     */
    @DatabaseField
    private Integer id;

    @DatabaseField
    private Integer askReportId;// 请示报告ID

    @DatabaseField
    private String fileName;// 文件名称

    /**
     * Stored as text, so no number format is checked.
     */
    @DatabaseField
    private String fileSize;// 文件大小

    @DatabaseField
    private String folderID;// 文件夹id

    @DatabaseField
    private String fileID;// 文件id

    @DatabaseField
    private String fileType;

    @DatabaseField
    private String localFilePath;// 文件

    @DatabaseField
    private String localUserId;// 用户ID

    @DatabaseField
    private String enterpriseCode;// 所属企业代码

    // not persisted
    private int type;

    /**
     * Used by ORMLite when reading rows; all fields start null and type starts at 0.
     */
    public AskReportAttachmentFile() {
    }

    public AskReportAttachmentFile(Integer autoId, Integer id,
                                   Integer askReportId, String fileName, String fileSize,
                                   String folderID,
                                   String fileID, String fileType,
                                   String localFilePath, String localUserId,
                                   String enterpriseCode) {
        super();
        this.autoId = autoId;
        this.id = id;
        this.askReportId = askReportId;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.folderID = folderID;
        this.fileID = fileID;
        this.fileType = fileType;
        this.localFilePath = localFilePath;
        this.localUserId = localUserId;
        this.enterpriseCode = enterpriseCode;
    }

    public Integer getAskReportId() {
        return askReportId;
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

    public int getType() {
        return type;
    }

    public void setAskReportId(Integer askReportId) {
        this.askReportId = askReportId;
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

    public void setType(int type) {
        this.type = type;
    }

}
