/*
 * Describes one scheduled sync entry in tb_syncTaskRecord: an hour of the day, a record type and
 * an enterprise code, persisted through ORMLite under a generated id. It carries no behaviour.
 * ORMLite uses the empty constructor when loading, and the five-argument constructor or the
 * setters prepare rows for saving.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 同步卡明细表
 * 
 */
@DatabaseTable(tableName = SyncTaskRecord.TABLE_NAME)
public class SyncTaskRecord implements Serializable
{

	private static final long serialVersionUID = 201509111532002L;
	public static final String TABLE_NAME = "tb_syncTaskRecord";
	public static final String ID_FIELD_NAME = "id";
	/**
	 * ID
	 */
	@DatabaseField(generatedId = true, columnName = ID_FIELD_NAME)
	private Integer id;
	/**
	 * 每天几点
	 */
	@DatabaseField
	private Integer hour;
	/**
	 * 0、日常打卡 1、工作签到
	 */
	@DatabaseField
	private Integer recordType;

	/**
	 * 单位code
	 */
	@DatabaseField
	private String enterpriseCode;

	/**
	 * Stored as a String column named dt, the name taken from the field because no columnName is
	 * given.
	 */
	@DatabaseField
	private String dt;
	

	public SyncTaskRecord()
	{
	}

	/**
	 * Parameter order is id, hour, recordType, enterpriseCode, dt; callers passing values
	 * positionally must keep that order.
	 */
	public SyncTaskRecord(Integer id, Integer hour, Integer recordType,
			String enterpriseCode, String dt)
	{
		this.id = id;
		this.hour = hour;
		this.recordType = recordType;
		this.dt = dt;
		this.enterpriseCode = enterpriseCode;
	}

	public String getDt() {
		return dt;
	}

	public String getEnterpriseCode() {
		return enterpriseCode;
	}

	public Integer getHour() {
		return hour;
	}

	public Integer getId() {
		return id;
	}

	public Integer getRecordType() {
		return recordType;
	}

	public void setDt(String dt) {
		this.dt = dt;
	}

	public void setEnterpriseCode(String enterpriseCode) {
		this.enterpriseCode = enterpriseCode;
	}

	public void setHour(Integer hour) {
		this.hour = hour;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setRecordType(Integer recordType) {
		this.recordType = recordType;
	}

}
