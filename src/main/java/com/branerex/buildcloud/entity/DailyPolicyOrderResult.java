/*
 * Stores one reply to a daily dispatch order as a row of the ORMLite table
 * tb_dailyPolicyOrderResult. A reply can carry text, photo, voice, video, file or location. Each
 * attachment has both a server path and a local path, and 0/1 flags say which attachments are
 * present. A result is built either from a DiscussItem, copying its fields one to one, or from the
 * positional all-fields constructor, and ORMLite uses the no-argument constructor when loading
 * rows. The table name is written twice, in the annotation and in TABLE_NAME, so both must change
 * together.
 */
package com.branerex.buildcloud.entity;

import com.branerex.buildcloud.model.DiscussItem;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 每日派工结果表
 */
@DatabaseTable(tableName = "tb_dailyPolicyOrderResult")
public class DailyPolicyOrderResult implements Serializable {

	/**
	 * Pinned so serialized results stay readable after fields are added.
	 */
	private static final long serialVersionUID = 2015081558002L;

	/**
	 * 表名
	 */
	public final static Object TABLE_NAME = "tb_dailyPolicyOrderResult";

	/**
	 * ID字段名
	 */
	public final static String ID_FIELD_NAME = "id";

	/**
	 * 当前人的id，username
	 */
	@DatabaseField
	private String localUserId;

	/**
	 * ID
	 */
	@DatabaseField(columnName = ID_FIELD_NAME, generatedId = true)
	private Integer id;

	/**
	 * 服务器数据id或uuid，本地已发送的数据id
	 */
	@DatabaseField
	public String dataId;

	/**
	 * 每日派工id
	 */
	@DatabaseField
	private String orderId;

	/**
	 * 用户id
	 */
	@DatabaseField
	private String userId;

	/**
	 * 用户name
	 */
	@DatabaseField
	private String userName;

	/**
	 * 文本内容
	 */
	@DatabaseField
	private String text;

	/**
	 * 是否有图片
	 * 
	 * @see 0否1是
	 */
	@DatabaseField
	private Integer isPhoto;

	/**
	 * 服务器图片路径
	 */
	@DatabaseField
	private String photoPath;

	/**
	 * 本地图片路径
	 */
	@DatabaseField
	private String localPhotoPath;

	/**
	 * 是否有语音0否1是
	 */
	@DatabaseField
	private Integer isPhon;

	/**
	 * 服务器语音路径
	 */
	@DatabaseField
	private String phonPath;

	/**
	 * 本地语音路径
	 */
	@DatabaseField
	private String localPhonPath;

	/**
	 * 语音时长
	 */
	@DatabaseField
	private Integer phonDuration;

	/**
	 * @see 是否有视频0否1是
	 */
	@DatabaseField
	private Integer isVideo;

	/**
	 * 服务器视频路径
	 */
	@DatabaseField
	private String videoPath;

	/**
	 * 本地视频路径···压缩路径
	 */
	@DatabaseField
	private String localVideoPath;
	
	/**
	 * 视频时长
	 */
	@DatabaseField
	private Integer videoDuration;

	/**
	 * 创建时间
	 */
	@DatabaseField
	private Long dt;

	/**
	 * 消息类型1为普通消息2为报警消息
	 */
	@DatabaseField
	private Integer type;

	/**
	 * 消息内容类型0为文字1为图片2为语音3为视频 7为文件 8为定位 13环信拍照15发起整改14环信放联系方式
	 * ;113环信离职;114环信入职;115环信文本
	 */
	@DatabaseField
	private Integer dataType;

	/**
	 * 是否已读0为未读,1为已读
	 */
	@DatabaseField
	private Integer isUnRead;

	/**
	 * 0为正在发送或已经收到1为发送失败
	 */
	@DatabaseField
	private Integer sendSuccess;

	/**
	 * 是否在播放 0否1是
	 */
	@DatabaseField
	private Integer isPlay;

	/**
	 * 纬度
	 */
	@DatabaseField
	private String lat;

	/**
	 * 经度
	 */
	@DatabaseField
	private String lng;

	/**
	 * 是否有文件
	 * 
	 * @see 0否1是
	 */
	@DatabaseField
	private Integer isFile;

	/**
	 * 服务器文件路径
	 */
	@DatabaseField
	private String filePath;

	/**
	 * 本地文件路径
	 */
	@DatabaseField
	private String localFilePath;

