package com.branerex.buildcloud.entity;

import com.branerex.buildcloud.model.DiscussItem;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 讨论
 */
@DatabaseTable(tableName = "tb_workOrderDiscuss")
public class WorkOrderDiscuss implements Serializable {
    // 数据表名
    public final static Object TABLE_NAME = "tb_workOrderDiscuss";
    // id字段名
    public final static String ID_FIELD_NAME = "id";

    /**
     * The annotation repeats the table name as a literal instead of using TABLE_NAME, which is
     * typed Object. The two must be kept equal by hand. This value fixes the serialized form, and
     * changing it breaks loading of instances serialized earlier.
     */
    private static final long serialVersionUID = 2015070915160017L;

    /**
     * dataId is a String and dataType a nullable Integer. Both are stored in columns named after
     * the fields.
     */
    @DatabaseField
    private String dataId; // 数据Id
    // 数据类型
    @DatabaseField
    private Integer dataType;
    /**
     * In this class the generated key is the column named id itself, so ID_FIELD_NAME refers to
     * the primary key. The database assigns it on create, and ORMLite writes it back into this
     * field.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    private Integer id; // id
    /**
     * Stored as text here, while the attachment entities keep orderId as an Integer. Matching rows
     * across those tables needs a conversion.
     */
    @DatabaseField
    private String orderId; // 工序ID
    @DatabaseField
    private String userId; // 用户id
    @DatabaseField
    private String userName; // 用户名
    @DatabaseField
    private String text; // 讨论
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
    /**
     * dt is a nullable Long. Unboxing it into a long throws NullPointerException when the column
     * was never set.
     */
    @DatabaseField
    private Long dt; // 创建时间戳
    /**
     * type, isUnRead, sendSuccess and isPlay are all nullable Integer columns. Unlike the unstored
     * int type in the attachment entities, type here is saved to the table.
     */
    @DatabaseField
    private Integer type; // 类型
    @DatabaseField
    private Integer isUnRead; // 是否未读
    @DatabaseField
    private Integer sendSuccess; // 发送是否成功
    @DatabaseField
    private Integer isPlay; // 是否播放语音
    @DatabaseField
    private String localUserId; // 当前系统登录usetId
    @DatabaseField
    private String enterpriseCode; // 当前系统enterpriseCode
    /**
     * isFile, filePath and localFilePath follow the same pattern as the photo, recording and video
     * groups: a flag, a path, and a local path.
     */
    @DatabaseField
    private Integer isFile; // 是否有附件
    @DatabaseField
    private String filePath; // 附件路径
    @DatabaseField
    private String localFilePath; // 本地附件路径
    /**
     * Size is a Long here but a String in WorkOrderAttachmentFile. Values moved between the two
     * need converting.
     */
    @DatabaseField
    private Long fileSize; // 附件大小

    public WorkOrderDiscuss() {
        super();
    }

