/*
 * Maps one row of tb_safetyInspectUsers through ORMLite, linking an inspection plan (orderId) to a
 * pending-task user and a local inspector within one enterprise code. There is no logic here:
 * ORMLite builds instances with the no-argument constructor and fills the annotated fields, while
 * callers prepare rows with the all-field constructor or the setters before saving.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 安全巡检规划关联接收对象ENTITY
 * 
 */

@DatabaseTable(tableName = SafetyInspectUsers.TABLE_NAME)
public class SafetyInspectUsers implements Serializable
{

	private static final long serialVersionUID = 2015107131611213L;
	public static final String TABLE_NAME = "tb_safetyInspectUsers";
	/**
	 * Column name of the generated key, shared with the annotation on id so queries can name the
	 * column without repeating the literal.
	 */
	public static final String ID_FIELD_NAME = "id";

	/**
	 * id
	 */
	@DatabaseField(generatedId = true, columnName = ID_FIELD_NAME)
	private Integer id;
	/**
	 * 巡检规划id
	 */
	@DatabaseField
	private Integer orderId;
	/**
	 * 代办人
	 */
	@DatabaseField
	private String userId;
	/**
	 * 巡检人
	 */
	@DatabaseField
	private String localUserId;
	/**
	 * 单位code
	 */
	@DatabaseField
	private String enterpriseCode;

	/**
	 * Required by ORMLite, which creates an empty instance and then sets each column value when
	 * reading rows.
	 */
	public SafetyInspectUsers()
	{
	}

	/**
	 * Sets every persisted field; after ORMLite inserts the row, the database-generated key is
	 * written back into id.
	 */
	public SafetyInspectUsers(Integer id, Integer orderId, String userId,
			String localUserId, String enterpriseCode)
	{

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
