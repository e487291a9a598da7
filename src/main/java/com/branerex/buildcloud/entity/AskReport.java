/*
 * Maps one report row of table tb_askReport for ORMLite and for Java serialization. Rows are keyed
 * by the generated autoId. The String id is an ordinary column, so several rows can share an id
 * unless other code prevents it. Every field except type is a column; type exists only in memory
 * and in serialized copies. The accessors are plain, apart from getDateTime, which shortens long
 * values to their first ten characters.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = AskReport.TABLE_NAME)
public class AskReport implements Serializable {
    /**
     * The serialVersionUID is fixed, so serialized copies stay readable across compatible field
     * changes; changing the value makes older serialized copies unreadable.
     */
    private static final long serialVersionUID = 201605131450229L;
    public static final String TABLE_NAME = "tb_" + "askReport";
    /**
     * Names the remote id column, not the primary key, which is the autoId column.
     */
    public static final String ID_FIELD_NAME = "id";
    //远程id
    @DatabaseField
    private String id;
    //主健
    @DatabaseField(columnName = "autoId", generatedId = true)
    private Integer autoId;
    //企业标识
    @DatabaseField
    private String enterpriseCode;
    @DatabaseField
    private String name;
    //报验单名称
    @DatabaseField
    private String reportName;
    //报验单编号
    @DatabaseField
    private String reportCode;
    //时间
    @DatabaseField
    private String dateTime;
    //重要性
    @DatabaseField
    private String importantState;
    //紧急状态
    @DatabaseField
    private String emergencyState;
    //审批状态
    @DatabaseField
    private String approvalState;
    // 备注
    @DatabaseField
    private String note;
    /**
     * Persisted, but not a constructor parameter, so it stays null unless setComeFrom is called.
     */
    @DatabaseField
    private String comeFrom;
    private Integer type;
    //用户id
    @DatabaseField
    private String userId;
    //用户姓名
    @DatabaseField
    private String userName;
    //文件夹名称
    @DatabaseField
    private String folderName;
    //数据层版本
    @DatabaseField
    private Integer version;
    //过程数据层版本
    @DatabaseField
    private Integer processVersion;
    //附件层版本
    @DatabaseField
    private Integer attachmentVersion;
    @DatabaseField
    private String localUserId;
    //时间戳
    @DatabaseField
    private Long dt;
    @DatabaseField
    private Integer isNew;
    //状态
    @DatabaseField
    private Integer state;
    //时间long
    @DatabaseField
    private Long dateTimeLong;


    /**
     * ORMLite uses this to instantiate rows when reading; it leaves every field null.
     */
    public AskReport() {
    }


    /**
     * Sets every column except approvalState and comeFrom; those two and type stay null.
     */
    public AskReport(Integer autoId, String id, String enterpriseCode, String name, String reportName,
                     String reportCode, String dateTime, String importantState, String emergencyState, String note, String userId,
                     String userName, String folderName, Integer version, Integer processVersion, Integer attachmentVersion,
                     String localUserId, Long dt, Integer isNew, Integer state, Long dateTimeLong) {
        super();
        this.autoId = autoId;
        this.id = id;
        this.enterpriseCode = enterpriseCode;
        this.name = name;
        this.reportName = reportName;
        this.reportCode = reportCode;
        this.dateTime = dateTime;
        this.importantState = importantState;
        this.emergencyState = emergencyState;
        this.note = note;
        this.userId = userId;
        this.userName = userName;
        this.folderName = folderName;
        this.version = version;
        this.processVersion = processVersion;
        this.attachmentVersion = attachmentVersion;
        this.localUserId = localUserId;
        this.dt = dt;
        this.isNew = isNew;
        this.state = state;
        this.dateTimeLong = dateTimeLong;
    }


    public String getApprovalState() {
        return approvalState;
    }


    public Integer getAttachmentVersion() {
        return attachmentVersion;
    }


    public Integer getAutoId() {
        return autoId;
    }


    public String getComeFrom() {
        return comeFrom;
    }


    /**
     * Keeps only the first ten characters of a longer value, so a 19-character string comes back
     * as its first 10 characters. Null and values of ten characters or fewer come back unchanged.
     */
    public String getDateTime() {

        if (dateTime != null && dateTime.length() > 10)
            return dateTime.substring(0, 10);
        else
            return dateTime;
    }

    public Long getDateTimeLong() {
        return dateTimeLong;
    }

    public Long getDt() {
        return dt;
    }

    public String getEmergencyState() {
        return emergencyState;
    }


    public String getEnterpriseCode() {
        return enterpriseCode;
    }


    public String getFolderName() {
        return folderName;
    }


    public String getId() {
        return id;
    }


    public String getImportantState() {
        return importantState;
    }


    public Integer getIsNew() {
        return isNew;
    }


    public String getLocalUserId() {
        return localUserId;
    }


    public String getName() {
        return name;
    }


    public String getNote() {
        return note;
    }


    public Integer getProcessVersion() {
        return processVersion;
    }


    public String getReportCode() {
        return reportCode;
    }


    public String getReportName() {
        return reportName;
    }


    public Integer getState() {
        return state;
    }


    /**
     * Null unless setType was called on this instance, because the field is never read from the
     * table.
     */
    public Integer getType() {
        return type;
    }


    public String getUserId() {
        return userId;
    }


    public String getUserName() {
        return userName;
    }


    public Integer getVersion() {
        return version;
    }




    public void setApprovalState(String approvalState) {
        this.approvalState = approvalState;
    }


    public void setAttachmentVersion(Integer attachmentVersion) {
        this.attachmentVersion = attachmentVersion;
    }


    /**
     * Rows read back from the table carry the autoId that the database generated.
     */
    public void setAutoId(Integer autoId) {
        this.autoId = autoId;
    }


    public void setComeFrom(String comeFrom) {
        this.comeFrom = comeFrom;
    }


    /**
     * Stores the full value. Only the getter truncates, so what is saved and serialized keeps
     * every character.
     */
    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }


    public void setDateTimeLong(Long dateTimeLong) {
        this.dateTimeLong = dateTimeLong;
    }


    public void setDt(Long dt) {
        this.dt = dt;
    }


    public void setEmergencyState(String emergencyState) {
        this.emergencyState = emergencyState;
    }


    public void setEnterpriseCode(String enterpriseCode) {
        this.enterpriseCode = enterpriseCode;
    }


    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }


    public void setId(String id) {
        this.id = id;
    }


    public void setImportantState(String importantState) {
        this.importantState = importantState;
    }


    public void setIsNew(Integer isNew) {
        this.isNew = isNew;
    }


    public void setLocalUserId(String localUserId) {
        this.localUserId = localUserId;
    }


    public void setName(String name) {
        this.name = name;
    }


    public void setNote(String note) {
        this.note = note;
    }


    public void setProcessVersion(Integer processVersion) {
        this.processVersion = processVersion;
    }


    public void setReportCode(String reportCode) {
        this.reportCode = reportCode;
    }


    public void setReportName(String reportName) {
        this.reportName = reportName;
    }


    public void setState(Integer state) {
        this.state = state;
    }


    /**
     * Changes only this object in memory; the value is not saved with the row.
     */
    public void setType(Integer type) {
        this.type = type;
    }


    public void setUserId(String userId) {
        this.userId = userId;
    }


    public void setUserName(String userName) {
        this.userName = userName;
    }


    public void setVersion(Integer version) {
        this.version = version;
    }

}
