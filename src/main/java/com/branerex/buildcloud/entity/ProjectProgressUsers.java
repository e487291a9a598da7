package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 项目进度可见人：one row per user who may see a progress entry.
 */
@DatabaseTable(tableName = ProjectProgressUsers.TABLE_NAME)
public class ProjectProgressUsers implements Serializable {
	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = 201606192161230L;

	public static final String TABLE_NAME = "tb_projectProgressUsers";

	//本地自增ＩＤ
	@DatabaseField(columnName = "autoId", generatedId = true)
	private Integer autoId;

	/**
	 * 项目进度Id (the local autoId of the progress). ProjectProgressUsersDao deletes by this column,
	 * which removes every user of that progress.
	 */
	@DatabaseField(columnName = "id")
	private Integer id;

	/**
	 * 可见人ID
	 */
	@DatabaseField
	private String userId;

	/**
	 * ORMLite needs this constructor to load rows.
	 */
	public ProjectProgressUsers() {
		super();
	}

	public ProjectProgressUsers(Integer id, String userId) {
		super();
		this.id = id;
		this.userId = userId;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}
}
