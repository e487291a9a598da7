/*
 * Maps one month of CRM activity counts to tb_crmStat through ORMLite: added CRM records, added
 * links, funnel updates, targets, phone visits and door visits, tagged with localUserId and
 * enterpriseCode. The generated id is the only key. month, localUserId and enterpriseCode are
 * ordinary columns, so the mapping does not stop two rows for the same month and user. Every count
 * is an Integer and may be null when unset.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * CRM月度统计实体
 */
@DatabaseTable(tableName = "tb_crmStat")
public class CrmStat implements Serializable {
	private static final long serialVersionUID = 201605141421222L;
	public static final Object TABLE_NAME = "tb_crmStat";
	public static final String ID_FIELD_NAME = "id";

	/**
	 * Generated on insert and written back into this field by ORMLite.
	 */
	@DatabaseField(columnName = ID_FIELD_NAME, generatedId = true)
	private Integer id;

	/**
	 * Month is stored as a String in whatever format the caller uses; text ordering matches time
	 * order only if that format is fixed-width, such as year before month with zero padding.
	 */
	@DatabaseField
	private String month;

	/**
	 * Counts are Integer rather than int, so a row loaded with a NULL count gives null, and
	 * unboxing it throws.
	 */
	@DatabaseField
	private Integer addCrmCount;

	@DatabaseField
	private Integer addLinkCount;

	@DatabaseField
	private Integer updateFunnelCount;

	@DatabaseField
	private Integer targetCount;

	@DatabaseField
	private Integer phoneVisit;

	@DatabaseField
	private Integer doorVisit;

	@DatabaseField
	private String localUserId;

	@DatabaseField
	private String enterpriseCode;

	public CrmStat() {
	}

	/**
	 * Arguments follow the field order above, with id first, so positional callers can match them
	 * against the column declarations.
	 */
	public CrmStat(Integer id, String month, Integer addCrmCount,
			Integer addLinkCount, Integer updateFunnelCount,
			Integer targetCount, Integer phoneVisit, Integer doorVisit,
			String localUserId, String enterpriseCode) {
		super();
		this.id = id;
		this.month = month;
		this.addCrmCount = addCrmCount;
		this.addLinkCount = addLinkCount;
		this.updateFunnelCount = updateFunnelCount;
		this.targetCount = targetCount;
		this.phoneVisit = phoneVisit;
		this.doorVisit = doorVisit;
		this.localUserId = localUserId;
		this.enterpriseCode = enterpriseCode;
	}

	public Integer getAddCrmCount() {
		return addCrmCount;
	}

	public Integer getAddLinkCount() {
		return addLinkCount;
	}

	public Integer getDoorVisit() {
		return doorVisit;
	}

	public String getEnterpriseCode() {
		return enterpriseCode;
	}

	public Integer getId() {
		return id;
	}

	public String getLocalUserId() {
		return localUserId;
	}

	public String getMonth() {
		return month;
	}

	public Integer getPhoneVisit() {
		return phoneVisit;
	}

	public Integer getTargetCount() {
		return targetCount;
	}

	public Integer getUpdateFunnelCount() {
		return updateFunnelCount;
	}

	public void setAddCrmCount(Integer addCrmCount) {
		this.addCrmCount = addCrmCount;
	}

	public void setAddLinkCount(Integer addLinkCount) {
		this.addLinkCount = addLinkCount;
	}

	public void setDoorVisit(Integer doorVisit) {
		this.doorVisit = doorVisit;
	}

	public void setEnterpriseCode(String enterpriseCode) {
		this.enterpriseCode = enterpriseCode;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setLocalUserId(String localUserId) {
		this.localUserId = localUserId;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public void setPhoneVisit(Integer phoneVisit) {
		this.phoneVisit = phoneVisit;
	}

	public void setTargetCount(Integer targetCount) {
		this.targetCount = targetCount;
	}

	public void setUpdateFunnelCount(Integer updateFunnelCount) {
		this.updateFunnelCount = updateFunnelCount;
	}

}
