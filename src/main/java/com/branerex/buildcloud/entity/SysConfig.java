/*
 * Holds per-enterprise settings as one row of tb_sysconfig and can be Java-serialized. The string
 * columns carry service addresses and Android update details, and the remaining columns are
 * nullable Integers. enterpriseCode is the primary key supplied by the caller, so it must be set
 * before create, and two objects with the same code target one row. ORMLite reads rows through the
 * no-argument constructor. The long constructor sets every column except androidVersionName, which
 * stays null until setAndroidVersionName is called.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 
 * 类功能概述 : sysConfig 表实体存储。<br/>
 */
@DatabaseTable(tableName = "tb_sysconfig")
public class SysConfig implements Serializable
{

    /**
     * Changing this value makes previously serialized configuration objects fail to deserialize.
     */
    private static final long serialVersionUID = 20150622111122L;

    /**
     * enterpriseCode 企业编号。
     */
    @DatabaseField(id = true, columnName = "enterpriseCode")
    private String enterpriseCode;

    /**
     * bcHttpUrl http接口地址。
     */
    @DatabaseField
    private String bcHttpUrl;

    /**
     * bcTcpUrl tcp接口地址。
     */
    @DatabaseField
    private String bcTcpUrl;

    /**
     * bcfHttpUrl 文件接口地址。
     */
    @DatabaseField
    private String bcfHttpUrl;

    /**
     * erpHttpUrl erphttp接口地址。
     */
    @DatabaseField
    private String erpHttpUrl;

    /**
     * erpRootUrl erp根地址。
     */
    @DatabaseField
    private String erpRootUrl;

    /**
     * androidVersionName android app的版本名。
     */
    @DatabaseField
    private String androidVersionName;

    /**
     * Nullable Integer column that stays null when the row holds no value, so unboxing it into an
     * int without a check throws NullPointerException.
     */
    @DatabaseField
    private Integer androidVersionCode;

    /**
     * androidDownLoad android下载地址。
     */
    @DatabaseField
    private String androidDownLoad;

    /**
     * Nullable like androidVersionCode, so callers must check for null before unboxing.
     */
    @DatabaseField
    private Integer androidAppSize;

    /**
     * isForceUpdate 是否强制更新。
     */
    @DatabaseField
    private Integer isForceUpdate;

    /**
     * isAutoPlayAudio 是否自动播放录音消息。
     */
    @DatabaseField
    private Integer isAutoPlayAudio;

    /**
     * isLocData 是否保存本地数据。
     */
    @DatabaseField
    private Integer isLocData;

    /**
     * isServerStop 是否停止使用服务器。
     */
    @DatabaseField
    private Integer isServerStop;

    /**
     * Stored as free text, and nothing in this class parses or validates it as a time.
     */
    @DatabaseField
    private String stopOverTime;

    /**
     * Kept as a String rather than an Integer like the is* columns, so checks against it are
     * string comparisons.
     */
    @DatabaseField
    private String enable;

    /**
     * Required by ORMLite, which instantiates the class reflectively before filling fields from a
     * query row.
     */
    public SysConfig()
    {
        super();
    }

    /**
     * Parameter order differs from field order because erpRootUrl and enable come last, so
     * positional arguments must follow this signature. androidVersionName has no parameter and is
     * left null.
     */
    public SysConfig(String enterpriseCode, String bcHttpUrl, String bcTcpUrl, String bcfHttpUrl, String erpHttpUrl, Integer androidVersionCode,
            String androidDownLoad, Integer androidAppSize, Integer isForceUpdate, Integer isAutoPlayAudio, Integer isLocData,
            Integer isServerStop, String stopOverTime, String erpRootUrl, String enable)
    {
        super();
        this.enterpriseCode = enterpriseCode;
        this.bcHttpUrl = bcHttpUrl;
        this.bcTcpUrl = bcTcpUrl;
        this.bcfHttpUrl = bcfHttpUrl;
        this.erpHttpUrl = erpHttpUrl;
        this.androidVersionCode = androidVersionCode;
        this.androidDownLoad = androidDownLoad;
        this.androidAppSize = androidAppSize;
        this.isForceUpdate = isForceUpdate;
        this.isAutoPlayAudio = isAutoPlayAudio;
        this.isLocData = isLocData;
        this.isServerStop = isServerStop;
        this.stopOverTime = stopOverTime;
        this.erpRootUrl = erpRootUrl;
        this.enable = enable;

    }

