/*
 * Maps a funnel statistics row to tb_crmFunnelStat through ORMLite, holding a funnelName with
 * total and monthCount values and a sortField, under a generated autoId key.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * CRM漏斗月度统计实体
 */
@DatabaseTable(tableName = "tb_crmFunnelStat")
public class CrmFunnelStat implements Serializable {
	private static final long serialVersionUID = 201605141521223L;
	public static final Object TABLE_NAME = "tb_crmFunnelStat";
	/**
	 * Names a column "id", but the primary key here is autoId; the id field below is an ordinary
	 * column.
	 */
	public static final String ID_FIELD_NAME = "id";

	/**
	 * Database-generated primary key, written back into this field by ORMLite on insert.
	 */
	@DatabaseField(columnName = "autoId", generatedId = true)
	private Integer autoId;

	/**
	 * An ordinary Integer column, not a key, so this mapping lets several rows share one value.
	 */
	@DatabaseField
	private Integer id;

	@DatabaseField
	private String funnelName;

	@DatabaseField
	private Integer total;

	@DatabaseField
	private Integer monthCount;

	/**
	 * Stored per row only; nothing in this class orders rows by it, so any sorting must be asked
	 * for in the query.
	 */
	@DatabaseField
	private Integer sortField;

	public CrmFunnelStat() {
	}

	public CrmFunnelStat(Integer autoId, Integer id, String funnelName,
			Integer total, Integer monthCount, Integer sortField) {
		super();
		this.autoId = autoId;
		this.id = id;
		this.funnelName = funnelName;
		this.total = total;
		this.monthCount = monthCount;
		this.sortField = sortField;
	}

	public Integer getAutoId() {
		return autoId;
	}

	public String getFunnelName() {
		return funnelName;
	}

	public Integer getId() {
		return id;
	}

	public Integer getMonthCount() {
		return monthCount;
	}

	public Integer getSortField() {
		return sortField;
	}

	public Integer getTotal() {
		return total;
	}

	public void setAutoId(Integer autoId) {
		this.autoId = autoId;
	}

	public void setFunnelName(String funnelName) {
		this.funnelName = funnelName;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setMonthCount(Integer monthCount) {
		this.monthCount = monthCount;
	}

	public void setSortField(Integer sortField) {
		this.sortField = sortField;
	}

	public void setTotal(Integer total) {
		this.total = total;
	}

}
