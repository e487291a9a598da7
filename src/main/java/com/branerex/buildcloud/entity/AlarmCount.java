/*
 * Maps one row of table tb_alarmCount for ORMLite: an Integer count tagged with an enterprise code
 * and keyed by a String id that the caller supplies.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = AlarmCount.TABLE_NAME)
public class AlarmCount implements Serializable {
    private static final long serialVersionUID = 201508171532002L;
    public static final String ID_FIELD_NAME = "id";
    public static final String TABLE_NAME = "tb_" + "alarmCount";
    /**
     * id = true makes this String the primary key. It is not generated, so it must be set before
     * the row is created.
     */
    @DatabaseField(columnName = ID_FIELD_NAME, id = true)
    private String id;
    @DatabaseField
    private Integer count;
    @DatabaseField
    private String enterpriseCode;

    /**
     * ORMLite needs this no-argument constructor to build objects when it reads rows.
     */
    public AlarmCount() {
    }

    public AlarmCount(String id, Integer count, String enterpriseCode) {
        super();
        this.id = id;
        this.count = count;
        this.enterpriseCode = enterpriseCode;
    }

    public Integer getCount() {
        return count;
    }

    public String getEnterpriseCode() {
        return enterpriseCode;
    }

    public String getId() {
        return id;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setEnterpriseCode(String enterpriseCode) {
        this.enterpriseCode = enterpriseCode;
    }

    public void setId(String id) {
        this.id = id;
    }

}
