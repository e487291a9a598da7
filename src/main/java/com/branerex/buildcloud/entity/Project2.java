/*
 * Describes one engineering project as an ORMLite row in tb_project2, with autoId as the generated
 * key and the string id as an ordinary column. Each date is kept twice, as text and as a Long, and
 * keeping each pair consistent is left to callers. isSelect is in-memory selection state only: it
 * is not a column, so it is false after every load, yet Java serialization still carries it. The
 * long constructor fills every persisted field by position, and ORMLite builds the rows it reads
 * through the empty one.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * No columnName is given for most fields, so each column takes its field's name, for example
 * createTimeLong.
 */
@DatabaseTable(tableName = Project2.TABLE_NAME)
public class Project2 implements Serializable {

	private static final long serialVersionUID = 201607071956223L;

	public static final String ID_FIELD_NAME = "id";

	public static final String TABLE_NAME = "tb_project2";

	/**
	 * generatedId makes the database supply this value on insert, so it is the table key, and a
	 * new object usually has it null.
	 */
	@DatabaseField(columnName = "autoId", generatedId = true)
	private Integer autoId;

	/**
	 * Has no id or unique flag, so the table key is autoId, and this string may repeat or be null
	 * at the database level.
	 */
	@DatabaseField
	private String id;// 主键id

	private boolean isSelect;//是否被选中

	@DatabaseField
	private String name;//工程项目名称

	@DatabaseField
	private String address;//工程项目地址

	@DatabaseField
	private String createTime;//创建时间

	/**
	 * Set separately from createTime, so setting only createTime leaves this null, and code
	 * sorting on it sees no value.
	 */
	@DatabaseField
	private Long createTimeLong;
	@DatabaseField
	private String beginTime;//开工时间

	@DatabaseField
	private Long beginTimeLong;

	@DatabaseField
	private String endTime;//竣工时间

	@DatabaseField
	private Long endTimeLong;

	@DatabaseField
	private String createUserId;//创建人账号ID

	@DatabaseField
	private String createUserName;//创建人名称

	@DatabaseField
	private String enterprise;//企业名称

	/**
	 * Held as a string, so callers compare against "1", "2" or "3" as text rather than as numbers.
	 */
	@DatabaseField
	private String state;//工程项目状态（1未开工，2开工中，3已完工）

	@DatabaseField
	private String type;//工程项目类型

	@DatabaseField
	private String note;//工程项目备注

	@DatabaseField
	private String localUserId;//本地用户id

	@DatabaseField
	private String enterpriseCode; // 所属公司

	/**
	 * Boxed, so it can be null as well as 0 or 1, and unboxing a null value throws
	 * NullPointerException.
	 */
	@DatabaseField
	private Integer common;// 当前是否常用系统,0不是，1是

	public Project2(){}

	/**
	 * Sets all nineteen persisted fields in declaration order but leaves isSelect false, and
	 * because many neighbouring parameters share a type, a shifted argument still compiles.
	 */
	public Project2(Integer autoId, String id, String name, String address, String createTime, Long createTimeLong, String beginTime, Long beginTimeLong, String endTime, Long endTimeLong, String createUserId, String createUserName, String enterprise, String state, String type, String note, String localUserId,
					String enterpriseCode, Integer common) {
		super();
		this.autoId = autoId;
		this.id = id;
		this.name = name;
		this.address = address;
		this.createTime = createTime;
		this.createTimeLong = createTimeLong;
		this.beginTime = beginTime;
		this.beginTimeLong = beginTimeLong;
		this.endTime = endTime;
		this.endTimeLong = endTimeLong;
		this.createUserId = createUserId;
		this.createUserName = createUserName;
		this.enterprise = enterprise;
		this.state = state;
		this.type = type;
		this.note = note;
		this.localUserId = localUserId;
		this.enterpriseCode = enterpriseCode;
		this.common = common;
	}

	public String getAddress() {
		return address;
	}

	public Integer getAutoId() {
		return autoId;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public Long getBeginTimeLong() {
		return beginTimeLong;
	}

	public Integer getCommon() {
		return common;
	}

	public String getCreateTime() {
		return createTime;
	}

	public Long getCreateTimeLong() {
		return createTimeLong;
	}

	public String getCreateUserId() {
		return createUserId;
	}

	public String getCreateUserName() {
		return createUserName;
	}

	public String getEndTime() {
		return endTime;
	}

	public Long getEndTimeLong() {
		return endTimeLong;
	}

	public String getEnterprise() {
		return enterprise;
	}

	public String getEnterpriseCode() {
		return enterpriseCode;
	}

	public String getId() {
		return id;
	}

	public String getLocalUserId() {
		return localUserId;
	}

	public String getName() {
		return name;
	}

	public String getNote() {
		return note;
	}

	public String getState() {
		return state;
	}

	public String getType() {
		return type;
	}

	/**
	 * Returns in-memory state only, and the value is lost when the row is reloaded from the table.
	 */
	public boolean isSelect() {
		return isSelect;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAutoId(Integer autoId) {
		this.autoId = autoId;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public void setBeginTimeLong(Long beginTimeLong) {
		this.beginTimeLong = beginTimeLong;
	}

	public void setCommon(Integer common) {
		this.common = common;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setCreateTimeLong(Long createTimeLong) {
		this.createTimeLong = createTimeLong;
	}

	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}

	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setEndTimeLong(Long endTimeLong) {
		this.endTimeLong = endTimeLong;
	}

	public void setEnterprise(String enterprise) {
		this.enterprise = enterprise;
	}

	public void setEnterpriseCode(String enterpriseCode) {
		this.enterpriseCode = enterpriseCode;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLocalUserId(String localUserId) {
		this.localUserId = localUserId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setType(String type) {
		this.type = type;
	}
}
