/*
 * Builds outgoing byte frames that each start with a 2-byte function code written by ByteUtil and
 * end with an 8-byte System.currentTimeMillis() stamp taken at encode time. encodeWithText places
 * a 2-byte length and the content bytes between code and stamp. encodeHeader and
 * encodeTimestampHeader both write the same 10-byte code-plus-stamp frame. A null result comes
 * from content that is too long or from a ByteUtil write that threw an Exception.
 */
package com.branerex.buildcloud.server.net.codec;

import com.branerex.buildcloud.util.ByteUtil;

public class PacketEncoder {

//    编码方式，Byte字节数组（ByteUtil工具类）

    /**
     * 0.2        功能码
     * 2.2        返回内容长度
     * 4.xxx    内容
     * xxx+4    时间戳
     */
    public static byte[] encodeWithText(String content, short functionCode) {

        // getBytes() sits outside the try, so null content throws NullPointerException to the
        // caller rather than returning null.
        byte[] b = content.getBytes();
        if (b.length > Short.MAX_VALUE) {
            return null;
        }
        // For 2-byte content the frame is 14 bytes: code at 0, length at 2, text at 4 and stamp at
        // 6.
        byte[] bytes = new byte[4 + b.length + 8]; //预留4字节放功能码和长度
        int pos = 0;
        try {
            ByteUtil.writeShort(bytes, functionCode, pos);
            pos += 2;

            // The length is narrowed to a short; content longer than 32767 bytes is rejected
            // above and the caller gets null.
            ByteUtil.writeShort(bytes, Integer.valueOf(b.length).shortValue(), pos);
            pos += 2;

            ByteUtil.writeString(bytes, content, pos);
            pos += b.length;

            ByteUtil.writeLong(bytes, System.currentTimeMillis(), pos);
            pos += 8;
        } catch (Exception ex) {
            bytes = null;
        } catch (Throwable ex) {

        }
        return bytes;

    }

	
	
	/**
     *
     * 0.2		功能码
     * 2.8	时间戳
     */
	public static byte[] encodeHeader(short functionCode) {
		byte[] bytes = new byte[2 + 8];
		int pos = 0;
		try {
			
			ByteUtil.writeShort(bytes, functionCode, pos);
			pos += 2;
			
			ByteUtil.writeLong(bytes, System.currentTimeMillis(), pos);
			pos += 8;
		} catch (Exception ex) {
			bytes = null;
		} catch (Throwable ex) {

		}
		return bytes;
	}

	public static byte[] encodeTimestampHeader(short functionCode) {
		byte[] bytes = new byte[2 + 8];
		int pos = 0;
		try {
			ByteUtil.writeShort(bytes, functionCode, pos);
			pos += 2;

			ByteUtil.writeLong(bytes, System.currentTimeMillis(), pos);
			pos += 8;
		} catch (Exception ex) {
			bytes = null;
		} catch (Throwable ex) {

		}
		return bytes;
	}
}
