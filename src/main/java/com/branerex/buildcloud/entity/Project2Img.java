/*
 * Records one image path for a project in tb_project2Img as an ORMLite row, keyed by a
 * database-generated autoId and tagged with a project id, a company code and a local user id.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = Project2Img.TABLE_NAME)
public class Project2Img implements Serializable {

	private static final long serialVersionUID = 201607071956223L;

	public static final String ID_FIELD_NAME = "id";

	public static final String TABLE_NAME = "tb_project2Img";

	@DatabaseField(generatedId = true, columnName = "autoId")
	private Integer autoId;

	@DatabaseField
	private String imgPath;

	/**
	 * A plain string column without ORMLite's foreign flag, so the table does not check that a
	 * matching project exists, and several image rows can share one value.
	 */
	@DatabaseField
	private String projectId;

	@DatabaseField
	private String enterpriseCode; // 所属公司

	@DatabaseField
	private String localUserId;

	public Project2Img() {
	}

	/**
	 * Sets every field, and autoId is normally null for a new image, since the database generates
	 * it on insert.
	 */
	public Project2Img(Integer autoId, String imgPath, String projectId, String enterpriseCode, String localUserId) {
		this.autoId = autoId;
		this.imgPath = imgPath;
		this.projectId = projectId;
		this.enterpriseCode = enterpriseCode;
		this.localUserId = localUserId;
	}

	public Integer getAutoId() {
		return autoId;
	}

	public String getEnterpriseCode() {
		return enterpriseCode;
	}

	public String getImgPath() {
		return imgPath;
	}

	public String getLocalUserId() {
		return localUserId;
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

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public void setLocalUserId(String localUserId) {
		this.localUserId = localUserId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
}
