/*
 * Holds one row of the ORMLite table tb_latestOneMessage. Each row is a flat copy of a chat
 * message: sender and peer ids, text, image, voice and video paths, send state and pinning. A row
 * is filled either argument by argument through the long constructors or by copying from a
 * GroupMessage or a Message. ORMLite then stores every field tagged @DatabaseField in a column.
 * The unread count is the one field with no column, so it exists only in memory and must be set
 * again after each load, through the 24-argument constructor or setUnReadCount.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = LatestOneMessage.TABLE_NAME)
public class LatestOneMessage implements Serializable {
	/**
	 * Fixed stream version for Java serialization; objects serialized earlier read back into this
	 * class only while this number stays the same.
	 */
	private static final long serialVersionUID = 201506131611115L;

	/**
	 * Column name of the primary key, shared with the id field's annotation so other code can name
	 * the column without repeating the literal.
	 */
	public static final String ID_FIELD_NAME = "id";
	public static final String TABLE_NAME = "tb_latestOneMessage";

	/**
	 * No-argument constructor that ORMLite uses to create an instance for each row it reads; every
	 * field starts null until the columns are applied.
	 */
	public LatestOneMessage() {
		super();
	}

	/**
	 * Copies each matching field from a group message, groupId included, and carries the source id
	 * over unchanged. The in-memory unReadCount is not copied and stays null.
	 */
	public LatestOneMessage(GroupMessage im) {
		super();
		this.id = im.getId();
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
		this.groupId = im.getGroupId();
		this.enterpriseCode = im.getEnterpriseCode();
	}
	
	/**
	 * Same copy as the GroupMessage constructor but from a Message. It never sets groupId, so that
	 * field stays null here, as does unReadCount. Message fields with no counterpart in this
	 * class, such as dataId, isPlay and the file path and size, are dropped.
	 */
	public LatestOneMessage(Message im) {
		super();
		this.id = im.getId();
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
		this.enterpriseCode = im.getEnterpriseCode();
	}

	/**
	 * Passes every stored field to the 23-argument constructor and then sets unReadCount, which
	 * that constructor never touches. The count sits between msgTopTime and groupId in the
	 * argument list, so callers must place it there.
	 */
	public LatestOneMessage(Integer id, String userId, String otherID,
			String nameZh, Integer type, Integer isUnRead, Integer dataType,
			String text, String serverCompImgPath, String localCompImgPath,
			String voiceTime, String serverVoicePath, String localVoicePath,
			String videoTime, String serverVideoPath, String localVideoPath,
			Long time, Integer sendSuccess, Integer msgType, Integer msgTop,
			Integer msgTopTime, Integer unReadCount, String groupId,String enterpriseCode) {
		this(id, userId, otherID, nameZh, type, isUnRead,
				dataType, text, serverCompImgPath, localCompImgPath, voiceTime,
				serverVoicePath, localVoicePath, videoTime, serverVideoPath,
				localVideoPath, time, sendSuccess, msgType, msgTop, msgTopTime,
				groupId,enterpriseCode);
		this.unReadCount = unReadCount;
	}

	/**
	 * Assigns each argument to the field of the same name; unReadCount is not a parameter and
	 * stays null.
	 */
	public LatestOneMessage(Integer id, String userId, String otherID,
			String nameZh, Integer type, Integer isUnRead, Integer dataType,
			String text, String serverCompImgPath, String localCompImgPath,
			String voiceTime, String serverVoicePath, String localVoicePath,
			String videoTime, String serverVideoPath, String localVideoPath,
			Long time, Integer sendSuccess, Integer msgType, Integer msgTop,
			Integer msgTopTime, String groupId,String enterpriseCode) {
		super();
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
		this.msgType = msgType;
		this.msgTop = msgTop;
		this.msgTopTime = msgTopTime;
		this.groupId = groupId;
		this.enterpriseCode = enterpriseCode;
	}

	/**
	 * Primary key; generatedId = true lets the database assign the value when ORMLite creates the
	 * row.
	 */
	@DatabaseField(columnName = ID_FIELD_NAME, generatedId = true)
	private Integer id;
	@DatabaseField
	private String userId; // 当前用户id
	@DatabaseField
	private String otherID; // 对方id 或群ID
	@DatabaseField
	private String nameZh; // 姓名
	@DatabaseField
	private Integer type;// 1->发送给对方 2->收到对方 3->发送给群  4->收到群 5->发送给对方企业版 6.收到对方企业版
	/**
	 * Integer rather than int, so a row whose column holds no value loads as null; callers that
	 * unbox it must check for null first.
	 */
	@DatabaseField
	private Integer isUnRead;//是否未读2第一次登陆本地，而且已阅读 1 未读 0已读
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
	private Integer msgTopTime;//置顶时间
	private Integer unReadCount;//未读消息数量
	@DatabaseField
	private String groupId;// 群ID
	@DatabaseField
	private String enterpriseCode;// 企业号

	public Integer getDataType() {
		return dataType;
	}

	public String getEnterpriseCode() {
		return enterpriseCode;
	}

	public String getGroupId() {
		return groupId;
	}

	/**
	 * Null on an object that is neither loaded nor copied until the database assigns a key on
	 * create.
	 */
	public Integer getId() {
		return id;
	}

	public Integer getIsUnRead() {
		return isUnRead;
	}

	public String getLocalCompImgPath() {
		return localCompImgPath;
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
	 * Returns null unless the 24-argument constructor or setUnReadCount filled it in; unboxing it
	 * to int without a check throws NullPointerException.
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

	public void setDataType(Integer dataType) {
		this.dataType = dataType;
	}

	public void setEnterpriseCode(String enterpriseCode) {
		this.enterpriseCode = enterpriseCode;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	/**
	 * ORMLite finds the row to update or delete by this value, so changing it on a stored row
	 * makes later updates target a different key.
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	public void setIsUnRead(Integer isUnRead) {
		this.isUnRead = isUnRead;
	}

	public void setLocalCompImgPath(String localCompImgPath) {
		this.localCompImgPath = localCompImgPath;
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
	 * Besides the 24-argument constructor, this is the only way to set the count, and the value
	 * lives only in this object.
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
