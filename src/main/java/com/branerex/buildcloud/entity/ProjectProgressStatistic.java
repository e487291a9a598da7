/*
 * Maps one row of the tb_projectProcessStatistic table through ORMLite. Each @DatabaseField member
 * becomes a column named after the field, and autoId is the key the database generates. Objects
 * are built either by ORMLite, through the no-argument constructor and reflection, or by the full
 * constructor. After that they are read and changed only through the plain getters and setters.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = ProjectProgressStatistic.TABLE_NAME)
public class ProjectProgressStatistic implements Serializable {

	public static final String ID_FIELD_NAME = "id";
	public static final String TABLE_NAME ="tb_projectProcessStatistic";  
	private static final long serialVersionUID = 201606171561233L;

	@DatabaseField(columnName = "autoId", generatedId = true)
	private Integer autoId;

	@DatabaseField
	private Integer id;

	@DatabaseField
	private String enterpriseCode;
	
	@DatabaseField
	private String projectId;
	
	@DatabaseField
	private Integer placeCount;
	
	@DatabaseField
	private Integer upCount;
	
	@DatabaseField
	private String localUserId;


	/**
	 * ORMLite needs this no-argument constructor to create an object for each row it loads.
	 */
	public ProjectProgressStatistic() {
	}



	public ProjectProgressStatistic(Integer autoId, Integer id,
			String enterpriseCode, String projectId, Integer placeCount,
			Integer upCount, String localUserId) {
		super();
		this.autoId = autoId;
		this.id = id;
		this.enterpriseCode = enterpriseCode;
		this.projectId = projectId;
		this.placeCount = placeCount;
		this.upCount = upCount;
		this.localUserId = localUserId;
	}



	public Integer getAutoId() {
		return autoId;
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

	public Integer getPlaceCount() {
		return placeCount;
	}

	public String getProjectId() {
		return projectId;
	}

	public Integer getUpCount() {
		return upCount;
	}

	public void setAutoId(Integer autoId) {
		this.autoId = autoId;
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

	public void setPlaceCount(Integer placeCount) {
		this.placeCount = placeCount;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public void setUpCount(Integer upCount) {
		this.upCount = upCount;
	}

}
