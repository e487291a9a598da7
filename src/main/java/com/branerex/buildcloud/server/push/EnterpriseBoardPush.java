/*
 * Converts a pushed ChatRecord into an EnterpriseBoard entity, saves it through
 * EnterpriseBoardStore under the enterprise code from preferences, and passes it to IntentSender.
 * The five handle methods differ only in the data type they pass: 1 text, 2 photo, 3 voice, 4
 * video, 5 file. No sender lookup is made, so every record that reaches a handler is saved and
 * broadcast.
 */
package com.branerex.buildcloud.server.push;

import com.branerex.buildcloud.activity.msgModule.enterpriseBoard.store.EnterpriseBoardStore;
import com.branerex.buildcloud.entity.EnterpriseBoard;
import com.branerex.buildcloud.server.Server;
import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.server.net.packet.body.record.ChatRecord;
import com.branerex.buildcloud.util.AppPreferences;

/**
 * 电子公告推送数据处理
 *
 */
public class EnterpriseBoardPush {
	
	/**
	 * 构建消息
	 * @param cRecord
	 * @param server
	 * @param dataType
	 * @return
	 */
	public static EnterpriseBoard buildBoardMessage(ChatRecord cRecord, Server server, int dataType){
		EnterpriseBoard board = new EnterpriseBoard();

		// The entry belongs to the local server user, otherID holds the sender, and recordId
		// becomes dataId.
		board.setUserId(server.serverUserId);
		board.setDataId(cRecord.recordId);
		board.setOtherID(cRecord.sendUserId);
		board.setNameZh(cRecord.sendUserName);
		board.setTime(cRecord.dt);
		board.setDataType(dataType);
		// An unknown dataType sets no payload but the entry is still saved; durations become
		// strings, so 30 gives "30" and null stays null.
		switch (dataType) {
			case 1: //文本
				board.setText(cRecord.text);
				break;
			case 2: //图片
				board.setServerCompImgPath(cRecord.photo);
				break;
			case 3: //语音
				board.setServerVoicePath(cRecord.phon);
				board.setVoiceTime(cRecord.phonDuration!=null?(cRecord.phonDuration+""):null);
				break;
			case 4: //视频
				board.setServerVideoPath(cRecord.video);
				board.setVideoTime(cRecord.videoDuration!=null?(cRecord.videoDuration+""):null);
				break;
			case 5: //文件
				board.setServerFilePath(cRecord.file);
				board.setFileSize(cRecord.fileSize);
				break;
			default:
				break;
		}

		// Type drops from 1 to 0 only when sendUserId equals serverUserId; a null sender keeps 1.
		board.setType(1);
		if(cRecord.sendUserId!=null && cRecord.sendUserId.equals(server.serverUserId))
			board.setType(0);
		board.setIsUnRead(1);
		board.setSendSuccess(1);
		// The save finishes before the entity is returned to the handler that broadcasts it.
		new EnterpriseBoardStore(server).saveBoard(board,
				AppPreferences.getString(server, "enterpriseCode"));
		return board;
	}
	
	
	/**
	 * 文本消息
	 * @param packet
	 * @param server
	 */
	public static void handleTextBoard(Packet packet, Server server){
		// subData must be a ChatRecord, or the cast throws ClassCastException.
		IntentSender.sendEnterpriseBoard(buildBoardMessage((ChatRecord)packet.subData, server, 1), server);
	}
	
	/**
	 * 语音消息
	 * @param packet
	 * @param server
	 */
	public static void handleVoiceBoard(Packet packet, Server server){
		IntentSender.sendEnterpriseBoard(buildBoardMessage((ChatRecord)packet.subData, server, 3), server);
	}
	
	/**
	 * 图片消息
	 * @param packet
	 * @param server
	 */
	public static void handlePhotoBoard(Packet packet, Server server){
		IntentSender.sendEnterpriseBoard(buildBoardMessage((ChatRecord)packet.subData, server, 2), server);
	}
	
	/**
	 * 文件消息
	 * @param packet
	 * @param server
	 */
	public static void handleFileBoard(Packet packet, Server server){
		IntentSender.sendEnterpriseBoard(buildBoardMessage((ChatRecord)packet.subData, server, 5), server);
	}
	
	/**
	 * 视频消息
	 * @param packet
	 * @param server
	 */
	public static void handleVideoBoard(Packet packet, Server server){
		IntentSender.sendEnterpriseBoard(buildBoardMessage((ChatRecord)packet.subData, server, 4), server);
	}
	
}
