/*
 * Maps one row of the tb_sysAttrWorkType table through ORMLite, and every instance field is a
 * stored column. ORMLite fills rows through the no-argument constructor, and callers can set all
 * columns at once through the full constructor before saving.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 
 * 类功能概述 : 工单类型表。<br/>
 */
@DatabaseTable(tableName = "tb_sysAttrWorkType")
public class SysAttrWorkType implements Serializable
{
    /**
     * Changing it breaks deserialization of instances serialized with the old value.
     */
    private static final long serialVersionUID = 201507171457220L;

    /**
     * Generated by the database on create and written back by ORMLite. The id column below has no
     * unique flag, so duplicate id values can coexist.
     */
    @DatabaseField(columnName = "autoId", generatedId = true)
    private Integer autoId;

    @DatabaseField
    private Integer id;

    @DatabaseField
    private String typeName;

    @DatabaseField
    private String typeCode;

    @DatabaseField
    private String enterpriseCode;

    /**
     * Names the integer id column, not the autoId key, for use in query conditions.
     */
    public static final String ID_FIELD_NAME = "id";

    public SysAttrWorkType()
    {
        super();
    }

    public SysAttrWorkType(Integer autoId, Integer id, String typeName, String typeCode, String enterpriseCode)
    {
        super();
        this.autoId = autoId;
        this.id = id;
        this.typeName = typeName;
        this.typeCode = typeCode;
        this.enterpriseCode = enterpriseCode;
    }

    public Integer getAutoId()
    {
        return autoId;
    }

    public String getEnterpriseCode()
    {
        return enterpriseCode;
    }

    public Integer getId()
    {
        return id;
    }

    public String getTypeCode()
    {
        return typeCode;
    }

    public String getTypeName()
    {
        return typeName;
    }

    public void setAutoId(Integer autoId)
    {
        this.autoId = autoId;
    }

    public void setEnterpriseCode(String enterpriseCode)
    {
        this.enterpriseCode = enterpriseCode;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    public void setTypeCode(String typeCode)
    {
        this.typeCode = typeCode;
    }

    public void setTypeName(String typeName)
    {
        this.typeName = typeName;
    }

}
