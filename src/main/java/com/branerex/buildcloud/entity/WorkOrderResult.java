/*
 * Defines an ORMLite-mapped record for the tb_workOrderResult table that holds one entry in a work
 * order's handling history. Each entry carries text, flags with remote and local paths for photo,
 * voice, video and file attachments, media durations, location, and read, send and play status. An
 * instance is built empty for ORMLite to fill, copied field by field from a MessageRecord, or set
 * from a full argument list, and is then read and changed through plain getters and setters.
 * Implementing Serializable lets a whole instance be passed wherever Java serialization is used.
 */
package com.branerex.buildcloud.entity;

import com.branerex.buildcloud.model.MessageRecord;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 工单的处理结果
 */
@DatabaseTable(tableName = "tb_workOrderResult")
public class WorkOrderResult implements Serializable {
	/**
	 * Matches the columnName given to id, so queries can name the key column through this constant
	 * instead of a literal.
	 */
	public static final String ID_FIELD_NAME = "id";
	public static final Object TABLE_NAME = "tb_workOrderResult";
	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 2015070915163016L;
	/**
	 * generatedId lets the database assign the key when ORMLite creates the row, so an object
	 * built with the no-argument constructor has a null id until it is stored.
	 */
	@DatabaseField(columnName = "id", generatedId = true)
	private Integer id;
	@DatabaseField
	private String nodeId;// 节点ID
	@DatabaseField
	private String dataId;// 消息体ID,更新操作的数据ID
	@DatabaseField
	private String orderId;// 工单ID
	@DatabaseField
	private String userId;// 操作人用户
	@DatabaseField
	private String userName;
	@DatabaseField
	private String text;// 消息的文本内容
	/**
	 * The is... flags are boxed Integer, so they can be null in objects that never set them; this
	 * class does not fix which values they take.
	 */
	@DatabaseField
	private Integer isPhoto;// 是否有附件图片
	@DatabaseField
	private String photoPath;// 如果有图片时,附件图片名或路径
	@DatabaseField
	private String localPhotoPath;// 如果有图片时,本地路径
	@DatabaseField
	private Integer isPhon;// 是否有语音记录
	@DatabaseField
	private String phonPath;// 如果有语音时,附件语音名/路径
	@DatabaseField
	private String localPhonPath;// 如果有语音时,本地路径
	@DatabaseField
	private Integer phonDuration;// 如果有语音时,此字段为语音时长
	@DatabaseField
	private Integer isVideo;// 是否有视频
	@DatabaseField
	private String videoPath;// 如果有视频时,附件视频名/路径
	@DatabaseField
	private String localVideoPath;// 如果有视频时,本地路径
	@DatabaseField
	private Integer videoDuration;// 如果有视频时,此字段为视频时长
	/**
	 * dt is a Long filled from MessageRecord.createTimestamp, while createDt holds a separate
	 * String creation time; nothing in this class keeps the two in step.
	 */
	@DatabaseField
	private Long dt;
	@DatabaseField
	private Integer type;// 消息的类型
	@DatabaseField
	private Integer dataType;
	@DatabaseField
	private Integer isUnRead;// 是否未读
	@DatabaseField
	private Integer sendSuccess;// 是否发送成功
	@DatabaseField
	private Integer isPlay;// 是否已经播放(仅对语音有意义)
	@DatabaseField
	private String createDt;// 创建时间
	@DatabaseField
	private String lng;// 如果有地理位置时,经度
	@DatabaseField
	private String lat;// 如果有地理位置时,纬度
	@DatabaseField
	private String localUserId;
	@DatabaseField
	private String enterpriseCode;// 当前企业值
	@DatabaseField
	private Integer isFile;// 是否有附件文件
	@DatabaseField
	private String filePath;// 如果有文件时,附件文件名或路径
	@DatabaseField
	private String localFilePath;// 如果有文件时,本地路径
	@DatabaseField
	private Long fileSize;// 如果有文件时,文件大小

	/**
	 * ORMLite needs this no-argument constructor to create objects when it reads rows.
	 */
	public WorkOrderResult() {
		super();
	}

