/*
 * Maps an ask-report entry to a row of tb_askReportNew that holds only its id, the owning
 * enterpriseCode and localUserId, keyed by a database-generated autoId.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 请示、报告
 */
@DatabaseTable(tableName = AskReportNew.TABLE_NAME)
public class AskReportNew implements Serializable {

    private static final long serialVersionUID = 201605131450229L;

    public static final String TABLE_NAME = "tb_askReportNew";

    /**
     * Names the column of the text id field, not the generated key autoId.
     */
    public static final String ID_FIELD_NAME = "id";

    @DatabaseField(columnName = "autoId", generatedId = true)
    private Integer autoId;// 自动编号

    /**
     * Text column with no unique or key constraint, so the same id may occur in several rows.
     */
    @DatabaseField
    private String id;

    @DatabaseField
    private String enterpriseCode;// 所属企业代码

    @DatabaseField
    private String localUserId;// 用户ID

    /**
     * ORMLite builds instances through this when reading rows; all fields start null.
     */
    public AskReportNew() {
    }

    public AskReportNew(Integer autoId, String id, String enterpriseCode,
                        String localUserId) {
        super();
        this.autoId = autoId;
        this.id = id;
        this.enterpriseCode = enterpriseCode;
        this.localUserId = localUserId;
    }

    public Integer getAutoId() {
        return autoId;
    }

    public String getEnterpriseCode() {
        return enterpriseCode;
    }

    public String getId() {
        return id;
    }

    public String getLocalUserId() {
        return localUserId;
    }

    /**
     * autoId is set by the database on insert; assigning it by hand changes which row an ORMLite
     * update targets.
     */
    public void setAutoId(Integer autoId) {
        this.autoId = autoId;
    }

    public void setEnterpriseCode(String enterpriseCode) {
        this.enterpriseCode = enterpriseCode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocalUserId(String localUserId) {
        this.localUserId = localUserId;
    }
}
