/*
 * Maps one media attachment row to tb_safetyInspectAttachment through ORMLite, with a generated
 * autoId key, an id column and an orderId linking it to its parent record. Photo, voice recording
 * and video each have an Integer flag plus a remote path and a local path, and recording and video
 * also carry a duration. The type field has no @DatabaseField, so it lives only on the object and
 * in serialization.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/** 安全检查资源实体 */
@DatabaseTable(tableName = SafetyInspectAttachment.TABLE_NAME)
public class SafetyInspectAttachment implements Serializable {

	/**
	 * Same number as SafetyInspectAttachmentFile uses. Serialization checks it per class, so
	 * sharing it causes no clash.
	 */
	private static final long serialVersionUID = 2015107131621219L;
	/** 数据库表名 */
	public static final String TABLE_NAME = "tb_safetyInspectAttachment";
	public static final String ID_FIELD_NAME = "id";

	/**
	 * 自动id
	 */
	@DatabaseField(generatedId = true, columnName = "autoId")
	private Integer autoId;
	/**
	 * 资源id
	 */
	@DatabaseField
	private Integer id;
	/**
	 * 订单id
	 */
	@DatabaseField
	private Integer orderId;
	/**
	 * Integer flag for the photo. This class defines no values for it, and it may be null.
	 */
	@DatabaseField
	private Integer isPhoto;
	@DatabaseField
	private String photoPath;
	/**
	 * Kept apart from photoPath, so a row can hold both the remote location and a device file path
	 * at once.
	 */
	@DatabaseField
	private String localPhotoPath;
	/**
	 * Flag for the voice recording, paired with phonPath, localPhonPath and phonDuration.
	 */
	@DatabaseField
	private Integer isPhon;
	@DatabaseField
	private String phonPath;
	@DatabaseField
	private String localPhonPath;
	@DatabaseField
	private Integer phonDuration;// 录音时长
	/**
	 * Flag for the video, paired with videoPath, localVideoPath and videoDuration.
	 */
	@DatabaseField
	private Integer isVideo;
	@DatabaseField
	private String videoPath;
	@DatabaseField
	private String localVideoPath;
	@DatabaseField
	private Integer videoDuration;// 视频时长
	/**
	 * 本地用户ID
	 **/
	@DatabaseField
	private String localUserId;
	@DatabaseField
	private String enterpriseCode;

	/** 数据类型 0: 正常 ；1:缩略图 ；2;原图； */
	private int type;

	/**
	 * ORMLite needs a no-argument constructor to build objects when it reads rows.
	 */
	public SafetyInspectAttachment() {

	}

	/**
	 * Sets every persisted field. type is not an argument and stays 0, which the field comment
	 * calls normal.
	 */
	public SafetyInspectAttachment(Integer autoId, Integer id,
			Integer orderId, Integer isPhoto, String photoPath,
			String localPhotoPath, Integer isPhon, String phonPath,
			String localPhonPath, Integer phonDuration, Integer isVideo,
			String videoPath, String localVideoPath, Integer videoDuration,
			String localUserId, String enterpriseCode) {
		super();
		this.autoId = autoId;
		this.id = id;
		this.orderId = orderId;
		this.isPhoto = isPhoto;
		this.photoPath = photoPath;
		this.localPhotoPath = localPhotoPath;
		this.isPhon = isPhon;
		this.phonPath = phonPath;
		this.localPhonPath = localPhonPath;
		this.phonDuration = phonDuration;
		this.isVideo = isVideo;
		this.videoPath = videoPath;
		this.localVideoPath = localVideoPath;
		this.videoDuration = videoDuration;
		this.localUserId = localUserId;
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

	public Integer getIsPhon() {
		return isPhon;
	}

	public Integer getIsPhoto() {
		return isPhoto;
	}

	public Integer getIsVideo() {
		return isVideo;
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

	public Integer getOrderId() {
		return orderId;
	}

	public Integer getPhonDuration() {
		return phonDuration;
	}

	public String getPhonPath() {
		return phonPath;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	/**
	 * Not read from the table, so after loading this is 0 until setType is called.
	 */
	public int getType() {
		return type;
	}

	public Integer getVideoDuration() {
		return videoDuration;
	}

	public String getVideoPath() {
		return videoPath;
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

	public void setIsPhon(Integer isPhon) {
		this.isPhon = isPhon;
	}

	public void setIsPhoto(Integer isPhoto) {
		this.isPhoto = isPhoto;
	}

	public void setIsVideo(Integer isVideo) {
		this.isVideo = isVideo;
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

	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}

	public void setPhonDuration(Integer phonDuration) {
		this.phonDuration = phonDuration;
	}

	public void setPhonPath(String phonPath) {
		this.phonPath = phonPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	/**
	 * Per the field comment, 0 is normal, 1 is thumbnail and 2 is original. The value is not
	 * validated and not persisted.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public void setVideoDuration(Integer videoDuration) {
		this.videoDuration = videoDuration;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

}
