/*
 * Represents one enterprise board message as a row of the ORMLite table tb_enterpriseBoard. It
 * holds who sent the message and to whom, its text, and server and local paths for thumbnail,
 * voice, video and file attachments. Objects come from ORMLite through the no-argument
 * constructor, from the positional all-fields constructor, or from a Message in the same package
 * whose getters are copied field by field. An unread count travels with the object in memory only.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

// 企业公告板消息表
@DatabaseTable(tableName = EnterpriseBoard.TABLE_NAME)
public class EnterpriseBoard implements Serializable {

	/**
	 * Pinned so serialized board messages remain readable after the class changes.
	 */
	private static final long serialVersionUID = 20150701316119L;
	/**
	 * 表名
	 */
	public final static String TABLE_NAME = "tb_enterpriseBoard";
	/**
	 * ID字段名
	 */
	public final static String ID_FIELD_NAME = "id";

	/**
	 * uuid
	 */
	@DatabaseField
	private String dataId;
	/**
	 * id
	 */
	@DatabaseField(columnName = ID_FIELD_NAME, generatedId = true)
	private Integer id;

	/**
	 * 自己的userId
	 */
	@DatabaseField
	private String userId;

	/**
	 * 跟谁聊
	 */
	@DatabaseField
	private String otherID;
	/**
	 * 中文名称
	 */
	@DatabaseField
	private String nameZh;

	/**
	 * 消息类型1为普通消息2为报警消息
	 */
	@DatabaseField
	private Integer type;
	/**
	 * 是否已读0为未读,1为已读
	 */
	@DatabaseField
	private Integer isUnRead;
	/**
	 * 消息内容类型0为文字1为图片2为视频3为语音
	 */
	@DatabaseField
	private Integer dataType;
	/**
	 * 文字
	 */
	@DatabaseField
	private String text;
	/**
	 * 图片或视频的缩略图网络路径
	 */
	@DatabaseField
	private String serverCompImgPath;
	/**
	 * 本地缩略图路径
	 */
	@DatabaseField
	private String localCompImgPath;
	/**
	 * 语音时长
	 */
	@DatabaseField
	private String voiceTime;
	/**
	 * 语音的网络路径
	 */
	@DatabaseField
	private String serverVoicePath;
	/**
	 * 本地语音路径
	 */
	@DatabaseField
	private String localVoicePath;
	/**
	 * 视频时长
	 */
	@DatabaseField
	private String videoTime;
	/**
	 * 视频的网络路径
	 */
	@DatabaseField
	private String serverVideoPath;
	/**
	 * 本地视频路径
	 */
	@DatabaseField
	private String localVideoPath;
	/**
	 * 创建时间
	 */
	@DatabaseField
	private long time;
	/**
	 * 0为正在发送或已经收到1为发送失败
	 */
	@DatabaseField
	private Integer sendSuccess;
	/**
	 * 1为正在播放,0为停止播放
	 */
	@DatabaseField
	private Integer isPlay;

	/**
	 * 企业code
	 */
	@DatabaseField
	private String enterpriseCode;
	
	/**
	 * 服务器文件路径
	 */
	@DatabaseField
	private String serverFilePath;
	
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
	
	private Integer unReadCount;

	/**
	 * ORMLite instantiates loaded rows through this no-argument constructor.
	 */
	public EnterpriseBoard() {

	}

	/**
	 * Takes 24 arguments, and several neighbouring Strings among them, such as the server and
	 * local paths or the voice and video times, can be swapped without a compile error.
	 * unReadCount is not among the arguments.
	 */
	public EnterpriseBoard(String dataId, Integer id,
			String userId, String otherID, String nameZh, Integer type,
			Integer isUnRead, Integer dataType, String text,
			String serverCompImgPath, String localCompImgPath, String voiceTime,
			String serverVoicePath, String localVoicePath, String videoTime,
			String serverVideoPath, String localVideoPath, long time,
			Integer sendSuccess, Integer isPlay, String enterpriseCode,
			String serverFilePath, String localFilePath, Long fileSize) {
		super();
		this.dataId = dataId;
		this.id = id;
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
		this.isPlay = isPlay;
		this.enterpriseCode = enterpriseCode;
		this.serverFilePath = serverFilePath;
		this.localFilePath = localFilePath;
		this.fileSize = fileSize;
	}

	/**
	 * Copies a Message getter by getter. dataId has no source here and stays null, and unReadCount
	 * is not copied either.
	 */
	public EnterpriseBoard(Message msg) {
		// intValue() narrows the message's numeric id to the Integer key, and a null id throws
		// NullPointerException before anything is copied.
		this.id = msg.getId().intValue();
		this.userId = msg.getUserId();
		this.otherID = msg.getOtherID();
		this.nameZh = msg.getNameZh();
		this.type = msg.getType();
		this.isUnRead = msg.getIsUnRead();
		// The codes in this table's dataType comment differ from those on DailyPolicyOrderResult:
		// 2 and 3 trade places between video and voice. A value moved between the two tables needs
		// translating.
		this.dataType = msg.getDataType();
		this.text = msg.getText();
		this.serverCompImgPath = msg.getServerCompImgPath();
		this.localCompImgPath = msg.getLocalCompImgPath();
		this.voiceTime = msg.getVoiceTime();
		this.serverVoicePath = msg.getServerVoicePath();
		this.localVoicePath = msg.getLocalVoicePath();
		this.videoTime = msg.getVideoTime();
		this.serverVideoPath = msg.getServerVideoPath();
		this.localVideoPath = msg.getLocalVideoPath();
		this.time = msg.getTime();
		this.sendSuccess = msg.getSendSuccess();
		this.isPlay = msg.getIsPlay();
		this.enterpriseCode = msg.getEnterpriseCode();
		this.serverFilePath = msg.getServerFilePath();
		this.localFilePath = msg.getLocalFilePath();
		this.fileSize = msg.getFileSize();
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
	 * Long, so it can be null when the message has no file, and the Message constructor copies it
	 * unchanged.
	 */
	public Long getFileSize() {
		return fileSize;
	}

	public Integer getId() {
		return id;
	}

	public Integer getIsPlay() {
		return isPlay;
	}

	/**
	 * Returns null when neither a constructor nor setIsUnRead set it, so check for null before
	 * unboxing to int.
	 */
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

	/**
	 * Primitive long, so it reads 0, never null, when no time was set; code testing for a missing
	 * time must check for 0.
	 */
	public long getTime() {
		return time;
	}

	public Integer getType() {
		return type;
	}

	/**
	 * Returns null for every object loaded from the table until setUnReadCount is called on it,
	 * because the count is not persisted.
	 */
	public Integer getUnReadCount() {
		return unReadCount;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * Durations are kept as Strings, unlike the Integer durations of DailyPolicyOrderResult, so
	 * they must be parsed before arithmetic.
	 */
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

	/**
	 * The key decides which row later ORMLite updates or deletes by id will touch.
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

	public void setNameZh(String nameZh) {
		this.nameZh = nameZh;
	}

	/**
	 * otherID names the other party of the conversation, while userId is the local user's own id;
	 * keep the two distinct when saving.
	 */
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

	public void setTime(long time) {
		this.time = time;
	}

	public void setType(Integer type) {
		this.type = type;
	}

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
	 * Sets only the duration; serverVoicePath and localVoicePath are updated separately.
	 */
	public void setVoiceTime(String voiceTime) {
		this.voiceTime = voiceTime;
	}

}
