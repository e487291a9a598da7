package com.branerex.buildcloud.server.noticereply;

/**
 * 公告评论
 */
public class NoticeReply {
	
//	replyId		评论ID
//	sendUserId	发送人ID	
//	sendUserName	发送人名称	
//	noticeId	公告ID	
//	time		回复时间戳
//	text		回复内容
	public String replyId,sendUserId,sendUserName,noticeId,text;
	public Long time;

	@Override
	public String toString() {
		String r = NoticeReply.class.getSimpleName() + ":\n";
		r += "sendUserId=" + sendUserId + "\n";
		r += "sendUserName=" + sendUserName + "\n";
		r += "noticeId=" + noticeId + "\n";
		r += "text=" + text + "\n";
		r += "dt=" + time;
		return r;
	}
}
