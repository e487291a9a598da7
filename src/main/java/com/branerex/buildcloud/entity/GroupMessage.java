/*
 * Maps one chat message stored in the tb_groupMessage table through ORMLite. It holds text, server
 * and local paths for compressed images, voice, video and files, and flags and times kept as boxed
 * Integer or Long values. Instances come from three places: rows read by ORMLite through the
 * no-arg constructor, a Message copied field by field, or the positional constructor. Every field
 * except unReadCount is a column, and id is the generated key.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = GroupMessage.TABLE_NAME)
public class GroupMessage implements Serializable {


    public static final String TABLE_NAME = "tb_groupMessage";
    /**
     * Column holding the generated key, matching the columnName given on the id field.
     */
    public static final String ID_FIELD_NAME = "id";
    /**
     * Serialization version; it must stay fixed for stored or transmitted instances to keep
     * deserializing.
     */
    private static final long serialVersionUID = 201506131611117L;
    @DatabaseField
    private String dataId;
    @DatabaseField
    private Integer dataType;
    @DatabaseField
    private String enterpriseCode;
    @DatabaseField
    private Long fileSize;
    /**
     * groupId is a String here, while GroupUsers stores its groupId as an Integer, so matching the
     * two needs a conversion.
     */
    @DatabaseField
    private String groupId;
    /**
     * ORMLite fills this on insert. The Message copy constructor also sets it, so a copied message
     * carries the Message's key.
     */
    @DatabaseField(columnName = ID_FIELD_NAME, generatedId = true)
    private Integer id;

    /**
     * Boxed Integer columns such as this one can read back as null, so callers that unbox them to
     * int must check first.
     */
    @DatabaseField
    private Integer isPlay;
    @DatabaseField
    private Integer isUnRead;
    @DatabaseField
    private String localCompImgPath;
    @DatabaseField
    private String localFilePath;
    @DatabaseField
    private String localVideoPath;
    @DatabaseField
    private String localVoicePath;
    @DatabaseField
    private Integer msgTop;
    @DatabaseField
    private Integer msgTopTime;
    @DatabaseField
    private Integer msgType;
    @DatabaseField
    private String nameZh;
    @DatabaseField
    private String otherID;
    @DatabaseField
    private Integer sendSuccess;

    @DatabaseField
    private String serverCompImgPath;

    @DatabaseField
    private String serverFilePath;
    @DatabaseField
    private String serverVideoPath;
    @DatabaseField
    private String serverVoicePath;
    @DatabaseField
    private String text;
    /**
     * time is a Long column while msgTopTime is an Integer, so the two time-like values are stored
     * with different ranges.
     */
    @DatabaseField
    private Long time;
    @DatabaseField
    private Integer type;
    /**
     * Not annotated, so it is never written to the table. As a boxed Integer it stays null until
     * setUnReadCount is called, and neither the Message copy nor the full constructor sets it.
     */
    private Integer unReadCount;

    @DatabaseField
    private String userId;

    @DatabaseField
    private String videoTime;

    @DatabaseField
    private String voiceTime;

    /**
     * Empty constructor that ORMLite needs to create an instance before filling its columns from a
     * row.
     */
    public GroupMessage() {

    }

    /**
     * Copies every persisted field from a Message one by one; unReadCount is not copied and stays
     * null.
     */
    public GroupMessage(Message message) {
        // The Message id passes through intValue, so a null id throws NullPointerException before
        // any other field is set. If the id's type is wider than int, the value is narrowed to
        // fit.
        this.id = message.getId().intValue();
        this.dataId = message.getDataId();
        this.userId = message.getUserId();
        this.otherID = message.getOtherID();
        this.nameZh = message.getNameZh();
        this.type = message.getType();
        this.isUnRead = message.getIsUnRead();
        this.dataType = message.getDataType();
        this.text = message.getText();
        this.serverCompImgPath = message.getServerCompImgPath();
        this.localCompImgPath = message.getLocalCompImgPath();
        this.voiceTime = message.getVoiceTime();
        this.serverVoicePath = message.getServerVoicePath();
        this.localVoicePath = message.getLocalVoicePath();
        this.videoTime = message.getVideoTime();
        this.serverVideoPath = message.getServerVideoPath();
        this.localVideoPath = message.getLocalVideoPath();
        this.time = message.getTime();
        this.sendSuccess = message.getSendSuccess();
        this.msgType = message.getMsgType();
        this.msgTop = message.getMsgTop();
        this.msgTopTime = message.getMsgTopTime();
        this.groupId = message.getGroupId();
        this.isPlay = message.getIsPlay();
        this.enterpriseCode = message.getEnterpriseCode();
        this.serverFilePath = message.getServerFilePath();
        this.localFilePath = message.getLocalFilePath();
        this.fileSize = message.getFileSize();
    }

    /**
     * Positional constructor with 28 parameters, with dataId first and id second. Neighbouring
     * parameters share types (several String paths, several Integer flags), so swapped arguments
     * still compile and silently land in the wrong columns.
     */
    public GroupMessage(String dataId, Integer id, String userId,
                        String otherID, String nameZh, Integer type, Integer isUnRead,
                        Integer dataType, String text, String serverCompImgPath,
                        String localCompImgPath, String voiceTime,
                        String serverVoicePath, String localVoicePath,
                        String videoTime, String serverVideoPath, String localVideoPath,
                        Long time, Integer sendSuccess, Integer msgType,
                        Integer msgTop, Integer msgTopTime, String groupId,
                        Integer isPlay, String enterpriseCode, String serverFilePath,
                        String localFilePath, Long fileSize) {
        super();
        this.id = id;
        this.dataId = dataId;
        this.userId = userId;
        this.otherID = otherID;
        this.nameZh = nameZh;
        this.type = type;
        this.isUnRead = isUnRead;
        this.dataType = dataType;
        this.text = text;
        this.serverCompImgPath = serverCompImgPath;
        this.localCompImgPath = localCompImgPath;
        this.voiceTime = voiceTime;
        this.serverVoicePath = serverVoicePath;
        this.localVoicePath = localVoicePath;
        this.videoTime = videoTime;
        this.serverVideoPath = serverVideoPath;
        this.localVideoPath = localVideoPath;
        this.time = time;
        this.sendSuccess = sendSuccess;
        this.msgType = msgType;
        this.msgTop = msgTop;
        this.msgTopTime = msgTopTime;
        this.groupId = groupId;
        this.isPlay = isPlay;
        this.enterpriseCode = enterpriseCode;
        this.serverFilePath = serverFilePath;
        this.localFilePath = localFilePath;
        this.fileSize = fileSize;

    }


    public String getDataId() {
        return dataId;
    }

    public Integer getDataType() {
        return dataType;
    }

    public String getEnterpriseCode() {
        return enterpriseCode;
    }

    /**
     * Boxed Long, so it can be null, for example when the Message it was copied from had no file
     * size.
     */
    public Long getFileSize() {
        return fileSize;
    }

    public String getGroupId() {
        return groupId;
    }

    public Integer getId() {
        return id;
    }

    public Integer getIsPlay() {
        return isPlay;
    }

    public Integer getIsUnRead() {
        return isUnRead;
    }

    public String getLocalCompImgPath() {
        return localCompImgPath;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public String getLocalVideoPath() {
        return localVideoPath;
    }

    public String getLocalVoicePath() {
        return localVoicePath;
    }

    public Integer getMsgTop() {
        return msgTop;
    }

    public Integer getMsgTopTime() {
        return msgTopTime;
    }

    public Integer getMsgType() {
        return msgType;
    }

    public String getNameZh() {
        return nameZh;
    }

    public String getOtherID() {
        return otherID;
    }

    public Integer getSendSuccess() {
        return sendSuccess;
    }

    public String getServerCompImgPath() {
        return serverCompImgPath;
    }

    public String getServerFilePath() {
        return serverFilePath;
    }

    public String getServerVideoPath() {
        return serverVideoPath;
    }

    public String getServerVoicePath() {
        return serverVoicePath;
    }

    public String getText() {
        return text;
    }

    public Long getTime() {
        return time;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Returns null, not 0, when the count was never set, so unboxing the result without a check
     * throws.
     */
    public Integer getUnReadCount() {
        return unReadCount;
    }

    public String getUserId() {
        return userId;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public String getVoiceTime() {
        return voiceTime;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public void setDataType(Integer dataType) {
        this.dataType = dataType;
    }

    public void setEnterpriseCode(String enterpriseCode) {
        this.enterpriseCode = enterpriseCode;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Changing id on a stored message makes later ORMLite updates and deletes by id act on
     * whichever row has the new value.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsPlay(Integer isPlay) {
        this.isPlay = isPlay;
    }

    public void setIsUnRead(Integer isUnRead) {
        this.isUnRead = isUnRead;
    }

    public void setLocalCompImgPath(String localCompImgPath) {
        this.localCompImgPath = localCompImgPath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public void setLocalVideoPath(String localVideoPath) {
        this.localVideoPath = localVideoPath;
    }

    public void setLocalVoicePath(String localVoicePath) {
        this.localVoicePath = localVoicePath;
    }

    public void setMsgTop(Integer msgTop) {
        this.msgTop = msgTop;
    }

    public void setMsgTopTime(Integer msgTopTime) {
        this.msgTopTime = msgTopTime;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    public void setNameZh(String nameZh) {
        this.nameZh = nameZh;
    }

    public void setOtherID(String otherID) {
        this.otherID = otherID;
    }

    public void setSendSuccess(Integer sendSuccess) {
        this.sendSuccess = sendSuccess;
    }

    public void setServerCompImgPath(String serverCompImgPath) {
        this.serverCompImgPath = serverCompImgPath;
    }

    public void setServerFilePath(String serverFilePath) {
        this.serverFilePath = serverFilePath;
    }

    public void setServerVideoPath(String serverVideoPath) {
        this.serverVideoPath = serverVideoPath;
    }

    public void setServerVoicePath(String serverVoicePath) {
        this.serverVoicePath = serverVoicePath;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Only way to give unReadCount a value. The value is lost whenever the object is rebuilt from
     * the table.
     */
    public void setUnReadCount(Integer unReadCount) {
        this.unReadCount = unReadCount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    /**
     * voiceTime is kept as a String, like videoTime, so any duration arithmetic must parse it
     * first.
     */
    public void setVoiceTime(String voiceTime) {
        this.voiceTime = voiceTime;
    }
}
