/*
 * Maps an extra contact of a CRM record to tb_crmOtherLink through ORMLite, storing name, post,
 * sex, age, phone, email, tel and remark as text with the owning crmId, localUserId and
 * enterpriseCode. The primary key is a string id the caller supplies. An index value lives only on
 * the object and is never written to the table.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 其他联系人实体
 */
@DatabaseTable(tableName = "tb_crmOtherLink")
public class CrmOtherLink implements Serializable {
	private static final long serialVersionUID = 201603151421219L;
	public static final Object TABLE_NAME = "tb_crmOtherLink";
	public static final String ID_FIELD_NAME = "id";

	/**
	 * Caller-assigned primary key that ORMLite does not generate, so it must be set before insert,
	 * and a duplicate id is rejected by the database.
	 */
	@DatabaseField(columnName = CrmOtherLink.ID_FIELD_NAME, id = true)
	private String id;
	
	/**
	 * String reference to the parent CRM record; nothing in this mapping checks that the record
	 * exists.
	 */
	@DatabaseField
	private String crmId;
	
	@DatabaseField
	private String linkman;

	@DatabaseField
	private String linkPost;

	@DatabaseField
	private String linkSex;

	/**
	 * Age is kept as a String, so numeric comparisons need parsing first.
	 */
	@DatabaseField
	private String linkAge;

	@DatabaseField
	private String linkphone;

	@DatabaseField
	private String linkEmail;

	@DatabaseField
	private String linkTel;

	@DatabaseField
	private String linkRemark;

	@DatabaseField
	private String localUserId;

	@DatabaseField
	private String enterpriseCode;

	private int index;

	public CrmOtherLink() {
	}

	/**
	 * Sets every persisted field; index has no parameter and starts at 0.
	 */
	public CrmOtherLink(String id, String crmId, String linkman,
			String linkPost, String linkSex, String linkAge,
			String linkphone, String linkEmail, String linkTel,
			String linkRemark, String localUserId, String enterpriseCode) {
		super();
		this.id = id;
		this.crmId = crmId;
		this.linkman = linkman;
		this.linkPost = linkPost;
		this.linkSex = linkSex;
		this.linkAge = linkAge;
		this.linkphone = linkphone;
		this.linkEmail = linkEmail;
		this.linkTel = linkTel;
		this.linkRemark = linkRemark;
		this.localUserId = localUserId;
		this.enterpriseCode = enterpriseCode;
	}

	public String getCrmId() {
		return crmId;
	}

	public String getEnterpriseCode() {
		return enterpriseCode;
	}

	public String getId() {
		return id;
	}

	public int getIndex() {
		return index;
	}

	public String getLinkAge() {
		return linkAge;
	}

	public String getLinkEmail() {
		return linkEmail;
	}

	public String getLinkPost() {
		return linkPost;
	}

	public String getLinkRemark() {
		return linkRemark;
	}

	public String getLinkSex() {
		return linkSex;
	}

	public String getLinkTel() {
		return linkTel;
	}

	public String getLinkman() {
		return linkman;
	}

	public String getLinkphone() {
		return linkphone;
	}

	public String getLocalUserId() {
		return localUserId;
	}

	public void setCrmId(String crmId) {
		this.crmId = crmId;
	}

	public void setEnterpriseCode(String enterpriseCode) {
		this.enterpriseCode = enterpriseCode;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Changes only the in-memory index; the stored row stays the same even after an update.
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	public void setLinkAge(String linkAge) {
		this.linkAge = linkAge;
	}

	public void setLinkEmail(String linkEmail) {
		this.linkEmail = linkEmail;
	}

	public void setLinkPost(String linkPost) {
		this.linkPost = linkPost;
	}

	public void setLinkRemark(String linkRemark) {
		this.linkRemark = linkRemark;
	}

	public void setLinkSex(String linkSex) {
		this.linkSex = linkSex;
	}

	public void setLinkTel(String linkTel) {
		this.linkTel = linkTel;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public void setLinkphone(String linkphone) {
		this.linkphone = linkphone;
	}

	public void setLocalUserId(String localUserId) {
		this.localUserId = localUserId;
	}

}
