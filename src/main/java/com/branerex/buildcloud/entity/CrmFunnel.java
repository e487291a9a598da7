/*
 * Maps one named funnel per enterpriseCode to tb_crmFunnel through ORMLite, keyed by a string id
 * the caller supplies.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * CRM漏斗实体
 */
@DatabaseTable(tableName = "tb_crmFunnel")
public class CrmFunnel implements Serializable {
	private static final long serialVersionUID = 201603141421219L;
	public static final Object TABLE_NAME = "tb_crmFunnel";
	public static final String ID_FIELD_NAME = "id";

	/**
	 * id = true makes this caller-assigned String the primary key, so ORMLite does not generate it
	 * and it must be set before insert.
	 */
	@DatabaseField(columnName = CrmFunnel.ID_FIELD_NAME, id = true)
	private String id;

	@DatabaseField
	private String enterpriseCode;

	@DatabaseField
	private String name;

	/**
	 * Used by ORMLite to build instances reflectively when reading rows.
	 */
	public CrmFunnel() {
	}

	public CrmFunnel(String id, String enterpriseCode, String name) {
		super();
		this.id = id;
		this.enterpriseCode = enterpriseCode;
		this.name = name;
	}

	public String getEnterpriseCode() {
		return enterpriseCode;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setEnterpriseCode(String enterpriseCode) {
		this.enterpriseCode = enterpriseCode;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

}
