/*
 * Stores one discussion message of a quality inspection as a row of an ORMLite table. Each row
 * holds the sender, the text and up to four kinds of attachment (photo, voice, video, file), and
 * each attachment is kept as an Integer flag, a remote path and a local path, with a duration or
 * size where it applies. An object comes from the empty constructor that ORMLite uses when loading
 * rows, from a positional constructor that sets every column, or from a field-by-field copy of a
 * DiscussItem. After that, plain getters and setters read and write each column with no checks, so
 * any value, null included, goes straight to the database.
 */
package com.branerex.buildcloud.entity;

import com.branerex.buildcloud.model.DiscussItem;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 质量验收讨论实体类
 */
@DatabaseTable(tableName = "tb_qualityInspectDiscuss")
public class QualityInspectDiscuss implements Serializable {

    /**
     * Fixes the Java serialization version of this class. Changing it makes instances serialized
     * under the old value fail to deserialize with InvalidClassException, so keep it when fields
     * are added or removed unless old serialized data should be rejected.
     */
    private static final long serialVersionUID = 2015070915160017L; //ID
    /**
     * Used as the columnName of the generated key below, so queries that name this constant hit
     * the same column. Changing its text renames that column in the table schema.
     */
    public static final String ID_FIELD_NAME = "id"; //ID字段名
    public static final Object TABLE_NAME = "tb_qualityInspectDiscuss";//数据表名
    /**
     * 讨论Id
     **/
    @DatabaseField(generatedId = true, columnName = ID_FIELD_NAME)
    private Integer id;
    /**
     * 讨论 Id
     **/
    @DatabaseField
    private String dataId;
    /**
     * 父节点Id
     **/
    @DatabaseField
    private String orderId;
    /**
     * 发送用户 Id
     **/
    @DatabaseField
    private String userId;
    /**
     * 发送用户名
     **/
    @DatabaseField
    private String userName;
    /**
     * 消息内容
     **/
    @DatabaseField
    private String text;
    /**
     * 是否存在图片
     **/
    @DatabaseField
    private Integer isPhoto;
    /**
     * 图片路径
     **/
    @DatabaseField
    private String photoPath;
    /**
     * 本地图片路径
     **/
    @DatabaseField
    private String localPhotoPath;
    /**
     * 是否存在语音
     **/
    @DatabaseField
    private Integer isPhon;
    /**
     * 语音路径
     **/
    @DatabaseField
    private String phonPath;
    /**
     * 本地语音路径
     **/
    @DatabaseField
    private String localPhonPath;
    /**
     * 语音长度
     **/
    @DatabaseField
    private Integer phonDuration;
    /**
     * 是否存在视频
     **/
    @DatabaseField
    private Integer isVideo;
    /**
     * 视频路径
     **/
    @DatabaseField
    private String videoPath;
    /**
     * 本地视频路径
     **/
    @DatabaseField
    private String localVideoPath;
    /**
     * 视频长度
     **/
    @DatabaseField
    private Integer videoDuration;
    /**
     * 发送时间
     **/
    @DatabaseField
    private Long dt;
    /**
     * 讨论参与类型
     **/
    @DatabaseField
    private Integer type;
    /**
     * 数据类型
     **/
    @DatabaseField
    private Integer dataType;
    /**
     * 是否未读
     **/
    @DatabaseField
    private Integer isUnRead;
    /**
     * 是否发送成功
     **/
    @DatabaseField
    private Integer sendSuccess;

    /**
     * 是否播放
     **/
    @DatabaseField
    private Integer isPlay;
    /**
     * 数据所属用户Id
     **/
    @DatabaseField
    private String localUserId;
    /**
     * 企业编码
     **/
    @DatabaseField
    private String enterpriseCode;
    /**
     * 是否存在附件
     **/
    @DatabaseField
    private Integer isFile;
    /**
     * 文件路径
     **/
    @DatabaseField
    private String filePath;
    /**
     * 本地文件路径
     **/
    @DatabaseField
    private String localFilePath;
    /**
     * 文件大小
     **/
    @DatabaseField
    private Long fileSize;


    /**
     * ORMLite needs a no-argument constructor to build an instance for each row it reads, and it
     * fills the fields itself afterwards, so removing this breaks every query on the table. Every
     * field, id included, starts as null here.
     */
    public QualityInspectDiscuss() {

    }

    /**
     * Takes dataId before id, the reverse of the field order, and assigns every argument without
     * checks. orderId, userId, userName and text are consecutive String parameters, so swapping
     * two of them still compiles and silently stores values in the wrong columns.
     */
    public QualityInspectDiscuss(String dataId, Integer id, String orderId,
                                 String userId, String userName, String text,
                                 Integer isPhoto, String photoPath, String localPhotoPath,
                                 Integer isPhon, String phonPath, String localPhonPath, Integer phonDuration,
                                 Integer isVideo, String videoPath, String localVideoPath, Integer videoDuration,
                                 Long dt, Integer type,
                                 Integer dataType, Integer isUnRead, Integer sendSuccess, Integer isPlay, String localUserId, String enterpriseCode,
                                 Integer isFile, String filePath, String localFilePath, Long fileSize) {
        // ORMLite update and delete calls made with this object find the row by this generated
        // key, so the value passed here decides which row those calls affect.
        this.id = id;
        this.dataId = dataId;
        this.orderId = orderId;
        this.userId = userId;
        this.userName = userName;
        this.text = text;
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
        this.dt = dt;
        this.type = type;
        this.dataType = dataType;
        this.isUnRead = isUnRead;
        this.sendSuccess = sendSuccess;
        this.isPlay = isPlay;
        this.localUserId = localUserId;
        this.enterpriseCode = enterpriseCode;
        this.isFile = isFile;
        this.filePath = filePath;
        this.localFilePath = localFilePath;
        this.fileSize = fileSize;

    }

