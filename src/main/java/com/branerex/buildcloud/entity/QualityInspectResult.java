/*
 * Stores one quality-inspection result message as a row of an ORMLite table, linked to a node by
 * nodeId and to that node's parent by orderId. It carries the same text and photo, voice, video
 * and file attachment columns as a discussion message, plus a creation-time string and a longitude
 * and latitude kept as Strings. Objects come from the empty constructor that ORMLite uses on load,
 * from a positional constructor, or from a field-by-field copy of a MessageRecord. After that,
 * getters and setters read and write each column with no checks, and dataId is also a public field
 * that code can change directly.
 */
package com.branerex.buildcloud.entity;

import com.branerex.buildcloud.model.MessageRecord;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 质量验收结果实体类
 */
@DatabaseTable(tableName = "tb_qualityInspectResult")
public class QualityInspectResult implements Serializable {

    /**
     * Serialization version. Changing it makes previously serialized instances fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 2015070915163016L; //ID
    /**
     * Names the column of the generated key declared below, so the constant and that column must
     * stay in step.
     */
    public static final String ID_FIELD_NAME = "id"; //ID字段名
    public static final Object TABLE_NAME = "tb_qualityInspectResult";//数据表名
    /**
     * 讨论Id
     **/
    @DatabaseField(generatedId = true, columnName = ID_FIELD_NAME)
    private Integer id;
    /**
     * 讨论 Id
     **/
    @DatabaseField
    public  String dataId;
    /**
     * 父节点Id
     **/
    @DatabaseField
    private String nodeId;
    /**
     * 父父Id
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
     * 创建时间
     **/
    @DatabaseField
    private String createDt;
    /**
     * 经度
     **/
    @DatabaseField
    private String lng;
    /**
     * 纬度
     **/
    @DatabaseField
    private String lat;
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
     * ORMLite builds each loaded object through this constructor and then sets the fields, so it
     * must stay. Every field starts as null.
     */
    public QualityInspectResult() {

    }

    /**
     * Takes lat before lng, while the fields list lng first, and dataId again comes before id.
     * Because lat and lng are both Strings, passing them in the wrong order compiles and swaps the
     * coordinates. The parameter spelled sendSucces feeds the sendSuccess column.
     */
    public QualityInspectResult(String dataId, Integer id, String nodeId, String orderId,String userId,
                                String userName, String text,
                                Integer isPhoto, String photoPath, String localPhotoPath,
                                Integer isPhon, String phonPath, String localPhonPath, Integer phonDuration,
                                Integer isVideo, String videoPath, String localVideoPath, Integer videoDuration,Long dt,
                                Integer type, Integer dataType, Integer isUnRead, Integer sendSucces, Integer isPlay,
                                String createDt, String lat, String lng, String localUserId, String enterpriseCode,
                                Integer isFile, String filePath, String localFilePath, Long fileSize) {
        this.id = id;
        this.dataId = dataId;
        this.nodeId = nodeId;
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
        this.sendSuccess = sendSucces;
        this.isPlay = isPlay;
        this.createDt = createDt;
        // lng and lat are assigned by parameter name, so they land in the right columns whenever
        // the caller passes them in the signature's lat-then-lng order.
        this.lng = lng;
        this.lat = lat;
        this.localUserId = localUserId;
        this.enterpriseCode = enterpriseCode;
        this.isFile = isFile;
        this.filePath = filePath;
        this.localFilePath = localFilePath;
        this.fileSize = fileSize;

    }

    /**
     * Copies a MessageRecord by reading its fields directly. Several names differ between the two
     * types, so new fields must be mapped by meaning rather than by name. A null messageRecord
     * throws NullPointerException at the first read.
     */
    public QualityInspectResult(MessageRecord messageRecord) {
        // recordId becomes the generated key, so ORMLite update or delete calls made with this
        // object act on the row with that key.
        this.id = messageRecord.recordId;
        this.dataId = messageRecord.dataId;
        this.nodeId = messageRecord.nodeId;
        this.orderId = messageRecord.orderId;
        this.userId = messageRecord.userId;
        this.userName = messageRecord.userName;
        this.text = messageRecord.text;
        this.isPhoto = messageRecord.isPhoto;
        this.photoPath = messageRecord.photoPath;
        this.localPhotoPath = messageRecord.localPhotoPath;
        this.isPhon = messageRecord.isPhon;
        this.phonPath = messageRecord.phonPath;
        this.localPhonPath = messageRecord.localPhonPath;
        this.phonDuration = messageRecord.phonDuration;
        this.isVideo = messageRecord.isVideo;
        this.videoPath = messageRecord.videoPath;
        this.localVideoPath = messageRecord.localVideoPath;
        this.videoDuration = messageRecord.videoDuration;
        // dt takes the record's createTimestamp, while createDt below takes the record's createDt.
        // The two time columns therefore come from separate source fields, and nothing keeps them
        // in agreement.
        this.dt = messageRecord.createTimestamp;
        // messageType is stored in type, the participation-type column, so code reading getType
        // sees the record's message type.
        this.type = messageRecord.messageType;
        this.dataType = messageRecord.dataType;
        this.isUnRead = messageRecord.isUnRead;
        this.sendSuccess = messageRecord.sendSuccess;
        this.isPlay = messageRecord.isPlay;
        this.createDt = messageRecord.createDt;
        this.lng = messageRecord.lng;
        this.lat = messageRecord.lat;
        this.localUserId = messageRecord.localUserId;
        this.enterpriseCode = messageRecord.enterpriseCode;
        this.isFile = messageRecord.isFile;
        this.filePath = messageRecord.filePath;
        this.localFilePath = messageRecord.localFilePath;
        this.fileSize = messageRecord.fileSize;

    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    /**
     * Because dataId is public, this returns whatever was written last, either through the setter
     * or directly to the field.
     */
    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    /**
     * Null on an object made by the empty constructor until ORMLite fills it or a caller sets it.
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
     * The attachment flags are boxed Integers and may be null on rows where the column was never
     * written, so comparing the result with an int unboxes it and throws NullPointerException.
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

    public String getLocalPhotoPath() {
        return localPhotoPath;
    }

    public void setLocalPhotoPath(String localPhotoPath) {
        this.localPhotoPath = localPhotoPath;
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

    public String getLocalPhonPath() {
        return localPhonPath;
    }

    public void setLocalPhonPath(String localPhonPath) {
        this.localPhonPath = localPhonPath;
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

    public String getLocalVideoPath() {
        return localVideoPath;
    }

    public void setLocalVideoPath(String localVideoPath) {
        this.localVideoPath = localVideoPath;
    }

    public Integer getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(Integer videoDuration) {
        this.videoDuration = videoDuration;
    }

    /**
     * Returns the Long time column, while getCreateDt returns a separate String column. Neither
     * value is derived from the other.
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

    public Integer getIsUnRead() {
        return isUnRead;
    }

    /**
     * Changes only this object. The table row changes only after the object is passed to an
     * ORMLite update.
     */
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

    public String getCreateDt() {
        return createDt;
    }

    public void setCreateDt(String createDt) {
        this.createDt = createDt;
    }

    /**
     * Returns the stored String, which may be null. A caller that needs a number must parse it and
     * handle a failed parse; the same holds for getLat.
     */
    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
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
     * As with photo, voice and video, nothing keeps this flag consistent with whether filePath or
     * localFilePath is set.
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
     * Returns the stored size as a boxed Long that may be null. The class never reads the file to
     * work the size out.
     */
    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }
}
