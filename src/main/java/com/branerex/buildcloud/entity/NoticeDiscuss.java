/*
 * Holds one comment or reply as an ORMLite row in tb_noticeDiscuss, with type telling the two
 * kinds apart and sendSuccess and isUnRead holding send and read state. A row points at its
 * subject in two ways, a string newsId and an integer noticeId, and carries a separate string
 * dataId, and the class keeps no link between these three. Every field except noticeName is a
 * column, so noticeName exists only in memory and in Java serialization. ORMLite uses the
 * no-argument constructor when it loads rows.
 */
package com.branerex.buildcloud.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 功能描述：资讯评论
 */
@DatabaseTable(tableName = NoticeDiscuss.TABLE_NAME)
public class NoticeDiscuss implements Serializable {

	private static final long serialVersionUID = 201508171532005L;

	public static final String ID_FIELD_NAME = "id";

	public static final String TABLE_NAME = "tb_noticeDiscuss";

	/**
	 * Assigned by the database on insert and independent of dataId, which the caller supplies.
	 */
	@DatabaseField(generatedId = true, columnName = ID_FIELD_NAME)
	private Integer id;

	@DatabaseField
	private String newsId;

	@DatabaseField
	private String dataId; // 本地存储ID

	@DatabaseField
	private Integer noticeId; // 资讯ID

	@DatabaseField
	private String commentEmployeeID; // 评论员工ID

	/**
	 * Has no DatabaseField annotation, so it is never stored, is null after a load, and is filled
	 * only by setNoticeName.
	 */
	private String noticeName; // 名字

	@DatabaseField
	private String commentName;// 评论人姓名

	// '0'为待更新或解析中；‘1’为成功
	@DatabaseField
	private Integer sendSuccess;

	/**
	 * Unlike the string time in Notice, this time is a Long, so sorting on it is numeric.
	 */
	@DatabaseField
	private Long dt; // 时间

	@DatabaseField
	private String commentContent; // 内容

	@DatabaseField
	private String commentIP;

	@DatabaseField
	private String enterpriseCode; // 所属公司

	@DatabaseField
	private String userId; // 所属的用户

	// 0 表示对于某条资讯的评论；
	// 1 表示对于某条评论的回复。
	@DatabaseField
	private Integer type;

	// 是否未读 0-未读 1-已读
	@DatabaseField
	private Integer isUnRead;

	public NoticeDiscuss() {

	}

	/**
	 * Parameter order differs from field order: dataId comes first and id second, and sendSuccess
	 * comes before commentIP. Swapping two arguments of the same type still compiles and stores
	 * wrong values, and noticeName is left null.
	 */
	public NoticeDiscuss(String dataId, Integer id, Integer noticeId, String newsId, String commentEmployeeID, String commentName, Long dt,
			String commentContent, Integer type, Integer sendSuccess, String commentIP, String enterpriseCode, Integer isUnRead, String userId) {
		super();
		this.id = id;
		this.noticeId = noticeId;
		this.dataId = dataId;
		this.newsId = newsId;
		this.commentEmployeeID = commentEmployeeID;
		this.commentName = commentName;
		this.dt = dt;
		this.commentContent = commentContent;
		this.commentIP = commentIP;
		this.enterpriseCode = enterpriseCode;
		this.isUnRead = isUnRead;
		this.userId = userId;
		this.type = type;
		this.sendSuccess = sendSuccess;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public String getCommentEmployeeID() {
		return commentEmployeeID;
	}

	public String getCommentIP() {
		return commentIP;
	}

	public String getCommentName() {
		return commentName;
	}

	public String getDataId() {
		return dataId;
	}

	public Long getDt() {
		return dt;
	}

	public String getEnterpriseCode() {
		return enterpriseCode;
	}

	public Integer getId() {
		return id;
	}

	/**
	 * Boxed value that is null unless set or loaded, so unboxing it throws NullPointerException.
	 */
	public Integer getIsUnRead() {
		return isUnRead;
	}

	public String getNewsId() {
		return newsId;
	}

	public Integer getNoticeId() {
		return noticeId;
	}

	public String getNoticeName() {
		return noticeName;
	}

	public Integer getSendSuccess() {
		return sendSuccess;
	}

	public Integer getType() {
		return type;
	}

	public String getUserId() {
		return userId;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public void setCommentEmployeeID(String commentEmployeeID) {
		this.commentEmployeeID = commentEmployeeID;
	}

	public void setCommentIP(String commentIP) {
		this.commentIP = commentIP;
	}

	public void setCommentName(String commentName) {
		this.commentName = commentName;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}

	public void setDt(Long dt) {
		this.dt = dt;
	}

	public void setEnterpriseCode(String enterpriseCode) {
		this.enterpriseCode = enterpriseCode;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setIsUnRead(Integer isUnRead) {
		this.isUnRead = isUnRead;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public void setNoticeId(Integer noticeId) {
		this.noticeId = noticeId;
	}

	public void setNoticeName(String noticeName) {
		this.noticeName = noticeName;
	}

	public void setSendSuccess(Integer sendSuccess) {
		this.sendSuccess = sendSuccess;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
