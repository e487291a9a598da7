/*
 * Maps one attachment row of the tb_qualityInspectAttachment table through ORMLite. For photo,
 * phon and video it holds an Integer flag, a path and a local path, plus a duration for phon and
 * video. The paths and local paths are separate columns, so one can be set without the other.
 * Every field except type is a column named after the field; type exists only in memory and
 * through Java serialization.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = QualityInspectAttachment.TABLE_NAME)
public class QualityInspectAttachment implements Serializable {

	public static final String ID_FIELD_NAME = "id";

	public static final String TABLE_NAME ="tb_qualityInspectAttachment";

	/**
	 * Changing this value stops previously serialized instances from deserializing.
	 */
	private static final long serialVersionUID = 201507131621219L;

	/**
	 * Key the database generates; ORMLite fills it in after a create.
	 */
	@DatabaseField(columnName = "autoId", generatedId = true)
	private Integer autoId;

	/**
	 * A plain Integer column separate from autoId, with no key or unique setting in its
	 * annotation.
	 */
	@DatabaseField
	private Integer id;

	@DatabaseField
	private Integer orderId;

	/**
	 * Each media kind has its own flag, so a row can carry a photo, a phon and a video at once;
	 * the class itself ties no flag to its path.
	 */
	@DatabaseField
	private Integer isPhoto;

	@DatabaseField
	private String photoPath;

	@DatabaseField
	private String localPhotoPath;

	@DatabaseField
	private Integer isPhon;

	@DatabaseField
	private String phonPath;

	@DatabaseField
	private String localPhonPath;

	/**
	 * Stored as a nullable Integer; this class fixes no unit for it.
	 */
	@DatabaseField
	private Integer phonDuration;

	@DatabaseField
	private Integer isVideo;

	@DatabaseField
	private String videoPath;

	@DatabaseField
	private String localVideoPath;

	@DatabaseField
	private Integer videoDuration;

	@DatabaseField
	private String localUserId;

	@DatabaseField
	private String enterpriseCode;

	/**
	 * Not a column, so a row loaded through ORMLite has 0 here; the full constructor does not take
	 * it either, so only setType changes it.
	 */
	private int type;

	/**
	 * Needed by ORMLite to instantiate loaded rows.
	 */
	public QualityInspectAttachment() {
	}

	
	/**
	 * Copies each argument into the matching field in order; passing null leaves that column empty
	 * when the object is saved.
	 */
	public QualityInspectAttachment(Integer autoId, Integer id,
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
	 * Returns the in-memory int, which is 0 unless setType has been called on this instance.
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
	 * Saving the object does not write this value anywhere.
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
