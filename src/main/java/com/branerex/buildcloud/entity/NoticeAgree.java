/*
 * Stores one like record in tb_noticeAgree as an ORMLite entity, tying a news id to the user who
 * gave it, with the time and company code kept as text columns.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 功能描述：资讯点赞
 */
@DatabaseTable(tableName = NoticeAgree.TABLE_NAME)
public class NoticeAgree implements Serializable {

	private static final long serialVersionUID = 201508171532003L;

	public static final String ID_FIELD_NAME = "id";

	public static final String TABLE_NAME = "tb_noticeAgree";

	/**
	 * Marked id rather than generatedId, so the caller must fill this string before the row is
	 * created, because ORMLite will not produce one.
	 */
	@DatabaseField(id = true, columnName = ID_FIELD_NAME)
	private String id;

	@DatabaseField
	private String newsId;// 资讯ID

	@DatabaseField
	private String userId;

	@DatabaseField
	private String userName;// 名字

	/**
	 * Stored as text, so ordering rows by it depends on the string format that callers write.
	 */
	@DatabaseField
	private String dt;// 点赞的时间

	@DatabaseField
	private String enterpriseCode; // 所属公司

	public NoticeAgree() {

	}

	/**
	 * Sets every field the class has, so only id needs care, since it must be non-null and unique
	 * as the key.
	 */
	public NoticeAgree(String id, String newsId, String userId, String userName, String dt, String enterpriseCode) {
		super();
		this.id = id;
		this.newsId = newsId;
		this.userId = userId;
		this.userName = userName;
		this.dt = dt;
		this.enterpriseCode = enterpriseCode;
	}

	public String getDt() {
		return dt;
	}

	public String getEnterpriseCode() {
		return enterpriseCode;
	}

	public String getId() {
		return id;
	}

	public String getNewsId() {
		return newsId;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setDt(String dt) {
		this.dt = dt;
	}

	public void setEnterpriseCode(String enterpriseCode) {
		this.enterpriseCode = enterpriseCode;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
