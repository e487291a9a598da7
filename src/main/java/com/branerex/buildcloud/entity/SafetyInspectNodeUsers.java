/*
 * Maps one link between a node and a user to a row of the ORMLite table tb_safetyInspectNodeUsers,
 * keyed by a generated local id. nodeId is a String, matching the string id of SafetyInspectNode
 * and not its Integer autoId.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "tb_safetyInspectNodeUsers")
public class SafetyInspectNodeUsers implements Serializable {

	private static final long serialVersionUID = 2015107141611214L;

	public final static String ID_FIELD_NAME = "id";

	
	/**
	 * generatedId makes the database assign this key on insert, and ORMLite writes it back into
	 * this field.
	 */
	@DatabaseField(columnName = ID_FIELD_NAME, generatedId = true)
	private Integer id;// 本地主键
	
	@DatabaseField
	private String nodeId;//节点id
	@DatabaseField
	private String userId;//用户id
	 
	@DatabaseField
	private String localUserId;//本地用户编号

	@DatabaseField
	private String enterpriseCode;//企业验证码
/**
 * 用户名
 */
	private String userName;
	
	public SafetyInspectNodeUsers() {
	}

	public SafetyInspectNodeUsers(Integer id, String nodeId, String userId,
			String localUserId, String enterpriseCode) {
		super();
		this.id = id;
		this.nodeId = nodeId;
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

	public String getNodeId() {
		return nodeId;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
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

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
