/*
 * Stores one pairing of the ppId value with a single pushed-to userId as an ORMLite row in
 * tb_projectProgressPushCreate, along with the localUserId of the app user. Each row holds one
 * userId, so a push to n users for the same ppId takes n rows that share that ppId.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 推送给谁，谁可见（项目进度）
 */
@DatabaseTable(tableName = ProjectProgressPushCreate.TABLE_NAME)
public class ProjectProgressPushCreate implements Serializable {
	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = 201606192161229L;
	public static final String TABLE_NAME = "tb_projectProgressPushCreate";
	/**
	 * Here the id name points at the generated autoId column, the only key this class has.
	 */
	public static final String ID_FIELD_NAME = "autoId";
	//本地自增ＩＤ
	@DatabaseField(columnName = "autoId", generatedId = true)
	private Integer autoId;
	/**
	 * 项目进度Id
	 */
	@DatabaseField
	private String ppId;

	/**
	 * 被推送人ID
	 */
	@DatabaseField
	private String userId;
	
	/**
	 * 创建人本地用户ID （就是本app的用户）
	 */
	@DatabaseField
	private String localUserId;

	public ProjectProgressPushCreate() {
		super();
	}

	public ProjectProgressPushCreate(Integer autoId, String ppId,
			String userId, String localUserId) {
		super();
		this.autoId = autoId;
		this.ppId = ppId;

		this.userId = userId;
		this.localUserId = localUserId;
	}

	public Integer getAutoId() {
		return autoId;
	}


	public String getLocalUserId() {
		return localUserId;
	}

	public String getPpId() {
		return ppId;
	}

	public String getUserId() {
		return userId;
	}

	public void setAutoId(Integer autoId) {
		this.autoId = autoId;
	}

	public void setLocalUserId(String localUserId) {
		this.localUserId = localUserId;
	}

	public void setPpId(String ppId) {
		this.ppId = ppId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	
}