	/**
	 * Copies every MessageRecord field into the matching column under three renames: recordId
	 * becomes id, createTimestamp becomes dt and messageType becomes type. A null messageRecord
	 * throws NullPointerException at the first field read.
	 */
	public WorkOrderResult(MessageRecord messageRecord) {
		id = messageRecord.recordId;
		nodeId = messageRecord.nodeId;// 节点ID
		dataId = messageRecord.dataId;// 消息体ID,更新操作的数据ID
		orderId = messageRecord.orderId;// 工单ID
		userId = messageRecord.userId;// 操作人用户
		userName = messageRecord.userName;
		text = messageRecord.text;// 消息的文本内容
		isPhoto = messageRecord.isPhoto;// 是否有附件图片
		photoPath = messageRecord.photoPath;// 如果有图片时,附件图片名或路径
		localPhotoPath = messageRecord.localPhotoPath;// 如果有图片时,本地路径
		isPhon = messageRecord.isPhon;// 是否有语音记录
		phonPath = messageRecord.phonPath;// 如果有语音时,附件语音名或路径
		localPhonPath = messageRecord.localPhonPath;// 如果有语音时,本地路径
		phonDuration = messageRecord.phonDuration;// 如果有语音时,此字段为语音时长
		isVideo = messageRecord.isVideo;
		videoPath = messageRecord.videoPath;
		localVideoPath = messageRecord.localVideoPath;
		videoDuration = messageRecord.videoDuration;
		dt = messageRecord.createTimestamp;
		type = messageRecord.messageType;// 消息的类型
		dataType = messageRecord.dataType;
		isUnRead = messageRecord.isUnRead;// 是否未读
		sendSuccess = messageRecord.sendSuccess;// 是否发送成功
		isPlay = messageRecord.isPlay;// 是否已经播放(仅对语音有意义)
		createDt = messageRecord.createDt;// 创建时间
		lng = messageRecord.lng;// 如果有地理位置时,经度
		lat = messageRecord.lat;// 如果有地理位置时,纬度
		localUserId = messageRecord.localUserId;
		enterpriseCode = messageRecord.enterpriseCode;// 当前企业值
		isFile = messageRecord.isFile;
		filePath = messageRecord.filePath;
		localFilePath = messageRecord.localFilePath;
		fileSize = messageRecord.fileSize;
	}

	/**
	 * Arguments are positional and their order differs from the field order: dataId comes before
	 * id and lat comes before lng, so callers must pass values in exactly this sequence.
	 */
	public WorkOrderResult(String dataId, Integer id, String nodeId,
			String orderId, String userId, String userName, String text,
			Integer isPhoto, String photoPath, String localPhotoPath,
			Integer isPhon, String phonPath, String localPhonPath,
			Integer phonDuration, Integer isVideo, String videoPath,
			String localVideoPath, Integer videoDuration, Long dt,
			Integer type, Integer dataType, Integer isUnRead,
			Integer sendSuccess, Integer isPlay, String createDt, String lat,
			String lng, String localUserId, String enterpriseCode,
			Integer isFile, String filePath, String localFilePath,
			Long fileSize) {
		super();
		this.id = id;
		this.nodeId = nodeId;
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
		this.createDt = createDt;
		// lng and lat are assigned from the parameters with the same names, so the parameter order
		// does not swap the stored values.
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
	 * The accessors only read or write a field and do no checks. ORMLite by default reads and
	 * writes the fields directly, so these methods serve application code.
	 */
	public String getCreateDt() {
		return createDt;
	}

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

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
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

	public String getNodeId() {
		return nodeId;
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

	/**
	 * The setters accept null for every field, and ORMLite stores that null as an empty column.
	 */
	public void setCreateDt(String createDt) {
		this.createDt = createDt;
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

	/**
	 * An ORMLite update matches rows by id, so changing the id of a stored object makes later
	 * updates target whichever row has the new key.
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

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLng(String lng) {
		this.lng = lng;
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

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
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
