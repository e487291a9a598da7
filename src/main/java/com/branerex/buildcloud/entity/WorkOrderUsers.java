/*
 * Maps one row of tb_workUsers through ORMLite, linking a work order ID to an operating user ID
 * together with localUserId and an enterprise code. A row is built empty for ORMLite or from all
 * five values, then accessed through plain getters and setters.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * The annotation uses the TABLE_NAME constant, so the constant and the mapped table name cannot
 * drift apart.
 */
@DatabaseTable(tableName = WorkOrderUsers.TABLE_NAME)
public class WorkOrderUsers implements Serializable {
	public static final String TABLE_NAME = "tb_workUsers";
	public static final String ID_FIELD_NAME = "id";
	private static final long serialVersionUID = 201507131611213L;
	@DatabaseField(columnName = ID_FIELD_NAME, generatedId = true)
	private Integer id;
	/**
	 * orderId is an Integer here, while WorkOrderResult keeps its order ID as a String, so
	 * matching the two needs a conversion.
	 */
	@DatabaseField
	private Integer orderId;// 工单ID
	@DatabaseField
	private String userId;// 操作人
	@DatabaseField
	private String localUserId;
	@DatabaseField
	private String enterpriseCode;

	/**
	 * ORMLite needs this constructor to create instances when it reads rows.
	 */
	public WorkOrderUsers() {
	}

	public WorkOrderUsers(Integer id, Integer orderId, String userId,
			String localUserId, String enterpriseCode) {
		super();
		this.id = id;
		this.orderId = orderId;
		this.userId = userId;
		this.localUserId = localUserId;
		this.enterpriseCode = enterpriseCode;
	}

	public String getEnterpriseCode() {
		return enterpriseCode;
	}

	public Integer getId() {
		return id;
	}

	public String getLocalUserId() {
		return localUserId;
	}

	public Integer getOrderId() {
		return orderId;
	}

	public String getUserId() {
		return userId;
	}

	public void setEnterpriseCode(String enterpriseCode) {
		this.enterpriseCode = enterpriseCode;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setLocalUserId(String localUserId) {
		this.localUserId = localUserId;
	}

	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
