/*
 * Stores an approval workflow template in tb_sysAttrWorkFlowMode via ORMLite, with the generated
 * autoId column as the primary key and id as an ordinary integer column for the workflow ID. It
 * has the same shape as SysAttrAskReporMode but maps to its own table and carries its own
 * serialVersionUID.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 系统属性审批流程模板表
 * 
 */

@DatabaseTable(tableName = "tb_sysAttrWorkFlowMode")
public class SysAttrWorkFlowMode implements Serializable
{

	private static final long serialVersionUID = 201507171459222L;
	public static final String ID_FIELD_NAME = "id";

	/**
	 * Not annotated, so ORMLite never persists it; it lives only in memory and in Java
	 * serialization, and stays null on loaded rows until setNodeNames runs.
	 */
	private String nodeNames;
	/**
	 * autoId
	 */
	@DatabaseField(generatedId = true, columnName = "autoId")
	private Integer autoId;
	/**
	 * 流程ID
	 */
	@DatabaseField
	private Integer id;
	/**
	 * 流程单模板名称
	 */
	@DatabaseField
	private String name;
	/**
	 * 单位code
	 */
	@DatabaseField
	private String enterpriseCode;

	public SysAttrWorkFlowMode()
	{
	}

	public SysAttrWorkFlowMode(Integer autoId, Integer id, String name,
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
