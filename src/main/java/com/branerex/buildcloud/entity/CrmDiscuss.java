/*
 * Maps one CRM discussion entry to the tb_crmDiscuss table through ORMLite. It holds the entry's
 * text, its photo, isPhon, video and file attachments each with a local path counterpart, location
 * data and several Integer status flags. Instances come from the full-argument constructor, from
 * copying a DiscussItem, or from ORMLite, which uses the no-argument constructor and then fills
 * the fields when reading rows. The id column is generated, so ORMLite fills it in on insert.
 * Getters and setters read and write fields with no checks or conversions.
 */
package com.branerex.buildcloud.entity;

import com.branerex.buildcloud.model.DiscussItem;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * CRM评论实体
 */
@DatabaseTable(tableName = "tb_crmDiscuss")
public class CrmDiscuss implements Serializable {
	/**
	 * Fixed serialization version; changing it makes instances serialized under the old value fail
	 * Java deserialization.
	 */
	private static final long serialVersionUID = 2016030915160017L;
	public static final Object TABLE_NAME = "tb_crmDiscuss";
	/**
	 * Primary key column name, referenced by the annotation below so the mapping and any query
	 * built from this constant agree.
	 */
	public static final String ID_FIELD_NAME = "id";

	/**
	 * generatedId lets the database assign the key on insert, and ORMLite writes it back into this
	 * field; being an Integer, it stays null until then.
	 */
	@DatabaseField(columnName = CrmDiscuss.ID_FIELD_NAME, generatedId = true)
	private Integer id;

	@DatabaseField
	private String dataId;

	@DatabaseField
	private String crmId;

	@DatabaseField
	private String userId;

	@DatabaseField
	private String userName;

	@DatabaseField
	private String text;

	/**
	 * The attachment flags are Integer rather than int, so an unset flag is stored as NULL instead
	 * of 0.
	 */
	@DatabaseField
	private Integer isPhoto;

	@DatabaseField
	private String photoPath;

	/**
	 * Each attachment kind keeps a path and a separate local path in its own column; setting one
	 * does not touch the other.
	 */
	@DatabaseField
	private String localPhotoPath;

	@DatabaseField
	private Integer isPhon;

	@DatabaseField
	private String phonPath;

	@DatabaseField
	private String localPhonPath;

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

	/**
	 * dt is a Long here but a String in CrmHisFunnel, so values from the two tables cannot be
	 * compared without conversion.
	 */
	@DatabaseField
	private Long dt;

	@DatabaseField
	private Integer type;

	@DatabaseField
	private Integer dataType;

	@DatabaseField
	private Integer isUnRead;

	@DatabaseField
	private Integer sendSuccess;

	@DatabaseField
	private Integer isPlay;

	@DatabaseField
	private String localUserId;

	@DatabaseField
	private String enterpriseCode;

	@DatabaseField
	private Integer isFile;

	@DatabaseField
	private String filePath;

	@DatabaseField
	private String localFilePath;

	@DatabaseField
	private Long fileSize;

	/**
	 * The DiscussItem constructor sets this to 0; the full constructor takes it as its last
	 * argument.
	 */
	@DatabaseField
	private Integer isMultimedia;

	/**
	 * Coordinates are separate Doubles next to the text location; the DiscussItem constructor
	 * fills none of the three.
	 */
	@DatabaseField
	private Double locationLng;

	@DatabaseField
	private Double locationLat;

	@DatabaseField
	private String location;

	@DatabaseField
	private Integer processFlag;

	/**
	 * Neither constructor sets dateTime, so it stays null unless setDateTime is called or ORMLite
	 * loads it from a row.
	 */
	@DatabaseField
	private String dateTime;

	/**
	 * ORMLite needs this no-argument constructor to create instances reflectively before filling
	 * fields from a row.
	 */
	public CrmDiscuss() {
	}

	/**
	 * Takes dataId before id, the reverse of the field order, so positional callers must watch the
	 * first two arguments; dateTime has no parameter.
	 */
	public CrmDiscuss(String dataId, Integer id, String crmId, String userId,
			String userName, String text, Integer isPhoto, String photoPath,
			String localPhotoPath, Integer isPhon, String phonPath,
			String localPhonPath, Integer phonDuration, Integer isVideo,
			String videoPath, String localVideoPath, Integer videoDuration,
			Long dt, Integer type, Integer dataType, Integer isUnRead,
			Integer sendSuccess, Integer isPlay, String localUserId,
			String enterpriseCode, Integer isFile, String filePath,
			String localFilePath, Long fileSize, Double locationLng,
			Double locationLat, String location, Integer processFlag,
			Integer isMultimedia) {
		super();
		this.id = id;
		this.dataId = dataId;
		this.crmId = crmId;
		this.userId = userId;
		this.userName = userName;
		this.text = text;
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
		this.dt = dt;
		this.type = type;
		this.dataType = dataType;
		this.isUnRead = isUnRead;
		this.sendSuccess = sendSuccess;
		this.isPlay = isPlay;
		this.localUserId = localUserId;
		this.enterpriseCode = enterpriseCode;
		this.isFile = isFile;
		this.filePath = filePath;
		// fileSize is assigned before localFilePath, the reverse of the parameter order; this has
		// no effect because each line sets a different field.
		this.fileSize = fileSize;
		this.localFilePath = localFilePath;
		this.locationLng = locationLng;
		this.locationLat = locationLat;
		this.location = location;
		this.processFlag = processFlag;
		this.isMultimedia = isMultimedia;
	}

