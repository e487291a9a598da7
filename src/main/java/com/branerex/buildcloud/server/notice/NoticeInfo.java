package com.branerex.buildcloud.server.notice;

/**
 * 公告
 */
public class NoticeInfo {
	
//	noticeId		公告ID
//	enterpriseCode	所属企业
//	title			标题
//	newsType		新闻类型
//	createMan		发布人
//	url				新闻URL	详情URL
//	time			时间
//	content			内容
//	isAttm			是否有附件	
	public String noticeId,enterpriseCode,title,newsType,createMan,url,time,content;
	public Integer isAttm;
	
	@Override
	public String toString() {
		String r = getClass().getSimpleName() + ": \n";
		r += "noticeId=" + noticeId + "\n";
		r += "enterpriseCode=" + enterpriseCode + "\n";
		r += "title=" + title + "\n";
		r += "content=" + content + "\n";
		r += "isAttm=" + isAttm + "\n";
		r += "newsType=" + newsType + "\n";
		r += "createMan=" + createMan + "\n";
		r += "url=" + url + "\n";
		r += "dt=" + time;
		return r;
	}
}
