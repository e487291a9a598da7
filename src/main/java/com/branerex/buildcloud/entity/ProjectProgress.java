/*
 * Represents one project progress entry as an ORMLite row of tb_projectProgress. Besides the local
 * autoId key, it carries a separate Integer id and the project and place the entry refers to. It
 * also holds the author, free text, the creation time in both string and long form, and a
 * localUserId that ties the row to an app user. The dt and isNew columns are stored as plain boxed
 * numbers; nothing in this class reads or changes them.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 进度(项目)
 */
@DatabaseTable(tableName = ProjectProgress.TABLE_NAME)
public class ProjectProgress implements Serializable {
	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = 201606171450229L;
	public static final String TABLE_NAME = "tb_projectProgress";
	/**
	 * Names the Integer id column, which is distinct from the database-generated autoId and has no
	 * unique constraint, so a query on it may return several rows.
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
	 * 所属企业代码
	 */
	@DatabaseField
	private String enterpriseCode;
	
	/**
	 * 项目ID
	 */
	@DatabaseField
	private String projectId;
	
	/**
	 * 项目名称
	 */
	@DatabaseField
	private String projectName;
	
	/**
	 * 位置
	 */
	@DatabaseField
	private String place;
	
	/**
	 * 进度类型（工作内容）
	 */
	@DatabaseField
	private String type;
	
	/**
	 * 创建人用户ID
	 */
	@DatabaseField
	private String createUserId;
	
	/**
	 * 创建人用户姓名
	 */
	@DatabaseField
	private String createUserName;
	
	/**
	 * 进度描述
	 */
	@DatabaseField
	private String text;
	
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
	 * 创建人本地用户ID
	 */
	@DatabaseField
	private String localUserId;

	/**
	 * 数据更新时间
	 */
	@DatabaseField
	private Long dt;
	/**
	 * 是否为新
	 */
	@DatabaseField
	private Integer isNew;
	/**
	 * ORMLite calls this when it maps a query result back into an object; every field starts as
	 * null.
	 */
	public ProjectProgress() {
		super();
	}
	/**
	 * Takes all fifteen column values in field declaration order and assigns them without checks;
	 * createDate and createDateLong are passed independently and are never compared with each
	 * other.
	 */
	public ProjectProgress(Integer autoId, Integer id, String enterpriseCode,
			String projectId, String projectName, String place, String type,
			String createUserId, String createUserName, String text,
			String createDate, Long createDateLong, String localUserId,
			Long dt, Integer isNew) {
		super();
		this.autoId = autoId;
		this.id = id;
		this.enterpriseCode = enterpriseCode;
		this.projectId = projectId;
		this.projectName = projectName;
		this.place = place;
		this.type = type;
		this.createUserId = createUserId;
		this.createUserName = createUserName;
		this.text = text;
		this.createDate = createDate;
		this.createDateLong = createDateLong;
		this.localUserId = localUserId;
		this.dt = dt;
		this.isNew = isNew;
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
	public String getCreateUserId() {
		return createUserId;
	}
	public String getCreateUserName() {
		return createUserName;
	}
	/**
	 * Null when dt was never set; unboxing it into a long then throws NullPointerException.
	 */
	public Long getDt() {
		return dt;
	}
	public String getEnterpriseCode() {
		return enterpriseCode;
	}
	public Integer getId() {
		return id;
	}
	/**
	 * Boxed value that may be null as well as any integer, so compare it with equals or check for
	 * null before unboxing.
	 */
	public Integer getIsNew() {
		return isNew;
	}
	public String getLocalUserId() {
		return localUserId;
	}
	public String getPlace() {
		return place;
	}
	
	public String getProjectId() {
		return projectId;
	}
	public String getProjectName() {
		return projectName;
	}
	public String getText() {
		return text;
	}
	public String getType() {
		return type;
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
	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}
	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}
	public void setDt(Long dt) {
		this.dt = dt;
	}
	public void setEnterpriseCode(String enterpriseCode) {
		this.enterpriseCode = enterpriseCode;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public void setIsNew(Integer isNew) {
		this.isNew = isNew;
	}
	public void setLocalUserId(String localUserId) {
		this.localUserId = localUserId;
	}
	public void setPlace(String place) {
		this.place = place;
	}
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	public void setText(String text) {
		this.text = text;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	
}
