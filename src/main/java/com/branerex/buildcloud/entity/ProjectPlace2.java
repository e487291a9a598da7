/*
 * Stores a reduced place record in its own ORMLite table, tb_projectPlace2, keeping only the
 * project, place text and enterprise code beside the generated autoId. It has no string id or
 * creator columns, so the generated key is the only identifier on a row.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 项目现场点
 */
@DatabaseTable(tableName = ProjectPlace2.TABLE_NAME)
public class ProjectPlace2 implements Serializable {
	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = 201607132056223L;
	
	public static final String TABLE_NAME = "tb_projectPlace2";
	public static final String ID_FIELD_NAME = "id";
	
	@DatabaseField(columnName = "autoId",generatedId = true)
	private Integer autoId;
	
	@DatabaseField
	private String projectId;
	
	@DatabaseField
	private String place;
	
	@DatabaseField
	private String enterpriseCode;
	
	/**
	 * Required by ORMLite to create objects when reading rows from the table.
	 */
	public ProjectPlace2() {
		super();
	}
	
	/**
	 * Assigns the four arguments as given; a null argument is saved as a NULL column.
	 */
	public ProjectPlace2(Integer autoId, String projectId,String place, String enterpriseCode) {
		super();
		this.autoId = autoId;
		this.projectId = projectId;
		this.place = place;
		this.enterpriseCode = enterpriseCode;
	}

	public Integer getAutoId() {
		return autoId;
	}

	public String getEnterpriseCode() {
		return enterpriseCode;
	}

	public String getPlace() {
		return place;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setAutoId(Integer autoId) {
		this.autoId = autoId;
	}

	public void setEnterpriseCode(String enterpriseCode) {
		this.enterpriseCode = enterpriseCode;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
}
