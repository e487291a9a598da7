/*
 * Saves a pushed notice locally and broadcasts it. sendNotice takes the NoticeInfo from the
 * packet, and buildNotice copies its fields, stamps it and saves it. The saved entity is then
 * passed to IntentSender.
 */
package com.branerex.buildcloud.server.push;

import com.branerex.buildcloud.activity.msgModule.notice.dao.NoticeDao;
import com.branerex.buildcloud.entity.Notice;
import com.branerex.buildcloud.server.Server;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.server.notice.NoticeInfo;
import com.branerex.buildcloud.util.AppPreferences;

/**
 * 通知消息
 *
 */
public class NoticeSyncHandler {
	public static void sendNotice(final Packet packet, final Server server) {

		NoticeInfo noticeInfo = (NoticeInfo) packet.subData;

		Notice notice = buildNotice(noticeInfo, server);

		IntentSender.sendNotice(notice, server);

	}

	public static Notice buildNotice(NoticeInfo noticeInfo, Server server) {
		Notice notice = new Notice();
		notice.setNoticeId(noticeInfo.noticeId);

		notice.setTitle(noticeInfo.title);
		notice.setUrl(noticeInfo.url);
		notice.setNewstype(noticeInfo.newsType);
		notice.setCreateman(noticeInfo.createMan);
		notice.setUrl(noticeInfo.url);

		// dt keeps the notice's own time, while dateTime below records the synced clock at
		// receipt.
		notice.setDt(noticeInfo.time);
		notice.setUserId(server.serverUserId);

		notice.setDateTime(ServerClock.getSyncedTime());
		notice.setIsFile(noticeInfo.isAttm);
		notice.setNoteContext(noticeInfo.content);
		// Message and agree counts always start at 0 for a newly received notice.
		notice.setMsgCount(0);
		notice.setAgreeCount(0);

		NoticeDao noticeDao = new NoticeDao(server);
		noticeDao.saveNotice(notice,
				AppPreferences.getString(server, "enterpriseCode"));

		return notice;
	}
}
