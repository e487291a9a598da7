/*
 * Maps one membership row of the tb_groupUsers table through ORMLite, linking a numeric group id
 * to a user id and a local user id under an enterprise code. id is the generated key.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = GroupUsers.TABLE_NAME)
public class GroupUsers implements Serializable {

    public static final String TABLE_NAME = "tb_groupUsers";
    public static final String ID_FIELD_NAME = "id";
    private static final long serialVersionUID = 201506131611116L;
    @DatabaseField
    private String enterpriseCode;

    @DatabaseField(columnName = ID_FIELD_NAME, generatedId = true)
    private Integer id;

    /**
     * groupId is an Integer here, while GroupMessage and GroupTopic keep groupId as a String, so
     * comparing across them needs a conversion.
     */
    @DatabaseField
    private Integer groupId;
    @DatabaseField
    private String localUserId;
    @DatabaseField
    private String userId;

    public GroupUsers() {
    }

    /**
     * userId comes before localUserId in the parameters, although the body assigns them in the
     * other order. Both are Strings, so swapped arguments still compile.
     */
    public GroupUsers(Integer id, Integer groupId, String userId, String localUserId, String enterpriseCode) {
        super();
        this.id = id;
        this.groupId = groupId;
        this.localUserId = localUserId;
        this.userId = userId;
        this.enterpriseCode = enterpriseCode;

    }

    public String getEnterpriseCode() {
        return enterpriseCode;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public Integer getId() {
        return id;
    }

    public String getLocalUserId() {
        return localUserId;
    }

    public String getUserId() {
        return userId;
    }


    public void setEnterpriseCode(String enterpriseCode) {
        this.enterpriseCode = enterpriseCode;
    }


    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLocalUserId(String localUserId) {
        this.localUserId = localUserId;
    }


    public void setUserId(String userId) {
        this.userId = userId;
    }


}
