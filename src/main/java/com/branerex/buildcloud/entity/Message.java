/*
 * Holds one chat message as a row of the ORMLite table tb_message. The row covers sender and peer
 * ids, text, image, voice, video and file attachments, send and playback state, and pinning.
 * Instances come from the long constructors or are copied from an EnterpriseBoard or a
 * GroupMessage, and LatestOneMessage copies from this class in turn. The fields unReadCount and
 * groupId have no @DatabaseField, so they travel with the object and its Java serialization but
 * are lost when the message is saved and reloaded. Every other field maps to a column.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = Message.TABLE_NAME)
public class Message implements Serializable {
	/**
	 * Stream version for Java serialization; messages serialized earlier deserialize into this
	 * class only while this value stays unchanged.
	 */
	private static final long serialVersionUID = 201506131611114L;

	/**
	 * Column name of the primary key, shared with the id field's annotation so other code can name
	 * it without a literal.
	 */
	public static final String ID_FIELD_NAME = "id";
	public static final String TABLE_NAME = "tb_message";

	/**
	 * No-argument constructor that ORMLite needs to build an instance for each row it reads; all
	 * fields start null.
	 */
	public Message() {
		super();
	}

	/**
	 * Copies an enterprise board entry, including its id, dataId, unReadCount, isPlay and file
	 * path and size fields. groupId is never set and stays null.
	 */
	public Message(EnterpriseBoard im) {
		super();
		this.id = im.getId();
		this.dataId = im.getDataId();
		this.userId = im.getUserId();
		this.otherID = im.getOtherID();
		this.nameZh = im.getNameZh();
		this.type = im.getType();
		this.isUnRead = im.getIsUnRead();
		this.dataType = im.getDataType();
		this.text = im.getText();
		this.serverCompImgPath = im.getServerCompImgPath();
		this.localCompImgPath = im.getLocalCompImgPath();
		this.voiceTime = im.getVoiceTime();
		this.serverVoicePath = im.getServerVoicePath();
		this.localVoicePath = im.getLocalVoicePath();
		this.videoTime = im.getVideoTime();
		this.serverVideoPath = im.getServerVideoPath();
		this.localVideoPath = im.getLocalVideoPath();
		this.time = im.getTime();
		this.sendSuccess = im.getSendSuccess();
		// Fixed to 0 instead of copied, so every message built from an EnterpriseBoard has msgType
		// 0 and is unpinned with a pin time of 0, whatever the source holds.
		this.msgType = 0;
		this.msgTop = 0;
		this.msgTopTime = 0;
		this.unReadCount = im.getUnReadCount();
		this.isPlay = im.getIsPlay();
		this.enterpriseCode = im.getEnterpriseCode();
		this.serverFilePath = im.getServerFilePath();
		this.localFilePath = im.getLocalFilePath();
		this.fileSize = im.getFileSize();
	}

	/**
	 * Copies every field from a group message, groupId and unReadCount included. Neither of those
	 * two has a column, so they survive only while this object stays in memory or is serialized,
	 * not once it is saved and read back from tb_message.
	 */
	public Message(GroupMessage im) {
		super();
		this.id = im.getId();
		this.dataId = im.getDataId();
		this.userId = im.getUserId();
		this.otherID = im.getOtherID();
		this.nameZh = im.getNameZh();
		this.type = im.getType();
		this.isUnRead = im.getIsUnRead();
		this.dataType = im.getDataType();
		this.text = im.getText();
		this.serverCompImgPath = im.getServerCompImgPath();
		this.localCompImgPath = im.getLocalCompImgPath();
		this.voiceTime = im.getVoiceTime();
		this.serverVoicePath = im.getServerVoicePath();
		this.localVoicePath = im.getLocalVoicePath();
		this.videoTime = im.getVideoTime();
		this.serverVideoPath = im.getServerVideoPath();
		this.localVideoPath = im.getLocalVideoPath();
		this.time = im.getTime();
		this.sendSuccess = im.getSendSuccess();
		this.msgType = im.getMsgType();
		this.msgTop = im.getMsgTop();
		this.msgTopTime = im.getMsgTopTime();
		this.unReadCount = im.getUnReadCount();
		this.groupId = im.getGroupId();
		this.isPlay = im.getIsPlay();
		this.enterpriseCode = im.getEnterpriseCode();
		this.serverFilePath = im.getServerFilePath();
		this.localFilePath = im.getLocalFilePath();
		this.fileSize = im.getFileSize();
	}

	/**
	 * Full constructor including unReadCount. dataId comes before id in the argument list, the
	 * reverse of the order in LatestOneMessage's constructors. groupId is not a parameter and
	 * stays null.
	 */
	public Message(String dataId, Integer id, String userId, String otherID,
			String nameZh, Integer type, Integer isUnRead, Integer dataType,
			String text, String serverCompImgPath, String localCompImgPath,
			String voiceTime, String serverVoicePath, String localVoicePath,
			String videoTime, String serverVideoPath, String localVideoPath,
			Long time, Integer sendSuccess, Integer msgType, Integer msgTop,
			Integer msgTopTime, Integer isPlay, Integer unReadCount, String enterpriseCode,
			String serverFilePath, String localFilePath, Long fileSize) {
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
		this.unReadCount = unReadCount;
		this.isPlay = isPlay;
		this.enterpriseCode = enterpriseCode;
		this.serverFilePath = serverFilePath;
		this.localFilePath = localFilePath;
		this.fileSize = fileSize;
	}

	/**
	 * Same as the previous constructor without unReadCount, which stays null. The two overloads
	 * differ only by that Integer before enterpriseCode, so the number of arguments alone decides
	 * which one runs.
	 */
	public Message(String dataId, Integer id, String userId, String otherID,
			String nameZh, Integer type, Integer isUnRead, Integer dataType,
			String text, String serverCompImgPath, String localCompImgPath,
			String voiceTime, String serverVoicePath, String localVoicePath,
			String videoTime, String serverVideoPath, String localVideoPath,
			Long time, Integer sendSuccess, Integer msgType, Integer msgTop,
			Integer msgTopTime, Integer isPlay, String enterpriseCode,
			String serverFilePath, String localFilePath, Long fileSize) {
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
		this.isPlay = isPlay;
		this.enterpriseCode = enterpriseCode;
		this.serverFilePath = serverFilePath;
		this.localFilePath = localFilePath;
		this.fileSize = fileSize;
	}

	/**
	 * Primary key; generatedId = true lets the database assign the value when ORMLite inserts the
	 * row.
	 */
	@DatabaseField(columnName = ID_FIELD_NAME, generatedId = true)
	private Integer id;
	@DatabaseField
	private String dataId; // 数据ID
	@DatabaseField
	private String userId; // 当前用户id
	@DatabaseField
	private String otherID; // 对方id 或群ID
	@DatabaseField
	private String nameZh; // 姓名
	@DatabaseField
	private Integer type;// 1->发送给对方 2->收到对方 3->发送给群 4->收到群 5->发送给对方企业版 6.收到对方企业版
	@DatabaseField
	private Integer isUnRead;// 是否未读2第一次登陆本地，而且已阅读 1 未读 0已读
	@DatabaseField
	private Integer dataType;// 请建筑人--0,周边热荐--1,区域推荐--2,人脉推荐--3,我关注的看板--11,关注我的看板--12,邀请加入我的团队--20,成员申请加入我的团队--21,
								// 邀请--0,
								// 申请--1,
								// 拜访--2,

	@DatabaseField
	private String text;// 文本内容
	@DatabaseField
	private String serverCompImgPath;// 图片服务器地址
	@DatabaseField
	private String localCompImgPath;// 图片本地地址

	@DatabaseField
	private String voiceTime;// 语音时长
	@DatabaseField
	private String serverVoicePath;// 语音URL地址
	@DatabaseField
	private String localVoicePath;// 语音本地路径

	@DatabaseField
	private String videoTime;// 视频时长
	@DatabaseField
	private String serverVideoPath; // 视频服务器地址
	@DatabaseField
	private String localVideoPath; // 视频本地路径

	@DatabaseField
	private Long time;// 发送消息的时间
	@DatabaseField
	private Integer sendSuccess;// 发送页面，发送状态，1：成功 2：失败 3发送中
	@DatabaseField
	private Integer msgType;// 消息类型 0 单人 1群聊
	@DatabaseField
	private Integer msgTop;// 消息置顶
	@DatabaseField
	private Integer msgTopTime;// 置顶时间
	private Integer unReadCount;// 未读消息数量
	@DatabaseField
	private Integer isPlay;// 语音是否播放，仅用于语音
	@DatabaseField
	private String enterpriseCode;//企业号
	@DatabaseField
	private String serverFilePath;// 文件服务器地址
	@DatabaseField
	private String localFilePath;// 文件本地地址
	/**
	 * Long rather than long, so a message without a file can hold null here; unboxing it then
	 * throws NullPointerException.
	 */
	@DatabaseField
	private Long fileSize; // 文件大小
	/**
	 * Also has no column, so a Message read back from tb_message has a null groupId until
	 * something sets it again.
	 */
	private String groupId;// 群ID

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
	 * May be null, for example after the long constructors are given null or a row has no size
	 * stored.
	 */
	public Long getFileSize() {
		return fileSize;
	}

	/**
	 * Null for messages built by the long constructors or the EnterpriseBoard copy, and for any
	 * message loaded from the table; only the GroupMessage copy and setGroupId fill it.
	 */
	public String getGroupId() {
		return groupId;
	}

	/**
	 * Null until the database assigns a key on insert, unless a copy constructor or setId supplied
	 * one.
	 */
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
	 * Returns null unless the 28-argument constructor, one of the copy constructors or
	 * setUnReadCount supplied a value.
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

	/**
	 * Sets the in-memory group id only; saving the message through ORMLite does not store it, so
	 * it is gone after a reload.
	 */
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	/**
	 * ORMLite locates the row to update or delete by this value, so changing it on a stored
	 * message redirects later writes to another key.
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
	 * Changes only this object; the count has no column, so it is never saved and must be set
	 * again after each load.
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

	public void setVoiceTime(String voiceTime) {
		this.voiceTime = voiceTime;
	}

}