    public Integer getAndroidAppSize()
    {
        return androidAppSize;
    }

    public String getAndroidDownLoad()
    {
        return androidDownLoad;
    }

    public Integer getAndroidVersionCode()
    {
        return androidVersionCode;
    }

    /**
     * Returns null for objects built with the full constructor until setAndroidVersionName runs.
     */
    public String getAndroidVersionName()
    {
        return androidVersionName;
    }

    public String getBcHttpUrl()
    {
        return bcHttpUrl;
    }

    public String getBcTcpUrl()
    {
        return bcTcpUrl;
    }

    public String getBcfHttpUrl()
    {
        return bcfHttpUrl;
    }

    public String getEnable()
    {
        return enable;
    }

    public String getEnterpriseCode()
    {
        return enterpriseCode;
    }

    public String getErpHttpUrl()
    {
        return erpHttpUrl;
    }

    public String getErpRootUrl()
    {
        return erpRootUrl;
    }

    public Integer getIsAutoPlayAudio()
    {
        return isAutoPlayAudio;
    }

    public Integer getIsForceUpdate()
    {
        return isForceUpdate;
    }

    public Integer getIsLocData()
    {
        return isLocData;
    }

    public Integer getIsServerStop()
    {
        return isServerStop;
    }

    public String getStopOverTime()
    {
        return stopOverTime;
    }

    public void setAndroidAppSize(Integer androidAppSize)
    {
        this.androidAppSize = androidAppSize;
    }

    public void setAndroidDownLoad(String androidDownLoad)
    {
        this.androidDownLoad = androidDownLoad;
    }

    public void setAndroidVersionCode(Integer androidVersionCode)
    {
        this.androidVersionCode = androidVersionCode;
    }

    public void setAndroidVersionName(String androidVersionName)
    {
        this.androidVersionName = androidVersionName;
    }

    public void setBcHttpUrl(String bcHttpUrl)
    {
        this.bcHttpUrl = bcHttpUrl;
    }

    public void setBcTcpUrl(String bcTcpUrl)
    {
        this.bcTcpUrl = bcTcpUrl;
    }

    public void setBcfHttpUrl(String bcfHttpUrl)
    {
        this.bcfHttpUrl = bcfHttpUrl;
    }

    public void setEnable(String enable)
    {
        this.enable = enable;
    }

    /**
     * Changes the primary key, so a later update matches the row keyed by the new code, not the
     * row the object was read from.
     */
    public void setEnterpriseCode(String enterpriseCode)
    {
        this.enterpriseCode = enterpriseCode;
    }

    public void setErpHttpUrl(String erpHttpUrl)
    {
        this.erpHttpUrl = erpHttpUrl;
    }

    public void setErpRootUrl(String erpRootUrl)
    {
        this.erpRootUrl = erpRootUrl;
    }

    public void setIsAutoPlayAudio(Integer isAutoPlayAudio)
    {
        this.isAutoPlayAudio = isAutoPlayAudio;
    }

    public void setIsForceUpdate(Integer isForceUpdate)
    {
        this.isForceUpdate = isForceUpdate;
    }

    public void setIsLocData(Integer isLocData)
    {
        this.isLocData = isLocData;
    }

    public void setIsServerStop(Integer isServerStop)
    {
        this.isServerStop = isServerStop;
    }

    /**
     * Accepts any string, including null, because no format is enforced.
     */
    public void setStopOverTime(String stopOverTime)
    {
        this.stopOverTime = stopOverTime;
    }

}
