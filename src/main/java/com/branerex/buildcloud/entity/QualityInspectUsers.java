/*
 * Holds one row of the tb_qualityInspectUsers table through ORMLite annotations: a generated id
 * plus an order id, a user id, a local user id and an enterprise code, each with a plain getter
 * and setter. Being Serializable, a whole instance can be passed or stored as one object.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 质量检查人员实体
 * 
 * */

@DatabaseTable(tableName = QualityInspectUsers.TABLE_NAME)
public class QualityInspectUsers implements Serializable {

	private static final long serialVersionUID = 201507131611213L;
	/** 数据库表名 */
	public static final String TABLE_NAME = "tb_qualityInspectUsers";
	/**
	 * Same text as the id column name, so queries can refer to that column through this constant.
	 */
	public static final String ID_FIELD_NAME = "id";

	/**
	 * ORMLite assigns this key on insert, so a new row should carry a null id.
	 */
	@DatabaseField(generatedId = true, columnName = "id")
	private Integer id;
	@DatabaseField
	private Integer orderId;
	/**
	 * 用户ID
	 */
	@DatabaseField
	private String userId;
	/**
	 * 本地用户ID
	 * */
	@DatabaseField
	private String localUserId;
	@DatabaseField
	private String enterpriseCode;

	/**
	 * ORMLite needs a no-argument constructor to build objects when it reads rows.
	 */
	public QualityInspectUsers() {

	}

	/**
	 * Sets all five fields. Pass a null id for a row that is not yet inserted.
	 */
	public QualityInspectUsers(Integer id, Integer orderId, String userId,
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
