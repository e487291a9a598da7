/*
 * Maps one row of tb_qualityType through ORMLite: a generated autoId primary key, a separate id
 * column, and a type code, type name and enterprise code. Getters and setters only read and write
 * these fields.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 质量类型实体
 * 
 * */

@DatabaseTable(tableName = "tb_qualityType")
public class QualityType implements Serializable {

	private static final long serialVersionUID = 201507171456513L;
	/**
	 * Names the plain id column, not the primary key. The generated key column here is autoId.
	 */
	public static final String ID_FIELD_NAME = "id";

	/**
	 * 自动id
	 */
	@DatabaseField(generatedId = true, columnName = "autoId")
	private Integer autoId;
	/**
	 * Ordinary column with no uniqueness set here, so two rows may hold the same id.
	 */
	@DatabaseField
	private Integer id;
	@DatabaseField
	private String typeCode;
	@DatabaseField
	private String typeName;
	@DatabaseField
	private String enterpriseCode;

	/**
	 * ORMLite needs a no-argument constructor to build objects when it reads rows.
	 */
	public QualityType() {

	}

	/**
	 * The arguments take typeName before typeCode, the reverse of the field order. Because both
	 * are Strings, callers that swap them compile but cross the two values.
	 */
	public QualityType(Integer autoId, Integer id, String typeName,
			String typeCode, String enterpriseCode) {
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

	public Integer getId() {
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

	public void setId(Integer id) {
		this.id = id;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

}
