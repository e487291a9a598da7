/*
 * Represents one approval node of a request report template in tb_sysAttrAskReporModeNode, saved
 * by ORMLite under a generated autoId. Each node names its approver by userId, its position by
 * number and its template by modeId, all within an enterprise code. The user field can carry an
 * approver object alongside, but only userId reaches the table, so code that needs the User must
 * load it and set it separately.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 系统属性请报审批模板节点信息表
 * 
 */

@DatabaseTable(tableName = "tb_sysAttrAskReporModeNode")
public class SysAttrAskReporModeNode implements Serializable
{

	private static final long serialVersionUID = 201507171458221L;
	/**
	 * Refers to the String id column, not the generated autoId key.
	 */
	public static final String ID_FIELD_NAME = "id";

	/**
	 * autoId
	 */
	@DatabaseField(generatedId = true, columnName = "autoId")
	private Integer autoId;
	/**
	 * id
	 */
	@DatabaseField
	private String id;
	/**
	 * 审批人id
	 */
	@DatabaseField
	private String userId;
	/**
	 * 审批人
	 */
	private User user;
	/**
	 * 顺序号
	 */
	@DatabaseField
	private Integer number;
	/**
	 * 请报单模板ID
	 */
	@DatabaseField
	private String modeId;
	/**
	 * 单位code
	 */
	@DatabaseField
	private String enterpriseCode;

	public SysAttrAskReporModeNode()
	{
	}

	/**
	 * Leaves user null; set it with setUser after construction or after loading, since ORMLite
	 * never fills it.
	 */
	public SysAttrAskReporModeNode(Integer autoId, String id, String userId,
			Integer number, String modeId, String enterpriseCode)
	{
		this.autoId = autoId;
		this.id = id;
		this.userId = userId;
		this.number = number;
		this.modeId = modeId;
		this.enterpriseCode = enterpriseCode;
	}

	public Integer getAutoId() {
		return autoId;
	}

	public String getEnterpriseCode() {
		return enterpriseCode;
	}

	public String getId() {
		return id;
	}

	public String getModeId() {
		return modeId;
	}

	public Integer getNumber() {
		return number;
	}

	public User getUser() {
		return user;
	}

	public String getUserId() {
		return userId;
	}

	public void setAutoId(Integer autoId) {
		this.autoId = autoId;
	}

	public void setEnterpriseCode(String enterpriseCode) {
		this.enterpriseCode = enterpriseCode;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setModeId(String modeId) {
		this.modeId = modeId;
	}

	public void setNumber(Integer number) {
		this.number = number;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
