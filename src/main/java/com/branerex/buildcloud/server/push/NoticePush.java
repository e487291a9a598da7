/*
 * Handles a pushed reply to a notice, which arrives as a NoticeReply on the packet, by looking up
 * the local notice for the current user and enterprise code. If the notice exists, buildDiscuss
 * stores the reply as a discussion entry and updates the notice's time and message count, and the
 * result goes to the screen through IntentSender. If the notice is missing, it is requested from
 * the server instead.
 */
package com.branerex.buildcloud.server.push;

import com.branerex.buildcloud.activity.msgModule.notice.dao.NoticeDao;
import com.branerex.buildcloud.activity.msgModule.notice.dao.NoticeDiscussDao;
import com.branerex.buildcloud.entity.Notice;
import com.branerex.buildcloud.entity.NoticeDiscuss;
import com.branerex.buildcloud.server.Server;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.server.http.request.ServerRequests;
import com.branerex.buildcloud.server.noticereply.NoticeReply;
import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.util.AppPreferences;

/** 公告讨论推送处理 */
public class NoticePush {

	public static void pushNotice(Packet packet, Server server,
			boolean isBigFile) {
		NoticeReply noticeReply = (NoticeReply) packet.subData;
		NoticeDao dao = new NoticeDao(server);
		Notice notice = dao.findNotice(noticeReply.noticeId,
				server.serverUserId,
				AppPreferences.getString(server, "enterpriseCode"));
		if (notice == null) {
			// When the notice is missing and isBigFile is true, nothing is requested and nothing
			// is sent, so the reply goes no further here.
			if (!isBigFile) {
				ServerRequests.requestNotice(noticeReply, server);
			}
		} else {
			IntentSender.sendNoticeDiscuss(
					buildDiscuss(noticeReply, server, notice), server);
		}
	}

	public static NoticeDiscuss buildDiscuss(NoticeReply noticeReply,
			Server server, Notice notice) {
		NoticeDiscuss discuss = new NoticeDiscuss();
		discuss.setNoticeId(notice.getId());
		discuss.setNewsId(noticeReply.noticeId);
		discuss.setDataId(noticeReply.replyId);
		discuss.setCommentEmployeeID(noticeReply.sendUserId);
		discuss.setCommentName(noticeReply.sendUserName);
		discuss.setDt(noticeReply.time);
		discuss.setCommentContent(noticeReply.text);
		discuss.setIsUnRead(1);
		discuss.setUserId(server.serverUserId);
		// Type stays 1 for replies from other users and becomes 0 when the sender id equals the
		// local user id; for example, sender 12 on an account whose user id is 12 gives 0.
		discuss.setType(1);
		if (noticeReply.sendUserId != null
				&& noticeReply.sendUserId.equals(server.serverUserId)) {
			discuss.setType(0);
		}
		discuss.setSendSuccess(1);
		discuss.setEnterpriseCode(AppPreferences.getString(server, "enterpriseCode"));
		NoticeDiscussDao dao = new NoticeDiscussDao(server);
		dao.saveDiscuss(discuss,AppPreferences.getString(server, "enterpriseCode"));
		// The title is copied onto the discussion only after saveDiscuss has been called.
		discuss.setNoticeName(notice.getTitle());
		notice.setDateTime(ServerClock.getSyncedTime());
		// A null count starts at 1, otherwise it rises by one, so 4 becomes 5.
		notice.setMsgCount(notice.getMsgCount() != null ? (notice.getMsgCount()+1) : 1);
		new NoticeDao(server).updateNotice(notice,AppPreferences.getString(server, "enterpriseCode"));
		return discuss;
	}
}
