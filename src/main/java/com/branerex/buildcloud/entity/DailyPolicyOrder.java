/*
 * Holds one daily dispatch notice as a row of the ORMLite table tb_dailyPolicyOrder, keyed by a
 * generated integer id. The server-side dailyPolicyOrderId, project, time span, enterprise and
 * creator are stored beside the key. Persisted fields are filled either by ORMLite, through the
 * no-argument constructor and setters, or by the all-fields constructor. The unread count travels
 * with the object in memory only.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 每日派工消息表
 */
@DatabaseTable(tableName = DailyPolicyOrder.TABLE_NAME)
public class DailyPolicyOrder implements Serializable {

	/**
	 * Pinned so serialized copies stay compatible across edits to the class.
	 */
	private static final long serialVersionUID = 2015081558001L;

	/**
	 * 表名
	 */
	public final static String TABLE_NAME = "tb_dailyPolicyOrder";

	/**
	 * ID字段名
	 */
	public final static String ID_FIELD_NAME = "id";

	/**
	 * ID
	 */
	@DatabaseField(columnName = ID_FIELD_NAME, generatedId = true)
	private Integer id;
	
	private int unReadcount;

	/**
	 * Neither constructor sets this, so it stays null until setIsNew is called, and a null Integer
	 * is written as a null column.
	 */
	@DatabaseField
	private Integer isNew;

	public void setIsNew(Integer isNew) {
		this.isNew = isNew;
	}

	/**
	 * dailyPolicyOrderId
	 */
	@DatabaseField
	private String dailyPolicyOrderId;

	/**
	 * 项目Id
	 */
	@DatabaseField
	private String projectId;

	/**
	 * 项目名称
	 */
	@DatabaseField
	private String projectName;

	/**
	 * 每日派工名称
	 */
	@DatabaseField
	private String name;

	/**
	 * 每日派工通知
	 */
	@DatabaseField
	private String note;

	/**
	 * 派工日期
	 */
	@DatabaseField
	private String day;

	
	
	/**
	 * 开始日期
	 */
	@DatabaseField
	private Long startDt;
	
	
	/**
	 * 结束日期
	 */
	@DatabaseField
	private Long endDt;

	/**
	 * 企业ID
	 */
	@DatabaseField
	private String enterpriseCode;

	/**
	 * 创建者ID
	 */
	@DatabaseField
	private String userId;

	/**
	 * 创建时间
	 */
	@DatabaseField
	private Long dt;

	/**
	 * ORMLite needs this no-argument constructor to build objects from query results.
	 */
	public DailyPolicyOrder() {
	}

	/**
	 * Sets every persisted field except isNew. startDt, endDt and dt are Long and may be null,
	 * while day is kept as a String.
	 */
	public DailyPolicyOrder(Integer id, String dailyPolicyOrderId,
			String projectId, String projectName, String name, String note,
			String day, Long startDt, Long endDt, String enterpriseCode,
			String userId, Long dt) {
		super();
		this.id = id;
		this.dailyPolicyOrderId = dailyPolicyOrderId;
		this.projectId = projectId;
		this.projectName = projectName;
		this.name = name;
		this.note = note;
		this.day = day;
		this.startDt = startDt;
		this.endDt = endDt;
		this.enterpriseCode = enterpriseCode;
		this.userId = userId;
		this.dt = dt;
	}

	public String getDailyPolicyOrderId() {
		return dailyPolicyOrderId;
	}

	public String getDay() {
		return day;
	}

	public Long getDt() {
		return dt;
	}

	public Long getEndDt() {
		return endDt;
	}

	public String getEnterpriseCode() {
		return enterpriseCode;
	}

	public Integer getId() {
		return id;
	}

	public Integer getIsNew() {
		return isNew;
	}

	public String getName() {
		return name;
	}

	public String getNote() {
		return note;
	}

	public String getProjectId() {
		return projectId;
	}

	public String getProjectName() {
		return projectName;
	}

	public Long getStartDt() {
		return startDt;
	}

	/**
	 * Returns 0 unless setUnReadcount was called on this same object, because the value is never
	 * persisted.
	 */
	public int getUnReadcount() {
		return unReadcount;
	}

	public String getUserId() {
		return userId;
	}

	public void setDailyPolicyOrderId(String dailyPolicyOrderId) {
		this.dailyPolicyOrderId = dailyPolicyOrderId;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public void setDt(Long dt) {
		this.dt = dt;
	}

	public void setEndDt(Long endDt) {
		this.endDt = endDt;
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

	public void setNote(String note) {
		this.note = note;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public void setStartDt(Long startDt) {
		this.startDt = startDt;
	}

	public void setUnReadcount(int unReadcount) {
		this.unReadcount = unReadcount;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