    /**
     * Copies every stored field from the list item. parentId becomes orderId, and discussId
     * becomes the generated key. A null discussItem throws NullPointerException on the first field
     * read.
     */
    public WorkOrderDiscuss(DiscussItem discussItem) {
        super();
        this.id = discussItem.discussId;
        this.dataId = discussItem.dataId;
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

    /**
     * Parameter order differs from the field order: dataId comes before id. type, dataType,
     * isUnRead, sendSuccess and isPlay are five Integer parameters in a row, so swapped arguments
     * still compile.
     */
    public WorkOrderDiscuss(String dataId, Integer id, String orderId, String userId, String userName, String text, Integer isPhoto, String photoPath,
            String localPhotoPath, Integer isPhon, String phonPath, String localPhonPath, Integer phonDuration, Integer isVideo, String videoPath,
            String localVideoPath, Integer videoDuration, Long dt, Integer type, Integer dataType, Integer isUnRead, Integer sendSuccess, Integer isPlay,
            String localUserId, String enterpriseCode, Integer isFile, String filePath, String localFilePath, Long fileSize) {
        super();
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
     * @return the dataId
     */
    public String getDataId() {
        return dataId;
    }

    /**
     * @return the dataType
     */
    public Integer getDataType() {
        return dataType;
    }

    /**
     * @return the dt
     */
    public Long getDt() {
        return dt;
    }

    /**
     * @return the enterpriseCode
     */
    public String getEnterpriseCode() {
        return enterpriseCode;
    }

    /**
     * @return the filePath
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * @return the fileSize
     */
    public Long getFileSize() {
        return fileSize;
    }

    /**
     * @return the id
     */
    public Integer getId() {
        return id;
    }

    /**
     * @return the isFile
     */
    public Integer getIsFile() {
        return isFile;
    }

    /**
     * @return the isPhon
     */
    public Integer getIsPhon() {
        return isPhon;
    }

    /**
     * @return the isPhoto
     */
    public Integer getIsPhoto() {
        return isPhoto;
    }

    /**
     * @return the isPlay
     */
    public Integer getIsPlay() {
        return isPlay;
    }

    /**
     * @return the isUnRead
     */
    public Integer getIsUnRead() {
        return isUnRead;
    }

    /**
     * @return the isVideo
     */
    public Integer getIsVideo() {
        return isVideo;
    }

    /**
     * @return the localFilePath
     */
    public String getLocalFilePath() {
        return localFilePath;
    }

    /**
     * @return the localPhonPath
     */
    public String getLocalPhonPath() {
        return localPhonPath;
    }

    /**
     * @return the localPhotoPath
     */
    public String getLocalPhotoPath() {
        return localPhotoPath;
    }

    /**
     * @return the localUserId
     */
    public String getLocalUserId() {
        return localUserId;
    }

    /**
     * @return the localVideoPath
     */
    public String getLocalVideoPath() {
        return localVideoPath;
    }

    /**
     * @return the orderId
     */
    public String getOrderId() {
        return orderId;
    }

    /**
     * @return the phonDuration
     */
    public Integer getPhonDuration() {
        return phonDuration;
    }

    /**
     * @return the phonPath
     */
    public String getPhonPath() {
        return phonPath;
    }

    /**
     * @return the photoPath
     */
    public String getPhotoPath() {
        return photoPath;
    }

    /**
     * @return the sendSuccess
     */
    public Integer getSendSuccess() {
        return sendSuccess;
    }

    /**
     * @return the text
     */
    public String getText() {
        return text;
    }

    /**
     * @return the type
     */
    public Integer getType() {
        return type;
    }

    /**
     * @return the userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * @return the userName
     */
    public String getUserName() {
        return userName;
    }

    /**
     * @return the videoDuration
     */
    public Integer getVideoDuration() {
        return videoDuration;
    }

    /**
     * @return the videoPath
     */
    public String getVideoPath() {
        return videoPath;
    }

    /**
     * @param dataId the dataId to set
     */
    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    /**
     * @param dataType the dataType to set
     */
    public void setDataType(Integer dataType) {
        this.dataType = dataType;
    }

    /**
     * @param dt the dt to set
     */
    public void setDt(Long dt) {
        this.dt = dt;
    }

    /**
     * @param enterpriseCode the enterpriseCode to set
     */
    public void setEnterpriseCode(String enterpriseCode) {
        this.enterpriseCode = enterpriseCode;
    }

    /**
     * @param filePath the filePath to set
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * @param fileSize the fileSize to set
     */
    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * @param id the id to set
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * @param isFile the isFile to set
     */
    public void setIsFile(Integer isFile) {
        this.isFile = isFile;
    }

    /**
     * @param isPhon the isPhon to set
     */
    public void setIsPhon(Integer isPhon) {
        this.isPhon = isPhon;
    }

    /**
     * @param isPhoto the isPhoto to set
     */
    public void setIsPhoto(Integer isPhoto) {
        this.isPhoto = isPhoto;
    }

    /**
     * @param isPlay the isPlay to set
     */
    public void setIsPlay(Integer isPlay) {
        this.isPlay = isPlay;
    }

    /**
     * @param isUnRead the isUnRead to set
     */
    public void setIsUnRead(Integer isUnRead) {
        this.isUnRead = isUnRead;
    }

    /**
     * @param isVideo the isVideo to set
     */
    public void setIsVideo(Integer isVideo) {
        this.isVideo = isVideo;
    }

    /**
     * @param localFilePath the localFilePath to set
     */
    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    /**
     * @param localPhonPath the localPhonPath to set
     */
    public void setLocalPhonPath(String localPhonPath) {
        this.localPhonPath = localPhonPath;
    }

    /**
     * @param localPhotoPath the localPhotoPath to set
     */
    public void setLocalPhotoPath(String localPhotoPath) {
        this.localPhotoPath = localPhotoPath;
    }

    /**
     * @param localUserId the localUserId to set
     */
    public void setLocalUserId(String localUserId) {
        this.localUserId = localUserId;
    }

    /**
     * @param localVideoPath the localVideoPath to set
     */
    public void setLocalVideoPath(String localVideoPath) {
        this.localVideoPath = localVideoPath;
    }

    /**
     * @param orderId the orderId to set
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * @param phonDuration the phonDuration to set
     */
    public void setPhonDuration(Integer phonDuration) {
        this.phonDuration = phonDuration;
    }

    /**
     * @param phonPath the phonPath to set
     */
    public void setPhonPath(String phonPath) {
        this.phonPath = phonPath;
    }

    /**
     * @param photoPath the photoPath to set
     */
    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    /**
     * @param sendSuccess the sendSuccess to set
     */
    public void setSendSuccess(Integer sendSuccess) {
        this.sendSuccess = sendSuccess;
    }

    /**
     * @param text the text to set
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * @param type the type to set
     */
    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * @param userId the userId to set
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * @param userName the userName to set
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * @param videoDuration the videoDuration to set
     */
    public void setVideoDuration(Integer videoDuration) {
        this.videoDuration = videoDuration;
    }

    /**
     * @param videoPath the videoPath to set
     */
    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

}
