package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 工区单节点实体类
 * 
 */
@DatabaseTable(tableName = WorkOrderNode.TABLE_NAME)
public class WorkOrderNode implements Serializable {

    // 数据表名
    public final static String TABLE_NAME = "tb_workOrderNode";
    // id字段名
    public final static String ID_FIELD_NAME = "id";

    /**
     * This fixes the serialized form, and changing it breaks loading of instances serialized
     * earlier.
     */
    private static final long serialVersionUID = 201507131611225L;

    /**
     * The database assigns this local primary key on create, and ORMLite writes it back.
     * ID_FIELD_NAME names the separate id column, not this key.
     */
    @DatabaseField(generatedId = true, columnName = "autoId")
    private Integer autoId; // id
    /**
     * id is a String here, while the attachment entities keep id as an Integer.
     */
    @DatabaseField
    private String id; // ID
    @DatabaseField
    private String orderId; // 工序ID
    /**
     * This sort position is a nullable Integer. Unboxing a row that never had it set throws
     * NullPointerException.
     */
    @DatabaseField
    private Integer number; // 节点排序
    @DatabaseField
    private String name; // 节点名称
    @DatabaseField
    private String note; // 备注
    @DatabaseField
    private Integer workState; // 工序状态
    @DatabaseField
    private String localUserId;
    /**
     * Both times are stored as text, so ordering or comparing by these columns is by characters,
     * not by time.
     */
    @DatabaseField
    private String createTime; // 创建时间
    @DatabaseField
    private String endTime; // 结束时间
    @DatabaseField
    private String enterpriseCode;

    /**
     * nodeUsers, type and unReadCount have no annotation and are never stored. After a query they
     * are null, 0 and 0 until set. They are not transient, so Java serialization carries them.
     */
    private String nodeUsers; // 节点用户名

    private int type;

    private int unReadCount;

    public WorkOrderNode() {
        super();
    }

    /**
     * Sets the stored columns only. nodeUsers, type and unReadCount keep their defaults. The
     * assignment order has no effect.
     */
    public WorkOrderNode(Integer autoId, String id, String orderId, Integer number, String name, String note, Integer workState, String localUserId,
            String createTime, String endTime, String enterpriseCode) {
        super();
        this.id = id;
        this.orderId = orderId;
        this.number = number;
        this.name = name;
        this.note = note;
        this.workState = workState;
        this.localUserId = localUserId;
        this.autoId = autoId;
        this.createTime = createTime;
        this.endTime = endTime;
        this.enterpriseCode = enterpriseCode;
    }

    /**
     * 获取当前的自增Id
     * 
     * @return the autoId
     */
    public Integer getAutoId() {
        return autoId;
    }

    /**
     * 获取创建时间
     * 
     * @return the createTime
     */
    public String getCreateTime() {
        return createTime;
    }

    /**
     * 获取结束时间
     * 
     * @return the endTime
     */
    public String getEndTime() {
        return endTime;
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
     * 获取ID
     * 
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * 获取当前用户id
     * 
     * @return the localUserId
     */
    public String getLocalUserId() {
        return localUserId;
    }

    /**
     * 获取节点名称
     * 
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * 获取节点用户名
     * 
     * @return the nodeUsers
     */
    public String getNodeUsers() {
        return nodeUsers;
    }

    /**
     * 获取备注
     * 
     * @return the note
     */
    public String getNote() {
        return note;
    }

    /**
     * 获取节点排序
     * 
     * @return the number
     */
    public Integer getNumber() {
        return number;
    }

    /**
     * 获取工序ID
     * 
     * @return the orderId
     */
    public String getOrderId() {
        return orderId;
    }

    /**
     * 获取type
     * 
     * @return the type
     */
    public int getType() {
        return type;
    }

    /**
     * 获取未读数量
     * 
     * @return the unReadCount
     */
    public int getUnReadCount() {
        return unReadCount;
    }

    /**
     * 获取工序状态
     * 
     * @return the workState
     */
    public Integer getWorkState() {
        return workState;
    }

    /**
     * 设置当前的自增Id
     * 
     * @param autoId the autoId to set
     */
    public void setAutoId(Integer autoId) {
        this.autoId = autoId;
    }

    /**
     * 设置创建时间
     * 
     * @param createTime the createTime to set
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * 设置结束时间
     * 
     * @param endTime the endTime to set
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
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
     * 设置ID
     * 
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 设置当前用户id
     * 
     * @param localUserId the localUserId to set
     */
    public void setLocalUserId(String localUserId) {
        this.localUserId = localUserId;
    }

    /**
     * 设置节点名称
     * 
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 设置节点用户名
     * 
     * @param nodeUsers the nodeUsers to set
     */
    public void setNodeUsers(String nodeUsers) {
        this.nodeUsers = nodeUsers;
    }

    /**
     * 设置备注
     * 
     * @param note the note to set
     */
    public void setNote(String note) {
        this.note = note;
    }

    /**
     * 设置节点排序
     * 
     * @param number the number to set
     */
    public void setNumber(Integer number) {
        this.number = number;
    }

    /**
     * 设置工序ID
     * 
     * @param orderId the orderId to set
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * 设置type
     * 
     * @param type the type to set
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 设置未读数量
     * 
     * @param unReadCount the unReadCount to set
     */
    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    /**
     * 设置工序状态
     * 
     * @param workState the workState to set
     */
    public void setWorkState(Integer workState) {
        this.workState = workState;
    }

}
