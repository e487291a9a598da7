/*
 * Decodes chat record bodies into a ChatRecord attached to packet.subData, with one method per
 * record kind. Each method reads the same prefix as ChatMessageParser minus crmId: 2 skipped
 * bytes, then recordId, sendUserId and sendUserName as 2-byte lengths with UTF-8 bytes. The
 * kind-specific tail follows, and every method ends with an 8-byte dt. Because crmId is absent,
 * the tail starts right after sendUserName, earlier than in the ChatMessageParser layout.
 */
package com.branerex.buildcloud.server.net.packet.body.record;

import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.util.ByteUtil;

public class ChatRecordParser {

    /**
     * The tail is a 4-byte text length, the text, then dt.
     */
    public void parseBasic(byte[] body, Packet packet) throws Exception {
        int pos = 0;

        ChatRecord chatRecord = new ChatRecord();
        // Set before decoding, so a throw partway through leaves a partly filled record on packet.
        packet.subData = chatRecord;

//		解析body中对应的数据，前2字节之后才开始解析
        short msgIdLen = ByteUtil.readShort(body, pos + 2);
        // pos jumps to 4, past the skipped 2 bytes and the 2-byte length; a 5-byte recordId ends
        // at 8, where the sendUserId length begins.
        pos += 4;
    
    //根据转换的长度解析
        chatRecord.recordId = new String(body, pos, msgIdLen, "utf-8");
        pos += msgIdLen;

        short sendUserIdLen = ByteUtil.readShort(body, pos);
        pos += 2;
        chatRecord.sendUserId = new String(body, pos, sendUserIdLen, "utf-8");
        pos += sendUserIdLen;

        short sendUserNameLen = ByteUtil.readShort(body, pos);
        pos += 2;
        chatRecord.sendUserName = new String(body, pos, sendUserNameLen, "utf-8");
        pos += sendUserNameLen;

        // Text uses a 4-byte length, unlike the 2-byte lengths of the fields before it.
        int textLen = ByteUtil.readInt(body, pos);
        pos += 4;
        chatRecord.text = new String(body, pos, textLen, "utf-8");
        pos += textLen;

//		最后是时间戳
        chatRecord.dt = ByteUtil.readLong(body, pos);
        pos += 8;
    }

    /**
     * The tail is a 4-byte duration, a 4-byte URL length, the URL into phon, then dt.
     */
    public void parseWithPhon(byte[] body, Packet packet) throws Exception {
        int pos = 0;

        ChatRecord chatRecord = new ChatRecord();
        packet.subData = chatRecord;

        short msgIdLen = ByteUtil.readShort(body, pos + 2);
        pos += 4;

        chatRecord.recordId = new String(body, pos, msgIdLen, "utf-8");
        pos += msgIdLen;

        short sendUserIdLen = ByteUtil.readShort(body, pos);
        pos += 2;
        chatRecord.sendUserId = new String(body, pos, sendUserIdLen, "utf-8");
        pos += sendUserIdLen;

        short sendUserNameLen = ByteUtil.readShort(body, pos);
        pos += 2;
        chatRecord.sendUserName = new String(body, pos, sendUserNameLen, "utf-8");
        pos += sendUserNameLen;

//		语音的时长和地址
        chatRecord.phonDuration = ByteUtil.readInt(body, pos);
        pos += 4;

        int phonUrlLen = ByteUtil.readInt(body, pos);
        pos += 4;
        chatRecord.phon = new String(body, pos, phonUrlLen, "utf-8");
        pos += phonUrlLen;

        chatRecord.dt = ByteUtil.readLong(body, pos);
        pos += 8;

    }

