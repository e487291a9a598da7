/*
 * Holds one notice as an ORMLite entity for the tb_notice table, and is Serializable so the whole
 * object can pass through Java serialization. Each field annotated with DatabaseField becomes a
 * column named after the field, while isLocal and unReadcount stay in memory only. ORMLite uses
 * the empty constructor to build instances when it reads rows, then fills their fields. The long
 * constructor covers only the text and ownership fields, so the counters and flags have to be set
 * through setters.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 功能描述：通知公告
 */
@DatabaseTable(tableName = Notice.TABLE_NAME)
public class Notice implements Serializable {

	private static final long serialVersionUID = 201508171532002L;

	public static final String ID_FIELD_NAME = "id";

	public static final String TABLE_NAME = "tb_notice";

	/**
	 * The database assigns this key on insert because generatedId is set, so a new Notice normally
	 * has it null until it has been created.
	 */
	@DatabaseField(generatedId = true, columnName = ID_FIELD_NAME)
	private Integer id;

	@DatabaseField
	private String noticeId;

	@DatabaseField
	private String title;

	@DatabaseField
	private String noteContext;

	@DatabaseField
	private String url;

	@DatabaseField
	private String dt; // 时间

	@DatabaseField
	private String enterpriseCode; // 所属公司

	@DatabaseField
	private String userId; // 所属的用户

	/**
	 * Kept alongside the string dt, and nothing here derives one from the other, so callers that
	 * rely on both must set both.
	 */
	@DatabaseField
	private Long dateTime; // Long型时间

	@DatabaseField
	private String newstype; // 资讯类型

	@DatabaseField
	private String createman; // 发布人

	@DatabaseField
	private Integer isFile;// 1文件 0文字

	@DatabaseField
	private String imgPah;// 图片地址

	/**
	 * Has no DatabaseField annotation, so it is never written to tb_notice and reads back as false
	 * after a load, though Java serialization still carries it because it is not transient.
	 */
	private boolean isLocal;

	/**
	 * Memory-only like isLocal, so it is 0 after a row is loaded.
	 */
	private int unReadcount;

	@DatabaseField
	private Integer isNew;// 是否读取过,0未读过,1读过

	@DatabaseField
	private Integer agreeCount; // 点赞数

	@DatabaseField
	private Integer msgCount; // 评论数

	public Notice() {

	}

	/**
	 * Leaves isFile, imgPah, isNew, agreeCount and msgCount null, isLocal false and unReadcount 0.
	 */
	public Notice(Integer id, String noticeId, String title, String url, String dt, String enterpriseCode, String userId, Long dateTime,
			String newstype, String createman, String noteContext) {
		super();
		this.id = id;
		this.noticeId = noticeId;
		this.title = title;
		this.url = url;
		this.dt = dt;
		this.enterpriseCode = enterpriseCode;
		this.userId = userId;
		this.dateTime = dateTime;
		this.newstype = newstype;
		this.createman = createman;
		this.noteContext = noteContext;
	}

	public Integer getAgreeCount() {
		return agreeCount;
	}

	public String getCreateman() {
		return createman;
	}

	public Long getDateTime() {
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

	public String getImgPah() {
		return imgPah;
	}

	public Integer getIsFile() {
		return isFile;
	}

	public boolean getIsLocal() {
		return isLocal;
	}

	/**
	 * Returns a boxed value that is null until set or loaded, so unboxing it into an int throws
	 * NullPointerException.
	 */
	public Integer getIsNew() {
		return isNew;
	}

	public Integer getMsgCount() {
		return msgCount;
	}

	public String getNewstype() {
		return newstype;
	}

	public String getNoteContext() {
		return noteContext;
	}

	public String getNoticeId() {
		return noticeId;
	}

	public String getTitle() {
		return title;
	}

	public int getUnReadcount() {
		return unReadcount;
	}

	public String getUrl() {
		return url;
	}

	public String getUserId() {
		return userId;
	}

	public void setAgreeCount(Integer agreeCount) {
		this.agreeCount = agreeCount;
	}

	public void setCreateman(String createman) {
		this.createman = createman;
	}

	public void setDateTime(Long dateTime) {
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

	public void setImgPah(String imgPah) {
		this.imgPah = imgPah;
	}

	public void setIsFile(Integer isFile) {
		this.isFile = isFile;
	}

	public void setIsLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}

	public void setIsNew(Integer isNew) {
		this.isNew = isNew;
	}

	public void setMsgCount(Integer msgCount) {
		this.msgCount = msgCount;
	}

	public void setNewstype(String newstype) {
		this.newstype = newstype;
	}

	public void setNoteContext(String noteContext) {
		this.noteContext = noteContext;
	}

	public void setNoticeId(String noticeId) {
		this.noticeId = noticeId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUnReadcount(int unReadcount) {
		this.unReadcount = unReadcount;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	
}
