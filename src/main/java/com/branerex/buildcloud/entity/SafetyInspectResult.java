/*
 * Maps one inspection result message, tied to a work order and a node, to a row of the ORMLite
 * table tb_safetyInspectResult. It uses the same message layout as SafetyInspectDiscuss: text plus
 * flagged photo, audio, video and file attachments, each with a server path and a local path. It
 * adds nodeId, a creation time string, and a longitude and latitude kept as Strings. Objects are
 * built by ORMLite through the no-argument constructor, copied from a MessageRecord, or filled by
 * position through the long constructor.
 */
package com.branerex.buildcloud.entity;

import com.branerex.buildcloud.model.MessageRecord;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * The table name is a literal here, separate from TABLE_NAME, so both must change together.
 */
@DatabaseTable(tableName = "tb_safetyInspectResult")
public class SafetyInspectResult implements Serializable {

	/**
	 * Java serialization compares this value, so changing it makes instances serialized earlier
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 20151070915163016L;

	public final static String ID_FIELD_NAME = "id";

	/**
	 * Declared as Object, so using it as a String needs a cast or toString().
	 */
	public final static Object TABLE_NAME = "tb_safetyInspectResult";
	/**
	 * The database assigns this key on insert, and ORMLite writes it back into the field.
	 */
	@DatabaseField(columnName = ID_FIELD_NAME, generatedId = true)
	private Integer id;// 本地主键

	/**
	 * This is the only public field, so callers can write it without the setter. ORMLite persists
	 * whatever it holds either way.
	 */
	@DatabaseField
	public String dataId;//数据ID

	@DatabaseField
	private String nodeId;// 点位ID
	@DatabaseField
	private String orderId;// 工单ID

	
	@DatabaseField
	private String userId;//发消息用户
	@DatabaseField
	private String userName;//发消息用户名称
	@DatabaseField
	private String text;//发消息内容
	@DatabaseField
	private Integer isPhoto;//是否是图片 0否1是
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
	private Integer phonDuration;// 音频时长
	@DatabaseField
	private Integer isVideo;//是否是视频
	@DatabaseField
	private String videoPath;//视频文件服务器连接 不带服务器协议头
	@DatabaseField
	private String localVideoPath;//视频本地路径
	@DatabaseField
	private Integer videoDuration;//视频时长 秒
	// 时间
	@DatabaseField
	private Long dt;
	// 消息类型用于区分日期
	@DatabaseField
	private Integer type;
	@DatabaseField
	private Integer dataType;//设备类型设备1 Andorid 2 IOS
	
	
	@DatabaseField
	private Integer isUnRead;//是否未读0无 1未读

	@DatabaseField
	private Integer sendSuccess;//是否发送成功了 

	@DatabaseField
	private Integer isPlay;//是否播放过声音    
	
	/**
	 * createDt is a String kept alongside the Long dt. The MessageRecord constructor fills dt from
	 * createTimestamp and this field from createDt, and nothing in this class keeps the two in
	 * step.
	 */
	@DatabaseField
	private String createDt;//消息创建时间
	/**
	 * Both coordinates are stored as Strings, so any numeric use needs parsing by the caller.
	 */
	@DatabaseField
	private String lng;//经度
	@DatabaseField
	private String lat;//纬度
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
	 * ORMLite uses this constructor to build objects from query results, and fields stay null
	 * until their column values are applied.
	 */
	public SafetyInspectResult() {
	}

	/**
	 * Copies a MessageRecord value by value, and three names change: recordId becomes id,
	 * createTimestamp becomes dt and messageType becomes type. A null messageRecord throws
	 * NullPointerException on the first read.
	 */
	public SafetyInspectResult(MessageRecord messageRecord) {
		super();
		this.id = messageRecord.recordId;
		this.dataId= messageRecord.dataId;
		this.nodeId =messageRecord.nodeId;		
		this.orderId =messageRecord.orderId;			
		this.userId=messageRecord.userId;
		this.userName=messageRecord.userName;
		this.text=messageRecord.text;
		this.isPhoto =messageRecord.isPhoto;
		this.photoPath= messageRecord.photoPath;
		this.localPhotoPath=messageRecord.localPhotoPath;
		this.isPhon =messageRecord.isPhon;
		this.phonPath= messageRecord.phonPath;
		this.localPhonPath=messageRecord.localPhonPath;
		this.phonDuration =messageRecord.phonDuration;
		this.isVideo= messageRecord.isVideo;
		this.videoPath =messageRecord.videoPath;
		this.localVideoPath =messageRecord.localVideoPath;
		this.videoDuration =messageRecord.videoDuration;
		this.dt= messageRecord.createTimestamp;
		this.type=messageRecord.messageType;
		this.dataType=messageRecord.dataType;
		this.isUnRead =messageRecord.isUnRead;
		this.sendSuccess =messageRecord.sendSuccess;		
		this.isPlay =messageRecord.isPlay;	
		this.createDt =messageRecord.createDt;	
		this.lng=messageRecord.lng;
		this.lat=messageRecord.lat;
		this.localUserId=messageRecord.localUserId;
		this.enterpriseCode=messageRecord.enterpriseCode;
		this.isFile=messageRecord.isFile;
		this.filePath=messageRecord.filePath;
		this.localFilePath=messageRecord.localFilePath;
		this.fileSize=messageRecord.fileSize;
	}
	
	/**
	 * Many neighbouring parameters share a type, so swapped arguments still compile. lat comes
	 * before lng in the parameter list, the reverse of the field order, though the body assigns
	 * each by name. For example, passing "30.5" then "120.1" in those two places stores lat as
	 * "30.5" and lng as "120.1".
	 */
	public SafetyInspectResult(String dataId,Integer id,String nodeId, String orderId,
			String userId,
			String userName, String text, Integer isPhoto, String photoPath,
			String localPhotoPath, Integer isPhon, String phonPath,
			String localPhonPath, Integer phonDuration,
			Integer isVideo, String videoPath,
			String localVideoPath, Integer videoDuration, Long dt,
			Integer type,
			Integer dataType, Integer isUnRead,Integer sendSuccess,Integer isPlay,String createDt,String lat,String lng,String localUserId,String enterpriseCode,Integer isFile,String filePath,String localFilePath,Long fileSize) {
		super();
		this.id = id;
		this.dataId=dataId;
		this.nodeId = nodeId;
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
		this.createDt =createDt;
		this.lng=lng;
		this.lat=lat;
		this.localUserId=localUserId;
		this.enterpriseCode=enterpriseCode;
		this.isFile=isFile;
		this.filePath=filePath;
		this.localFilePath=localFilePath;
		this.fileSize=fileSize;
	}

	/**
	 * These accessors only read and write fields. ORMLite uses the fields directly, so changing an
	 * accessor does not change what is stored.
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
