/*
 * Maps one user linked to an ask report to a row of tb_askReportUsers, with an orderNum for
 * sorting and an approvaled marker. The report link is the Integer askReportId, and rows are keyed
 * by a database-generated id.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 请示报告相关用户
 */
@DatabaseTable(tableName = AskReportUsers.TABLE_NAME)
public class AskReportUsers implements Serializable {

    private static final long serialVersionUID = 201605131611213L;

    public static final String TABLE_NAME = "tb_askReportUsers";

    public static final String ID_FIELD_NAME = "id";

    /**
     * Generated by the database on insert; null on a new object until ORMLite writes it back.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private Integer id; // 自动ID

    @DatabaseField
    private Integer askReportId; // askReportId

    @DatabaseField
    private String userId; // userID

    @DatabaseField
    private String localUserId;

    @DatabaseField
    private String enterpriseCode;

    /**
     * Stored as text, so ordering by this column in SQL is lexicographic: "10" sorts before "9"
     * unless the values are zero-padded.
     */
    @DatabaseField
    private String orderNum;// 排序字段

    /**
     * Kept as a String with no check on its values, so whatever marker callers write is stored as
     * given.
     */
    @DatabaseField()
    private String approvaled; // 是否批复

    /**
     * Used by ORMLite to create instances when reading rows; all fields start null.
     */
    public AskReportUsers() {
    }

    /**
     * Takes id first; for a row not yet stored, the generated key is only known after ORMLite
     * inserts it.
     */
    public AskReportUsers(Integer id, Integer askReportId, String userId,
                          String localUserId, String enterpriseCode, String orderNum,
                          String approvaled) {
        super();
        this.id = id;
        this.askReportId = askReportId;
        this.userId = userId;
        this.localUserId = localUserId;
        this.enterpriseCode = enterpriseCode;
        this.orderNum = orderNum;
        this.approvaled = approvaled;
    }

    public String getApprovaled() {
        return approvaled;
    }

    public Integer getAskReportId() {
        return askReportId;
    }

    public String getEnterpriseCode() {
        return enterpriseCode;
    }

    public Integer getId() {
        return id;
    }

    public String getLocalUserId() {
        return localUserId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getUserId() {
        return userId;
    }

    public void setApprovaled(String approvaled) {
        this.approvaled = approvaled;
    }

    public void setAskReportId(Integer askReportId) {
        this.askReportId = askReportId;
    }

    public void setEnterpriseCode(String enterpriseCode) {
        this.enterpriseCode = enterpriseCode;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLocalUserId(String localUserId) {
        this.localUserId = localUserId;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
