/*
 * Stores the media of a CRM record as an ORMLite row in tb_crmAttachment, linked through crmId.
 * For the photo, the recording and the video it holds a presence flag, a server path and a local
 * path, with durations for the last two. Instances come from ORMLite via the no-argument
 * constructor, or from app code via the long constructor and setters, and nothing here keeps flags
 * and paths consistent. The type field goes along in memory and in Java serialization but is not a
 * column.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * TABLE_NAME feeds this annotation, so the table name is defined in one place.
 */
@DatabaseTable(tableName = CrmAttachment.TABLE_NAME)
public class CrmAttachment implements Serializable {
    public static final String TABLE_NAME="tb_crmAttachment";
    public static final String ID_FIELD_NAME = "id";
    /**
     * Governs Java serialization compatibility of this class; changing it makes attachments
     * serialized earlier fail to load.
     */
    private static final long serialVersionUID = 201507131621219L;
    /**
     * Primary key assigned by the database on insert and written back into the object by ORMLite;
     * null before that.
     */
    @DatabaseField(columnName="autoId",generatedId=true)
    private Integer autoId;
    @DatabaseField
    private Integer id;
    /**
     * A plain Integer column with no ORMLite foreign-key option, so the database does not enforce
     * the link to a Crm row.
     */
    @DatabaseField
    private Integer crmId;
    /**
     * Flags are nullable Integers; this class defines no values for them and does not tie them to
     * the paths.
     */
    @DatabaseField
    private Integer isPhoto;//是否有图片
    @DatabaseField
    private String photoPath;//服务器图片路径
    @DatabaseField
    private String localPhotoPath;//本地图片路径
    @DatabaseField
    private Integer isPhon;//是否有录音
    @DatabaseField
    private String phonPath;//服务器录音路径
    @DatabaseField
    private String localPhonPath;//本地录音路径
    /**
     * Durations are nullable Integers whose unit is not fixed by this class.
     */
    @DatabaseField
    private Integer phonDuration;//录音时长
    @DatabaseField
    private Integer isVideo;//是否有视频
    @DatabaseField
    private String videoPath;//服务器视频路径
    @DatabaseField
    private String localVideoPath;//本地视频路径
    @DatabaseField
    private Integer videoDuration;//视频时长
    @DatabaseField
    private String localUserId; //本地存储的用户ID
    @DatabaseField
    private String enterpriseCode;
    private int type;//上传or下载
    /**
     * ORMLite needs this no-argument constructor to create objects for query results.
     */
    public CrmAttachment(){

    }
    /**
     * Assigns each argument to the field of the same name in this order, with no checks; type is
     * not a parameter and stays 0.
     */
    public CrmAttachment(Integer autoId, Integer id, Integer crmId,
                         Integer isPhoto, String photoPath, String localPhotoPath,
                         Integer isPhon, String phonPath, String localPhonPath,
                         Integer phonDuration, Integer isVideo, String videoPath,
                         String localVideoPath, Integer videoDuration, String localUserId,
                         String enterpriseCode) {
        super();
        this.autoId = autoId;
        this.id = id;
        this.crmId = crmId;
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
     * The accessors below only read or write their field; wrapper-typed values come back as null
     * when unset.
     */
    public Integer getAutoId() {
        return autoId;
    }
    public Integer getCrmId() {
        return crmId;
    }
    public String getEnterpriseCode() {
        return enterpriseCode;
    }
    public Integer getId() {
        return id;
    }
    public Integer getIsPhon() {
        return isPhon;
    }
    public Integer getIsPhoto() {
        return isPhoto;
    }
    public Integer getIsVideo() {
        return isVideo;
    }
    public String getLocalPhonPath() {
        return localPhonPath;
    }
    public String getLocalPhotoPath() {
        return localPhotoPath;
    }
    public String getLocalUserId() {
        return localUserId;
    }
    public String getLocalVideoPath() {
        return localVideoPath;
    }
    public Integer getPhonDuration() {
        return phonDuration;
    }
    public String getPhonPath() {
        return phonPath;
    }
    public String getPhotoPath() {
        return photoPath;
    }
    /**
     * Returns 0 unless setType was called on this same instance.
     */
    public int getType() {
        return type;
    }
    public Integer getVideoDuration() {
        return videoDuration;
    }
    public String getVideoPath() {
        return videoPath;
    }
    /**
     * Changing the key makes a later ORMLite update or delete act on the row with the new key.
     */
    public void setAutoId(Integer autoId) {
        this.autoId = autoId;
    }
    public void setCrmId(Integer crmId) {
        this.crmId = crmId;
    }
    public void setEnterpriseCode(String enterpriseCode) {
        this.enterpriseCode = enterpriseCode;
    }
    public void setId(Integer id) {
        this.id = id;
    }
    public void setIsPhon(Integer isPhon) {
        this.isPhon = isPhon;
    }
    public void setIsPhoto(Integer isPhoto) {
        this.isPhoto = isPhoto;
    }
    public void setIsVideo(Integer isVideo) {
        this.isVideo = isVideo;
    }
    public void setLocalPhonPath(String localPhonPath) {
        this.localPhonPath = localPhonPath;
    }
    public void setLocalPhotoPath(String localPhotoPath) {
        this.localPhotoPath = localPhotoPath;
    }
    public void setLocalUserId(String localUserId) {
        this.localUserId = localUserId;
    }
    public void setLocalVideoPath(String localVideoPath) {
        this.localVideoPath = localVideoPath;
    }
    public void setPhonDuration(Integer phonDuration) {
        this.phonDuration = phonDuration;
    }
    public void setPhonPath(String phonPath) {
        this.phonPath = phonPath;
    }
    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
    /**
     * Affects only this object in memory and its serialized copies; saving through ORMLite ignores
     * it.
     */
    public void setType(int type) {
        this.type = type;
    }
    public void setVideoDuration(Integer videoDuration) {
        this.videoDuration = videoDuration;
    }
    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

}
