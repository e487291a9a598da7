/*
 * Maps one attachment row of table tb_askReportAttachment. A row can hold a photo, a voice clip
 * and a video, each with a flag and remote and local paths; the voice clip and the video also have
 * a duration. The generated autoId is the key, and id is a plain Integer column. Every field
 * except type is a column; type is a primitive int kept outside the table, so it reads as 0 on
 * loaded rows.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = AskReportAttachment.TABLE_NAME)
public class AskReportAttachment implements Serializable {
    /**
     * The serialVersionUID is fixed, so serialized attachments stay readable as long as it is left
     * unchanged.
     */
    private static final long serialVersionUID = 201507131621219L;
    public static final String TABLE_NAME = "tb_" + "askReportAttachment";
    /**
     * Names the remote id column, not the autoId primary key.
     */
    public static final String ID_FIELD_NAME = "id";
    //主键
    @DatabaseField(columnName = "autoId", generatedId = true)
    private Integer autoId;
    //远程附件id
    @DatabaseField
    private Integer id;
    /**
     * Integer reference to a report. Of AskReport's two identifiers, only autoId is an Integer;
     * its id is a String.
     */
    @DatabaseField
    private Integer askReportId;
    //    是否有图片
    @DatabaseField
    private Integer isPhoto;
    //    远程图片路径
    @DatabaseField
    private String photoPath;
    //    本地图片路径
    @DatabaseField
    private String localPhotoPath;
    //   是否有音频
    @DatabaseField
    private Integer isPhon;
    //远程语音路径
    @DatabaseField
    private String phonPath;
    //本地语音路径
    @DatabaseField
    private String localPhonPath;
    //语音时长
    @DatabaseField
    private Integer phonDuration;
    //    是否有视频
    @DatabaseField
    private Integer isVideo;
    //远程视频路径
    @DatabaseField
    private String videoPath;
    //本地视频路径
    @DatabaseField
    private String localVideoPath;
    //    视频时长
    @DatabaseField
    private Integer videoDuration;
    private int type;
    //    本地用户id
    @DatabaseField
    private String localUserId;
    @DatabaseField
    private String enterpriseCode;


    /**
     * ORMLite uses this to instantiate rows when reading. The wrapper and String fields start
     * null, and type starts at 0.
     */
    public AskReportAttachment() {
    }


    /**
     * Takes every column but not type, which keeps its default of 0.
     */
    public AskReportAttachment(Integer autoId, Integer id, Integer askReportId, Integer isPhoto, String photoPath,
                               String localPhotoPath, Integer isPhon, String phonPath, String localPhonPath, Integer phonDuration,
                               Integer isVideo, String videoPath, String localVideoPath, Integer videoDuration, String localUserId,
                               String enterpriseCode) {
        super();
        this.autoId = autoId;
        this.id = id;
        this.askReportId = askReportId;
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


    public Integer getAskReportId() {
        return askReportId;
    }


    public Integer getAutoId() {
        return autoId;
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


    /**
     * Returns null when no duration was stored, so a caller that unboxes it to int must check for
     * null first.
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

    /**
     * 0 unless setType ran on this instance, because the table never supplies this value.
     */
    public int getType() {
        return type;
    }


    /**
     * Null when no video duration was stored; check for null before unboxing.
     */
    public Integer getVideoDuration() {
        return videoDuration;
    }


    public String getVideoPath() {
        return videoPath;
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
     * Changes only the in-memory value; saving the row does not store it.
     */
    public void setType(int type) {
        this.type = type;
    }


    /**
     * The duration is stored as given, with no unit conversion or range check here.
     */
    public void setVideoDuration(Integer videoDuration) {
        this.videoDuration = videoDuration;
    }


    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

}
