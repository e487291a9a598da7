/*
 * Maps one safety inspection record to tb_safetyInspect through ORMLite, keyed by a generated
 * autoId while id is stored as an ordinary column. Each date is kept twice, as a String field and
 * as a separate Long field, and nothing in the class keeps the two forms in step. tipContent and
 * type have no @DatabaseField, so they exist only on the object and in Java serialization and are
 * lost after a save and reload. All other members are plain getters and setters over these fields.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 安全检查实体
 * 
 * */

@DatabaseTable(tableName = SafetyInspect.TABLE_NAME)
public class SafetyInspect implements Serializable {

	/**
	 * Fixed value that Java serialization checks. Changing it makes earlier serialized instances
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 201510171450229L;
	/** 数据库表名 */
	public static final String TABLE_NAME = "tb_safetyInspect";
	/**
	 * 创建时间long
	 */
	@DatabaseField
	private Long createDateLong;
	/**
	 * 结束时间long
	 */
	@DatabaseField
	private Long endDateLong;
	/**
	 * 检查时间long
	 */
	@DatabaseField
	private Long inspectDateLong;
	/**
	 * 是否新数据
	 */
	@DatabaseField
	private Integer isNew;
	/**
	 * 整改时间long
	 */
	@DatabaseField
	private Long rectificationDateLong;
	/**
	 * 提示信息
	 */
	private String tipContent;
	/**
	 * Names the plain id column. The table's generated key is the autoId column.
	 */
	public static final String ID_FIELD_NAME = "id";

	/**
	 * 自动id
	 */
	@DatabaseField(generatedId = true, columnName = "autoId")
	private Integer autoId;
	/**
	 * 安全ID
	 */
	@DatabaseField
	private Integer id;
	/**
	 * 标题
	 */
	@DatabaseField
	private String titleName;
	/**
	 * 创建用户id
	 */
	@DatabaseField
	private String createUserId;
	/**
	 * 创建用户名
	 */
	@DatabaseField
	private String createUserName;
	/**
	 * 项目id
	 */
	@DatabaseField
	private String projectId;
	/**
	 * 项目名字
	 */
	@DatabaseField
	private String projectName;
	/**
	 * 状态
	 */
	@DatabaseField
	private Integer workState;
	/**
	 * 安全等级 0:合格,1：不合格，2：重大安全隐患
	 */
	@DatabaseField
	private Integer importantState;
	/**
	 * Nullable Integer column like the other state fields. No values for it are defined in this
	 * class.
	 */
	@DatabaseField
	private Integer emergencyState;
	/**
	 * 责任人id
	 */
	@DatabaseField
	private String responUserId;
	/**
	 * 责任人name
	 */
	@DatabaseField
	private String responUser;
	/**
	 * 备注
	 */
	@DatabaseField
	private String worknote;
	/**
	 * 创建时间
	 */
	@DatabaseField
	private String createDate;
	/**
	 * 企业code
	 */
	@DatabaseField
	private String enterpriseCode;
	/**
	 * 检查位置
	 */
	@DatabaseField
	private String location;
	/**
	 * 检查时间
	 */
	@DatabaseField
	private String inspectDate;
	/**
	 * 整改时间
	 */
	@DatabaseField
	private String rectificationDate;
	/**
	 * 实际完成日期
	 */
	@DatabaseField
	private String realEndDate;
	/**
	 * 文件夹名字
	 */
	@DatabaseField
	private String floderName;
	/**
	 * version
	 */
	@DatabaseField
	private Integer version;
	/**
	 * 资源版本
	 */
	@DatabaseField
	private Integer attachmentVersion;
	/**
	 * 节点版本
	 */
	@DatabaseField
	private Integer nodeVersion;
	/**
	 * 本地用户ID
	 * */
	@DatabaseField
	private String localUserId;
	/**
	 * 0：正常 1:已删除
	 */
	@DatabaseField
	private Integer delStatus;
	/**
	 * 操作时间
	 */
	@DatabaseField
	private Long dt;
	/** 类型 */
	private int type;
	/**
	 * 结束时间
	 */
	@DatabaseField
	private String endDate;
	/**
	 * 工作类型
	 */
	@DatabaseField
	private String workType;

	/**
	 * ORMLite needs a no-argument constructor to build objects when it reads rows.
	 */
	public SafetyInspect() {

	}

	/**
	 * Sets every field except createDateLong, endDateLong, inspectDateLong, rectificationDateLong,
	 * isNew and tipContent. Those stay null until their setters are called, so a row built only
	 * from this constructor stores nulls in those four Long columns and in isNew.
	 */
	public SafetyInspect(Integer autoId, Integer id, String titleName,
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
		// Kept on the object only. With no @DatabaseField it is not written, so a row read back
		// has type 0.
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

	/**
	 * May return null because the Long field is never set by the constructor. Unboxing it straight
	 * to long throws a NullPointerException.
	 */
	public Long getCreateDateLong() {
		return createDateLong;
	}

	public String getCreateUserId() {
		return createUserId;
	}

	public String getCreateUserName() {
		return createUserName;
	}

	/**
	 * Per the field comment, 0 is normal and 1 is deleted. Being an Integer it can also be null,
	 * so compare it with equals rather than ==.
	 */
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

	/**
	 * Per the field comment, 0 is qualified, 1 is unqualified and 2 is a major safety hazard.
	 * Nothing in this class checks that range, so other integers or null pass through unchanged.
	 */
	public Integer getImportantState() {
		return importantState;
	}

	public String getInspectDate() {
		return inspectDate;
	}

	public Long getInspectDateLong() {
		return inspectDateLong;
	}

	/**
	 * Integer flag that may be null, since the constructor never sets it.
	 */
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

	/**
	 * Not a table column, so after loading from the database it is null until setTipContent is
	 * called.
	 */
	public String getTipContent() {
		return tipContent;
	}

	public String getTitleName() {
		return titleName;
	}

	/**
	 * Primitive int, so it reads 0 rather than null when never set.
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

	/**
	 * Updates only the String form. createDateLong is a separate column and is not derived from
	 * this value, so callers must set both to keep them consistent.
	 */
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

	/**
	 * Like the other date pairs, this does not touch endDateLong.
	 */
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

	/**
	 * Changes only the String form. inspectDateLong keeps its old value until setInspectDateLong
	 * is called.
	 */
	public void setInspectDate(String inspectDate) {
		this.inspectDate = inspectDate;
	}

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

	/**
	 * Changes only the String form. rectificationDateLong is set separately.
	 */
	public void setRectificationDate(String rectificationDate) {
		this.rectificationDate = rectificationDate;
	}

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
	 * The value lives on the object and in Java serialization only, never in the table.
	 */
	public void setTipContent(String tipContent) {
		this.tipContent = tipContent;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	/**
	 * Not persisted. The value survives Java serialization but not an ORMLite save and reload.
	 */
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
