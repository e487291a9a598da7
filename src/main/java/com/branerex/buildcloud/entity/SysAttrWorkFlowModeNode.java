/*
 * Maps one row of the tb_sysAttrWorkFlowModeNode table through ORMLite and can be Java-serialized.
 * ORMLite builds instances with the no-argument constructor and fills the annotated fields. The
 * full constructor and the setters let other code build a row before saving it.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 
 * 类功能概述 : 表格信息。<br/>
 */
@DatabaseTable(tableName = "tb_sysAttrWorkFlowModeNode")
public class SysAttrWorkFlowModeNode implements Serializable
{
    /**
     * Changing this number makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 201507171458221L;

    /**
     * The database assigns this key on create and ORMLite writes it back into the object. It is
     * the only column declared unique, so several rows may share one id value.
     */
    @DatabaseField(columnName = "autoId", generatedId = true)
    private Integer autoId;

    @DatabaseField
    private String id;

    @DatabaseField
    private String name;

    @DatabaseField
    private Integer number;

    @DatabaseField
    private String modeId;

    @DatabaseField
    private String enterpriseCode;

    // 本地显示数据，不存入数据库
    private int type;

    /**
     * Equals the default column name of the id field, so conditions built with it match the id
     * column, not the autoId primary key.
     */
    public static final String ID_FIELD_NAME = "id";

    public SysAttrWorkFlowModeNode()
    {
        super();
    }

    public SysAttrWorkFlowModeNode(Integer autoId, String id, String name, Integer number, String modeId, String enterpriseCode)
    {
        super();
        this.autoId = autoId;
        this.id = id;
        this.name = name;
        this.number = number;
        this.modeId = modeId;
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

    public String getId()
    {
        return id;
    }

    public String getModeId()
    {
        return modeId;
    }

    public String getName()
    {
        return name;
    }

    public Integer getNumber()
    {
        return number;
    }

    /**
     * Returns 0 until setType is called, including on objects read from the table, because the
     * field carries no column annotation.
     */
    public int getType()
    {
        return type;
    }

    public void setAutoId(Integer autoId)
    {
        this.autoId = autoId;
    }

    public void setEnterpriseCode(String enterpriseCode)
    {
        this.enterpriseCode = enterpriseCode;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setModeId(String modeId)
    {
        this.modeId = modeId;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setNumber(Integer number)
    {
        this.number = number;
    }

    public void setType(int type)
    {
        this.type = type;
    }

}
