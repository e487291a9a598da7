/*
 * Maps one discussion message of a safety inspection to a row of the ORMLite table
 * tb_safetyInspectDiscuss and carries it as a Serializable value. A message may hold text, a
 * photo, an audio clip, a video or an uploaded file. Each media kind has a flag, a server path and
 * a local path, and audio and video also have a duration. Objects come from three places: ORMLite
 * builds them through the no-argument constructor, the DiscussItem constructor copies a model
 * object field by field, and the long constructor takes every value by position. ORMLite reads and
 * writes the annotated fields themselves, so the getters and setters serve callers only.
 */
package com.branerex.buildcloud.entity;

import com.branerex.buildcloud.model.DiscussItem;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * The table name is written here as a literal, apart from TABLE_NAME below, so renaming the table
 * means changing both.
 */
@DatabaseTable(tableName = "tb_safetyInspectDiscuss")
public class SafetyInspectDiscuss implements Serializable {

	/**
	 * Java serialization compares this value, so changing it makes instances serialized earlier
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 20151070915160017L;

	/**
	 * Column name of the generated key, so queries and updates can name the key column through
	 * this constant instead of a literal.
	 */
	public final static String ID_FIELD_NAME = "id";

	/**
	 * Declared as Object, so using it where a String is expected needs a cast or toString().
	 */
	public final static Object TABLE_NAME = "tb_safetyInspectDiscuss";
	/**
	 * generatedId makes the database assign this key when ORMLite creates the row, and ORMLite
	 * then writes the new key back into this field.
	 */
	@DatabaseField(columnName = ID_FIELD_NAME, generatedId = true)
	private Integer id;// 本地主键

	@DatabaseField
	private String dataId;//数据ID

	@DatabaseField
	private String orderId;// 服务器端主键

	@DatabaseField
	private String userId;//发消息用户
	@DatabaseField
	private String userName;//发消息用户名称
	@DatabaseField
	private String text;//发消息内容
	/**
	 * Integer rather than int, so a missing value is stored as NULL instead of reading back as 0.
	 */
	@DatabaseField
	private Integer isPhoto;//是否是图片 0否 1 是 2发送失败
	@DatabaseField
	private String photoPath;//图片文件服务器连接 不带服务器协议头
	@DatabaseField
	private String localPhotoPath;//图片本地路径 

	@DatabaseField
	private Integer isPhon ;//0音频 1 不是
	@DatabaseField
	private String phonPath;//音频文件服务器连接 不带服务器协议头
	@DatabaseField
	private String localPhonPath;//音频本地路径

	@DatabaseField
	private Integer phonDuration;// 音频时长 秒
	@DatabaseField
	private Integer isVideo;//是否是视频
	@DatabaseField
	private String videoPath;//视频文件服务器连接 不带服务器协议头
	@DatabaseField
	private String localVideoPath;//视频本地路径
	@DatabaseField
	private Integer videoDuration;//视频时长 秒
	//时间
	@DatabaseField
	private Long dt;
	//消息类型用于区分日期
	@DatabaseField
	private Integer type;
	@DatabaseField
	private Integer dataType;//设备类型设备1 Andorid 2 IOS
	@DatabaseField
	private Integer isUnRead;//是否未读0无 1未读
	@DatabaseField
	private Integer sendSuccess;//是否发送成功了0成功 1未成功
	@DatabaseField
	private Integer isPlay;//是否播放过声音 1是 0否
	@DatabaseField
	private String localUserId;//本地用户编号
	@DatabaseField
	private String enterpriseCode;//企业验证码
	@DatabaseField
	private Integer isFile;//是否是上传文件  1是 0不是
	@DatabaseField
	private String filePath;//上传文件的地址
	@DatabaseField
	private String localFilePath;//上传文件的本地路径
	@DatabaseField
	private Long fileSize;//上传文件的大小
	
	/**
	 * ORMLite needs a no-argument constructor to build objects from query results; every field
	 * stays null until its column value is applied.
	 */
	public SafetyInspectDiscuss() {
	}

