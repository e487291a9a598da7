package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 工区单工序附件实体类
 * 
 */
@DatabaseTable(tableName = WorkOrderAttachment.TABLE_NAME)
public class WorkOrderAttachment implements Serializable {

    // 数据表名
    public final static String TABLE_NAME = "tb_workrOrderAttachment";
    // id字段名
    public final static String ID_FIELD_NAME = "id";

    /**
     * ORMLite stores rows in the table named by TABLE_NAME, so changing that string points the
     * class at a different, empty table. This value fixes the Java serialized form. Changing it
     * makes instances serialized earlier fail to load with InvalidClassException.
     * WorkOrderAttachmentFile uses the same number, which does no harm because the value is only
     * checked against the same class.
     */
    private static final long serialVersionUID = 201507131621219L;

    /**
     * This is the local primary key. The database assigns it on create, and ORMLite writes the
     * generated value back into this field. It is separate from id, and nothing here makes id
     * unique.
     */
    @DatabaseField(generatedId = true, columnName = "autoId")
    private Integer autoId; // id
    /**
     * Fields annotated without columnName are stored in a column named after the field. Renaming a
     * field therefore renames its column and leaves existing data behind. ID_FIELD_NAME names this
     * column, not the autoId key, so a lookup by it can match several rows.
     */
    @DatabaseField
    private Integer id; // ID
    @DatabaseField
    private Integer orderId; // 工序id
    /**
     * The flags and durations are nullable Integer columns. A row saved without one set reads back
     * as null, and unboxing that into an int throws NullPointerException.
     */
    @DatabaseField
    private Integer isPhoto; // 是否拍照
    @DatabaseField
    private String photoPath; // 图片路径
    @DatabaseField
    private String localPhotoPath; // 本地图片路径
    @DatabaseField
    private Integer isPhon; // 是否已经录音
    @DatabaseField
    private String phonPath; // 录音文件路径
    @DatabaseField
    private String localPhonPath; // 本地录音文件路径
    @DatabaseField
    private Integer phonDuration; // 录音时长
    @DatabaseField
    private Integer isVideo; // 是否已经录视频
    @DatabaseField
    private String videoPath; // 视频文件路径
    @DatabaseField
    private String localVideoPath; // 本地视频文件路径
    @DatabaseField
    private Integer videoDuration; // 视频时长
    @DatabaseField
    private String localUserId;
    @DatabaseField
    private String enterpriseCode;

    /**
     * This field has no annotation, so it is never written to the table and reads back as 0 after
     * a query. It is not transient, so it still travels with Java serialization.
     */
    private int type;

    public WorkOrderAttachment() {
        super();
    }

    /**
     * Sets every stored column, including autoId. type keeps its default of 0.
     */
    public WorkOrderAttachment(Integer autoId, Integer id, Integer orderId, Integer isPhoto, String photoPath, String localPhotoPath, Integer isPhon,
            String phonPath, String localPhonPath, Integer phonDuration, Integer isVideo, String videoPath, String localVideoPath, Integer videoDuration,
            String localUserId, String enterpriseCode) {
        super();
        this.autoId = autoId;
        this.id = id;
        this.orderId = orderId;
        this.isPhoto = isPhoto;
        this.photoPath = photoPath;
        this.localPhotoPath = localPhotoPath;
        this.isPhon = isPhon;
        this.phonPath = phonPath;
        this.localPhonPath = localPhonPath;
        this.phonDuration = phonDuration;
        this.isVideo = isVideo;
        this.videoPath = videoPath;
        this.localVideoPath = localVideoPath;
        this.videoDuration = videoDuration;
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
     * 获取ID
     * 
     * @return the id
     */
    public Integer getId() {
        return id;
    }

    /**
     * 获取是否已经录音
     * 
     * @return the isPhon
     */
    public Integer getIsPhon() {
        return isPhon;
    }

    /**
     * 获取是否拍照
     * 
     * @return the isPhoto
     */
    public Integer getIsPhoto() {
        return isPhoto;
    }

    /**
     * 获取是否已经录视频
     * 
     * @return the isVideo
     */
    public Integer getIsVideo() {
        return isVideo;
    }

    /**
     * 获取本地录音文件路径
     * 
     * @return the localPhonPath
     */
    public String getLocalPhonPath() {
        return localPhonPath;
    }

    /**
     * 获取本地图片路径
     * 
     * @return the localPhotoPath
     */
    public String getLocalPhotoPath() {
        return localPhotoPath;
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
     * 获取本地视频文件路径
     * 
     * @return the localVideoPath
     */
    public String getLocalVideoPath() {
        return localVideoPath;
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
     * 获取录音时长
     * 
     * @return the phonDuration
     */
    public Integer getPhonDuration() {
        return phonDuration;
    }

    /**
     * 获取录音文件路径
     * 
     * @return the phonPath
     */
    public String getPhonPath() {
        return phonPath;
    }

    /**
     * 获取图片路径
     * 
     * @return the photoPath
     */
    public String getPhotoPath() {
        return photoPath;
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
     * 获取视频时长
     * 
     * @return the videoDuration
     */
    public Integer getVideoDuration() {
        return videoDuration;
    }

    /**
     * 获取视频文件路径
     * 
     * @return the videoPath
     */
    public String getVideoPath() {
        return videoPath;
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
     * 设置ID
     * 
     * @param id the id to set
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * 设置是否已经录音
     * 
     * @param isPhon the isPhon to set
     */
    public void setIsPhon(Integer isPhon) {
        this.isPhon = isPhon;
    }

    /**
     * 设置是否拍照
     * 
     * @param isPhoto the isPhoto to set
     */
    public void setIsPhoto(Integer isPhoto) {
        this.isPhoto = isPhoto;
    }

    /**
     * 设置是否已经录视频
     * 
     * @param isVideo the isVideo to set
     */
    public void setIsVideo(Integer isVideo) {
        this.isVideo = isVideo;
    }

    /**
     * 设置本地录音文件路径
     * 
     * @param localPhonPath the localPhonPath to set
     */
    public void setLocalPhonPath(String localPhonPath) {
        this.localPhonPath = localPhonPath;
    }

    /**
     * 设置本地图片路径
     * 
     * @param localPhotoPath the localPhotoPath to set
     */
    public void setLocalPhotoPath(String localPhotoPath) {
        this.localPhotoPath = localPhotoPath;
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
     * 设置本地视频文件路径
     * 
     * @param localVideoPath the localVideoPath to set
     */
    public void setLocalVideoPath(String localVideoPath) {
        this.localVideoPath = localVideoPath;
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
     * 设置录音时长
     * 
     * @param phonDuration the phonDuration to set
     */
    public void setPhonDuration(Integer phonDuration) {
        this.phonDuration = phonDuration;
    }

    /**
     * 设置录音文件路径
     * 
     * @param phonPath the phonPath to set
     */
    public void setPhonPath(String phonPath) {
        this.phonPath = phonPath;
    }

    /**
     * 设置图片路径
     * 
     * @param photoPath the photoPath to set
     */
    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    /**
     * 设置type
     * 
     * @param type the type to set
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 设置视频时长
     * 
     * @param videoDuration the videoDuration to set
     */
    public void setVideoDuration(Integer videoDuration) {
        this.videoDuration = videoDuration;
    }

    /**
     * 设置视频文件路径
     * 
     * @param videoPath the videoPath to set
     */
    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

}
