/*
 * Stores one link between a node id and a member user id as an ORMLite row with a generated
 * integer key, scoped by localUserId and enterpriseCode. userName has no @DatabaseField, so it is
 * never stored. It stays null on loaded rows and on objects built by either constructor until a
 * caller sets it.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 质量验收节点负责人中间表
 */
@DatabaseTable(tableName = "tb_qualityInspectNodeUsers")
public class QualityInspectNodeUsers implements Serializable {

    private static final long serialVersionUID = 201507141611214L; //ID
    /**
     * Used as the columnName of the generated key, so queries by this constant reach that column.
     */
    public static final String ID_FIELD_NAME = "id"; //ID字段名

    /** 节点用户关联Id */
    @DatabaseField(generatedId = true, columnName = ID_FIELD_NAME)
    private Integer id;
    /** 节点Id */
    @DatabaseField
    private String nodeId;
    /** 成员用户Id */
    @DatabaseField
    private String userId;
    /** 数据所属用户Id */
    @DatabaseField
    private String localUserId;
    /** 企业编码 */
    @DatabaseField
    private String enterpriseCode;
    /** 成员用户名称 */
    private String userName;


    public QualityInspectNodeUsers() {

    }

    /**
     * Sets only the stored columns. userName remains null here, and nothing in the class prevents
     * two links with the same nodeId and userId.
     */
    public QualityInspectNodeUsers(Integer id, String nodeId, String userId,
                                      String localUserId, String enterpriseCode) {

        this.id = id;
        this.nodeId = nodeId;
        this.userId = userId;
        this.localUserId = localUserId;
        this.enterpriseCode = enterpriseCode;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns only what a caller set in memory, since this value is never loaded from the table.
     */
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLocalUserId() {
        return localUserId;
    }

    public void setLocalUserId(String localUserId) {
        this.localUserId = localUserId;
    }

    public String getEnterpriseCode() {
        return enterpriseCode;
    }

    public void setEnterpriseCode(String enterpriseCode) {
        this.enterpriseCode = enterpriseCode;
    }
}
