/*
 * Maps one record of the tb_qualityInspect table through ORMLite and also carries it through Java
 * serialization. Most fields are persisted columns named after the field. type and tipContent
 * carry no @DatabaseField, so they live only in memory and come back as 0 and null on every object
 * ORMLite loads. Several dates are held twice, as a String and as a Long; each pair is two
 * separate columns with separate setters, so nothing here keeps the two in step. The class has no
 * logic beyond its constructors and accessors.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = QualityInspect.TABLE_NAME)
public class QualityInspect implements Serializable {

	/**
	 * Matches the default column name ORMLite gives the id field, so it names that column where a
	 * string is required; it is not the generated key, which is autoId.
	 */
	public static final String ID_FIELD_NAME = "id";

	public static final String TABLE_NAME ="tb_qualityInspect";  

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 201507171450229L;

	/**
	 * Filled by the database on insert and written back into the object by ORMLite.
	 */
	@DatabaseField(columnName = "autoId", generatedId = true)
	private Integer autoId;

	@DatabaseField
	private Integer id;

	@DatabaseField
	private String titleName;

	/**
	 * Held apart from the String createDate column; updating one leaves the other as it was.
	 */
	@DatabaseField
	private Long createDateLong;

	@DatabaseField
	private String createUserId;

	@DatabaseField
	private String createUserName;

	@DatabaseField
	private Long inspectDateLong;

	@DatabaseField
	private String projectId;

	@DatabaseField
	private String projectName;

	/**
	 * Integer rather than int, so a column with no value reads back as null; callers unboxing
	 * these state fields must handle that.
	 */
	@DatabaseField
	private Integer workState;

	@DatabaseField
	private Integer importantState;

	@DatabaseField
	private Integer emergencyState;

	@DatabaseField
	private String responUserId;

	@DatabaseField
	private String responUser;
	
	@DatabaseField
	private Long rectificationDateLong;  //整改日期
	
	@DatabaseField
	private String worknote;

	@DatabaseField
	private String createDate;

	@DatabaseField
	private String enterpriseCode;
	
	@DatabaseField
	private String location;


	@DatabaseField
	private String inspectDate;
	
	@DatabaseField
	private String rectificationDate;  //整改日期

	@DatabaseField
	private String realEndDate;    //实际完成时间

	@DatabaseField
	private String floderName;

	/**
	 * version, attachmentVersion and nodeVersion are three independent Integer columns that only
	 * their setters change, so any counting is left to callers.
	 */
	@DatabaseField
	private Integer version;

	@DatabaseField
	private Integer attachmentVersion;

	@DatabaseField
	private Integer nodeVersion;

	@DatabaseField
	private String localUserId;

	@DatabaseField
	private Integer delStatus;

	@DatabaseField
	private Long dt;

	@DatabaseField
	private Integer isNew;

	/**
	 * Not a column: the value survives Java serialization but not a save and reload through
	 * ORMLite, after which it is 0.
	 */
	private int type;

	@DatabaseField
	private String endDate;

	/**
	 * Paired with the String endDate column above in the same loose way as the other date pairs.
	 */
	@DatabaseField
	private Long endDateLong;

	@DatabaseField
	private String workType;


    /**
     * Also not a column, so it is null on every loaded row and is carried only in memory or
     * through serialization.
     */
    private String tipContent;

	/**
	 * ORMLite calls this constructor when it turns a row into an object, so it must stay.
	 */
	public QualityInspect() {
	}
	
	
	/**
	 * Sets every field it takes, including the non-column type. createDateLong, inspectDateLong,
	 * rectificationDateLong, endDateLong, isNew and tipContent are not parameters and stay null
	 * until their setters are called, so an object built here and saved stores nulls in those four
	 * Long columns and in isNew.
	 */
	public QualityInspect(Integer autoId, Integer id, String titleName,
			String createUserId, String createUserName, String projectId,
			String projectName, Integer workState, Integer importantState,
			Integer emergencyState, String responUserId, String responUser,
			String worknote, String createDate, String enterpriseCode,
			String location, String inspectDate, String rectificationDate,
			String realEndDate, String floderName, Integer version,
			Integer attachmentVersion, Integer nodeVersion, String localUserId,
			Integer delStatus, Long dt, int type, String endDate,
			String workType) {
		super();
		this.autoId = autoId;
		this.id = id;
		this.titleName = titleName;
		this.createUserId = createUserId;
		this.createUserName = createUserName;
		this.projectId = projectId;
		this.projectName = projectName;
		this.workState = workState;
		this.importantState = importantState;
		this.emergencyState = emergencyState;
		this.responUserId = responUserId;
		this.responUser = responUser;
		this.worknote = worknote;
		this.createDate = createDate;
		this.enterpriseCode = enterpriseCode;
		this.location = location;
		this.inspectDate = inspectDate;
		this.rectificationDate = rectificationDate;
		this.realEndDate = realEndDate;
		this.floderName = floderName;
		this.version = version;
		this.attachmentVersion = attachmentVersion;
		this.nodeVersion = nodeVersion;
		this.localUserId = localUserId;
		this.delStatus = delStatus;
		this.dt = dt;
		this.type = type;
		this.endDate = endDate;
		this.workType = workType;
	}



	public Integer getAttachmentVersion() {
		return attachmentVersion;
	}

	public Integer getAutoId() {
		return autoId;
	}

	public String getCreateDate() {
		return createDate;
	}

	public Long getCreateDateLong() {
		return createDateLong;
	}

	
	public String getCreateUserId() {
		return createUserId;
	}

	
	public String getCreateUserName() {
		return createUserName;
	}

	
	public Integer getDelStatus() {
		return delStatus;
	}

	
	public Long getDt() {
		return dt;
	}

	
	public Integer getEmergencyState() {
		return emergencyState;
	}

	
	public String getEndDate() {
		return endDate;
	}

	
	public Long getEndDateLong() {
		return endDateLong;
	}

	
	public String getEnterpriseCode() {
		return enterpriseCode;
	}

	
	public String getFloderName() {
		return floderName;
	}

	
	public Integer getId() {
		return id;
	}

	
	public Integer getImportantState() {
		return importantState;
	}

	
	public String getInspectDate() {
		return inspectDate;
	}

	
	public Long getInspectDateLong() {
		return inspectDateLong;
	}

	
	public Integer getIsNew() {
		return isNew;
	}

	
	public String getLocalUserId() {
		return localUserId;
	}

	
	public String getLocation() {
		return location;
	}

	
	public Integer getNodeVersion() {
		return nodeVersion;
	}

	
	public String getProjectId() {
		return projectId;
	}

	
	public String getProjectName() {
		return projectName;
	}

	
	public String getRealEndDate() {
		return realEndDate;
	}

	
	public String getRectificationDate() {
		return rectificationDate;
	}

	
	public Long getRectificationDateLong() {
		return rectificationDateLong;
	}

	public String getResponUser() {
		return responUser;
	}

	
	public String getResponUserId() {
		return responUserId;
	}

	
	public String getTipContent() {
		return tipContent;
	}

	
	public String getTitleName() {
		return titleName;
	}

	
	/**
	 * Returns a primitive, so an object that never had setType called reads 0 rather than null.
	 */
	public int getType() {
		return type;
	}

	
	public Integer getVersion() {
		return version;
	}

	
	public Integer getWorkState() {
		return workState;
	}

	
	public String getWorkType() {
		return workType;
	}

	
	public String getWorknote() {
		return worknote;
	}

	
	public void setAttachmentVersion(Integer attachmentVersion) {
		this.attachmentVersion = attachmentVersion;
	}

	
	public void setAutoId(Integer autoId) {
		this.autoId = autoId;
	}

	
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	
	public void setCreateDateLong(Long createDateLong) {
		this.createDateLong = createDateLong;
	}

	
	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}

	
	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}

	
	public void setDelStatus(Integer delStatus) {
		this.delStatus = delStatus;
	}

	
	public void setDt(Long dt) {
		this.dt = dt;
	}

	
	public void setEmergencyState(Integer emergencyState) {
		this.emergencyState = emergencyState;
	}

	
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	
	public void setEndDateLong(Long endDateLong) {
		this.endDateLong = endDateLong;
	}

	
	public void setEnterpriseCode(String enterpriseCode) {
		this.enterpriseCode = enterpriseCode;
	}

	
	public void setFloderName(String floderName) {
		this.floderName = floderName;
	}

	
	public void setId(Integer id) {
		this.id = id;
	}

	
	public void setImportantState(Integer importantState) {
		this.importantState = importantState;
	}

	
	public void setInspectDate(String inspectDate) {
		this.inspectDate = inspectDate;
	}

	
	/**
	 * Writes only the Long column; inspectDate keeps whatever text it held, so set both when the
	 * two must agree.
	 */
	public void setInspectDateLong(Long inspectDateLong) {
		this.inspectDateLong = inspectDateLong;
	}

	
	public void setIsNew(Integer isNew) {
		this.isNew = isNew;
	}

	
	public void setLocalUserId(String localUserId) {
		this.localUserId = localUserId;
	}

	
	public void setLocation(String location) {
		this.location = location;
	}

	
	public void setNodeVersion(Integer nodeVersion) {
		this.nodeVersion = nodeVersion;
	}

	
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	
	public void setRealEndDate(String realEndDate) {
		this.realEndDate = realEndDate;
	}

	
	public void setRectificationDate(String rectificationDate) {
		this.rectificationDate = rectificationDate;
	}

	
	/**
	 * Like the other Long date setters, this leaves the String rectificationDate untouched.
	 */
	public void setRectificationDateLong(Long rectificationDateLong) {
		this.rectificationDateLong = rectificationDateLong;
	}

	
	public void setResponUser(String responUser) {
		this.responUser = responUser;
	}

	
	public void setResponUserId(String responUserId) {
		this.responUserId = responUserId;
	}

	
	/**
	 * Changes only the in-memory value; saving the object through ORMLite does not store it.
	 */
	public void setTipContent(String tipContent) {
		this.tipContent = tipContent;
	}

	
	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	
	public void setType(int type) {
		this.type = type;
	}

	
	public void setVersion(Integer version) {
		this.version = version;
	}

	
	public void setWorkState(Integer workState) {
		this.workState = workState;
	}

	
	public void setWorkType(String workType) {
		this.workType = workType;
	}

	
	public void setWorknote(String worknote) {
		this.worknote = worknote;
	}

}
