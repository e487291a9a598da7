/*
 * Maps one row of the tb_group table through ORMLite's annotations: each field marked
 * @DatabaseField becomes a column, and id is the key the database generates. The class is
 * Serializable. ORMLite builds instances through the no-arg constructor when it reads rows, and
 * callers can also use the full constructor and the plain accessors. Only unReadCount lives
 * outside the table.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = Group.TABLE_NAME)
public class Group implements Serializable {
    public static final String TABLE_NAME = "tb_group";
    /**
     * Column name of the generated key, kept as a constant so queries can use the same name the id
     * field's annotation uses.
     */
    public static final String ID_FIELD_NAME = "id";
    @DatabaseField
    private String createUserId;
    @DatabaseField
    private String createUserName;
    @DatabaseField
    private String date;
    /**
     * With generatedId, ORMLite has the database assign the value on insert and writes it back
     * into this field.
     */
    @DatabaseField(columnName = ID_FIELD_NAME, generatedId = true)
    private Integer id;
    @DatabaseField
    private String userId;

    @DatabaseField
    private String name;

    @DatabaseField
    private String serverGroupId;
    /**
     * Not annotated, so it is never stored. Because it is a primitive, it is 0 on every object
     * built from a row and holds only what setUnReadCount puts in it while the object lives.
     */
    private long unReadCount;
    @DatabaseField
    private Integer version;

    /**
     * Fixed serial version; serialized instances stay readable only while this number stays
     * unchanged.
     */
    private static final long serialVersionUID = 201506131611118L;
    @DatabaseField
    private Integer type;
    @DatabaseField
    private String enterpriseCode;

    @DatabaseField
    private Integer topicVersion;


    public Group() {
    }

    /**
     * Parameter order differs from field order: topicVersion comes before enterpriseCode, so
     * positional callers must follow the signature. unReadCount is not a parameter and stays 0.
     */
    public Group(Integer id, String name, String createUserId, String createUserName, String date, String userId, String serverGroupId, Integer version, Integer type, Integer topicVersion, String enterpriseCode) {
        super();
        this.id = id;
        this.name = name;
        this.createUserId = createUserId;
        this.createUserName = createUserName;
        this.date = date;
        this.userId = userId;
        this.serverGroupId = serverGroupId;
        this.version = version;
        this.type = type;
        this.enterpriseCode = enterpriseCode;
        this.topicVersion = topicVersion;

    }

    public String getCreateUserId() {
        return createUserId;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public String getDate() {
        return date;
    }


    public String getEnterpriseCode() {
        return enterpriseCode;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }


    public String getServerGroupId() {
        return serverGroupId;
    }


    public Integer getTopicVersion() {
        return topicVersion;
    }

    public Integer getType() {
        return type;
    }

    public long getUnReadCount() {
        return unReadCount;
    }

    public String getUserId() {
        return userId;
    }

    public Integer getVersion() {
        return version;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public void setDate(String date) {
        this.date = date;
    }


    public void setEnterpriseCode(String enterpriseCode) {
        this.enterpriseCode = enterpriseCode;
    }

    public void setId(Integer id) {
        this.id = id;
    }


    public void setName(String name) {
        this.name = name;
    }


    public void setServerGroupId(String serverGroupId) {
        this.serverGroupId = serverGroupId;
    }

    public void setTopicVersion(Integer topicVersion) {
        this.topicVersion = topicVersion;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUnReadCount(long unReadCount) {
        this.unReadCount = unReadCount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }


}
