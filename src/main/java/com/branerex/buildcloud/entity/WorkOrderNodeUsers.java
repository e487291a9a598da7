package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 工区单节点用户实体类
 * 
 */
@DatabaseTable(tableName = "tb_workOrderNodeUsers")
public class WorkOrderNodeUsers implements Serializable {

    /**
     * This class has no TABLE_NAME constant, so the table name exists only in the annotation. Here
     * ID_FIELD_NAME is the generated primary key column.
     */
    public final static String ID_FIELD_NAME = "id";

    private static final long serialVersionUID = 201507141611214L;

    /**
     * The database assigns this on create, and ORMLite writes it back into the field.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    private Integer id; // 主键
    /**
     * nodeId is a String, the same type as WorkOrderNode.id.
     */
    @DatabaseField
    private String nodeId; // 节点id
    @DatabaseField
    private String userId; // 节点用户id
    @DatabaseField
    private String localUserId;
    @DatabaseField
    private String enterpriseCode; // 企业code

    /**
     * This field has no annotation and is not stored, so it is null after a query until set. It is
     * not transient, so Java serialization still carries it.
     */
    private String userName; // 节点用户名

    public WorkOrderNodeUsers() {
        super();
    }

    /**
     * userName is not a parameter and stays null.
     */
    public WorkOrderNodeUsers(Integer id, String nodeId, String userId, String localUserId, String enterpriseCode) {
        super();
        this.id = id;
        this.nodeId = nodeId;
        this.userId = userId;
        this.localUserId = localUserId;
        this.enterpriseCode = enterpriseCode;
    }

    /**
     * 获取企业code
     * 
     * @return the enterpriseCode
     */
    public String getEnterpriseCode() {
        return enterpriseCode;
    }

    /**
     * 获取主键
     * 
     * @return the id
     */
    public Integer getId() {
        return id;
    }

    /**
     * @return the localUserId
     */
    public String getLocalUserId() {
        return localUserId;
    }

    /**
     * 获取节点id
     * 
     * @return the nodeId
     */
    public String getNodeId() {
        return nodeId;
    }

    /**
     * 获取节点用户id
     * 
     * @return the userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * 获取节点用户名
     * 
     * @return the userName
     */
    public String getUserName() {
        return userName;
    }

    /**
     * 设置企业code
     * 
     * @param enterpriseCode the enterpriseCode to set
     */
    public void setEnterpriseCode(String enterpriseCode) {
        this.enterpriseCode = enterpriseCode;
    }

    /**
     * 设置主键
     * 
     * @param id the id to set
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * @param localUserId the localUserId to set
     */
    public void setLocalUserId(String localUserId) {
        this.localUserId = localUserId;
    }

    /**
     * 设置节点id
     * 
     * @param nodeId the nodeId to set
     */
    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    /**
     * 设置节点用户id
     * 
     * @param userId the userId to set
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 设置节点用户名
     * 
     * @param userName the userName to set
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

}