	public String getCrmId() {
		return crmId;
	}

	public String getDataId() {
		return dataId;
	}

	public Integer getDataType() {
		return dataType;
	}

	public String getDateTime() {
		return dateTime;
	}

	public Long getDt() {
		return dt;
	}

	public String getEnterpriseCode() {
		return enterpriseCode;
	}

	public String getFilePath() {
		return filePath;
	}

	public Long getFileSize() {
		return fileSize;
	}

	public Integer getId() {
		return id;
	}

	public Integer getIsFile() {
		return isFile;
	}

	public Integer getIsMultimedia() {
		return isMultimedia;
	}

	public Integer getIsPhon() {
		return isPhon;
	}

	public Integer getIsPhoto() {
		return isPhoto;
	}

	public Integer getIsPlay() {
		return isPlay;
	}

	public Integer getIsUnRead() {
		return isUnRead;
	}

	public Integer getIsVideo() {
		return isVideo;
	}

	public String getLocalFilePath() {
		return localFilePath;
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

	public String getLocation() {
		return location;
	}

	public Double getLocationLat() {
		return locationLat;
	}

	public Double getLocationLng() {
		return locationLng;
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

	public Integer getProcessFlag() {
		return processFlag;
	}

	public Integer getSendSuccess() {
		return sendSuccess;
	}

	public String getText() {
		return text;
	}

	public Integer getType() {
		return type;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public Integer getVideoDuration() {
		return videoDuration;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public void setCrmId(String crmId) {
		this.crmId = crmId;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}

	public void setDataType(Integer dataType) {
		this.dataType = dataType;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public void setDt(Long dt) {
		this.dt = dt;
	}

	public void setEnterpriseCode(String enterpriseCode) {
		this.enterpriseCode = enterpriseCode;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setFileSize(Long fileSize) {
		this.fileSize = fileSize;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setIsFile(Integer isFile) {
		this.isFile = isFile;
	}

	public void setIsMultimedia(Integer isMultimedia) {
		this.isMultimedia = isMultimedia;
	}

	public void setIsPhon(Integer isPhon) {
		this.isPhon = isPhon;
	}

	public void setIsPhoto(Integer isPhoto) {
		this.isPhoto = isPhoto;
	}

	public void setIsPlay(Integer isPlay) {
		this.isPlay = isPlay;
	}

	public void setIsUnRead(Integer isUnRead) {
		this.isUnRead = isUnRead;
	}

	public void setIsVideo(Integer isVideo) {
		this.isVideo = isVideo;
	}

	public void setLocalFilePath(String localFilePath) {
		this.localFilePath = localFilePath;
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

	public void setLocation(String location) {
		this.location = location;
	}

	public void setLocationLat(Double locationLat) {
		this.locationLat = locationLat;
	}

	public void setLocationLng(Double locationLng) {
		this.locationLng = locationLng;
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

	public void setProcessFlag(Integer processFlag) {
		this.processFlag = processFlag;
	}

	public void setSendSuccess(Integer sendSuccess) {
		this.sendSuccess = sendSuccess;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setVideoDuration(Integer videoDuration) {
		this.videoDuration = videoDuration;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	/**
	 * Copies a DiscussItem field by field, taking id from item.discussId and crmId from
	 * item.parentId; location, the coordinates, processFlag and dateTime are left null.
	 */
	public CrmDiscuss(DiscussItem item) {
		super();
		this.id = item.discussId;
		this.dataId = item.dataId;
		this.crmId = item.parentId;
		this.userId = item.userId;
		this.userName = item.userName;
		this.text = item.text;
		this.isPhoto = item.isPhoto;
		this.photoPath = item.photoPath;
		this.localPhotoPath = item.localPhotoPath;
		this.isPhon = item.isPhon;
		this.phonPath = item.phonPath;
		this.localPhonPath = item.localPhonPath;
		this.phonDuration = item.phonDuration;
		this.isVideo = item.isVideo;
		this.videoPath = item.videoPath;
		this.localVideoPath = item.localVideoPath;
		this.videoDuration = item.videoDuration;
		this.dt = item.dt;
		this.type = item.type;
		this.dataType = item.dataType;
		this.isUnRead = item.isUnRead;
		this.sendSuccess = item.sendSuccess;
		this.isPlay = item.isPlay;
		this.localUserId = item.localUserId;
		this.enterpriseCode = item.enterpriseCode;
		this.isFile = item.isFile;
		this.filePath = item.filePath;
		this.localFilePath = item.localFilePath;
		this.fileSize = item.fileSize;
		// Not copied from the item: every entry built this way gets 0.
		this.isMultimedia = 0;
	}

}
