/*
 * Holds one discussion message of an ask report as a row of tb_askReportDiscuss. A message has
 * text and optional photo, phon, video and file parts, each kept as a remote path plus a local
 * path and marked by an Integer flag. Instances come from ORMLite through the no-arg constructor,
 * from a DiscussItem model through the copy constructor, or from the full constructor. Flags,
 * durations and sizes are boxed types, so a value that was never set stays null rather than 0.
 */
package com.branerex.buildcloud.entity;

import com.branerex.buildcloud.model.DiscussItem;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 请示讨论
 */
@DatabaseTable(tableName = "tb_askReportDiscuss")
public class AskReportDiscuss implements Serializable {

    /**
     * Fixed so that serialized instances stay readable after compatible edits; changing it makes
     * older serialized copies fail with InvalidClassException.
     */
    private static final long serialVersionUID = 2015070915160017L;

    public static final Object TABLE_NAME = "tb_askReportDiscuss";

    public static final String ID_FIELD_NAME = "id";

    /**
     * Primary key generated by the database; its column name equals ID_FIELD_NAME, so queries on
     * that constant hit this key.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private Integer id;// 自动ID

    /**
     * A second identifier stored as text, with no key or unique constraint.
     */
    @DatabaseField()
    private String dataId;

    /**
     * Text here, while AskReportAttachmentFile and AskReportUsers keep askReportId as an Integer,
     * so matching rows across those tables needs a conversion, e.g. Integer 12 against "12".
     */
    @DatabaseField()
    private String askReportId;// 父ID

    @DatabaseField()
    private String userId;// userId

    @DatabaseField()
    private String userName;// 用户名称

    @DatabaseField()
    private String text;// text

    /**
     * Like the other Integer flags, this can be null; comparing getIsPhoto() == 1 unboxes it and
     * throws NullPointerException when it is null.
     */
    @DatabaseField()
    private Integer isPhoto;// 是否为图片

    @DatabaseField()
    private String photoPath;// 图片存储路径

    @DatabaseField()
    private String localPhotoPath;// 本地图片存储路径

    @DatabaseField()
    private Integer isPhon;// 是否为音频

    @DatabaseField()
    private String phonPath;// 音频路径

    @DatabaseField()
    private String localPhonPath;

    @DatabaseField()
    private Integer phonDuration;// 播放时间(s)

    @DatabaseField()
    private Integer isVideo;// 是否为视频

    @DatabaseField()
    private String videoPath;// video路径

    @DatabaseField()
    private String localVideoPath;// video本地路径

    @DatabaseField()
    private Integer videoDuration;// 录制时间(s)

    @DatabaseField()
    private Long dt;// 发送时间

    @DatabaseField()
    private Integer type;

    @DatabaseField()
    private Integer dataType;
    @DatabaseField()
    private Integer isUnRead;// 是否未读
    @DatabaseField()
    private Integer sendSuccess;// 是否发送成功

    @DatabaseField()
    private Integer isPlay;// 是否播放

    @DatabaseField()
    private String localUserId;

    @DatabaseField
    private String enterpriseCode;// 企业代码

    /*** 附件 */
    @DatabaseField()
    private Integer isFile;// 是否为文件

    @DatabaseField()
    private String filePath;// 文件下载地址

    @DatabaseField()
    private String localFilePath;// 文件存储地址

    /**
     * A Long here, whereas AskReportAttachmentFile keeps fileSize as a String, so moving a size
     * between the two needs parsing or formatting.
     */
    @DatabaseField()
    private Long fileSize;// 文件大小

    /**
     * Kept beside dt as text; only the full constructor and setDateTime set it.
     */
    @DatabaseField()
    private String dateTime;// dateTime

    /**
     * Needed by ORMLite to create instances when reading rows; every field starts null.
     */
    public AskReportDiscuss() {}