    /**
     * Copies a DiscussItem by reading its fields directly, one at a time. A null discussItem
     * throws NullPointerException at the first read, and nothing is validated or defaulted, so the
     * item's values become this row's values as they are.
     */
    public QualityInspectDiscuss(DiscussItem discussItem) {
        // The item's discussId becomes the generated key, so an object built this way and later
        // passed to an ORMLite update targets the row with that key.
        this.id = discussItem.discussId;
        this.dataId = discussItem.dataId;
        // The item names this value parentId, and it is stored here in orderId, the parent-node
        // column; new fields must be mapped by meaning as well, not by name.
        this.orderId = discussItem.parentId;
        this.userId = discussItem.userId;
        this.userName = discussItem.userName;
        this.text = discussItem.text;
        this.isPhoto = discussItem.isPhoto;
        this.photoPath = discussItem.photoPath;
        this.localPhotoPath = discussItem.localPhotoPath;
        this.isPhon = discussItem.isPhon;
        this.phonPath = discussItem.phonPath;
        this.localPhonPath = discussItem.localPhonPath;
        this.phonDuration = discussItem.phonDuration;
        this.isVideo = discussItem.isVideo;
        this.videoPath = discussItem.videoPath;
        this.localVideoPath = discussItem.localVideoPath;
        this.videoDuration = discussItem.videoDuration;
        // dt is copied without conversion, so it keeps whatever unit and origin the DiscussItem
        // used.
        this.dt = discussItem.dt;
        this.type = discussItem.type;
        this.dataType = discussItem.dataType;
        this.isUnRead = discussItem.isUnRead;
        this.sendSuccess = discussItem.sendSuccess;
        this.isPlay = discussItem.isPlay;
        this.localUserId = discussItem.localUserId;
        this.enterpriseCode = discussItem.enterpriseCode;
        this.isFile = discussItem.isFile;
        this.filePath = discussItem.filePath;
        this.localFilePath = discussItem.localFilePath;
        this.fileSize = discussItem.fileSize;

    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    /**
     * Returns null for an object made by the empty constructor until ORMLite fills it from a row
     * or a caller sets it.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * The attachment flags are boxed Integers and read back as null from rows where the column was
     * never written, so a caller that compares the result with an int unboxes it and throws
     * NullPointerException on such rows.
     */
    public Integer getIsPhoto() {
        return isPhoto;
    }

    public void setIsPhoto(Integer isPhoto) {
        this.isPhoto = isPhoto;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public Integer getIsPhon() {
        return isPhon;
    }

    public void setIsPhon(Integer isPhon) {
        this.isPhon = isPhon;
    }

    public String getPhonPath() {
        return phonPath;
    }

    public void setPhonPath(String phonPath) {
        this.phonPath = phonPath;
    }

    public Integer getPhonDuration() {
        return phonDuration;
    }

    public void setPhonDuration(Integer phonDuration) {
        this.phonDuration = phonDuration;
    }

    public Integer getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(Integer isVideo) {
        this.isVideo = isVideo;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }


    public Integer getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(Integer videoDuration) {
        this.videoDuration = videoDuration;
    }

    /**
     * Returns the send time exactly as stored. The class neither stamps nor converts it, and the
     * value may be null.
     */
    public Long getDt() {
        return dt;
    }

    public void setDt(Long dt) {
        this.dt = dt;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getDataType() {
        return dataType;
    }

    public void setDataType(Integer dataType) {
        this.dataType = dataType;
    }

    public String getLocalPhotoPath() {
        return localPhotoPath;
    }

    public void setLocalPhotoPath(String localPhotoPath) {
        this.localPhotoPath = localPhotoPath;
    }

    public String getLocalPhonPath() {
        return localPhonPath;
    }

    public void setLocalPhonPath(String localPhonPath) {
        this.localPhonPath = localPhonPath;
    }


    /**
     * Changing this field, like any other, alters only this object. The table row changes only
     * after the object is passed to an ORMLite create or update call.
     */
    public Integer getIsUnRead() {
        return isUnRead;
    }

    public void setIsUnRead(Integer isUnRead) {
        this.isUnRead = isUnRead;
    }

    public Integer getSendSuccess() {
        return sendSuccess;
    }

    public void setSendSuccess(Integer sendSuccess) {
        this.sendSuccess = sendSuccess;
    }

    public Integer getIsPlay() {
        return isPlay;
    }

    public void setIsPlay(Integer isPlay) {
        this.isPlay = isPlay;
    }

    public String getLocalVideoPath() {
        return localVideoPath;
    }

    public void setLocalVideoPath(String localVideoPath) {
        this.localVideoPath = localVideoPath;
    }

    public String getLocalUserId() {
        return localUserId;
    }

    public void setLocalUserId(String localUserId) {
        this.localUserId = localUserId;
    }

    public String getEnterpriseCode() {
        return enterpriseCode;
    }

    public void setEnterpriseCode(String enterpriseCode) {
        this.enterpriseCode = enterpriseCode;
    }

    /**
     * The file attachment follows the same flag, remote path and local path pattern as photo,
     * voice and video, plus fileSize. Nothing in this class keeps the flag consistent with whether
     * filePath or localFilePath is set.
     */
    public Integer getIsFile() {
        return isFile;
    }

    public void setIsFile(Integer isFile) {
        this.isFile = isFile;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    /**
     * Returns the size as stored, a boxed Long that is null when none was recorded. The class
     * never reads the file at localFilePath to work out its size.
     */
    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

}
