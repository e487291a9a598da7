/*
 * Holds one site record for tb_project1 with the same columns as the tb_project entity: autoId is
 * the database-generated key, and id and projectId are ordinary columns.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 功能描述：工地
 */
@DatabaseTable(tableName = Project1.TABLE_NAME)
public class Project1  implements Serializable {

	private static final long serialVersionUID = 201510171456223L;

	/**
	 * A query on this column name matches the ordinary id column, not the autoId primary key.
	 */
	public static final String ID_FIELD_NAME = "id";

	public static final String TABLE_NAME = "tb_project1";

	@DatabaseField(generatedId = true, columnName = "autoId")
	private Integer autoId;

	/**
	 * A nullable boxed integer with no uniqueness declared, so both duplicates and nulls can be
	 * stored.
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

	public Project1() {

	}

	/**
	 * Parameter order is autoId, id, name, projectId, which differs from field order, and mixing
	 * up the two string arguments is not caught by the compiler.
	 */
	public Project1(Integer autoId, Integer id, String name, String projectId, String enterpriseCode, String oby) {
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
