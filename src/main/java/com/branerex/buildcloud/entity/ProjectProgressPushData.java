/*
 * Stores one pushed message as an ORMLite row in tb_projectProgressPushData, linked through ppId.
 * It holds the sender and addressee by id and name, the text, a Long dt, an Integer isShow, an
 * Integer type and the app user's localUserId. The database assigns autoId; every other field
 * passes through unchanged.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 进度的推送，被推送人播放
 */
@DatabaseTable(tableName = ProjectProgressPushData.TABLE_NAME)
public class ProjectProgressPushData implements Serializable {
	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = 201606192150229L;
	public static final String TABLE_NAME = "tb_projectProgressPushData";
	/**
	 * Names the generated autoId column, so lookups by this constant use the local key rather than
	 * ppId.
	 */
	public static final String ID_FIELD_NAME = "autoId";
	/**
	 * 项目进度Id
	 */
	@DatabaseField
	private String ppId;
	//本地自增ＩＤ
	@DatabaseField(columnName = "autoId", generatedId = true)
	private Integer autoId;
	
	/**
	 * 说话人ID
	 */
	@DatabaseField
	private String userId;
	
	/**
	 * 说话人Name
	 */
	@DatabaseField
	private String userName;
	
	/**
	 * 被说话人ID
	 */
	@DatabaseField
	private String toUserId;
	
	/**
	 * 被说话人Name
	 */
	@DatabaseField
	private String toUserName;
	
	/**
	 * 说话内容
	 */
	@DatabaseField
	private String text;
	
	/**
	 * 发送时间
	 */
	@DatabaseField
	private Long dt;
	
	/**
	 * 是否显示
	 */
	@DatabaseField
	private Integer isShow;
	
	/**
	 * 讨论类型或者进度类型
	 */
	@DatabaseField
	private Integer type;
	
	/**
	 * 创建人本地用户ID （就是本app的用户）
	 */
	@DatabaseField
	private String localUserId;

	/**
	 * Needed by ORMLite to build objects from rows; all fields start null.
	 */
	public ProjectProgressPushData() {
		super();
	}

	/**
	 * The first two arguments, autoId and ppId, come in the reverse of field declaration order;
	 * all eleven values are taken unchecked.
	 */
	public ProjectProgressPushData(Integer autoId, String ppId,
			String userId, String userName, String toUserId,
			String toUserName, String text, Long dt, Integer isShow,
			Integer type, String localUserId) {
		super();
		this.autoId = autoId;
		this.ppId = ppId;
		this.userId = userId;
		this.userName = userName;
		this.toUserId = toUserId;
		this.toUserName = toUserName;
		this.text = text;
		this.dt = dt;
		this.isShow = isShow;
		this.type = type;
		this.localUserId = localUserId;
	}

	public Integer getAutoId() {
		return autoId;
	}

	/**
	 * Returns dt as stored, with no unit or conversion applied here.
	 */
	public Long getDt() {
		return dt;
	}

	/**
	 * A boxed Integer that can be null as well as any number; check for null before unboxing it or
	 * testing it as a flag.
	 */
	public Integer getIsShow() {
		return isShow;
	}

	public String getLocalUserId() {
		return localUserId;
	}

	public String getPpId() {
		return ppId;
	}

	public String getText() {
		return text;
	}

	public String getToUserId() {
		return toUserId;
	}

	public String getToUserName() {
		return toUserName;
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

	public void setAutoId(Integer autoId) {
		this.autoId = autoId;
	}

	public void setDt(Long dt) {
		this.dt = dt;
	}

	public void setIsShow(Integer isShow) {
		this.isShow = isShow;
	}

	public void setLocalUserId(String localUserId) {
		this.localUserId = localUserId;
	}

	public void setPpId(String ppId) {
		this.ppId = ppId;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
	}

	public void setToUserName(String toUserName) {
		this.toUserName = toUserName;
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

	
	
}
