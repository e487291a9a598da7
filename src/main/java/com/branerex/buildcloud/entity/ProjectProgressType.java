/*
 * Maps one row of the tb_projectProgressType table through ORMLite, pairing a typeCode and
 * typeName with an enterpriseCode and a String id, while autoId serves as the generated key.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = ProjectProgressType.TABLE_NAME)
public class ProjectProgressType implements Serializable {

	public static final String ID_FIELD_NAME = "id";
	public static final String TABLE_NAME ="tb_projectProgressType";  
	private static final long serialVersionUID = 201606071455123L;

	/**
	 * The database assigns autoId on insert and ORMLite writes it back into the object. The id
	 * field below is a separate String column, and nothing in its annotation stops equal id values
	 * from appearing in several rows.
	 */
	@DatabaseField(columnName = "autoId", generatedId = true)
	private Integer autoId;

	@DatabaseField
	private String id;

	@DatabaseField
	private String typeCode;
	
	@DatabaseField
	private String typeName;
	
	@DatabaseField
	private String enterpriseCode;


	/**
	 * Kept for ORMLite, which builds each loaded row through it.
	 */
	public ProjectProgressType() {
	}


	public ProjectProgressType(Integer autoId, String id, String typeCode,
			String typeName, String enterpriseCode) {
		super();
		this.autoId = autoId;
		this.id = id;
		this.typeCode = typeCode;
		this.typeName = typeName;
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


	public String getTypeCode() {
		return typeCode;
	}


	public String getTypeName() {
		return typeName;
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


	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}


	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

}