	/**
	 * Copies every value from a DiscussItem, and the names differ in two places: discussId becomes
	 * the local key id, and parentId becomes orderId. A null discuss throws NullPointerException
	 * at the first read.
	 */
	public SafetyInspectDiscuss(DiscussItem discuss) {
		super();
		this.id = discuss.discussId;	
		this.dataId= discuss.dataId;
		this.orderId =discuss.parentId;
		this.userId=discuss.userId;
		this.userName=discuss.userName;
		this.text=discuss.text;
		this.isPhoto =discuss.isPhoto;
		this.photoPath= discuss.photoPath;
		this.localPhotoPath=discuss.localPhotoPath;
		this.isPhon =discuss.isPhon;
		this.phonPath= discuss.phonPath;
		this.localPhonPath=discuss.localPhonPath;
		this.phonDuration =discuss.phonDuration;
		this.isVideo= discuss.isVideo;
		this.videoPath =discuss.videoPath;
		this.localVideoPath =discuss.localVideoPath;
		this.videoDuration =discuss.videoDuration;
		this.dt= discuss.dt;
		this.type=discuss.type;
		this.dataType=discuss.dataType;
		this.isUnRead =discuss.isUnRead;
		this.sendSuccess =discuss.sendSuccess;
		this.isPlay =discuss.isPlay;
		this.localUserId=discuss.localUserId;
		this.enterpriseCode=discuss.enterpriseCode;
		this.isFile=discuss.isFile;
		this.filePath=discuss.filePath;
		this.localFilePath=discuss.localFilePath;
		this.fileSize=discuss.fileSize;
	}
	
	/**
	 * Many neighbouring parameters share a type, such as photoPath and localPhotoPath or filePath
	 * and localFilePath, so a call that swaps them still compiles. Every value is stored as given,
	 * with no checks.
	 */
	public SafetyInspectDiscuss(String dataId,Integer id, String orderId,
			String userId,
			String userName, String text, Integer isPhoto, String photoPath,
			String localPhotoPath, Integer isPhon, String phonPath,
			String localPhonPath, Integer phonDuration,
			Integer isVideo, String videoPath,
			String localVideoPath, Integer videoDuration, Long dt,
			Integer type,
			Integer dataType, Integer isUnRead,Integer sendSuccess,Integer isPlay,String localUserId,String enterpriseCode,Integer isFile,String filePath,String localFilePath,Long fileSize) {
		super();
		this.id = id;
		this.dataId=dataId;
		this.orderId = orderId;
		this.userId=userId;
		this.userName = userName;
		this.text = text;
		this.isPhoto = isPhoto;
		this.photoPath = photoPath;
		this.localPhotoPath = localPhotoPath;
		this.isPhon= isPhon;
		this.phonPath= phonPath;
		this.localPhonPath= localPhonPath;
		this.phonDuration =phonDuration;
		this.isVideo =isVideo;
		this.videoPath= videoPath;
		this.localVideoPath =localVideoPath;
		this.videoDuration =videoDuration;
		this.dt =dt;
		this.type= type;
		this.dataType =dataType;
		this.isUnRead = isUnRead;
		this.sendSuccess = sendSuccess;
		this.isPlay =isPlay;
		this.localUserId=localUserId;
		this.enterpriseCode=enterpriseCode;
		this.isFile=isFile;
		this.filePath=filePath;
		this.localFilePath=localFilePath;
		this.fileSize=fileSize;
	}

	/**
	 * These accessors only read and write fields. ORMLite reads the fields directly, so changing
	 * an accessor does not change what is persisted.
	 */
	public String getDataId() {
		return dataId;
	}

	public Integer getDataType() {
		return dataType;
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

	public String getOrderId() {
		return orderId;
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

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}

	public void setDataType(Integer dataType) {
		this.dataType = dataType;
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

	public void setOrderId(String orderId) {
		this.orderId = orderId;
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
	 * sendSuccess uses 0 for sent and 1 for not sent, the reverse of isUnRead and isPlay, where 1
	 * means yes. Code that changes these states must write the number that matches each field's
	 * own scheme.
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

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}
}