    /**
     * The tail is a 4-byte URL length, the URL into file, a 4-byte size, then dt.
     */
    public void parseWithFile(byte[] body, Packet packet) throws Exception {
        int pos = 0;

        ChatRecord chatRecord = new ChatRecord();
        packet.subData = chatRecord;

        short msgIdLen = ByteUtil.readShort(body, pos + 2);
        pos += 4;

        chatRecord.recordId = new String(body, pos, msgIdLen, "utf-8");
        pos += msgIdLen;

        short sendUserIdLen = ByteUtil.readShort(body, pos);
        pos += 2;
        chatRecord.sendUserId = new String(body, pos, sendUserIdLen, "utf-8");
        pos += sendUserIdLen;

        short sendUserNameLen = ByteUtil.readShort(body, pos);
        pos += 2;
        chatRecord.sendUserName = new String(body, pos, sendUserNameLen, "utf-8");
        pos += sendUserNameLen;

//		文件url以及文件大小
        int fileUrlLen = ByteUtil.readInt(body, pos);
        pos += 4;
        chatRecord.file = new String(body, pos, fileUrlLen, "utf-8");
        pos += fileUrlLen;

        // The size is a signed int widened to long, so values above Integer.MAX_VALUE cannot
        // appear and a set top bit yields a negative size.
        chatRecord.fileSize = (long) ByteUtil.readInt(body, pos);
        pos += 4;

        chatRecord.dt = ByteUtil.readLong(body, pos);
        pos += 8;
    }
    
    /**
     * Same order as parseWithPhon, storing into videoDuration and video.
     */
    public void parseWithVideo(byte[] body, Packet packet) throws Exception {
    	int pos = 0;

        ChatRecord chatRecord = new ChatRecord();
        packet.subData = chatRecord;

        short msgIdLen = ByteUtil.readShort(body, pos + 2);
        pos += 4;

        chatRecord.recordId = new String(body, pos, msgIdLen, "utf-8");
        pos += msgIdLen;

        short sendUserIdLen = ByteUtil.readShort(body, pos);
        pos += 2;
        chatRecord.sendUserId = new String(body, pos, sendUserIdLen, "utf-8");
        pos += sendUserIdLen;

        short sendUserNameLen = ByteUtil.readShort(body, pos);
        pos += 2;
        chatRecord.sendUserName = new String(body, pos, sendUserNameLen, "utf-8");
        pos += sendUserNameLen;

//		视频的时长和地址
        chatRecord.videoDuration = ByteUtil.readInt(body, pos);
        pos += 4;

		int videoUrlLen = ByteUtil.readInt(body, pos);
		pos += 4;
		chatRecord.video = new String(body, pos, videoUrlLen, "utf-8");
		pos += videoUrlLen;

        chatRecord.dt = ByteUtil.readLong(body, pos);
        pos += 8;
    }

    /**
     * The tail is a 4-byte URL length and the URL into photo, with no duration field before it.
     */
    public void parseWithPhoto(byte[] body, Packet packet) throws Exception {
        int pos = 0;

        ChatRecord chatRecord = new ChatRecord();
        packet.subData = chatRecord;

        short msgIdLen = ByteUtil.readShort(body, pos + 2);
        pos += 4;

        chatRecord.recordId = new String(body, pos, msgIdLen, "utf-8");
        pos += msgIdLen;

        short sendUserIdLen = ByteUtil.readShort(body, pos);
        pos += 2;
        chatRecord.sendUserId = new String(body, pos, sendUserIdLen, "utf-8");
        pos += sendUserIdLen;

        short sendUserNameLen = ByteUtil.readShort(body, pos);
        pos += 2;
        chatRecord.sendUserName = new String(body, pos, sendUserNameLen, "utf-8");
        pos += sendUserNameLen;

        // A length that runs past the body makes the String constructor throw
        // IndexOutOfBoundsException before dt is read.
        int photoUrlLen = ByteUtil.readInt(body, pos);
        pos += 4;
        chatRecord.photo = new String(body, pos, photoUrlLen, "utf-8");
        pos += photoUrlLen;

        chatRecord.dt = ByteUtil.readLong(body, pos);
        pos += 8;

    }

}
