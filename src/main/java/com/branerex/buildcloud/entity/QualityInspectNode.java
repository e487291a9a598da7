package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 质量验收节点实体类
 */
@DatabaseTable(tableName = "tb_qualityInspectNode")
public class QualityInspectNode implements Serializable {

    /**
     * Serialization version. Changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 201507131611225L; //ID
    /**
     * Names the "id" column, which here is the plain string id and not the generated key; the key
     * column is "autoId".
     */
    public static final String ID_FIELD_NAME = "id"; //ID字段名
    public static final String TABLE_NAME = "tb_qualityInspectNode";//数据表名

    /**
     * A plain column with no unique or index setting, so the table itself does not stop two rows
     * from sharing the same id.
     */
    @DatabaseField
    private String id;
    /**
     * 父节点Id
     **/
    @DatabaseField
    private String orderId;
    /**
     * 节点编号
     **/
    @DatabaseField
    private Integer number;
    /**
     * 节点名称
     **/
    @DatabaseField
    private String name;
    /**
     * 节点说明
     **/
    @DatabaseField
    private String note;
    /**
     * 节点完成状态
     **/
    @DatabaseField
    private Integer workState;
    /**
     * 数据所属用户Id
     **/
    @DatabaseField
    private String localUserId;
    /**
     * The table's primary key. ORMLite assigns it when the row is created, and it is separate from
     * the string id above.
     */
    @DatabaseField(generatedId = true, columnName = "autoId")
    private Integer autoId;
    /**
     * 创建时间
     **/
    @DatabaseField
    private String createTime;
    /**
     * 结束时间
     **/
    @DatabaseField
    private String endTime;
    /**
     * 企业编码
     **/
    @DatabaseField
    private String enterpriseCode;

    /**
     * 类型
     **/
    private int type;

    /**
     * 节点用户
     **/
    private String  nodeUsers;
    /**
     * 讨论未读数
     **/
    private int unReadCount;

    /**
     * Needed by ORMLite to build an instance per loaded row. All fields start as null, or 0 for
     * the int fields.
     */
    public QualityInspectNode() {

    }

    /**
     * Takes autoId first, ahead of id. It sets only persisted columns, so type, nodeUsers and
     * unReadCount keep their defaults.
     */
    public QualityInspectNode(Integer autoId, String id, String orderId,
                              Integer number, String name, String note, Integer workState,
                              String localUserId,  String createTime, String endTime,
                              String enterpriseCode) {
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

    public Integer getAutoId() {
        return autoId;
    }

    public void setAutoId(Integer autoId) {
        this.autoId = autoId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Integer getWorkState() {
        return workState;
    }

    public void setWorkState(Integer workState) {
        this.workState = workState;
    }

    public String getLocalUserId() {
        return localUserId;
    }

    public void setLocalUserId(String localUserId) {
        this.localUserId = localUserId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEnterpriseCode() {
        return enterpriseCode;
    }

    public void setEnterpriseCode(String enterpriseCode) {
        this.enterpriseCode = enterpriseCode;
    }

    /**
     * Primitive int that is not stored, so it reads 0 on any loaded object until a caller sets it.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNodeUsers() {
        return nodeUsers;
    }

    public void setNodeUsers(String nodeUsers) {
        this.nodeUsers = nodeUsers;
    }

    /**
     * Not stored in the table. Callers must recompute and set it after each load, or it reads 0.
     */
    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

}
