/*
 * Maps one funnel history entry of a CRM record to tb_crmHisFunnel through ORMLite, pairing
 * enterpriseCode and crmId with a funnel string and a dt string under a generated key.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * CRM推进历史实体
 */
@DatabaseTable(tableName = "tb_crmHisFunnel")
public class CrmHisFunnel implements Serializable {
	private static final long serialVersionUID = 201603141421288L;
	public static final Object TABLE_NAME = "tb_crmHisFunnel";
	public static final String ID_FIELD_NAME = "id";

	/**
	 * Generated by the database on insert and written back by ORMLite, so the constructor's id
	 * argument can be null for new rows.
	 */
	@DatabaseField(columnName = ID_FIELD_NAME, generatedId = true)
	private Integer id;

	@DatabaseField
	private String enterpriseCode;

	/**
	 * crmId is an Integer here but a String in CrmDiscuss and CrmOtherLink, so values must be
	 * converted to match rows across these tables.
	 */
	@DatabaseField
	private Integer crmId;

	@DatabaseField
	private String funnel;

	/**
	 * Stored as text, so ordering by this column follows character order, not numeric order.
	 */
	@DatabaseField
	private String dt;

	public CrmHisFunnel() {
	}

	public CrmHisFunnel(Integer id, String enterpriseCode, Integer crmId,
			String funnel, String dt) {
		super();
		this.id = id;
		this.enterpriseCode = enterpriseCode;
		this.crmId = crmId;
		this.funnel = funnel;
		this.dt = dt;
	}

	public Integer getCrmId() {
		return crmId;
	}

	public String getDt() {
		return dt;
	}

	public String getEnterpriseCode() {
		return enterpriseCode;
	}

	public String getFunnel() {
		return funnel;
	}

	public Integer getId() {
		return id;
	}

	public void setCrmId(Integer crmId) {
		this.crmId = crmId;
	}

	public void setDt(String dt) {
		this.dt = dt;
	}

	public void setEnterpriseCode(String enterpriseCode) {
		this.enterpriseCode = enterpriseCode;
	}

	public void setFunnel(String funnel) {
		this.funnel = funnel;
	}

	public void setId(Integer id) {
		this.id = id;
	}

}
