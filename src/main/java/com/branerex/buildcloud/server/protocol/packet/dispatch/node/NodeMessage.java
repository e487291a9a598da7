/*
 * Holds one decoded message tied to a node within an order. It carries the same fields as
 * ChatMessage plus nodeId. Fields are public and stay null until a NodeMessageParser method fills
 * those its layout carries.
 */
package com.branerex.buildcloud.server.protocol.packet.dispatch.node;

public class NodeMessage {
	public String	sendUserId;
	public String	sendUserName;
	public String	orderId;
	/**
	 * The parser reads this right after orderId, as the last string of the shared header.
	 */
	public String	nodeId;
	public String	messageId;
	public String	text;// 文本
	public String	voice;// 语音
	public String	photo;// 图片
	public String	video;// 视频
	public String	file;// 文件
	public Integer	voiceDuration;// 语音播放时间
	public Integer	videoDuration;// 视频播放时间
	public Long		fileSize;// 文件大小

	public Long		dt;							// 带有精度的时间

	@Override
	public String toString() {
		// Prints one field per line, including nodeId. messageId is not printed, and the voice
		// fields appear under the phon labels.
		StringBuilder sb = new StringBuilder(NodeMessage.class.getSimpleName() + ":\n");

		sb.append("sendUserId=").append(sendUserId).append("\n").append("sendUserName=").append(sendUserName).append("\n")
				.append("orderId=").append(orderId).append("\n").append("nodeId=").append(nodeId).append("\n")
				.append("text=").append(text).append("\n").append("phon=").append(voice).append("\n").append("photo=")
				.append(photo).append("\n").append("video=").append(video).append("\n").append("phonDuration=")
				.append(voiceDuration).append("\n").append("videoDuration=").append(videoDuration).append("\n")
				.append("file=").append(file).append("\n").append("fileSize=").append(fileSize).append("\n")

				.append("dt=").append(dt);

		return sb.toString();
	}
}