    /**
     * Copies each value field by field from the public fields of a DiscussItem; a null itemModel
     * throws NullPointerException on the first read. Only two names differ: discussId feeds id and
     * parentId feeds askReportId.
     */
    public AskReportDiscuss(DiscussItem itemModel)
    {
        // The key comes from the item, so an item that already carries a discussId maps onto that
        // existing row when it is updated through ORMLite.
        this.id = itemModel.discussId;
        this.dataId = itemModel.dataId;
        this.askReportId = itemModel.parentId;
        this.userId = itemModel.userId;
        this.userName = itemModel.userName;
        this.text = itemModel.text;
        this.isPhoto = itemModel.isPhoto;
        this.photoPath = itemModel.photoPath;
        this.localPhotoPath = itemModel.localPhotoPath;
        this.isPhon = itemModel.isPhon;
        this.phonPath = itemModel.phonPath;
        this.localPhonPath = itemModel.localPhonPath;
        this.phonDuration = itemModel.phonDuration;
        this.isVideo = itemModel.isVideo;
        this.videoPath = itemModel.videoPath;
        this.localVideoPath = itemModel.localVideoPath;
        this.videoDuration = itemModel.videoDuration;
        this.dt = itemModel.dt;
        this.type = itemModel.type;
        this.dataType = itemModel.dataType;
        this.isUnRead = itemModel.isUnRead;
        this.sendSuccess = itemModel.sendSuccess;
        this.isPlay = itemModel.isPlay;
        this.localUserId = itemModel.localUserId;
        this.enterpriseCode = itemModel.enterpriseCode;
        this.isFile = itemModel.isFile;
        this.filePath = itemModel.filePath;
        this.localFilePath = itemModel.localFilePath;
        // dateTime is not read from DiscussItem, so it is still null after this constructor.
        this.fileSize = itemModel.fileSize;
    }

    /**
     * Sets all persisted fields in one call; here dataId comes before id, unlike the field order.
     * Neighbouring parameters of the same type can be swapped without a compiler error, so pass
     * them in this exact order. Examples are photoPath and localPhotoPath, or isUnRead,
     * sendSuccess and isPlay.
     */
    public AskReportDiscuss(String dataId, Integer id, String askReportId,
                            String userId, String userName, String text, Integer isPhoto,
                            String photoPath, String localPhotoPath, Integer isPhon,
                            String phonPath, String localPhonPath, Integer phonDuration,
                            Integer isVideo, String videoPath, String localVideoPath,
                            Integer videoDuration, Long dt, Integer type, Integer dataType,
                            Integer isUnRead, Integer sendSuccess, Integer isPlay,
                            String localUserId, String enterpriseCode, Integer isFile,
                            String filePath, String localFilePath, Long fileSize, String dateTime) {
        super();
        this.id = id;
        this.dataId = dataId;
        this.askReportId = askReportId;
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
        this.dateTime = dateTime;
    }

    public String getAskReportId() {
        return askReportId;
    }

    public String getDataId() {
        return dataId;
    }

    public Integer getDataType() {
        return dataType;
    }

    public String getDateTime() {
        return dateTime;
    }

    public Long getDt() {
        return dt;
    }

    public String getEnterpriseCode() {
        return enterpriseCode;
    }

    public String getFilePath() {
        return filePath;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public Integer getId() {
        return id;
    }

    /**
     * Returns null when the flag was never set, so unboxing the result needs a null check first.
     */
    public Integer getIsFile() {
        return isFile;
    }

    public Integer getIsPhon() {
        return isPhon;
    }

    public Integer getIsPhoto() {
        return isPhoto;
    }

    public Integer getIsPlay() {
        return isPlay;
    }

    public Integer getIsUnRead() {
        return isUnRead;
    }

    public Integer getIsVideo() {
        return isVideo;
    }

    public String getLocalFilePath() {
        return localFilePath;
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

    /**
     * Null when no duration was recorded; unboxing it to int throws NullPointerException.
     */
    public Integer getPhonDuration() {
        return phonDuration;
    }

    public String getPhonPath() {
        return phonPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public Integer getSendSuccess() {
        return sendSuccess;
    }

    public String getText() {
        return text;
    }

    public Integer getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public Integer getVideoDuration() {
        return videoDuration;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setAskReportId(String askReportId) {
        this.askReportId = askReportId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public void setDataType(Integer dataType) {
        this.dataType = dataType;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setDt(Long dt) {
        this.dt = dt;
    }

    public void setEnterpriseCode(String enterpriseCode) {
        this.enterpriseCode = enterpriseCode;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Changing id on an object already stored makes the next ORMLite update target the row with
     * the new key instead of the original one.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsFile(Integer isFile) {
        this.isFile = isFile;
    }

    public void setIsPhon(Integer isPhon) {
        this.isPhon = isPhon;
    }

    public void setIsPhoto(Integer isPhoto) {
        this.isPhoto = isPhoto;
    }

    public void setIsPlay(Integer isPlay) {
        this.isPlay = isPlay;
    }

    public void setIsUnRead(Integer isUnRead) {
        this.isUnRead = isUnRead;
    }

    public void setIsVideo(Integer isVideo) {
        this.isVideo = isVideo;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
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
     * Accepts null as well, which leaves the flag unset in the stored row.
     */
    public void setSendSuccess(Integer sendSuccess) {
        this.sendSuccess = sendSuccess;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVideoDuration(Integer videoDuration) {
        this.videoDuration = videoDuration;
    }

    /**
     * Only the remote path changes; localVideoPath is kept apart and has to be set on its own.
     */
    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

}
