/*
 * Describes one file attached to a CRM record as an ORMLite row in tb_crmAttachmentFile: the
 * owning crmId, name, size, type, folder and file identifiers, and a local path. Fields are filled
 * by ORMLite through the no-argument constructor, or by the constructor and setters, without
 * checks. The in-memory type field is serialized but not stored.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = CrmAttachmentFile.TABLE_NAME)
public class CrmAttachmentFile implements Serializable {
    public static final String TABLE_NAME= "tb_crmAttachmentFile";
    public static final String ID_FIELD_NAME = "id";
    private static final long serialVersionUID = 201507131621219L;
    /**
     * Primary key assigned by the database on insert and written back by ORMLite; the separate id
     * column is a plain value.
     */
    @DatabaseField(columnName="autoId",generatedId=true)
    private Integer autoId;
    @DatabaseField
    private Integer id;
    /**
     * Plain Integer column, so the database does not enforce the link to a Crm row.
     */
    @DatabaseField
    private Integer crmId;
    @DatabaseField
    private String fileName;//文件名称
    /**
     * Size is stored as text, so nothing here parses it or fixes a unit.
     */
    @DatabaseField
    private String fileSize;//文件大小
    @DatabaseField
    private String folderID;//文件夹ID
    @DatabaseField
    private String fileID;//文件ID
    @DatabaseField
    private String fileType;//文件类型
    @DatabaseField
    private String localFilePath;//本地文件路径
    @DatabaseField
    private String localUserId; //本地存储的用户ID
    @DatabaseField
    private String enterpriseCode;
    /**
     * Not a column, so each loaded file reports 0 here; it is still carried through Java
     * serialization.
     */
    private int type;//上传or下载
    /**
     * ORMLite needs this no-argument constructor to create objects for query results.
     */
    public CrmAttachmentFile(){

    }
    /**
     * Assigns arguments to fields in this order without checks; several neighbours are String, so
     * a swapped pair still compiles, and type stays 0.
     */
    public CrmAttachmentFile(Integer autoId, Integer id, Integer crmId,
                             String fileName, String fileSize, String folderID,
                             String fileID, String fileType, String localFilePath,
                             String localUserId, String enterpriseCode) {
        super();
        this.autoId = autoId;
        this.id = id;
        this.crmId = crmId;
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
    public Integer getCrmId() {
        return crmId;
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
    public void setAutoId(Integer autoId) {
        this.autoId = autoId;
    }
    public void setCrmId(Integer crmId) {
        this.crmId = crmId;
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
    /**
     * Changes only the object in memory; ORMLite saves ignore it.
     */
    public void setType(int type) {
        this.type = type;
    }


}
