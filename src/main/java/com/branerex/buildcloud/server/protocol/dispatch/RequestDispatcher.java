/*
 * Turns one received frame, given as a header array and a body byte array, into a Packet. It takes
 * the server time from the header and a function code from the body, then hands the body to at
 * most one parser or decoder chosen by a deeply nested if-else chain. Several ranges of codes
 * share one handler, some codes get no body parsing at all, and unknown codes are only logged.
 * Every throwable is caught, so callers always get a Packet back, possibly only partly filled.
 */
package com.branerex.buildcloud.server.protocol.dispatch;

import android.util.Log;

import com.branerex.buildcloud.server.Server;
import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.server.net.packet.body.record.ChatRecordParser;
import com.branerex.buildcloud.server.net.login.ClockInfoParser;
import com.branerex.buildcloud.server.net.login.SimpleClockInfoParser;
import com.branerex.buildcloud.server.net.codec.ShortCodec;
import com.branerex.buildcloud.server.message.crmfunnel.CrmFunnelParser;
import com.branerex.buildcloud.server.message.group.GroupMessageParser;
import com.branerex.buildcloud.server.protocol.message.groupid.GroupIdDecoder;
import com.branerex.buildcloud.server.protocol.message.groupchat.GroupMessageDecoder;
import com.branerex.buildcloud.server.notice.NoticeParser;
import com.branerex.buildcloud.server.noticereply.NoticeReplyParser;
import com.branerex.buildcloud.server.protocol.packet.dispatch.order.OrderParser;
import com.branerex.buildcloud.server.protocol.packet.dispatch.chat.ChatMessageParser;
import com.branerex.buildcloud.server.order.OrderDecoder;
import com.branerex.buildcloud.server.message.orderend.OrderEndDecoder;
import com.branerex.buildcloud.server.message.chat.ChatMessageDecoder;
import com.branerex.buildcloud.server.message.nodechat.NodeChatMessageDecoder;
import com.branerex.buildcloud.server.protocol.packet.dispatch.node.NodeMessageParser;
import com.branerex.buildcloud.server.plan.PlanParser;
import com.branerex.buildcloud.server.message.report.ReportStateParser;
import com.branerex.buildcloud.server.net.heartbeat.StampInfoParser;
import com.branerex.buildcloud.server.message.totalcount.TotalParser;
import com.branerex.buildcloud.server.message.totalcountv2.TotalParserV2;
import com.branerex.buildcloud.server.protocol.message.userchat.UserMessageDecoder;
import com.branerex.buildcloud.util.DateUtils;

/**
 * Holds no per-call state besides the log tag, and each decode call builds fresh parser objects.
 * The Packet being filled is the only object the handlers share.
 */
public class RequestDispatcher
{
	/**
	 * Tag for Android log output, set to the fully qualified class name.
	 */
	private static String TAG = RequestDispatcher.class.getName();

