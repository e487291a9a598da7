/*
 * Stores one discussion message on a progress entry as an ORMLite row in tb_projectProcessDiscuss.
 * Each row names both sides of the message: the speaker through fromUserId and fromUserName, and
 * the addressed user through toUserId and toUserName. It also keeps the text, the creation time in
 * string and long form, and the localUserId of the app user who saved it. The database fills
 * autoId on insert; every other field is copied through unchanged.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 进度(项目)的讨论
 */
@DatabaseTable(tableName = ProjectProgressDiscuss.TABLE_NAME)
public class ProjectProgressDiscuss implements Serializable {
	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = 201606171561229L;
	/**
	 * The class annotation reads this table name; it does not follow the class name, so refer to
	 * this constant when building queries.
	 */
	public static final String TABLE_NAME = "tb_projectProcessDiscuss";
	/**
	 * Names the Integer id column, which is separate from the generated autoId and has no unique
	 * constraint.
	 */
	public static final String ID_FIELD_NAME = "id";
	//本地自增ＩＤ
	@DatabaseField(columnName = "autoId", generatedId = true)
	private Integer autoId;
	/**
	 * ID
	 */
	@DatabaseField
	private Integer id;
	
	/**
	 * 进度(项目)ID
	 */
	@DatabaseField
	private String projectProgressId;
	
	/**
	 * 所属企业代码
	 */
	@DatabaseField
	private String enterpriseCode;
	
	/**
	 * 说话人ID
	 */
	@DatabaseField
	private String fromUserId;
	
	/**
	 * 说话人Name
	 */
	@DatabaseField
	private String fromUserName;
	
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
	 * 讨论内容
	 */
	@DatabaseField
	private String text;
	
	/**
	 * 创建人本地用户ID （就是本app的用户）
	 */
	@DatabaseField
	private String localUserId;
	
	/**
	 * 创建日期
	 */
	@DatabaseField
	private String createDate;
	
	/**
	 * 创建日期(long型)
	 */
	@DatabaseField
	private Long createDateLong;

	/**
	 * ORMLite calls this constructor to create an object for each row it reads.
	 */
	public ProjectProgressDiscuss() {
		super();
	}

	/**
	 * Assigns all twelve values without checks. The from and to pairs are plain Strings, so
	 * passing them in swapped order compiles and silently reverses who spoke to whom.
	 */
	public ProjectProgressDiscuss(Integer autoId, Integer id,
			String projectProgressId, String enterpriseCode,
			String fromUserId, String fromUserName, String toUserId,
			String toUserName, String text, String localUserId,
			String createDate, Long createDateLong) {
		super();
		this.autoId = autoId;
		this.id = id;
		this.projectProgressId = projectProgressId;
		this.enterpriseCode = enterpriseCode;
		this.fromUserId = fromUserId;
		this.fromUserName = fromUserName;
		this.toUserId = toUserId;
		this.toUserName = toUserName;
		this.text = text;
		this.localUserId = localUserId;
		this.createDate = createDate;
		this.createDateLong = createDateLong;
	}

	public Integer getAutoId() {
		return autoId;
	}

	public String getCreateDate() {
		return createDate;
	}

	/**
	 * Set independently of createDate; no setter keeps the two in step.
	 */
	public Long getCreateDateLong() {
		return createDateLong;
	}

	public String getEnterpriseCode() {
		return enterpriseCode;
	}

	public String getFromUserId() {
		return fromUserId;
	}

	public String getFromUserName() {
		return fromUserName;
	}

	public Integer getId() {
		return id;
	}

	public String getLocalUserId() {
		return localUserId;
	}

	public String getProjectProgressId() {
		return projectProgressId;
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

	public void setAutoId(Integer autoId) {
		this.autoId = autoId;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setCreateDateLong(Long createDateLong) {
		this.createDateLong = createDateLong;
	}

	public void setEnterpriseCode(String enterpriseCode) {
		this.enterpriseCode = enterpriseCode;
	}

	public void setFromUserId(String fromUserId) {
		this.fromUserId = fromUserId;
	}

	public void setFromUserName(String fromUserName) {
		this.fromUserName = fromUserName;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setLocalUserId(String localUserId) {
		this.localUserId = localUserId;
	}

	public void setProjectProgressId(String projectProgressId) {
		this.projectProgressId = projectProgressId;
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
	
}
