/*
 * Stores one site record in tb_project as an ORMLite entity, with a database-generated autoId key
 * and two plain columns, an integer id and a string projectId.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 功能描述：工地
 */
@DatabaseTable(tableName = Project.TABLE_NAME)
public class Project implements Serializable {

	private static final long serialVersionUID = 201507171456223L;

	/**
	 * Names the column of the plain id field, not the primary key, which is the autoId column.
	 */
	public static final String ID_FIELD_NAME = "id";

	public static final String TABLE_NAME = "tb_project";

	@DatabaseField(generatedId = true, columnName = "autoId")
	private Integer autoId;

	/**
	 * Has no id or unique flag, so the table itself allows several rows with the same value or
	 * with null.
	 */
	@DatabaseField
	private Integer id;

	@DatabaseField
	private String projectId;

	@DatabaseField
	private String name;

	@DatabaseField
	private String enterpriseCode; // 所属公司

	@DatabaseField
	private String oby;

	public Project() {

	}

	/**
	 * Takes name before projectId, while the fields declare projectId first, and since both are
	 * strings, swapped arguments still compile.
	 */
	public Project(Integer autoId, Integer id, String name, String projectId, String enterpriseCode, String oby) {
		super();
		this.autoId = autoId;
		this.id = id;
		this.projectId = projectId;
		this.name = name;
		this.enterpriseCode = enterpriseCode;
		this.oby = oby;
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

	public String getName() {
		return name;
	}

	public String getOby() {
		return oby;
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

	public void setId(Integer id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOby(String oby) {
		this.oby = oby;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

}
