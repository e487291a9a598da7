/*
 * Stores a like total under an integer key in tb_noticeAgrees together with a company code, as an
 * ORMLite entity that can also be serialized.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 功能描述：资讯点赞总数
 */

@DatabaseTable(tableName = NoticeAgrees.TABLE_NAME)
public class NoticeAgrees implements Serializable {

	private static final long serialVersionUID = 201508171532004L;

	public static final String ID_FIELD_NAME = "id";

	public static final String TABLE_NAME = "tb_noticeAgrees";

	/**
	 * Declared with id rather than generatedId, so the caller chooses the key, and two objects
	 * with the same key map to the same row.
	 */
	@DatabaseField(id = true, columnName = ID_FIELD_NAME)
	private Integer id;

	/**
	 * Boxed, so it is null on a no-argument instance until set, and unboxing it then throws
	 * NullPointerException.
	 */
	@DatabaseField
	private Integer total; // 点赞总数

	@DatabaseField
	private String enterpriseCode; // 所属公司

	public NoticeAgrees() {
	}

	public NoticeAgrees(Integer id, Integer total, String enterpriseCode) {
		super();
		this.id = id;
		this.total = total;
		this.enterpriseCode = enterpriseCode;
	}

	public String getEnterpriseCode() {
		return enterpriseCode;
	}

	public Integer getId() {
		return id;
	}

	public Integer getTotal() {
		return total;
	}

	public void setEnterpriseCode(String enterpriseCode) {
		this.enterpriseCode = enterpriseCode;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setTotal(Integer total) {
		this.total = total;
	}

}
