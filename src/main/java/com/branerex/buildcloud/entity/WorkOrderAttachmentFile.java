package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 工区单工序附件文件实体类
 * 
 */
@DatabaseTable(tableName = WorkOrderAttachmentFile.TABLE_NAME)
public class WorkOrderAttachmentFile implements Serializable {

    // 数据表名
    public final static String TABLE_NAME = "tb_workrOrderAttachmentFile";

    // id字段名
    public final static String ID_FIELD_NAME = "id";

    /**
     * This fixes the serialized form, and changing it breaks loading of instances serialized
     * earlier. It is the same number as in WorkOrderAttachment, which matters only within each
     * class.
     */
    private static final long serialVersionUID = 201507131621219L;

    /**
     * The database assigns this primary key on create, and ORMLite writes it back here. It is
     * separate from id.
     */
    @DatabaseField(generatedId = true, columnName = "autoId")
    private Integer autoId; // id
    /**
     * ID_FIELD_NAME refers to this column, not the autoId key. Nothing here makes it unique, so a
     * query by it can return several rows.
     */
    @DatabaseField
    private Integer id; // ID
    @DatabaseField
    private Integer orderId; // 工序id
    @DatabaseField
    private String fileName; // 附件名
    /**
     * Size is kept as text, so sorting or comparing by this column goes by characters. For
     * example, "9" sorts after "10".
     */
    @DatabaseField
    private String fileSize; // 附件大小
    @DatabaseField
    private String folderID; // 文件夹ID
    @DatabaseField
    private String fileID; // 文件ID
    /**
     * Like every annotated field without columnName, this column takes the field's name. Renaming
     * the field renames the column.
     */
    @DatabaseField
    private String fileType; // 文件类型
    @DatabaseField
    private String localFilePath; // 本地附件路径
    @DatabaseField
    private String localUserId;
    @DatabaseField
    private String enterpriseCode;

    /**
     * This field has no annotation and is not stored, so it is 0 after every query. It is not
     * transient, so Java serialization still carries it.
     */
    private int type;

    public WorkOrderAttachmentFile() {
        super();
    }

    /**
     * Sets all stored columns, including autoId. type is left at 0.
     */
    public WorkOrderAttachmentFile(Integer autoId, Integer id, Integer orderId, String fileName, String fileSize, String folderID, String fileID, String fileType,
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

    /**
     * 获取当前的自增Id
     * 
     * @return the autoId
     */
    public Integer getAutoId() {
        return autoId;
    }

    /**
     * 获取企业code
     * 
     * @return the enterpriseCode
     */
    public String getEnterpriseCode() {
        return enterpriseCode;
    }

    /**
     * 获取文件ID
     * 
     * @return the fileID
     */
    public String getFileID() {
        return fileID;
    }

    /**
     * 获取附件名
     * 
     * @return the fileName
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * 获取附件大小
     * 
     * @return the fileSize
     */
    public String getFileSize() {
        return fileSize;
    }

    /**
     * 获取文件类型
     * 
     * @return the fileType
     */
    public String getFileType() {
        return fileType;
    }

    /**
     * 获取文件夹ID
     * 
     * @return the folderID
     */
    public String getFolderID() {
        return folderID;
    }

    /**
     * 获取ID
     * 
     * @return the id
     */
    public Integer getId() {
        return id;
    }

    /**
     * 获取本地附件路径
     * 
     * @return the localFilePath
     */
    public String getLocalFilePath() {
        return localFilePath;
    }

    /**
     * 获取当前用户id
     * 
     * @return the localUserId
     */
    public String getLocalUserId() {
        return localUserId;
    }

    /**
     * 获取工序id
     * 
     * @return the orderId
     */
    public Integer getOrderId() {
        return orderId;
    }

    /**
     * 获取type
     * 
     * @return the type
     */
    public int getType() {
        return type;
    }

    /**
     * 设置当前的自增Id
     * 
     * @param autoId the autoId to set
     */
    public void setAutoId(Integer autoId) {
        this.autoId = autoId;
    }

    /**
     * 设置企业code
     * 
     * @param enterpriseCode the enterpriseCode to set
     */
    public void setEnterpriseCode(String enterpriseCode) {
        this.enterpriseCode = enterpriseCode;
    }

    /**
     * 设置文件ID
     * 
     * @param fileID the fileID to set
     */
    public void setFileID(String fileID) {
        this.fileID = fileID;
    }

    /**
     * 设置附件名
     * 
     * @param fileName the fileName to set
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * 设置附件大小
     * 
     * @param fileSize the fileSize to set
     */
    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * 设置文件类型
     * 
     * @param fileType the fileType to set
     */
    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    /**
     * 设置文件夹ID
     * 
     * @param folderID the folderID to set
     */
    public void setFolderID(String folderID) {
        this.folderID = folderID;
    }

    /**
     * 设置ID
     * 
     * @param id the id to set
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * 设置本地附件路径
     * 
     * @param localFilePath the localFilePath to set
     */
    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    /**
     * 设置当前用户id
     * 
     * @param localUserId the localUserId to set
     */
    public void setLocalUserId(String localUserId) {
        this.localUserId = localUserId;
    }

    /**
     * 设置工序id
     * 
     * @param orderId the orderId to set
     */
    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    /**
     * 设置type
     * 
     * @param type the type to set
     */
    public void setType(int type) {
        this.type = type;
    }

}
