/*
 * Holds one attendance sign-in row of tb_sign for ORMLite, keyed by a database-generated id and
 * scoped by user, date text and enterprise code. Every value except the key is kept as a String,
 * including the status code in dt and the four morning and afternoon validity flags. The
 * six-argument constructor fills only the basic sign-in data. The validity flags stay null until
 * their setters run, so a row saved straight after construction leaves those columns empty.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 考勤签到总表
 * 
 */
@DatabaseTable(tableName = Sign.TABLE_NAME)
public class Sign implements Serializable
{

	private static final long serialVersionUID = 201508171532422L;
	public static final String TABLE_NAME = "tb_sign";
	/**
	 * Column name of the generated key, reused by the annotation on id.
	 */
	public static final String ID_FIELD_NAME = "id";
	/**
	 * ID
	 */
	@DatabaseField(generatedId = true, columnName = ID_FIELD_NAME)
	private Integer id;
	/**
	 * 日期
	 */
	@DatabaseField
	private String dateTime;
	/**
	 * 用户ID
	 */
	@DatabaseField
	private String userId;

	/**
	 * 地址
	 */
	@DatabaseField
	private String address;

	/**
	 * 打卡状态 0上班迟到，1上班正常，2上班未打卡，3上班打卡在地点外，4-下班早退，5-下班正常，6-下班未打卡，7-下班打卡在地点外
	 */
	@DatabaseField
	private String dt;

	/**
	 * 单位code
	 */
	@DatabaseField
	private String enterpriseCode;

	/**
	 * 上午是否有效（0有效、1无效——超过停留时间、2无效—部分时间超过地点范围）
	 */
	@DatabaseField
	private String morningPlaceValid;
	/**
	 * 上午是否有效
	 */
	@DatabaseField
	private String morningTimeValid;
	/**
	 * 下午是否有效（0有效、1无效——超过停留时间、2无效—部分时间超过地点范围）
	 */
	@DatabaseField
	private String afternoonPlaceValid;
	/**
	 * 下午是否有效
	 */
	@DatabaseField
	private String afternoonTimeValid;
	
	/**
	 * Used by ORMLite to create instances before filling the columns from a query result.
	 */
	public Sign()
	{
	}

	/**
	 * Note the parameter order: dt comes fourth and address fifth, the reverse of the field order,
	 * so positional calls must follow this signature, for example new Sign(null, day, user,
	 * status, place, code).
	 */
	public Sign(Integer id, String dateTime, String userId, String dt,
			String address, String enterpriseCode)
	{
		this.id = id;
		this.dateTime = dateTime;
		this.userId = userId;
		this.address = address;
		this.dt = dt;
		this.enterpriseCode = enterpriseCode;
	}

	public String getAddress() {
		return address;
	}

	public String getAfternoonPlaceValid() {
		return afternoonPlaceValid;
	}

	public String getAfternoonTimeValid() {
		return afternoonTimeValid;
	}

	public String getDateTime() {
		return dateTime;
	}

	public String getDt() {
		return dt;
	}

	public String getEnterpriseCode() {
		return enterpriseCode;
	}

	public Integer getId() {
		return id;
	}

	public String getMorningPlaceValid() {
		return morningPlaceValid;
	}

	public String getMorningTimeValid() {
		return morningTimeValid;
	}

	public String getUserId() {
		return userId;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAfternoonPlaceValid(String afternoonPlaceValid) {
		this.afternoonPlaceValid = afternoonPlaceValid;
	}

	public void setAfternoonTimeValid(String afternoonTimeValid) {
		this.afternoonTimeValid = afternoonTimeValid;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public void setDt(String dt) {
		this.dt = dt;
	}

	public void setEnterpriseCode(String enterpriseCode) {
		this.enterpriseCode = enterpriseCode;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setMorningPlaceValid(String morningPlaceValid) {
		this.morningPlaceValid = morningPlaceValid;
	}

	public void setMorningTimeValid(String morningTimeValid) {
		this.morningTimeValid = morningTimeValid;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
