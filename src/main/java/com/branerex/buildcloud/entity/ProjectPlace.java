/*
 * Holds one place record of a project as an ORMLite-mapped row in tb_projectPlace, and also as a
 * Serializable value object. The database fills autoId when the row is inserted. The string id and
 * every other column are copied in through the full constructor or the setters and come back
 * unchanged from the getters, with no validation or derived state.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 项目位置信息
 */
@DatabaseTable(tableName = ProjectPlace.TABLE_NAME)
public class ProjectPlace implements Serializable {
	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = 201507171456223L;
	public static final String TABLE_NAME = "tb_projectPlace";
	/**
	 * Names the string id column, not the generated autoId key; the id field has no unique
	 * constraint in its annotation, so a lookup by this name can match several rows.
	 */
	public static final String ID_FIELD_NAME = "id";
	//本地自增ＩＤ
	@DatabaseField(columnName = "autoId",generatedId = true)
	private Integer autoId;
	//位置信息ＩＤ
	@DatabaseField
	private String id;
	//项目ＩＤ
	@DatabaseField
	private String projectId;
	//位置名称
	@DatabaseField
	private String place;
	//创建时间
	@DatabaseField
	private String createTime;
	/**
	 * Kept apart from the createTime string; neither setter updates the other, so a caller
	 * changing one must set both itself.
	 */
	@DatabaseField
	private Long createTimeLong;
	//创建者ＩＤ
	@DatabaseField
	private String createUserId;
	//创建者名称
	@DatabaseField
	private String createUserName;
	//类型
	@DatabaseField
	private String type;
	//企业代码
	@DatabaseField
	private String enterpriseCode;
	
	/**
	 * ORMLite needs this no-argument constructor to build objects from the rows it reads.
	 */
	public ProjectPlace() {
		super();
	}
	
	/**
	 * Copies each argument into its field with no checks; any of them may be null.
	 */
	public ProjectPlace(Integer autoId, String id, String projectId,String place, String createTime,
			Long createTimeLong,
			String createUserId, String createUserName,
			String type,String enterpriseCode) {
		super();
		this.autoId = autoId;
		this.id = id;
		this.projectId = projectId;
		this.place = place;

		this.createTime = createTime;
		this.createTimeLong = createTimeLong;
		this.createUserId = createUserId;
		this.createUserName = createUserName;
		this.type = type;
		this.enterpriseCode = enterpriseCode;
	}

	public Integer getAutoId() {
		return autoId;
	}

	public String getCreateTime() {
		return createTime;
	}

	/**
	 * Unboxing this to a long throws NullPointerException when the column was never set.
	 */
	public Long getCreateTimeLong() {
		return createTimeLong;
	}

	public String getCreateUserId() {
		return createUserId;
	}

	public String getCreateUserName() {
		return createUserName;
	}

	public String getEnterpriseCode() {
		return enterpriseCode;
	}


	public String getId() {
		return id;
	}

	public String getPlace() {
		return place;
	}

	public String getProjectId() {
		return projectId;
	}

	public String getType() {
		return type;
	}

	public void setAutoId(Integer autoId) {
		this.autoId = autoId;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setCreateTimeLong(Long createTimeLong) {
		this.createTimeLong = createTimeLong;
	}

	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}

	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}

	public void setEnterpriseCode(String enterpriseCode) {
		this.enterpriseCode = enterpriseCode;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public void setType(String type) {
		this.type = type;
	}
}
