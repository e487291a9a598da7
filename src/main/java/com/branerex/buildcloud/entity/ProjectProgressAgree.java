/*
 * Records one agree mark on a progress entry as an ORMLite row in tb_projectProcessAgree. The row
 * points to its entry through the string projectProgressId. It names the marking user by id and
 * name, and stores the localUserId of the app user who created it. Values pass through the
 * constructor and accessors unchanged, and the database fills autoId on insert.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 进度(项目)的点赞
 */
@DatabaseTable(tableName = ProjectProgressAgree.TABLE_NAME)
public class ProjectProgressAgree implements Serializable {
	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = 201606181450229L;
	/**
	 * The table name does not follow the class name, so queries on this table should use this
	 * constant rather than a name built from the class.
	 */
	public static final String TABLE_NAME = "tb_projectProcessAgree";
	/**
	 * Refers to the Integer id column, not the generated autoId key.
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
	 * 点赞用户ID
	 */
	@DatabaseField
	private String userId;
	
	/**
	 * 点赞用户Name
	 */
	@DatabaseField
	private String userName;
	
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
	 * ORMLite needs this constructor to create objects for the rows it reads.
	 */
	public ProjectProgressAgree() {
		super();
	}

	/**
	 * Stores all nine arguments as given. No field carries a unique constraint, so nothing here
	 * stops two marks for the same user and entry.
	 */
	public ProjectProgressAgree(Integer autoId, Integer id,
			String projectProgressId, String enterpriseCode, String userId,
			String userName, String localUserId, String createDate,
			Long createDateLong) {
		super();
		this.autoId = autoId;
		this.id = id;
		this.projectProgressId = projectProgressId;
		this.enterpriseCode = enterpriseCode;
		this.userId = userId;
		this.userName = userName;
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

	public Long getCreateDateLong() {
		return createDateLong;
	}

	public String getEnterpriseCode() {
		return enterpriseCode;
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

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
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

	public void setId(Integer id) {
		this.id = id;
	}

	public void setLocalUserId(String localUserId) {
		this.localUserId = localUserId;
	}

	public void setProjectProgressId(String projectProgressId) {
		this.projectProgressId = projectProgressId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
