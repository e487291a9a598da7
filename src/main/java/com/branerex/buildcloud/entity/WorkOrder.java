/*
 * Maps one work order row of tb_workOrder through ORMLite and can be Java-serialized. autoId is
 * the database-generated key, while id, the three version counters, the state integers and the
 * date fields are plain stored values set by callers. Creation and end dates are kept both as
 * strings and as Long values, and nothing here keeps the two forms in step. tipContent, like type,
 * has no column annotation.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 
 * 类功能概述 : 工单表。<br/>
 */
@DatabaseTable(tableName = "tb_workOrder")
public class WorkOrder implements Serializable
{
    /** 工单表名称 */
    public static final String TABLE_NAME = "tb_workOrder";

    /**
     * Changing it makes earlier serialized work orders unreadable by deserialization.
     */
    private static final long serialVersionUID = 201507171450229L;

    /**
     * Assigned by the database on create and written back by ORMLite. It is the only unique
     * column, so the id field may repeat across rows.
     */
    @DatabaseField(columnName = "autoId", generatedId = true)
    private Integer autoId;

    // 工单ID
    @DatabaseField
    private Integer id;

    @DatabaseField
    private String titleName;

    @DatabaseField
    private String createUserId;

    @DatabaseField
    private String createUserName;

    @DatabaseField
    private String projectId;

    @DatabaseField
    private String projectName;

    @DatabaseField
    private String workType;

    /**
     * workState, importantState and emergencyState are nullable Integer codes whose meanings are
     * not defined in this class.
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
    private String worknote;

    /**
     * Free-text dates, so sorting or comparing these columns uses string ordering, which matches
     * time order only if every value uses one fixed-width format.
     */
    @DatabaseField
    private String createDate;

    @DatabaseField
    private String endDate;

    @DatabaseField
    private String enterpriseCode;

    /**
     * version, attachmentVersion and nodeVersion are independent nullable Integers, and no method
     * here increments or compares them.
     */
    @DatabaseField
    private Integer version;

    @DatabaseField
    private Integer attachmentVersion;

    @DatabaseField
    private Integer nodeVersion;

    // 本地用户
    @DatabaseField
    private String localUserId;

    // 删除状态
    @DatabaseField
    private Integer delStatus;

    // 时间戳
    @DatabaseField
    private Long dt;

    /**
     * The column name follows the field spelling floderName, so renaming the field renames the
     * expected column and leaves existing data in the old one.
     */
    @DatabaseField
    private String floderName;

    @DatabaseField
    private String realEndDate;

    /**
     * Not set by the full constructor, so it stays null until setIsNew or a database read fills
     * it.
     */
    @DatabaseField
    private Integer isNew;

    /**
     * createDateLong and endDateLong are also left null by the full constructor and are filled
     * only through their setters or a row read.
     */
    @DatabaseField
    private Long createDateLong;

    @DatabaseField
    private Long endDateLong;

    // 本地使用，不存入数据库
    private int type;

    // 提示内容
    private String tipContent;

    /**
     * Names the id column used in query conditions. It is not the autoId primary key, so a query
     * on it can return several rows.
     */
    public static final String ID_FIELD_NAME = "id";

    /**
     * ORMLite calls this constructor when it turns query rows into objects.
     */
    public WorkOrder()
    {
        super();
    }

    /**
     * Takes 25 values in field order from autoId to realEndDate. isNew, createDateLong,
     * endDateLong, type and tipContent have no parameter and keep their defaults of null, null,
     * null, 0 and null.
     */
    public WorkOrder(Integer autoId, Integer id, String titleName, String createUserId, String createUserName, String projectId,
            String projectName, String workType, Integer workState, Integer importantState, Integer emergencyState, String responUserId,
            String responUser, String worknote, String createDate, String endDate, String enterpriseCode, Integer version,
            Integer attachmentVersion, Integer nodeVersion, String localUserId, Integer delStatus, Long dt, String floderName,
            String realEndDate)
    {
        super();
        this.autoId = autoId;
        this.id = id;
        this.titleName = titleName;
        this.createUserId = createUserId;
        this.createUserName = createUserName;
        this.projectId = projectId;
        this.projectName = projectName;
        this.workType = workType;
        this.workState = workState;
        this.importantState = importantState;
        this.emergencyState = emergencyState;
        this.responUserId = responUserId;
        this.responUser = responUser;
        this.worknote = worknote;
        this.createDate = createDate;
        this.endDate = endDate;
        this.enterpriseCode = enterpriseCode;
        this.version = version;
        this.attachmentVersion = attachmentVersion;
        this.nodeVersion = nodeVersion;
        this.localUserId = localUserId;
        this.delStatus = delStatus;
        this.dt = dt;
        this.floderName = floderName;
        this.realEndDate = realEndDate;
    }

    public Integer getAttachmentVersion()
    {
        return attachmentVersion;
    }

    public Integer getAutoId()
    {
        return autoId;
    }

    public String getCreateDate()
    {
        return createDate;
    }