	/**
	 * Returns a new Packet on each call. headBytes feeds only the server time, while bodyBytes
	 * feeds both the function code and the handler. Every handler receives the whole body array
	 * unchanged, not a slice after the code. The chain is written as negated membership tests: a
	 * test like "code is none of 1200, 1201, ..." leads deeper when true, and its else branch far
	 * below handles the listed codes. So a code's handler can sit a long way from the test that
	 * catches it.
	 */
	public Packet decode(Server server, int[] headBytes, byte[] bodyBytes)
	{
		// Created before both try blocks so it can still be returned when decoding throws midway.
		// Fields set before the failure stay set.
		Packet packet = new Packet();
		
		// The outer guard catches Throwable, so it also covers Errors that the inner catch for
		// Exception lets through. Those are dropped without any logging.
		try {
			// The inner guard logs any Exception from the time, code or handler step. The partly
			// filled packet is still returned.
			try {
				// Runs first, so if it throws, the code is never read and the packet keeps its
				// default function code.
				packet.serverTime = DateUtils.formatDateParts(headBytes);
				// This value selects the whole dispatch below, and every later comparison is made
				// against it.
				packet.functionCode = ShortCodec.readShort(bodyBytes);
				// Codes 1000, 1002, 1003, 1004, 1010 and 1020 skip the chain entirely: nothing in
				// the body is parsed and nothing is logged. For example, 1010 makes this condition
				// false, and since there is no else branch, the method goes straight to the return
				// with only time and code set.
				if ((packet.functionCode != 1000) && (packet.functionCode != 1002) && (packet.functionCode != 1003) && (packet.functionCode != 1004) && (packet.functionCode != 1010) && (packet.functionCode != 1020))
				{
					// Message families use five consecutive codes for the text, phon, photo, video
					// and file variants (for example 1100 to 1104 and 1120 to 1124), each mapped
					// to the matching method of one parser. 1110, 1111 and 1112 all share the same
					// GroupIdDecoder.decode call, so their difference survives only in
					// packet.functionCode.
					if (packet.functionCode == 1001) {
						new ClockInfoParser().parse(bodyBytes, packet);
					} else if (packet.functionCode == 1007) {
						new SimpleClockInfoParser().parse(bodyBytes, packet);
					} else if (packet.functionCode == 1021)
						new StampInfoParser().parse(bodyBytes, packet);
					else if (packet.functionCode == 1100)
						new ChatRecordParser().parseBasic(bodyBytes, packet);
					else if (packet.functionCode == 1101)
						new ChatRecordParser().parseWithPhon(bodyBytes, packet);
					else if (packet.functionCode == 1102)
						new ChatRecordParser().parseWithPhoto(bodyBytes, packet);
					else if (packet.functionCode == 1103)
						new ChatRecordParser().parseWithVideo(bodyBytes,
								packet);
					else if (packet.functionCode == 1104)
						new ChatRecordParser().parseWithFile(bodyBytes,
								packet);
					else if (packet.functionCode == 1110)
						new GroupIdDecoder().decode(bodyBytes, packet);
					else if (packet.functionCode == 1111)
						new GroupIdDecoder().decode(bodyBytes, packet);
					else if (packet.functionCode == 1112)
						new GroupIdDecoder().decode(bodyBytes, packet);
					else if (packet.functionCode == 1120)
						new GroupMessageDecoder().decodeText(bodyBytes, packet);
					else if (packet.functionCode == 1121)
						new GroupMessageDecoder().decodePhon(bodyBytes, packet);
					else if (packet.functionCode == 1122)
						new GroupMessageDecoder()
								.decodePhoto(bodyBytes, packet);
					else if (packet.functionCode == 1123)
						new GroupMessageDecoder()
								.decodeVideo(bodyBytes, packet);
					else if (packet.functionCode == 1124)
						new GroupMessageDecoder().decodeFile(bodyBytes, packet);
					else if (packet.functionCode == 1130)
						new UserMessageDecoder().decodeText(bodyBytes, packet);
					else if (packet.functionCode == 1131)
						new UserMessageDecoder().decodePhon(bodyBytes, packet);
					else if (packet.functionCode == 1132)
						new UserMessageDecoder()
								.decodePhoto(bodyBytes, packet);
					else if (packet.functionCode == 1133)
						new UserMessageDecoder().decodeVideo(bodyBytes, packet);
					else if (packet.functionCode == 1134)
						new UserMessageDecoder()
								.decodeFile(bodyBytes, packet);
					else if ((packet.functionCode != 1200)
							&& (packet.functionCode != 1201)
							&& (packet.functionCode != 1202)
							&& (packet.functionCode != 1204)
							&& (packet.functionCode != 1205)
							&& (packet.functionCode != 1206)
							&& (packet.functionCode != 1207)) {
						// 1203 is the only code of the run 1200 to 1207 that gets the full order
						// parser here. The others in that run fall to the else at the bottom of
						// this block and get only the order id. 1208 and 1209 are not in that run
						// and keep going down, ending at the unimplemented-code log because no
						// later branch matches them.
						if (packet.functionCode == 1203)
							new OrderParser().parseOrderFull(bodyBytes, packet);
						else if (packet.functionCode == 1230)
							new ChatMessageParser().parseText(bodyBytes,
									packet);
						else if (packet.functionCode == 1231)
							new ChatMessageParser().parseVoice(bodyBytes,
									packet);
						else if (packet.functionCode == 1232)
							new ChatMessageParser().parseImage(bodyBytes,
									packet);
						else if (packet.functionCode == 1233)
							new ChatMessageParser().parseVideo(bodyBytes,
									packet);
						else if (packet.functionCode == 1234)
							new ChatMessageParser().parseFile(bodyBytes,
									packet);
						else if (packet.functionCode == 1235)
							new NodeMessageParser().parseText(bodyBytes,
									packet);
						else if (packet.functionCode == 1236)
							new NodeMessageParser().parseVoice(bodyBytes,
									packet);
						else if (packet.functionCode == 1237)
							new NodeMessageParser().parseImage(bodyBytes,
									packet);
						else if (packet.functionCode == 1238)
							new NodeMessageParser().parseVideo(bodyBytes,
									packet);
						else if (packet.functionCode == 1239)
							new NodeMessageParser()
									.parseFile(bodyBytes, packet);
						else if ((packet.functionCode != 1300)
								&& (packet.functionCode != 1301)
								&& (packet.functionCode != 1302)
								&& (packet.functionCode != 1304)
								&& (packet.functionCode != 1305)
								&& (packet.functionCode != 1306)
								&& (packet.functionCode != 1307)
								&& (packet.functionCode != 1308)
								&& (packet.functionCode != 1309)) {
							// Same shape one level down. 1303 alone gets the order id with its end
							// date, while 1300 to 1302 and 1304 to 1309 drop to the else below,
							// which reads only the order id. 1330 to 1339 split into two five-code
							// families, chat and node chat.
							if (packet.functionCode == 1303)
								new OrderEndDecoder().decodeOrderIdAndEndDate(
										bodyBytes, packet);
							else if (packet.functionCode == 1330)
								new ChatMessageDecoder().decodeText(bodyBytes,
										packet);
							else if (packet.functionCode == 1331)
								new ChatMessageDecoder().decodePhon(bodyBytes,
										packet);
							else if (packet.functionCode == 1332)
								new ChatMessageDecoder().decodePhoto(bodyBytes,
										packet);
							else if (packet.functionCode == 1333)
								new ChatMessageDecoder().decodeVideo(bodyBytes,
										packet);
							else if (packet.functionCode == 1334)
								new ChatMessageDecoder().decodeFile(bodyBytes,
										packet);
							else if (packet.functionCode == 1335)
								new NodeChatMessageDecoder().decodeText(
										bodyBytes, packet);
							else if (packet.functionCode == 1336)
								new NodeChatMessageDecoder().decodePhon(
										bodyBytes, packet);
							else if (packet.functionCode == 1337)
								new NodeChatMessageDecoder().decodePhoto(
										bodyBytes, packet);
							else if (packet.functionCode == 1338)
								new NodeChatMessageDecoder().decodeVideo(
										bodyBytes, packet);
							else if (packet.functionCode == 1339)
								new NodeChatMessageDecoder().decodeFile(
										bodyBytes, packet);
							else if ((packet.functionCode != 1400)
									&& (packet.functionCode != 1401)
									&& (packet.functionCode != 1402)
									&& (packet.functionCode != 1404)
									&& (packet.functionCode != 1405)
									&& (packet.functionCode != 1406)
									&& (packet.functionCode != 1407)
									&& (packet.functionCode != 1408)
									&& (packet.functionCode != 1409)) {
								// Mirrors the level above for the 1400 run: 1403 gets
								// decodeOrderEnd, and the other nine codes from 1400 to 1409 land
								// on decodeOrderInfo in the else below. The 1430 to 1439 branches
								// use same-named classes from other packages. These are written
								// fully qualified because the imported ChatMessageDecoder and
								// GroupMessageDecoder already own those simple names.
								if (packet.functionCode == 1403)
									new OrderDecoder().decodeOrderEnd(
											bodyBytes, packet);
								else if (packet.functionCode == 1430)
									new com.branerex.buildcloud.server.chat.ChatMessageDecoder().decodeText(
											bodyBytes, packet);
								else if (packet.functionCode == 1431)
									new com.branerex.buildcloud.server.chat.ChatMessageDecoder().decodePhon(
											bodyBytes, packet);
								else if (packet.functionCode == 1432)
									new com.branerex.buildcloud.server.chat.ChatMessageDecoder().decodePhoto(
											bodyBytes, packet);
								else if (packet.functionCode == 1433)
									new com.branerex.buildcloud.server.chat.ChatMessageDecoder().decodeVideo(
											bodyBytes, packet);
								else if (packet.functionCode == 1434)
									new com.branerex.buildcloud.server.chat.ChatMessageDecoder().decodeFile(
											bodyBytes, packet);
								else if (packet.functionCode == 1435)
									new com.branerex.buildcloud.server.group.GroupMessageDecoder().decodeText(
											bodyBytes, packet);
								else if (packet.functionCode == 1436)
									new com.branerex.buildcloud.server.group.GroupMessageDecoder().decodePhon(
											bodyBytes, packet);
								else if (packet.functionCode == 1437)
									new com.branerex.buildcloud.server.group.GroupMessageDecoder().decodePhoto(
											bodyBytes, packet);
								else if (packet.functionCode == 1438)
									new com.branerex.buildcloud.server.group.GroupMessageDecoder().decodeVideo(
											bodyBytes, packet);
								else if (packet.functionCode == 1439)
									new com.branerex.buildcloud.server.group.GroupMessageDecoder().decodeFile(
											bodyBytes, packet);
								else if (packet.functionCode == 1500)
									new PlanParser().parse(bodyBytes, packet);
								else if (packet.functionCode == 1510)
									new com.branerex.buildcloud.server.chat2.ChatMessageParser().parseText(bodyBytes,
											packet);
								else if (packet.functionCode == 1511)
									new com.branerex.buildcloud.server.chat2.ChatMessageParser().parsePhon(
											bodyBytes, packet);
								else if (packet.functionCode == 1512)
									new com.branerex.buildcloud.server.chat2.ChatMessageParser().parsePhoto(
											bodyBytes, packet);
								else if (packet.functionCode == 1513)
									new com.branerex.buildcloud.server.chat2.ChatMessageParser().parseVideo(
											bodyBytes, packet);
								else if (packet.functionCode == 1514)
									new com.branerex.buildcloud.server.chat2.ChatMessageParser().parseFile(
											bodyBytes, packet);
								else if (packet.functionCode == 2100)
									new NoticeParser().parse(bodyBytes, packet);
								else if (packet.functionCode == 2110)
									new NoticeReplyParser().parse(bodyBytes,
											packet);
								else if (packet.functionCode == 2200)
									new TotalParser().parse(bodyBytes, packet);
								else if (packet.functionCode == 2300)
									new TotalParserV2().parse(bodyBytes,
											packet);
								else if ((packet.functionCode != 2400)
										&& (packet.functionCode != 2402)) {
									// The last level, reached by every code not matched above
									// except 2400 and 2402. 2403 gets the full funnel parse, while
									// 2400 and 2402 get only the id in the else below. Any code
									// still unmatched, such as 2401 or 1208, ends in the error log
									// at the bottom with its numeric value, and the packet keeps
									// just time and code.
									if (packet.functionCode == 2403)
										new CrmFunnelParser()
												.parseCrmFunnel(bodyBytes,
														packet);
									else if (packet.functionCode == 2430)
										new com.branerex.buildcloud.server.message.chatmessage.ChatMessageParser().parseBase(
												bodyBytes, packet);
									else if (packet.functionCode == 2431)
										new com.branerex.buildcloud.server.message.chatmessage.ChatMessageParser()
												.parseWithPhoneDuration(
														bodyBytes, packet);
									else if (packet.functionCode == 2432)
										new com.branerex.buildcloud.server.message.chatmessage.ChatMessageParser()
												.parseWithPhoto(bodyBytes,
														packet);
									else if (packet.functionCode == 2433)
										new com.branerex.buildcloud.server.message.chatmessage.ChatMessageParser()
												.parseWithVideo(bodyBytes,
														packet);
									else if (packet.functionCode == 2434)
										new com.branerex.buildcloud.server.message.chatmessage.ChatMessageParser().parseWithFile(
												bodyBytes, packet);
									else if (packet.functionCode == 2435)
										new com.branerex.buildcloud.server.message.chatmessage.ChatMessageParser().parseFlagged(
												bodyBytes, packet);
									else if (packet.functionCode == 2500)
										new com.branerex.buildcloud.server.message.chat2.ChatMessageParser()
												.parseDetail(bodyBytes, packet);
									else if (packet.functionCode == 2502)
										new com.branerex.buildcloud.server.message.chat2.ChatMessageParser()
												.parseBrief(bodyBytes, packet);
									else if (packet.functionCode == 2510)
										new com.branerex.buildcloud.server.message.chat2.ChatMessageParser()
												.parseFull(bodyBytes, packet);
									else if (packet.functionCode == 2520)
										new GroupMessageParser()
												.parseDetail(bodyBytes, packet);
									else if (packet.functionCode == 2600)
										new ReportStateParser()
												.parseDetail(bodyBytes, packet);
									else if (packet.functionCode == 2630)
										new com.branerex.buildcloud.server.net.message.ChatMessageParser()
												.parseBasic(bodyBytes, packet);
									else if (packet.functionCode == 2631)
										new com.branerex.buildcloud.server.net.message.ChatMessageParser()
												.parsePhone(bodyBytes, packet);
									else if (packet.functionCode == 2632)
										new com.branerex.buildcloud.server.net.message.ChatMessageParser()
												.parsePhoto(bodyBytes, packet);
									else if (packet.functionCode == 2633)
										new com.branerex.buildcloud.server.net.message.ChatMessageParser()
												.parseVideo(bodyBytes, packet);
									else if (packet.functionCode == 2634)
										new com.branerex.buildcloud.server.net.message.ChatMessageParser()
												.parseFile(bodyBytes, packet);
									else
										Log.e(TAG, "未实现解析的功能码:"
												+ (int) packet.functionCode);
								} else {
									// Handles exactly 2400 and 2402, the two codes excluded by the
									// test this else belongs to.
									new CrmFunnelParser().parseCrmId(
											bodyBytes, packet);
								}
							} else {
								// Handles 1400 to 1402 and 1404 to 1409, the codes excluded by the
								// 1400-level test. For example, 1405 passes every earlier test,
								// fails that one and lands here.
								new OrderDecoder().decodeOrderInfo(
										bodyBytes, packet);
							}
						} else {
							// Handles 1300 to 1302 and 1304 to 1309, reading only the order id.
							new OrderEndDecoder().decodeOrderId(
									bodyBytes, packet);
						}
					} else {
						// Handles 1200 to 1202 and 1204 to 1207. Trace for 1205: it is not in the
						// first skip set and matches none of 1001 to 1134. It then makes the
						// 1200-level test false and arrives here.
						new OrderParser().parseOrderId(bodyBytes, packet);
					}
				}
			} catch (Exception e) {
				// Logs the exception with its stack trace under a fixed message prefix. A handler
				// that throws leaves behind whatever fields it wrote before failing.
				Log.e(TAG, "解析数据时发生异常:", e);
			}
		} catch (Throwable e) {
			// anything else thrown while decoding is ignored
		}
		// The return value alone does not show whether decoding succeeded. A packet from a failed
		// parse looks like one from a code with no body handler, so callers must judge by the
		// fields themselves.
		return packet;
	}
}
