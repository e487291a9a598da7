/*
 * Maps one user or contact row of tb_user through ORMLite and can be Java-serialized. The integer
 * id is generated by the database, while serverUserId, userId and enterpriseCode are plain stored
 * text that callers fill in. ORMLite fills rows through the no-argument constructor, and the full
 * constructor sets every persisted field. header is the only instance field held in memory alone.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 
 * 类功能概述 : 联系人表。<br/>
 */
@DatabaseTable(tableName = "tb_user")
public class User implements Serializable
{

    /** 用户表名称 */
    public static final String TABLE_NAME = "tb_user";

    /** 用户自增ID */
    public static final String ID_FIELD_NAME = "id";

    /**
     * Changing this value invalidates instances serialized before the change.
     */
    private static final long serialVersionUID = 20150523111122L;

    /** id. */
    @DatabaseField(generatedId = true, columnName = ID_FIELD_NAME)
    private Integer id;

    /** 服务器用户ID */
    @DatabaseField
    private String serverUserId;

    /** 企业编号. */
    @DatabaseField
    private String enterpriseCode;

    /** 用户名字. */
    @DatabaseField
    private String name;

    /** 密码. */
    @DatabaseField
    private String password;

    /** 用户中文名字. */
    @DatabaseField
    private String nameZh;

    /** 邮箱Email. */
    @DatabaseField
    private String email;

    /** 号码. */
    @DatabaseField
    private String phoneNum;

    /** 公司名字. */
    @DatabaseField
    private String company;

    /** 部门 */
    @DatabaseField
    private String department;

    /** 性别. */
    @DatabaseField
    private String sex;

    /** 本地icon路径. */
    @DatabaseField
    private String localIconPath;

    /** 服务器Icon路径. */
    @DatabaseField
    private String serverIconPath;

    /**
     * userType 用户类型。
     */
    @DatabaseField
    private int userType;

    /** 登录状态. */
    @DatabaseField
    private Integer loginState;

    /**
     * Stored separately from serverUserId and the generated id, and this class does not relate
     * these three values to each other.
     */
    @DatabaseField
    private String userId;

    /** 是否常用联系人 */
    @DatabaseField
    private Integer isCommonContact;

    private String header;

    /**
     * ORMLite needs this constructor to create objects for query results.
     */
    public User()
    {
        super();
    }

    /**
     * userType is taken as a primitive int, so unlike loginState and isCommonContact it cannot
     * carry null and defaults to 0 on objects built without it. header is not among the
     * parameters.
     */
    public User(Integer id, String serverUserId, String enterpriseCode, String name, String password, String nameZh, String email,
            String phoneNum, String company, String department, String sex, String localIconPath, String serverIconPath, int userType,
            Integer loginState, String userId, Integer isCommonContact)
    {
        super();
        this.id = id;
        this.serverUserId = serverUserId;
        this.enterpriseCode = enterpriseCode;
        this.name = name;
        this.password = password;
        this.nameZh = nameZh;
        this.email = email;
        this.phoneNum = phoneNum;
        this.company = company;
        this.department = department;
        this.sex = sex;
        this.localIconPath = localIconPath;
        this.serverIconPath = serverIconPath;
        this.userType = userType;
        this.loginState = loginState;
        this.userId = userId;
        this.isCommonContact=isCommonContact;

    }

    public String getCompany()
    {
        return company;
    }

    public String getDepartment()
    {
        return department;
    }

    public String getEmail()
    {
        return email;
    }

    public String getEnterpriseCode()
    {
        return enterpriseCode;
    }

    /**
     * Returns null unless setHeader has been called on this instance, since the value is never
     * loaded from the table.
     */
    public String getHeader()
    {
        return header;
    }

    /**
     * Null until the object has been created in the database or read from it, at which point
     * ORMLite writes the generated key here.
     */
    public Integer getId()
    {
        return id;
    }

    public Integer getIsCommonContact()
    {
        return isCommonContact;
    }

    public String getLocalIconPath()
    {
        return localIconPath;
    }

    public Integer getLoginState()
    {
        return loginState;
    }

    public String getName()
    {
        return name;
    }

    public String getNameZh()
    {
        return nameZh;
    }

    /**
     * Returns the stored value as is, since no transformation is applied in this class.
     */
    public String getPassword()
    {
        return password;
    }

    public String getPhoneNum()
    {
        return phoneNum;
    }

    public String getServerIconPath()
    {
        return serverIconPath;
    }

    public String getServerUserId()
    {
        return serverUserId;
    }

    public String getSex()
    {
        return sex;
    }

    public String getUserId()
    {
        return userId;
    }

    /**
     * Returns 0 for objects made with the no-argument constructor that no row or setter has
     * filled.
     */
    public int getUserType()
    {
        return userType;
    }

    public void setCompany(String company)
    {
        this.company = company;
    }

    public void setDepartment(String department)
    {
        this.department = department;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public void setEnterpriseCode(String enterpriseCode)
    {
        this.enterpriseCode = enterpriseCode;
    }

    public void setHeader(String header)
    {
        this.header = header;
    }

    /**
     * Setting the key by hand makes an ORMLite update or delete target whichever row has that id.
     */
    public void setId(Integer id)
    {
        this.id = id;
    }

    /**
     * Accepts null, which is written as a null column rather than as any integer value.
     */
    public void setIsCommonContact(Integer isCommonContact)
    {
        this.isCommonContact = isCommonContact;
    }

    public void setLocalIconPath(String localIconPath)
    {
        this.localIconPath = localIconPath;
    }

    public void setLoginState(Integer loginState)
    {
        this.loginState = loginState;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setNameZh(String nameZh)
    {
        this.nameZh = nameZh;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public void setPhoneNum(String phoneNum)
    {
        this.phoneNum = phoneNum;
    }

    public void setServerIconPath(String serverIconPath)
    {
        this.serverIconPath = serverIconPath;
    }

    public void setServerUserId(String serverUserId)
    {
        this.serverUserId = serverUserId;
    }

    public void setSex(String sex)
    {
        this.sex = sex;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public void setUserType(int userType)
    {
        this.userType = userType;
    }

}
