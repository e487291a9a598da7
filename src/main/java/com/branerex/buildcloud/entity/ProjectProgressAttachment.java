/*
 * Describes one media attachment of a progress entry, stored by ORMLite in
 * tb_projectProcessAttachment. A single row has separate local and server path columns for a
 * photo, a recording and a video. It also has Integer durations for the recording and the video,
 * and an Integer type. The class does not tie type to which path columns are filled; the code that
 * builds the row decides which ones hold values and leaves the rest null.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 进度(项目)的附件
 */
@DatabaseTable(tableName = ProjectProgressAttachment.TABLE_NAME)
public class ProjectProgressAttachment implements Serializable {
	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = 201606171561230L;
	/**
	 * The class annotation reads this table name; changing it leaves existing rows in the old
	 * table.
	 */
	public static final String TABLE_NAME = "tb_projectProcessAttachment";
	/**
	 * Names the Integer id column, kept apart from the generated autoId.
	 */
	public static final String ID_FIELD_NAME = "id";
	//本地自增ＩＤ
	@DatabaseField(columnName = "autoId", generatedId = true)
	private Integer autoId;
	/**
	 * ID
	 */
	@DatabaseField
	private Integer id;
	
	/**
	 * 进度(项目)ID
	 */
	@DatabaseField
	private String projectProgressId;
	
	/**
	 * 所属企业代码
	 */
	@DatabaseField
	private String enterpriseCode;
	
	/**
	 * 附件照片的本地存储路径
	 */
	@DatabaseField
	private String localPhotoPath;
	
	/**
	 * 附件照片的服务器存储路径
	 */
	@DatabaseField
	private String serverPhotoPath;
	
	/**
	 * 附件录音的本地存储路径
	 */
	@DatabaseField
	private String localPhonPath;
	
	/**
	 * 附件录音的服务器存储路径
	 */
	@DatabaseField
	private String serverPhonPath;
	
	/**
	 * 附件录音声音长度
	 */
	@DatabaseField
	private Integer phonDuration;
	
	/**
	 * 附件视频的服务器存储路径
	 */
	@DatabaseField
	private String serverVideoPath;
	
	/**
	 * 附件视频的本地存储路径
	 */
	@DatabaseField
	private String localVideoPath;
	
	/**
	 * 附件视频时长
	 */
	@DatabaseField
	private Integer videoDuration;
	
	/**
	 * 创建人本地用户ID
	 */
	@DatabaseField
	private String localUserId;
	
	/**
	 * 附件类型
	 */
	@DatabaseField
	private Integer type;

	/**
	 * Required by ORMLite when it turns query results into objects; all fields start null.
	 */
	public ProjectProgressAttachment() {
		super();
	}



	/**
	 * Arguments follow field declaration order. The photo and phon paths go local then server, but
	 * the video paths go server then local. Because all of them are Strings, swapping two still
	 * compiles and silently stores each path in the other column.
	 */
	public ProjectProgressAttachment(Integer autoId, Integer id,
			String projectProgressId, String enterpriseCode,
			String localPhotoPath, String serverPhotoPath,
			String localPhonPath, String serverPhonPath, Integer phonDuration,
			String serverVideoPath, String localVideoPath,
			Integer videoDuration, String localUserId, Integer type) {
		super();
		this.autoId = autoId;
		this.id = id;
		this.projectProgressId = projectProgressId;
		this.enterpriseCode = enterpriseCode;
		this.localPhotoPath = localPhotoPath;
		this.serverPhotoPath = serverPhotoPath;
		this.localPhonPath = localPhonPath;
		this.serverPhonPath = serverPhonPath;
		this.phonDuration = phonDuration;
		this.serverVideoPath = serverVideoPath;
		this.localVideoPath = localVideoPath;
		this.videoDuration = videoDuration;
		this.localUserId = localUserId;
		this.type = type;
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



	public String getLocalPhonPath() {
		return localPhonPath;
	}



	public String getLocalPhotoPath() {
		return localPhotoPath;
	}



	public String getLocalUserId() {
		return localUserId;
	}



	public String getLocalVideoPath() {
		return localVideoPath;
	}



	/**
	 * Returns whatever Integer the caller set, with no unit or range enforced here, or null when
	 * it was never set.
	 */
	public Integer getPhonDuration() {
		return phonDuration;
	}



	public String getProjectProgressId() {
		return projectProgressId;
	}



	public String getServerPhonPath() {
		return serverPhonPath;
	}



	public String getServerPhotoPath() {
		return serverPhotoPath;
	}



	public String getServerVideoPath() {
		return serverVideoPath;
	}



	/**
	 * Compare this with equals: == on two Integer objects compares identity and can fail for
	 * values outside -128 to 127.
	 */
	public Integer getType() {
		return type;
	}



	/**
	 * Null when no video duration was set; unboxing it then throws NullPointerException.
	 */
	public Integer getVideoDuration() {
		return videoDuration;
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



	public void setLocalPhonPath(String localPhonPath) {
		this.localPhonPath = localPhonPath;
	}



	public void setLocalPhotoPath(String localPhotoPath) {
		this.localPhotoPath = localPhotoPath;
	}



	public void setLocalUserId(String localUserId) {
		this.localUserId = localUserId;
	}



	public void setLocalVideoPath(String localVideoPath) {
		this.localVideoPath = localVideoPath;
	}



	public void setPhonDuration(Integer phonDuration) {
		this.phonDuration = phonDuration;
	}



	public void setProjectProgressId(String projectProgressId) {
		this.projectProgressId = projectProgressId;
	}



	public void setServerPhonPath(String serverPhonPath) {
		this.serverPhonPath = serverPhonPath;
	}



	public void setServerPhotoPath(String serverPhotoPath) {
		this.serverPhotoPath = serverPhotoPath;
	}



	public void setServerVideoPath(String serverVideoPath) {
		this.serverVideoPath = serverVideoPath;
	}



	public void setType(Integer type) {
		this.type = type;
	}



	public void setVideoDuration(Integer videoDuration) {
		this.videoDuration = videoDuration;
	}
	
	
	
}
