/*
 * Maps one inspection node of a work order to a row of the ORMLite table tb_safetyInspectNode. The
 * database key is the generated autoId, while id holds a separate string identifier stored as an
 * ordinary column. Three more fields, nodeUsers, type and unReadCount, have no @DatabaseField, so
 * they exist only in memory and callers fill them through setters.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * The annotation reads TABLE_NAME instead of a literal, so this constant is the one place where
 * the table name is set.
 */
@DatabaseTable(tableName =  SafetyInspectNode.TABLE_NAME)
public class SafetyInspectNode implements Serializable {
	
	private static final long serialVersionUID = 2015107131611225L;

	/**
	 * Names the column of the string id, which here is an ordinary column and not the generated
	 * key.
	 */
	public final static String ID_FIELD_NAME = "id";

	public final static String TABLE_NAME = "tb_safetyInspectNode";
	@DatabaseField
	private String id;// 点位ID
	@DatabaseField
	private String orderId;// 工单ID

	@DatabaseField
	private Integer number;//数量 
	@DatabaseField
	private String name;//名称
	@DatabaseField
	private String note;//描述
	@DatabaseField
	private Integer workState;//状态 0进行中 1已完成
	@DatabaseField
	private String localUserId;//本地用户编号
	/**
	 * The explicit column name autoId makes this field the only generated key, and the database
	 * assigns it on insert.
	 */
	@DatabaseField(columnName = "autoId",generatedId = true) 
	private Integer autoId;
	@DatabaseField
	private String createTime;//创建日期
	@DatabaseField
	private String endTime;//结束日期
	
	@DatabaseField
	private String enterpriseCode;//企业验证码
	
	/**
	 * 日志节点成员
	 */
	private String nodeUsers ;
	
	/**
	 * type and unReadCount are not stored in the table, so a node loaded from it has 0 in both
	 * until a caller sets them. Java serialization still writes both, because they are not
	 * transient.
	 */
	private int type;//0部分有未读 1无未读
	private int unReadCount;
	
	public SafetyInspectNode() {
	}

	/**
	 * Leaves nodeUsers, type and unReadCount unset, so they start as null, 0 and 0.
	 */
	public SafetyInspectNode(Integer autoId,String id, String orderId, Integer number,
			String name, String note, Integer workState, String localUserId,String createTime,String endTime, String enterpriseCode) {
		super();
		this.id = id;
		this.orderId = orderId;
		this.number = number;
		this.name = name;
		this.note = note;
		this.workState = workState;
		this.localUserId= localUserId;
		this.autoId=autoId;
		this.createTime=createTime;
		this.endTime=endTime;
		this.enterpriseCode=enterpriseCode;
	}

	public Integer getAutoId() {
		return autoId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getEndTime() {
		return endTime;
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

	public String getNodeUsers() {
		return nodeUsers;
	}

	public String getNote() {
		return note;
	}

	public Integer getNumber() {
		return number;
	}

	public String getOrderId() {
		return orderId;
	}

	public int getType() {
		return type;
	}

	public int getUnReadCount() {
		return unReadCount;
	}

	public Integer getWorkState() {
		return workState;
	}

	public void setAutoId(Integer autoId) {
		this.autoId = autoId;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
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

	public void setNodeUsers(String nodeUsers) {
		this.nodeUsers = nodeUsers;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setNumber(Integer number) {
		this.number = number;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUnReadCount(int unReadCount) {
		this.unReadCount = unReadCount;
	}

	public void setWorkState(Integer workState) {
		this.workState = workState;
	}
}
