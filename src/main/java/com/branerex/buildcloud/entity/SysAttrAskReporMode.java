/*
 * Stores a request report template in tb_sysAttrAskReporMode through ORMLite. The table key is the
 * generated autoId column, while id is an ordinary integer column holding the report table ID, so
 * lookups by that ID do not go through the primary key.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 系统属性请报模板表
 * 
 */

@DatabaseTable(tableName = "tb_sysAttrAskReporMode")
public class SysAttrAskReporMode implements Serializable
{

	private static final long serialVersionUID = 201607171459222L;
	/**
	 * Names the plain id column, not the generated autoId key.
	 */
	public static final String ID_FIELD_NAME = "id";

	/**
	 * Not annotated, so ORMLite never writes or reads it; it exists only in memory and in Java
	 * serialization, and stays null on loaded rows until setNodeNames is called.
	 */
	private String nodeNames;
	/**
	 * autoId
	 */
	@DatabaseField(generatedId = true, columnName = "autoId")
	private Integer autoId;
	/**
	 * 请报表ID
	 */
	@DatabaseField
	private Integer id;
	/**
	 * 请报模板名称
	 */
	@DatabaseField
	private String name;
	/**
	 * 单位code
	 */
	@DatabaseField
	private String enterpriseCode;

	public SysAttrAskReporMode()
	{
	}

	public SysAttrAskReporMode(Integer autoId, Integer id, String name,
			String enterpriseCode)
	{
		this.autoId = autoId;
		this.id = id;
		this.name = name;
		this.enterpriseCode = enterpriseCode;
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

	public String getNodeNames() {
		return nodeNames;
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

	public void setNodeNames(String nodeNames) {
		this.nodeNames = nodeNames;
	}

}
