/*
 * Maps per-month funnel counts to tb_crmStatFunnel through ORMLite. For each month and funnel
 * string it holds a currentCount and a yearCount, tagged with enterpriseCode and localUserId. The
 * generated id is the only key, so the same month and funnel may appear in several rows.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * CRM月度漏斗统计实体
 */
@DatabaseTable(tableName = "tb_crmStatFunnel")
public class CrmStatFunnel implements Serializable {
	private static final long serialVersionUID = 201605151421222L;
	public static final Object TABLE_NAME = "tb_crmStatFunnel";
	public static final String ID_FIELD_NAME = "id";

	/**
	 * Database-generated key, filled in by ORMLite after insert.
	 */
	@DatabaseField(columnName = ID_FIELD_NAME, generatedId = true)
	private Integer id;

	@DatabaseField
	private String month;

	/**
	 * Funnel is a String, as in CrmHisFunnel; CrmFunnelStat keeps its funnel under funnelName
	 * instead.
	 */
	@DatabaseField
	private String funnel;

	@DatabaseField
	private Integer currentCount;

	/**
	 * Both counts are Integer, so a missing value reads back as null rather than 0.
	 */
	@DatabaseField
	private Integer yearCount;

	@DatabaseField
	private String enterpriseCode;

	@DatabaseField
	private String localUserId;

	public CrmStatFunnel() {
	}

	/**
	 * Takes enterpriseCode before localUserId, the reverse of CrmStat's constructor, so positional
	 * arguments must be checked per class.
	 */
	public CrmStatFunnel(Integer id, String month, String funnel,
			Integer currentCount, Integer yearCount, String enterpriseCode,
			String localUserId) {
		super();
		this.id = id;
		this.month = month;
		this.funnel = funnel;
		this.currentCount = currentCount;
		this.yearCount = yearCount;
		this.enterpriseCode = enterpriseCode;
		this.localUserId = localUserId;
	}

	public Integer getCurrentCount() {
		return currentCount;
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

	public String getLocalUserId() {
		return localUserId;
	}

	public String getMonth() {
		return month;
	}

	public Integer getYearCount() {
		return yearCount;
	}

	public void setCurrentCount(Integer currentCount) {
		this.currentCount = currentCount;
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

	public void setLocalUserId(String localUserId) {
		this.localUserId = localUserId;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public void setYearCount(Integer yearCount) {
		this.yearCount = yearCount;
	}

}