	/**
	 * 文件大小
	 */
	@DatabaseField
	private Long fileSize;

	/**
	 * 企业ID
	 */
	@DatabaseField
	private String enterpriseCode;

	/**
	 * Required by ORMLite, which creates loaded rows through this constructor and fills the fields
	 * afterwards.
	 */
	public DailyPolicyOrderResult() {

	}

	/**
	 * Copies a DiscussItem field by field, reading its public fields directly, so a null item
	 * throws NullPointerException on the first read. enterpriseCode has no counterpart in the item
	 * and stays null, so callers set it with setEnterpriseCode when the row needs it.
	 */
	public DailyPolicyOrderResult(DiscussItem item) {
		this.localUserId = item.localUserId;
		// The item's discussId becomes the generated-key field, and a null discussId leaves the
		// key for ORMLite to assign.
		this.id = item.discussId;
		this.dataId = item.dataId;
		// The item's parentId is stored as the dispatch order this result belongs to.
		this.orderId = item.parentId;
		this.userId = item.userId;
		this.userName = item.userName;
		this.text = item.text;
		this.isPhoto = item.isPhoto;
		this.photoPath = item.photoPath;
		this.localPhotoPath = item.localPhotoPath;
		this.isPhon = item.isPhon;
		this.phonPath = item.phonPath;
		this.localPhonPath = item.localPhonPath;
		this.phonDuration = item.phonDuration;
		this.isVideo = item.isVideo;
		this.videoPath = item.videoPath;
		this.localVideoPath = item.localVideoPath;
		this.videoDuration = item.videoDuration;
		this.dt = item.dt;
		this.type = item.type;
		this.dataType = item.dataType;
		this.isUnRead = item.isUnRead;
		this.sendSuccess = item.sendSuccess;
		this.isPlay = item.isPlay;
		this.lat = item.lat;
		this.lng = item.lng;
		this.isFile = item.isFile;
		this.filePath = item.filePath;
		this.localFilePath = item.localFilePath;
		this.fileSize = item.fileSize;
	}
	
	/**
	 * Positional constructor with 31 parameters whose order differs from the field order. dataId
	 * comes before id, and localUserId, enterpriseCode and the file fields come last, so arguments
	 * must follow this signature, not the field list. Many neighbouring parameters share a type,
	 * such as photoPath and localPhotoPath, so swapping two of them still compiles.
	 */
	public DailyPolicyOrderResult(String dataId, Integer id, String orderId,
			String userId, String userName, String text,
			Integer isPhoto, String photoPath, String localPhotoPath,
			Integer isPhon, String phonPath, String localPhonPath,
			Integer phonDuration, Integer isVideo, String videoPath,
			String localVideoPath, Integer videoDuration, Long dt,
			Integer type, Integer dataType, Integer isUnRead,
			Integer sendSuccess, Integer isPlay, String lat, String lng,
			String localUserId, String enterpriseCode, Integer isFile,
			String filePath, String localFilePath, Long fileSize) {
		super();
		// Each parameter is stored exactly as given, and null flags get no default.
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
		this.lat = lat;
		this.lng = lng;
		this.localUserId = localUserId;
		this.enterpriseCode = enterpriseCode;
		this.isFile = isFile;
		this.filePath = filePath;
		this.localFilePath = localFilePath;
		this.fileSize = fileSize;
	}

	/**
	 * dataId is also a public field, so it can change without passing through setDataId.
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

	/**
	 * May be null for results without a file, because the DiscussItem constructor copies it
	 * unchanged.
	 */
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

	/**
	 * Null if never set, so unboxing it to int throws NullPointerException; compare with equals
	 * instead.
	 */
	public Integer getIsUnRead() {
		return isUnRead;
	}

	public Integer getIsVideo() {
		return isVideo;
	}

	/**
	 * Coordinates are kept as text, so parse them before doing arithmetic, and expect null when
	 * the result carries no location.
	 */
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
	 * Touches only dataId; the generated key id is a separate field.
	 */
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
	 * Changing the key changes which row later ORMLite updates or deletes by id will act on.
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

	/**
	 * Playback state is persisted like any other column, so a value saved as 1 is still 1 when the
	 * row is read back.
	 */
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
	 * Changes only this object; the stored row changes when the object is written back through
	 * ORMLite.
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
	 * Sets the server path only; localVideoPath, isVideo and videoDuration are separate and are
	 * not touched.
	 */
	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

}
