/*
 * Maps one row of tb_workFlowCount through ORMLite, pairing a caller-chosen string key with a
 * nullable count and an enterprise code.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 
 * 类功能概述 : 工单流转次数表。<br/>
 */
@DatabaseTable(tableName = "tb_workFlowCount")
public class WorkFlowCount implements Serializable
{
    /** 工单次数表名称 */
    public static final String TABLE_NAME = "tb_workFlowCount";

    private static final long serialVersionUID = 201508171532002L;

    /**
     * Primary key supplied by the caller, not generated, so it must be set before the object is
     * created in the table. A second object with the same id targets the same row.
     */
    @DatabaseField(columnName = "id", id = true)
    private String id;

    /**
     * Nullable, so increments need a null check before unboxing.
     */
    @DatabaseField
    private Integer count;

    @DatabaseField
    private String enterpriseCode;

    /** 工单次数表ID字段名 */
    public static final String ID_FIELD_NAME = "id";

    public WorkFlowCount()
    {
        super();
    }

    public WorkFlowCount(String id, Integer count, String enterpriseCode)
    {
        super();
        this.id = id;
        this.count = count;
        this.enterpriseCode = enterpriseCode;
    }

    public Integer getCount()
    {
        return count;
    }

    public String getEnterpriseCode()
    {
        return enterpriseCode;
    }

    public String getId()
    {
        return id;
    }

    public void setCount(Integer count)
    {
        this.count = count;
    }

    public void setEnterpriseCode(String enterpriseCode)
    {
        this.enterpriseCode = enterpriseCode;
    }

    public void setId(String id)
    {
        this.id = id;
    }
}