    /**
     * May return null for objects built with the full constructor, so unbox only after a check.
     */
    public Long getCreateDateLong()
    {
        return createDateLong;
    }

    public String getCreateUserId()
    {
        return createUserId;
    }

    public String getCreateUserName()
    {
        return createUserName;
    }

    public Integer getDelStatus()
    {
        return delStatus;
    }

    public Long getDt()
    {
        return dt;
    }

    public Integer getEmergencyState()
    {
        return emergencyState;
    }

    public String getEndDate()
    {
        return endDate;
    }

    public Long getEndDateLong()
    {
        return endDateLong;
    }

    public String getEnterpriseCode()
    {
        return enterpriseCode;
    }

    public String getFloderName()
    {
        return floderName;
    }

    public Integer getId()
    {
        return id;
    }

    public Integer getImportantState()
    {
        return importantState;
    }

    /**
     * Boxed and possibly null, so compare with equals or check for null rather than unboxing
     * directly.
     */
    public Integer getIsNew()
    {
        return isNew;
    }

    public String getLocalUserId()
    {
        return localUserId;
    }

    public Integer getNodeVersion()
    {
        return nodeVersion;
    }

    public String getProjectId()
    {
        return projectId;
    }

    public String getProjectName()
    {
        return projectName;
    }

    public String getRealEndDate()
    {
        return realEndDate;
    }

    public String getResponUser()
    {
        return responUser;
    }

    public String getResponUserId()
    {
        return responUserId;
    }

    /**
     * Never loaded from the table, so it is null on queried objects until setTipContent runs.
     */
    public String getTipContent()
    {
        return tipContent;
    }

    public String getTitleName()
    {
        return titleName;
    }

    /**
     * Returns 0 on queried objects, because the field is not persisted, until setType assigns a
     * value.
     */
    public int getType()
    {
        return type;
    }

    public Integer getVersion()
    {
        return version;
    }

    public Integer getWorkState()
    {
        return workState;
    }

    public String getWorkType()
    {
        return workType;
    }

    public String getWorknote()
    {
        return worknote;
    }

    public void setAttachmentVersion(Integer attachmentVersion)
    {
        this.attachmentVersion = attachmentVersion;
    }

    /**
     * Overwriting the generated key redirects later updates and deletes to the row with the new
     * value.
     */
    public void setAutoId(Integer autoId)
    {
        this.autoId = autoId;
    }

    public void setCreateDate(String createDate)
    {
        this.createDate = createDate;
    }

    public void setCreateDateLong(Long createDateLong)
    {
        this.createDateLong = createDateLong;
    }

    public void setCreateUserId(String createUserId)
    {
        this.createUserId = createUserId;
    }

    public void setCreateUserName(String createUserName)
    {
        this.createUserName = createUserName;
    }

    public void setDelStatus(Integer delStatus)
    {
        this.delStatus = delStatus;
    }

    public void setDt(Long dt)
    {
        this.dt = dt;
    }

    public void setEmergencyState(Integer emergencyState)
    {
        this.emergencyState = emergencyState;
    }

    public void setEndDate(String endDate)
    {
        this.endDate = endDate;
    }

    public void setEndDateLong(Long endDateLong)
    {
        this.endDateLong = endDateLong;
    }

    public void setEnterpriseCode(String enterpriseCode)
    {
        this.enterpriseCode = enterpriseCode;
    }

    public void setFloderName(String floderName)
    {
        this.floderName = floderName;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    public void setImportantState(Integer importantState)
    {
        this.importantState = importantState;
    }

    public void setIsNew(Integer isNew)
    {
        this.isNew = isNew;
    }

    public void setLocalUserId(String localUserId)
    {
        this.localUserId = localUserId;
    }

    public void setNodeVersion(Integer nodeVersion)
    {
        this.nodeVersion = nodeVersion;
    }

    public void setProjectId(String projectId)
    {
        this.projectId = projectId;
    }

    public void setProjectName(String projectName)
    {
        this.projectName = projectName;
    }

    public void setRealEndDate(String realEndDate)
    {
        this.realEndDate = realEndDate;
    }

    public void setResponUser(String responUser)
    {
        this.responUser = responUser;
    }

    public void setResponUserId(String responUserId)
    {
        this.responUserId = responUserId;
    }

    /**
     * The value survives Java serialization, since the field is not transient, but is lost on any
     * save and reload through ORMLite.
     */
    public void setTipContent(String tipContent)
    {
        this.tipContent = tipContent;
    }

    public void setTitleName(String titleName)
    {
        this.titleName = titleName;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public void setVersion(Integer version)
    {
        this.version = version;
    }

    public void setWorkState(Integer workState)
    {
        this.workState = workState;
    }

    public void setWorkType(String workType)
    {
        this.workType = workType;
    }

    /**
     * Stores the text unchanged, and ORMLite saves it as a plain string column on the next create
     * or update.
     */
    public void setWorknote(String worknote)
    {
        this.worknote = worknote;
    }

}
