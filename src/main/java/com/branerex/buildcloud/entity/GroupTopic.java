/*
 * Maps one group topic entry into the tb_groupTopic table through ORMLite. Each entry holds text,
 * a web link, a timestamp dt, and paired server and local paths for photo, video, voice and file
 * attachments. The generated key is autoId, while id is a plain String column beside it.
 * groupAutoId and type are held only in memory and are set only through their setters, never by
 * ORMLite or by the full constructor.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = GroupTopic.TABLE_NAME)
public class GroupTopic implements Serializable {

    public static final String TABLE_NAME = "tb_groupTopic";
    /**
     * queryForId and other key-based ORMLite calls use autoId. The String id field is an ordinary
     * column, and nothing here makes it unique.
     */
    public static final String ID_FIELD_NAME = "autoId";
    @DatabaseField
    private String groupId;
    @DatabaseField(columnName = ID_FIELD_NAME, generatedId = true)
    private Integer autoId;
    @DatabaseField
    private String id;
    /**
     * Not annotated, so it is never stored; as an int it reads back as 0 until setGroupAutoId
     * runs.
     */
    private int groupAutoId;
    @DatabaseField
    private String userId;
    @DatabaseField
    private String text;
    @DatabaseField
    private String webUrl;
    @DatabaseField
    private String photoPath;
    @DatabaseField
    private String videoPath;
    /**
     * dt is a boxed Long column, so a row without a value reads back as null.
     */
    @DatabaseField
    private Long dt;

    @DatabaseField
    private String localPhotoPath;
    @DatabaseField
    private String localVideoPath;

    /**
     * Same serial version number as Group. Each class's serialized form is checked separately, so
     * the overlap causes no clash, but the number must stay fixed.
     */
    private static final long serialVersionUID = 201506131611118L;
    @DatabaseField
    private String enterpriseCode;
    @DatabaseField
    private String voicePath;
    @DatabaseField
    private String localVoicePath;

    @DatabaseField
    private String filePath;
    @DatabaseField
    private String localFilePath;
    /**
     * Not a column here, unlike Group's Integer type, so it returns to 0 whenever a topic is
     * reloaded from the table.
     */
    private int type;


    public GroupTopic() {
    }

    /**
     * Arguments follow this signature, not the field order. localVideoPath precedes
     * localPhotoPath, and the voice and file pairs each pass the local path before the server one.
     * All of these are Strings, so a swap still compiles. groupAutoId and type are left at 0.
     */
    public GroupTopic(Integer autoId, String id, String groupId, String text,
                      String webUrl, String photoPath, String videoPath, Long dt,
                      String userId, String localVideoPath, String localPhotoPath, String enterpriseCode,
                      String localVoicePath, String voicePath, String localFilePath, String filePath) {
        super();
        this.autoId = autoId;
        this.id = id;
        this.groupId = groupId;
        this.text = text;
        this.webUrl = webUrl;
        this.photoPath = photoPath;
        this.videoPath = videoPath;
        this.dt = dt;
        this.userId = userId;
        this.localVideoPath = localVideoPath;
        this.localPhotoPath = localPhotoPath;
        this.enterpriseCode = enterpriseCode;
        this.localVoicePath = localVoicePath;
        this.voicePath = voicePath;
        this.localFilePath = localFilePath;
        this.filePath = filePath;
    }

    public Integer getAutoId() {
        return autoId;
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

    public int getGroupAutoId() {
        return groupAutoId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getId() {
        return id;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public String getLocalPhotoPath() {
        return localPhotoPath;
    }

    public String getLocalVideoPath() {
        return localVideoPath;
    }

    public String getLocalVoicePath() {
        return localVoicePath;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public String getWebUrl() {
        return webUrl;
    }

    /**
     * Changing autoId on a stored topic makes later ORMLite updates and deletes act on the row
     * with the new key.
     */
    public void setAutoId(Integer autoId) {
        this.autoId = autoId;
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

    public void setGroupAutoId(int groupAutoId) {
        this.groupAutoId = groupAutoId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }


    public void setId(String id) {
        this.id = id;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public void setLocalPhotoPath(String localPhotoPath) {
        this.localPhotoPath = localPhotoPath;
    }

    public void setLocalVideoPath(String localVideoPath) {
        this.localVideoPath = localVideoPath;
    }

    public void setLocalVoicePath(String localVoicePath) {
        this.localVoicePath = localVoicePath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }

    /**
     * webUrl is stored as given, with no format check.
     */
    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }


}
