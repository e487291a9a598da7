/*
 * Maps one row of the ORMLite table tb_crmUsers, linking a CRM project id to a user id for a given
 * local user and enterprise, with an integer key that the database generates. Every column except
 * id takes its field's name, so renaming a field renames its column.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * crm自定义用户姓名表
 */
@DatabaseTable(tableName = CrmUsers.TABLE_NAME)
public class CrmUsers implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable after the class changes.
	 */
	private static final long serialVersionUID = 201603131611213L;

	/**
	 * 表名
	 */
	public final static String TABLE_NAME = "tb_crmUsers";


	/**
	 * ID字段名
	 */
	public final static String ID_FIELD_NAME = "id";

	
	/**
	 * 当前人的id，username
	 */
	@DatabaseField
	private String localUserId;
	
	/**
	 * 主健
	 */
	@DatabaseField(columnName = ID_FIELD_NAME, generatedId = true)
	private Integer id;
	
	/**
	 * crm项目id
	 */
	@DatabaseField
	private Integer crmId;

	/**
	 * 姓名id
	 */
	@DatabaseField
	private String userId;
	
	/**
	 * 企业ID
	 */
	@DatabaseField
	private String enterpriseCode;
	
	/**
	 * ORMLite builds objects for rows read from the database through this no-argument constructor,
	 * so it has to stay.
	 */
	public CrmUsers(){
		
	}
	
	public CrmUsers(Integer id, Integer crmId, String userId,String localUserId,String enterpriseCode) {
		this.id=id;
		this.crmId=crmId;
		this.userId=userId;
		this.localUserId=localUserId;
		this.enterpriseCode=enterpriseCode;
	}

	public Integer getCrmId() {
		return crmId;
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

	public String getUserId() {
		return userId;
	}

	public void setCrmId(Integer crmId) {
		this.crmId = crmId;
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

	public void setUserId(String userId) {
		this.userId = userId;
	}


}
